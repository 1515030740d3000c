// Stand-in for the Google Mobile Ads SDK's MobileAds (not served here): initialize() marks the SDK
// started and reports completion on the main thread, as the SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adsconfig.SettingsManager;
import adsinit.InitCallback;
import adsinit.InitStatus;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitCallback callback) {
        SettingsManager manager = SettingsManager.getInstance();
        synchronized (manager.lock) {
            manager.service = context.getApplicationContext();
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onConfigure(new InitStatus(context.getPackageName())));
    }
}
