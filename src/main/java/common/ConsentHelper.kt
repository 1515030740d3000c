package common

import android.content.Context
import base.BaseActivity
import com.brilelin.ovpn.helpers.AdsManager

object ConsentHelper {

    /**
     * Brings the consent up to date for the screen's activity (asking the user where that is still
     * required) and loads the ads it allows. May be called from any thread; the flow runs on the
     * main thread.
     */
    fun requestConsent(context: Context) {
        val host = context as BaseActivity<*>
        host.runOnUiThread { AdsManager.getInstance().init(host) }
    }
}
