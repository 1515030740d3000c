/*
 * Robolectric tests of push messages: which are stored and posted, what their actions do, and how
 * the toolbar badge and the notifications list show and change stored rows. The database is
 * emptied before each test. Rows are read on the IO dispatcher. push builds a new Messaging
 * service for each message.
 */
package appsnotif

import android.app.NotificationManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.callbacks.AppPrefs
import app.ui.handlers.NotificationsFragment
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.models.Notification
import com.brilelin.ovpn.services.Messaging
import com.google.firebase.messaging.RemoteMessage
import com.nebulatech.voocvpnpro.R
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val dao get() = AppDB.getInstance(app).notificationDao()
    private val nm get() = app.getSystemService(NotificationManager::class.java)
    private val posted get() = shadowOf(nm).allNotifications

    private fun rows() = runBlocking(IO) { dao.list }

    private fun push(vararg data: Pair<String, String>) = Robolectric.buildService(Messaging::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(*data)).build())

    /**
     * Sends a message with both title and body, waits until it is posted and returns it.
     */
    private fun pushed() = push("title" to "T", "body" to "B").let { until { posted.size == 1 }; posted[0] }

    @Before
    fun empty() = runBlocking(IO) { AppDB.getInstance(app).clearAllTables() }

    @Test
    fun fullMessagesStoredPostedEachDeletable() {
        // A title alone or a body alone must store and post nothing.
        push("title" to "T")
        push("body" to "B")
        assertTrue(rows().isEmpty() && posted.isEmpty())
        val n = pushed()
        // Posted on the push_notif channel.
        assertEquals("push_notif", nm.getNotificationChannel(n.channelId).id)
        assertEquals("T", rows().single().title)
        push("title" to "Sale", "body" to "B")
        until { posted.size == 2 }
        // The first action of the Sale notification deletes it, so only T's row and notification
        // remain.
        posted.single { it.extras.getString(android.app.Notification.EXTRA_TITLE) == "Sale" }.actions[0].actionIntent.send()
        until { rows().map { it.title } == listOf("T") && posted == listOf(n) }
    }

    @Test
    fun detailsOpensList() {
        // Starts the app with the intent saved in the second action; it must open the list and
        // clear the posted notification.
        val main = startMain(shadowOf(pushed().actions[1].actionIntent).savedIntent)
        until { main.shown() is NotificationsFragment && posted.isEmpty() }
    }

    @Test
    fun badgeCountsUnreadWithoutAdsListNewestFirstTapReadsDeletes() {
        runBlocking(IO) { for (t in 1L..2L) dao.insert(Notification().apply { title = "n$t"; receiveTime = t }) }
        // Set so this test runs without ads.
        AppPrefs.prefs().edit().putBoolean(AppPrefs.SKIP_ADS, true).commit()
        val main = startMain()
        val badge = main.binding.toolbar.menu.findItem(R.id.menu_notifications).actionView!!.findViewById<TextView>(R.id.badge)
        // Two unread rows, so the badge reads 2.
        until { badge.text.toString() == "2" }
        val rv = main.open<NotificationsFragment>(R.id.nav_notifications).binding.notifications
        until { rv.findViewHolderForAdapterPosition(1) != null }
        val top = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // Newest first: n2, with receiveTime 2, is on top.
        assertEquals("n2", top.findViewById<TextView>(R.id.notificationTitle).text.toString())
        top.performClick()
        // The tap marks the row read; confirming the dialog then deletes it, leaving only n1.
        until { rows()[1].checked }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { rows().single().title == "n1" && rv.adapter!!.itemCount == 1 }
    }
}
