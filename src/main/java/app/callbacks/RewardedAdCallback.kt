package app.callbacks

import android.app.Activity
import com.brilelin.ovpn.helpers.AdsManager
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Full-screen callback of the rewarded ad: once it is closed or cannot be shown, it is used up, so
 * the next one is loaded for the same reward.
 */
class RewardedAdCallback(
    val manager: AdsManager,
    val activity: Activity,
    val onReward: () -> Unit
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        manager.rewardedAd = null
        manager.loadRewardedAd(activity, onReward)
    }

    override fun onAdFailedToShowFullScreenContent(error: w4.a_2) {
        manager.rewardedAd = null
        manager.loadRewardedAd(activity, onReward)
    }
}
