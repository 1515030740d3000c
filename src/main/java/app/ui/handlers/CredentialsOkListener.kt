package app.ui.handlers

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import app.callbacks.AppPrefs
import auth.CredentialsCallback

/**
 * OK of the login dialog: stores the typed credentials when "save" is checked, then hands them to
 * the VPN.
 */
class CredentialsOkListener(
    private val username: EditText,
    private val password: EditText,
    private val save: CheckBox,
    private val callback: CredentialsCallback?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val user = username.text.toString()
        val pass = password.text.toString()
        if (save.isChecked) {
            AppPrefs.prefs().edit()
                .putString(AppPrefs.KEY_USERNAME, user)
                .putString(AppPrefs.KEY_PASSWORD, pass)
                .apply()
        }
        callback?.onCredentials(user, pass)
    }
}
