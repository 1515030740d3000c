// Stand-in for the Google Mobile Ads SDK's InterstitialAd (not served here): load() "loads" without
// network; show() shows the ad and, once the user closes it, tells the dismissal listener.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import adsapi.AdEventListener;
import adsinternal.AdEventData;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAd {
    public final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdLoadCallback<InterstitialAd> callback) {
        AdLoadCallback.deliver(adUnitId, InterstitialAd::new, callback);
    }

    public void show(Activity activity, AdEventListener onDismissed) {
        FullScreenContentCallback.present(activity, null, () -> onDismissed.onEvent(new AdEventData(adUnitId)));
    }
}
