// Stand-in for the Google Mobile Ads SDK's AdLoader for native ads (not served here): load() makes
// a native ad without network on the main thread, hands it to the loaded-listener and then tells
// the ad listener, as the SDK does; a load without an ad unit id fails.
package com.google.android.gms.ads;

import android.content.Context;

import a2.i_2;
import adsinternal.NativeAdImpl;
import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
    private AdLoader() {
    }

    public static void load(Context context, String adUnitId, NativeAd.c_2 onLoaded, i_2 listener) {
        AdLoadCallback.deliver(adUnitId, NativeAdImpl::new, new AdLoadCallback<NativeAdImpl>() {
            @Override
            public void onAdLoaded(NativeAdImpl ad) {
                onLoaded.a(ad);
                listener.F();
            }

            @Override
            public void onAdFailedToLoad(w4.a_2 error) {
                listener.H(error);
            }
        });
    }
}
