/*
 * Builds and shows an AlertDialog for one notification. The message is the
 * notification_popup_message format, filled with the body and a date string that joins the user's
 * locale date and time formats with a space. The OK button has no listener and only dismisses.
 */
package app.ui.handlers

import android.content.Context
import android.text.format.DateFormat
import androidx.appcompat.app.AlertDialog
import com.brilelin.ovpn.data.models.Notification
import com.nebulatech.voocvpnpro.R

/**
 * Shows one notification's title, body and receive time. Delete calls remover and closes the
 * popup.
 */
fun openNotifyPopup(notification: Notification, context: Context, remover: () -> Unit) {
    AlertDialog.Builder(context)
        .setTitle(notification.title)
        .setMessage(
            context.getString(
                R.string.notification_popup_message,
                notification.body,
                DateFormat.getDateFormat(context).format(notification.receiveTime) + " " +
                    DateFormat.getTimeFormat(context).format(notification.receiveTime)
            )
        )
        .setPositiveButton(R.string.delete) { _, _ -> remover() }
        .setNegativeButton(android.R.string.ok, null)
        .show()
}
