package app.ui.handlers

import androidx.core.app.NotificationManagerCompat

// Marks the notification as checked and removes it from the status bar.
suspend fun NotificationsFragment.UpdateNotificationsCoroutine(notificationId: Long) {
    notificationDao.updateChecked(id = notificationId)
    // toInt keeps only the low 32 bits of the Long id.
    NotificationManagerCompat.from(requireContext()).cancel(notificationId.toInt())
}
