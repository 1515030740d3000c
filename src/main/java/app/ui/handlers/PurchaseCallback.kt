/*
 * Responds to purchase outcomes on behalf of MainActivity. Errors and failures share one path that
 * shows a failure toast, but only while the owner fragment is added. Success shows a toast, calls
 * AdsManager.banner.show and activity.showFragment, then looks up ServersFragment by a decoded tag
 * and empties and hides its banner container.
 */
package app.ui.handlers

import app.callbacks.AppSettingsHolder
import android.widget.FrameLayout
import android.widget.Toast
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.helpers.AdsManager
import com.nebulatech.voocvpnpro.R
import extensions.hide
import strings.StringDecoder
import app.databinding.FragmentServersBinding

class PurchaseCallback(
    val activity: MainActivity,
    val owner: OwnerFragment
) : AppSettingsHolder.PurchaseListener() {

    /**
     * Delegating keeps both error kinds behind the same isAdded check.
     */
    override fun onPurchaseError() {
        onPurchaseFailed()
    }

    override fun onPurchaseFailed() {

        if(!owner.isAdded) {
            return
        }

        Toast.makeText(activity,R.string.purchase_flow_fail,Toast.LENGTH_SHORT).show()
    }

    override fun onPurchaseSuccess(list: java.util.ArrayList<*>?) {

        // Unlike the failure path, success does not check owner.isAdded.
        Toast.makeText(activity,R.string.purchase_success, Toast.LENGTH_SHORT).show()

        AdsManager.banner.show(activity)

        activity.showFragment()

        // findFragmentByTag returns null when no fragment has this tag, and then the banner step
        // is skipped.
        val findFragmentByTag = activity.supportFragmentManager.findFragmentByTag(StringDecoder.decodeString(-4740175637170L)) as ServersFragment?

        if (findFragmentByTag != null) {

            (findFragmentByTag.binding as FragmentServersBinding).bannerAdLayout.removeAllViews()

            val bannerAdLayout: FrameLayout = (findFragmentByTag.binding as FragmentServersBinding).bannerAdLayout

            bannerAdLayout.hide()
        }
    }
}
