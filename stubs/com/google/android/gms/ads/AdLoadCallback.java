// Stand-in for the Google Mobile Ads SDK's AdLoadCallback (not served here): the result of loading a
// full-screen ad. deliver() does the stand-in's "load": no network, the ad is made on the main
// thread, or the load fails when no ad unit id is given.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<T> {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(w4.a_2 error) {
    }

    public interface Factory<T> {
        T create(String adUnitId);
    }

    public static <T> void deliver(String adUnitId, Factory<T> factory, AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new w4.a_2(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id"));
            } else {
                callback.onAdLoaded(factory.create(adUnitId));
            }
        });
    }
}
