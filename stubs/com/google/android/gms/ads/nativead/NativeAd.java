// Stand-in for the Google Mobile Ads SDK's NativeAd (not served here): a headline and destroy(); the
// loaded-listener keeps the shrunk name the app's callback implements (c_2.a = onNativeAdLoaded).
package com.google.android.gms.ads.nativead;

import adsinternal.NativeAdImpl;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract void destroy();

    public interface c_2 {
        void a(NativeAdImpl ad);
    }
}
