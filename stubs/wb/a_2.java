// Stand-in for FirebaseRemoteConfig (Remote Config is not a dependency here) under the shrunk name the
// activation branch calls: its executor (b) and its fetched (c) and activated (d) config caches.
package wb;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

import xb.e_2;

public class a_2 {
    public final Executor b;
    public final Cache c;
    public final Cache d;

    public a_2(Executor executor, Cache fetched, Cache activated) {
        this.b = executor;
        this.c = fetched;
        this.d = activated;
    }

    public static class Cache {
        public e_2 container;

        public Cache(e_2 container) {
            this.container = container;
        }

        public Task<e_2> b() {
            return Tasks.forResult(container);
        }
    }
}
