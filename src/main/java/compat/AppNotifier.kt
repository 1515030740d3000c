package compat

import android.app.Application
import android.widget.Toast
import com.nebulatech.voocvpnpro.R

/**
 * Tells the user that the subscription state could not be checked.
 */
object AppNotifier {
    @JvmStatic
    fun notifyFailure(application: Application) {
        Toast.makeText(application, R.string.purchase_check_failed, Toast.LENGTH_LONG).show()
    }
}
