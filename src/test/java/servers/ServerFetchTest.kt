/*
 * Runs MainActivity.loadServersFromServer against a local ApiServer that starts only after the
 * first attempt. The DAO comes from the same AppDB singleton the activity uses and is seeded with
 * one server, so the test can see whether a failed fetch changes the table. The fetch runs on
 * Dispatchers.IO while the test thread pumps the main looper. The server is stopped in finally so
 * its port is free for other tests.
 */
package servers

import android.os.Looper
import apiserver.ApiServer
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.models.Server
import com.nebulatech.voocvpnpro.R
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerFetchTest {
    @Test
    fun startFetchRetriesWhileTheApiFailsThenReplacesTheTable() {
        val app = RuntimeEnvironment.getApplication()
        val file = File.createTempFile("servers", ".json")
        // The one server the API will serve once it starts.
        file.writeText("""[{"id": 5, "countryCode": "NL", "order": 1, "city": "Amsterdam", "connectedDevices": 3, "isFree": true}]""")
        val dao = AppDB.getInstance(app).serverDao()
        runBlocking { dao.insertServers(listOf(Server(9, "DE", 1, 0, null, 0, null, null, "Berlin", 0, false, null, true))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()

        // No API yet: the fetch fails, the stored list stays, and the next try comes 5 s later.
        val load = CoroutineScope(Dispatchers.IO).async { activity.loadServersFromServer() }
        // Gives the first attempt time to fail against the closed port before the table is
        // checked.
        Thread.sleep(1000)
        assertEquals(listOf(9), runBlocking { dao.getAllServers() }.map { it.id })

        // Listens on the port taken from api_base_url, so the activity's client reaches it.
        val api = ApiServer.start(file, URL(app.getString(R.string.api_base_url)).port)
        try {
            val end = System.currentTimeMillis() + 20000
            // Polls for up to 20 s, idling the main looper on each pass so work the load posts
            // there can run. On timeout, the assertions below report the table as it stands.
            while (!load.isCompleted && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val servers = runBlocking { dao.getAllServers() }
            assertEquals(listOf(5), servers.map { it.id })
            // The row's city and device count, joined in one list, show that these fields were
            // taken from the JSON.
            assertEquals(listOf("Amsterdam", 3), servers.map { it.city } + servers.map { it.connectedDevices })
        } finally {
            api.stop(0)
        }
    }
}
