/*
 * Tests the servers list screen of MainActivity against a local ApiServer that serves a temp JSON
 * file. Before each test, start() serves two servers, routes the VPN service binding through
 * Robolectric, waits until the database holds both and opens the servers screen from the drawer.
 * Tests rewrite the file to change what the next fetch returns. The helpers poll the main looper
 * until a view or value appears.
 */
package servers

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import apiserver.ApiServer
import app.callbacks.AppPrefs
import app.ui.handlers.MainFragment
import app.ui.handlers.ServersFragment
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.services.VPNService
import com.nebulatech.voocvpnpro.R
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.URL
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ServersScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val data = File.createTempFile("servers", ".json")
    private lateinit var api: HttpServer
    private lateinit var activity: MainActivity

    /**
     * Builds the JSON array. Entry i gets id i + 1, country DE, NL or US in that order, and order
     * 3 − i, so later entries sort first: write("Berlin", "", "Boston") yields US (order 0), NL,
     * DE. Takes at most three cities, one per listed country.
     */
    private fun write(vararg cities: String) = data.writeText(cities.mapIndexed { i, city ->
        """{"id": ${i + 1}, "countryCode": "${listOf("DE", "NL", "US")[i]}", "order": ${3 - i}, "city": "$city"}"""
    }.joinToString(",", "[", "]"))

    /**
     * Polls up to 400 times, about 8 s of sleeps, idling the main looper before each try, and
     * returns the first non-null value.
     */
    private fun <T> waitFor(get: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Null until exactly one ServersFragment is attached.
     */
    private fun screen() = activity.supportFragmentManager.fragments.filterIsInstance<ServersFragment>().singleOrNull()

    /**
     * Waits until the list has exactly count children, then reads each row's country text in
     * display order.
     */
    private fun rows(count: Int) = waitFor {
        screen()?.binding?.serversList?.takeIf { it.childCount == count }
            ?.let { list -> (0 until count).map { list.getChildAt(it).findViewById<TextView>(R.id.server_country).text.toString() } }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Before
    fun start() {
        write("Berlin", "")
        api = ApiServer.start(data, URL(app.getString(R.string.api_base_url)).port)
        val bind = Intent(app, VPNService::class.java)
        // Makes a bindService call for VPNService receive this service's binder, which Robolectric
        // does not provide by itself.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VPNService::class.java),
            Robolectric.buildService(VPNService::class.java, bind).create().get().onBind(bind))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the fetch has stored both servers, so the list has its data when opened.
        waitFor { runBlocking { AppDB.getInstance(app).serverDao().getAllServers() }.takeIf { it.size == 2 } }
        activity.onNavigationItemSelected(activity.binding.navView.menu.findItem(R.id.nav_servers))
    }

    @After
    fun stop() = api.stop(0)

    @Test
    fun listShowsAutoThenServersByOrderAndRefreshFetchesAgain() {
        // An Automatic row comes before the servers, and NL (order 2) comes before DE (order 3).
        assertEquals(listOf("Automatic", "Netherlands", "Germany"), rows(3))
        write("Berlin", "", "Boston")
        screen()!!.binding.refresh.performClick()
        // The loading indicator shows as soon as refresh is clicked, before the new fetch ends.
        assertEquals(View.VISIBLE, screen()!!.binding.loadingServers.visibility)
        assertEquals(listOf("Automatic", "United States", "Netherlands", "Germany"), rows(4))
    }

    @Test
    fun pickedServerIsStoredAndShownOnHomeAndAtNextStart() {
        rows(3)
        // Child 2 is Germany, id 1, after Automatic and the Netherlands.
        screen()!!.binding.serversList.getChildAt(2).performClick()
        assertEquals(1, AppPrefs.prefs().getInt(AppPrefs.KEY_SERVER_ID, -1))
        waitFor { text(R.id.locationTitle).takeIf { it == "Germany" } }
        assertEquals("Berlin", text(R.id.locationSubtitle))

        // A new activity must read the saved id and show the same server.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { text(R.id.locationTitle).takeIf { it == "Germany" } }
    }

    @Test
    @Config(qualifiers = "+television")
    fun tvShowsTheListBesideHomeOnly() {
        // On a television configuration the side container starts hidden.
        val side = activity.binding.fragmentSide!!
        assertEquals(View.GONE, side.visibility)
        activity.onBackPressed()
        assertEquals(listOf("Automatic", "Netherlands", "Germany"), rows(3))
        write("Berlin", "", "Boston")
        activity.lifecycleScope.launch { activity.loadServersFromServer() }
        assertEquals(listOf("Automatic", "United States", "Netherlands", "Germany"), rows(4))
        // Child 3 is Germany again, after Automatic, the United States and the Netherlands.
        // Picking it brings back the side container, with home in the main container.
        screen()!!.binding.serversList.getChildAt(3).performClick()
        waitFor { text(R.id.locationTitle).takeIf { it == "Germany" } }
        assertEquals(View.VISIBLE, side.visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is MainFragment)
    }
}
