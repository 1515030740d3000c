// Stand-in for Firebase In-App Messaging (not served here): the merged completion action of the impression
// store. Kind 3, the only one built, puts the list just written into the store's in-memory cache.
package dispatch;

import fiam.ImpressionStore;
import impressions.ImpressionList;
import rx.OptionalResult;
import rxfunc.Runner;

public final class IndexedCall implements Runner {
    private final ImpressionStore store;
    private final ImpressionList list;

    public IndexedCall(int kind, ImpressionStore store, ImpressionList list) {
        this.store = store;
        this.list = list;
    }

    @Override
    public void run() {
        store.cachedImpressions = OptionalResult.of(list);
    }
}
