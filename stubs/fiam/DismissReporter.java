// Stand-in for Firebase In-App Messaging internals (not served here): the logger's listener for the installation id that
// sends a dismiss event for the message to the event sink.
package fiam;

import com.google.protobuf.n_2;

import fiamcore.AnalyticsEvent;
import fiamcore.DisplayCallbacks;
import fiammodel.DisplayMessage;
import tasks.ResultListener;
import transport.EventTransport;

public final class DismissReporter implements ResultListener {
    private final MetricsLogger logger;
    private final DisplayMessage message;
    private final DisplayCallbacks.DismissType dismissType;

    public DismissReporter(MetricsLogger logger, DisplayMessage message, DisplayCallbacks.DismissType dismissType) {
        this.logger = logger;
        this.message = message;
        this.dismissType = dismissType;
    }

    @Override
    public void onAction(Object installationId) {
        n_2.a_2 builder = logger.createEventBuilder(message, (String) installationId);
        builder.u();
        ((AnalyticsEvent) builder.w).dismissType = dismissType;
        ((EventTransport) logger.eventSink).send(((AnalyticsEvent) builder.s()).toBytes());
    }
}
