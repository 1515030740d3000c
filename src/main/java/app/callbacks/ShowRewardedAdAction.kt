package app.callbacks

import android.app.Activity
import com.brilelin.ovpn.helpers.AdsManager

/**
 * Confirmed from the "more time" dialog: shows the loaded rewarded ad, and the reward runs the
 * action (30 more minutes).
 */
class ShowRewardedAdAction(
    val manager: AdsManager,
    val activity: Activity,
    val onReward: () -> Unit
) : ConfirmAction {

    override fun invoke() {
        manager.rewardedAd?.show(activity) { onReward() }
    }
}
