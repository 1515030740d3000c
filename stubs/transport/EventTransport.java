// Stand-in for Firebase In-App Messaging's engagement-metrics transport (not served here): it keeps the
// serialised events sent to it, in order.
package transport;

import java.util.ArrayList;
import java.util.List;

import fiam.MetricsLogger;

public class EventTransport implements MetricsLogger.EventSink {
    public final List<byte[]> sent = new ArrayList<>();

    public void send(byte[] event) {
        sent.add(event);
    }
}
