package app.ui.handlers

import android.view.View
import androidx.core.content.ContextCompat
import app.callbacks.AppSettingsHolder
import com.nebulatech.voocvpnpro.R
import vpn.ConnectionLevel
import vpn.VpnStatus

/**
 * Shows the VPN's current level on home (kind 0 is the only kind). Connected shows the connected
 * state, disconnected and a refused login the disconnected one; the levels in between keep the
 * connecting animation that connect() or a retry started.
 */
class StateChangeRunnable(kind: Int, status: String?, private val fragment: MainFragment) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        when (VpnStatus.level) {
            ConnectionLevel.LEVEL_CONNECTED -> showConnectedUi()
            ConnectionLevel.LEVEL_DISCONNECTED, ConnectionLevel.LEVEL_AUTH_FAILED -> fragment.showDisconnectedUi()
            else -> {}
        }
    }

    private fun showConnectedUi() {
        // end() also runs the animation's end listener, which leaves the tint where it started.
        fragment.pulseAnimator.end()
        val connected = fragment.getString(R.string.connected)
        with(fragment.binding) {
            statusText.text = connected
            statusText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.primary))
            statusBackground.background = fragment.getDrawableCompat(R.drawable.ic_shield_on)
            statusBackground.contentDescription = connected
            statusForeground.contentDescription = connected
            connectButton?.setText(R.string.disconnect)
            infoButton?.visibility = View.VISIBLE
            // Only free sessions have a time limit to show.
            if (!AppSettingsHolder.current.isPremium) {
                progressBar.visibility = View.VISIBLE
                moreTimeButton.visibility = View.VISIBLE
                timeLeftText.visibility = View.VISIBLE
            }
        }
    }
}
