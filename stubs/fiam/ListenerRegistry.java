// Stand-in for Firebase In-App Messaging internals (not served here): the developer listener manager: the registered dismiss
// listeners and the background executor they are called on.
package fiam;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import fiammodel.DisplayMessage;

public class ListenerRegistry {
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "fiam-listeners");
        thread.setDaemon(true);
        return thread;
    });
    public final Map<Object, DismissEntry> dismissListeners = new HashMap<>();

    public interface DismissListener {
        void messageDismissed(DisplayMessage message);
    }

    public static class DismissEntry {
        public final DismissListener listener;

        public DismissEntry(DismissListener listener) {
            this.listener = listener;
        }
    }
}
