// Stand-in for Firebase In-App Messaging internals (not served here): the callbacks handed to the display with a message:
// the metrics logger and the message they report for.
package fiam;

import fiamcore.DisplayCallbacks;
import fiammodel.DisplayMessage;

public class DisplayCallbacksImpl implements DisplayCallbacks {
    public final MetricsLogger metricsLogger;
    public final DisplayMessage message;

    public DisplayCallbacksImpl(MetricsLogger metricsLogger, DisplayMessage message) {
        this.metricsLogger = metricsLogger;
        this.message = message;
    }
}
