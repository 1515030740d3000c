// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (not served here): what a
// full-screen ad reports while it is shown. present() does the stand-in's "show": a finishing
// activity cannot show the ad; otherwise the ad shows and the user closes it on the next loop turn.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenContentCallback {
    public static final int ERROR_CODE_APP_NOT_FOREGROUND = 3;

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(w4.a_2 error) {
    }

    public static void present(Activity activity, FullScreenContentCallback callback, Runnable whileShown) {
        if (activity.isFinishing()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new w4.a_2(ERROR_CODE_APP_NOT_FOREGROUND, "The activity is finishing"));
            }
            return;
        }
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            whileShown.run();
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
