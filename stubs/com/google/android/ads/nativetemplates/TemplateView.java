// Stand-in for Google's native-ad templates' TemplateView (a source module, not served here): a
// plain frame that shows the native ad's headline in the style given, and destroys the ad on request.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    private final TextView headline;
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        addView(headline);
    }

    public void setStyles(NativeTemplateStyle style) {
        headline.setTextColor(style.textColor);
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        headline.setText(ad.getHeadline());
    }

    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        headline.setText(null);
    }
}
