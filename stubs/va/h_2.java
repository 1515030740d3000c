// Stand-in for Firebase In-App Messaging's CampaignCacheClient (not served here) under the shrunk name the
// cache-validity branch calls: the application whose files hold the cache (b) and the clock.
package va;

import android.app.Application;

import fiam.Clock;

public class h_2 {
    public final Application b;
    public final Clock clock;

    public h_2(Application application, Clock clock) {
        this.b = application;
        this.clock = clock;
    }
}
