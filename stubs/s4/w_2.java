// Stand-in for DataTransport's SQLiteEventStore under the shrunk name its clean-up branch calls (the served
// class's constructor and Function interface are not public): the count of dropped events kept per
// log source and reason, as the store's dropped-events table keeps it.
package s4;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.HashMap;
import java.util.Map;

public class w_2 {
    public final Map<String, Long> dropped = new HashMap<>();

    public void recordDropped(long count, LogEventDropped.Reason reason, String logSource) {
        dropped.merge(logSource + "/" + reason, count, Long::sum);
    }

    public interface Function {
        Object apply(Object input);
    }
}
