package app.ui.handlers

import android.content.DialogInterface

/**
 * Cancel of the login dialog: closes it without answering the VPN.
 */
class CancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
