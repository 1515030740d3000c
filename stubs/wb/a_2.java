// Stand-in for FirebaseRemoteConfig (Remote Config is not a dependency here) under the shrunk name the
// activation branch calls: its executor and its fetched and activated config caches.
package wb;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

import xb.e_2;

public class a_2 {
    public final Executor executor;
    public final Cache fetched;
    public final Cache activated;

    public a_2(Executor executor, Cache fetched, Cache activated) {
        this.executor = executor;
        this.fetched = fetched;
        this.activated = activated;
    }

    public static class Cache {
        public e_2 container;

        public Cache(e_2 container) {
            this.container = container;
        }

        public Task<e_2> get() {
            return Tasks.forResult(container);
        }
    }
}
