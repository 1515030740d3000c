// Stand-in for Firebase In-App Messaging internals (not served here): the metrics logger client: the sink events go to, the
// installations service that gives the installation id, the developer listeners, and the event builder.
package fiam;

import com.google.protobuf.n_2;

import fiamcore.AnalyticsEvent;
import fiammodel.DisplayMessage;
import tasks.ResultListener;

public class MetricsLogger {
    public final EventSink eventSink;
    public final Installations installations;
    public final ListenerRegistry listenerRegistry;

    public MetricsLogger(EventSink eventSink, Installations installations, ListenerRegistry listenerRegistry) {
        this.eventSink = eventSink;
        this.installations = installations;
        this.listenerRegistry = listenerRegistry;
    }

    public n_2.a_2 createEventBuilder(DisplayMessage message, String installationId) {
        return new n_2.a_2(new AnalyticsEvent(message.campaignInfo.campaignId, installationId));
    }

    public interface EventSink {
    }

    public static class Installations {
        private final String id;

        public Installations(String id) {
            this.id = id;
        }

        public IdRequest getId() {
            return new IdRequest(id);
        }
    }

    public static class IdRequest {
        private final String id;

        IdRequest(String id) {
            this.id = id;
        }

        public void addListener(ResultListener listener) {
            listener.onAction(id);
        }
    }
}
