// Stand-in for the Google Mobile Ads SDK's RewardedAd (not served here), under the shrunk name the
// app calls: load() "loads" without network; c() sets the FullScreenContentCallback; show() shows
// the ad, grants the reward and then reports the dismissal.
package o5;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class a_2 {
    public final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    private a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public interface RewardListener {
        void onUserEarnedReward();
    }

    public static void load(Context context, String adUnitId, AdLoadCallback<a_2> callback) {
        AdLoadCallback.deliver(adUnitId, a_2::new, callback);
    }

    public void c(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity, RewardListener onReward) {
        FullScreenContentCallback.present(activity, fullScreenContentCallback, onReward::onUserEarnedReward);
    }
}
