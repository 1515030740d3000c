// Stand-in for the Google Mobile Ads SDK's NativeAd implementation (not served here): a native ad
// made from its ad unit, with a plain headline, that can be destroyed once.
package adsinternal;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdImpl extends NativeAd {
    public final String adUnitId;
    public boolean destroyed;

    public NativeAdImpl(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getHeadline() {
        return "Ad";
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
