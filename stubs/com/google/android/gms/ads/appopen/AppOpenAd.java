// Stand-in for the Google Mobile Ads SDK's AppOpenAd (not served here): load() "loads" without
// network; show() shows the ad and reports through its FullScreenContentCallback.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenAd {
    public final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdLoadCallback<AppOpenAd> callback) {
        AdLoadCallback.deliver(adUnitId, AppOpenAd::new, callback);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback.present(activity, fullScreenContentCallback, () -> { });
    }
}
