// Stand-in for the Google Mobile Ads SDK's banner AdView (not served here): loadAd() "loads" without
// network on the main thread and shows a plain "Ad" label, reporting to its listener as the SDK
// does; a load without an ad unit id fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import a2.i_2;

public class AdView extends FrameLayout {
    private i_2 adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(i_2 listener) {
        this.adListener = listener;
    }

    public void loadAd(String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            i_2 listener = adListener;
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) {
                    listener.H(new w4.a_2(AdLoadCallback.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id"));
                }
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            addView(label);
            if (listener != null) {
                listener.F();
            }
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
