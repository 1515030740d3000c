package appsnotif

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.handlers.NotificationsFragment
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.models.Notification
import com.brilelin.ovpn.services.Messaging
import com.google.firebase.messaging.RemoteMessage
import com.nebulatech.voocvpnpro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import strings.StringDecoder

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val dao get() = AppDB.getInstance(app).notificationDao()
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val nm get() = shadowOf(manager)

    private fun rows() = runBlocking(Dispatchers.IO) { dao.list }

    @Before
    fun emptyStore() = runBlocking(Dispatchers.IO) { AppDB.getInstance(app).clearAllTables() }

    private fun push(vararg data: Pair<String, String>) = Robolectric.buildService(Messaging::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(*data)).build())

    private fun pushed(): android.app.Notification {
        push("title" to "Hi", "body" to "There")
        until { nm.allNotifications.size == 1 }
        return nm.allNotifications.single()
    }

    @Test
    fun messageIsStoredPostedOnItsChannelAndBroadcast() {
        var got = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context?, i: Intent?) { got++ }
        }, IntentFilter(StringDecoder.decodeString(-5663593605810L)))
        val n = pushed()
        assertNotNull(manager.getNotificationChannel("push_notif"))
        assertEquals("push_notif", n.channelId)
        assertEquals(2, n.actions.size)
        assertEquals(listOf("Hi"), rows().map { it.title })
        until { got == 1 }
    }

    @Test
    fun messageMissingAFieldIsDropped() {
        push("title" to "Hi")
        push("body" to "There")
        Thread.sleep(200)
        assertTrue(rows().isEmpty())
        assertTrue(nm.allNotifications.isEmpty())
    }

    @Test
    fun deleteActionRemovesTheStoredNotification() {
        pushed().actions[0].actionIntent.send()
        until { rows().isEmpty() }
    }

    @Test
    fun detailsOpensTheNotificationsScreenAndCancels() {
        val details = shadowOf(pushed().actions[1].actionIntent).savedIntent
        val main = startMain(details)
        until { main.shown() is NotificationsFragment }
        assertTrue(nm.allNotifications.isEmpty())
    }

    private fun openList() = startMain().open<NotificationsFragment>(R.id.nav_notifications)

    @Test
    fun emptyStoreShowsTheEmptyState() {
        val f = openList()
        until { f.binding.noNotifications.visibility == View.VISIBLE }
    }

    @Test
    fun listIsNewestFirstAndTapOpensPopupMarksReadAndDeletes() {
        runBlocking(Dispatchers.IO) {
            dao.insert(Notification().apply { title = "Old"; body = "b1"; receiveTime = 1000 })
            dao.insert(Notification().apply { title = "New"; body = "b2"; receiveTime = 2000 })
        }
        val f = openList()
        val rv = f.binding.notifications
        until { rv.findViewHolderForAdapterPosition(1) != null }
        val top = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("New", top.findViewById<TextView>(R.id.notificationTitle).text.toString())
        top.performClick()
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        until { popup.findViewById<TextView>(android.R.id.message)!!.text.startsWith("b2") }
        until { rows().single { it.title == "New" }.checked }
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { rows().map { it.title } == listOf("Old") && rv.adapter!!.itemCount == 1 }
    }
}
