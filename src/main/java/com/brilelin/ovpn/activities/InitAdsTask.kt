/*
 * On invoke, asks the activity's shared update manager for update info and, when an update is
 * available, starts an immediate update flow with request code 63, ignoring any exception it
 * throws.
 */
package com.brilelin.ovpn.activities

import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import functions.Callback

class InitAdsTask(private val activity: MainActivity) : Callback {
    override fun invoke() {
        activity.client().appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    activity.client().startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 63)
                } catch (e: Exception) {
                }
            }
        }
    }
}
