package helpers

import android.app.Activity
import com.brilelin.ovpn.helpers.AdsManager
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Full-screen callback of the app-open ad: marks it showing, and once it is closed or cannot be
 * shown, drops it and loads the next one.
 */
class AppOpenAdCallback(val manager: AdsManager, val activity: Activity) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        manager.isShowingAd = true
    }

    override fun onAdDismissedFullScreenContent() {
        manager.isShowingAd = false
        manager.appOpenAd = null
        manager.loadAd(AdsManager.AdType.APP_OPEN, activity)
    }

    override fun onAdFailedToShowFullScreenContent(error: w4.a_2) {
        manager.isShowingAd = false
        manager.appOpenAd = null
        manager.loadAd(AdsManager.AdType.APP_OPEN, activity)
    }
}
