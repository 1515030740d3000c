/*
 * Drives the home screen's connect button through a bound VPNService under Robolectric, with a
 * local API on port 8765 serving two free servers. Setup resets the static VpnStatus, accepts the
 * terms, binds the service, waits until home has the service and the database holds both servers,
 * then clears the started-service records. Tests go tap → consent result → startService:
 * Robolectric only records started services, so the recorded intent is handed to onStartCommand
 * here. Checks then read the status text, the VpnStatus level, the service's fields and the API's
 * device count.
 */
package vpn

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import api.ApiClient
import app.callbacks.AppPrefs
import app.ui.handlers.AddThirtyMinutesAction
import app.ui.handlers.MainFragment
import com.brilelin.ovpn.activities.IntroActivity
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.services.VPNService
import com.brilelin.ovpn.services.VpnFallbackCallback
import com.nebulatech.voocvpnpro.R
import com.sun.net.httpserver.HttpServer
import formatting.ByteFormatter
import java.io.File
import java.io.IOException
import java.net.URL
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import strings.StringDecoder

@RunWith(RobolectricTestRunner::class)
class HomeVpnTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var api: HttpServer
    private lateinit var service: VPNService
    private lateinit var home: MainFragment

    @Before
    fun start() {
        // VpnStatus is static, so listeners and state left by an earlier test are cleared first.
        VpnStatus.stateListeners.clear()
        VpnStatus.statusListeners.clear()
        VpnStatus.updateState("", "", 0, ConnectionLevel.LEVEL_DISCONNECTED)
        val data = File.createTempFile("servers", ".json")
        // Server 1 has a username and 3 connected devices. Server 2 has neither.
        data.writeText("""[{"id":1,"countryCode":"DE","order":1,"freeConnectDuration":1,"username":"vpn","city":"","connectedDevices":3,"isFree":true},
            {"id":2,"countryCode":"NL","order":2,"freeConnectDuration":1,"city":"","isFree":true}]""")
        // Fixed port, because devices() queries it directly.
        api = apiserver.ApiServer.start(data, 8765)
        AppPrefs.prefs().edit().putBoolean(AppPrefs.KEY_ACCEPTED, true).commit()
        val bind = Intent(app, VPNService::class.java)
        service = Robolectric.buildService(VPNService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VPNService::class.java), service.onBind(bind))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        waitFor { home.vpnService != null && runBlocking { AppDB.getInstance(app).serverDao().getAllServers() }.size == 2 }
        // Drops services started during setup, so each test's nextStartedService is its own.
        shadowOf(app).clearStartedServices()
    }

    @After
    fun stop() = api.stop(0)

    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Up to 200 tries with 20 ms sleeps, idling the looper first so that posted callbacks run
     * before each check.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            looper.idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun status() = home.binding.statusText.text.toString()

    private fun tap() {
        home.binding.connectButton!!.performClick()
        looper.idle()
    }

    /** Android's consent screen answers. */
    private fun consent(result: Int) {
        // Delivers the result to the request that the tap started for VPN consent.
        val activity = shadowOf(home.requireActivity())
        activity.receiveResult(activity.nextStartedActivityForResult.intent, result, null)
        looper.idle()
    }

    private fun startService(id: Int?) {
        val intent = shadowOf(app).nextStartedService
        // Adds the server id extra only when one is given. Null leaves the intent as the app built
        // it.
        if (id != null) intent.putExtra(StringDecoder.decodeString(-46366998670002L), id)
        // Called directly, since Robolectric records the start but does not run it.
        service.onStartCommand(intent, 0, 1)
    }

    private fun connect() {
        tap()
        consent(Activity.RESULT_OK)
        startService(null)
        waitFor { VpnStatus.isConnected() }
    }

    private fun devices() = Regex("\"connectedDevices\":(\\d+)").find(URL("http://127.0.0.1:8765/servers").readText())!!.groupValues[1]

    @Test
    fun connectGoesFromConnectingToConnected() {
        tap()
        // The status changes on tap, before consent is answered.
        assertEquals("Connecting…", status())
        consent(Activity.RESULT_OK)
        val start = shadowOf(app).peekNextStartedService()
        assertEquals(StringDecoder.decodeString(-46324048997042L), start.action)
        // The default of 0 tells a missing extra apart from the explicit -1.
        assertEquals(-1, start.getIntExtra(StringDecoder.decodeString(-46366998670002L), 0))
        startService(null)
        waitFor { VpnStatus.isConnected() }
        assertEquals("Connected", status())
        assertEquals("Disconnect", home.binding.connectButton!!.text.toString())
        assertEquals(View.VISIBLE, home.binding.infoButton!!.visibility)
        assertEquals(View.VISIBLE, home.binding.timeLeftText.visibility)
        // With no id given, server 1 is the one connected.
        assertEquals(1, service.currentServer!!.id)
    }

    @Test
    fun refusedConsentShowsDisconnectedAndOffersVpnSettings() {
        tap()
        consent(Activity.RESULT_CANCELED)
        assertEquals("Not connected", status())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Open settings", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        // Refusing consent starts no service.
        assertEquals(null, shadowOf(app).nextStartedService)
    }

    @Test
    fun unacceptedTermsOpenTermsAndNoNetworkShowsToastBothStartNothing() {
        AppPrefs.prefs().edit().putBoolean(AppPrefs.KEY_ACCEPTED, false).commit()
        tap()
        assertEquals(IntroActivity::class.java.name, shadowOf(home.requireActivity()).nextStartedActivity.component!!.className)
        AppPrefs.prefs().edit().putBoolean(AppPrefs.KEY_ACCEPTED, true).commit()
        // With no active network, the tap ends in a toast instead of a start.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        tap()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).nextStartedService)
    }

    @Test
    fun tapWhileConnectedStopsAndReportsBothWays() {
        connect()
        // Connecting raises the reported device count from 3 to 4, and stopping must bring it back
        // to 3.
        waitFor { devices() == "4" }
        tap()
        assertEquals("Not connected", status())
        assertEquals(ConnectionLevel.LEVEL_DISCONNECTED, VpnStatus.level)
        assertTrue(shadowOf(service).isStoppedBySelf)
        waitFor { devices() == "3" }
    }

    @Test
    fun trafficAndInfoCard() {
        connect()
        // 1536 bytes is 1.5 KB and 3 shl 20 = 3,145,728 bytes is 3.0 MB. The first argument shows
        // as Down and the second as Up.
        VpnStatus.updateByteCount(1536, 3L shl 20)
        looper.idle()
        assertEquals("Down: 1.5 KB", home.binding.infoLayout.dataDown.text.toString())
        assertEquals("Up: 3.0 MB", home.binding.infoLayout.dataUp.text.toString())
        // The info button toggles the card between visible and gone.
        home.binding.infoButton!!.performClick()
        assertEquals(View.VISIBLE, home.binding.infoLayout.info.visibility)
        home.binding.infoButton!!.performClick()
        assertEquals(View.GONE, home.binding.infoLayout.info.visibility)
    }

    @Test
    fun lostNetworkRetriesWithCountUntilTheMaximumFails() {
        connect()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val fallback = VpnFallbackCallback(service)
        val call = ApiClient.getInstance(app).connect(1)
        // The first failure with no network shows retry 1 of 5. Five more, six in all, pass the
        // maximum and end the session.
        fallback.onFailure(call, IOException())
        looper.idle()
        assertEquals("Retrying 1 of 5…", status())
        repeat(5) { fallback.onFailure(call, IOException()) }
        assertTrue(service.failed)
        assertEquals(ConnectionLevel.LEVEL_DISCONNECTED, VpnStatus.level)
    }

    @Test
    fun loginDialogIsPrefilledTogglesAndSaves() {
        AppPrefs.prefs().edit().putString(AppPrefs.KEY_USERNAME, "ann").commit()
        tap()
        consent(Activity.RESULT_OK)
        // Starts server 2, the fixture entry without a username, after which the login dialog is
        // expected.
        startService(2)
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val user = dialog.findViewById<EditText>(R.id.username)!!
        val password = dialog.findViewById<EditText>(R.id.password)!!
        assertEquals("ann", user.text.toString())
        // Save starts checked because a username was already stored.
        assertTrue(dialog.findViewById<CheckBox>(R.id.save_credentials)!!.isChecked)
        dialog.findViewById<CheckBox>(R.id.show_password)!!.performClick()
        // Show password switches the field to visible text.
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        user.setText("bob")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        looper.idle()
        assertEquals("bob", AppPrefs.prefs().getString(AppPrefs.KEY_USERNAME, null))
        assertTrue(VpnStatus.isConnected())
    }

    @Test
    fun freeSessionEndsAfterItsMinutesUnlessMoreTimeIsAdded() {
        connect()
        // 31 s into the free session the label reads 00:00:30. Adding thirty minutes keeps the
        // link up over the next 60 s, and only after 30 more minutes does the session fail and
        // hide the timer.
        looper.idleFor(Duration.ofSeconds(31))
        assertEquals("Session time: 00:00:30", home.binding.timeLeftText.text.toString())
        AddThirtyMinutesAction(home).invoke()
        looper.idleFor(Duration.ofSeconds(60))
        assertTrue(VpnStatus.isConnected())
        looper.idleFor(Duration.ofMinutes(30))
        assertTrue(service.failed)
        assertEquals(ConnectionLevel.LEVEL_DISCONNECTED, VpnStatus.level)
        assertEquals(View.GONE, home.binding.timeLeftText.visibility)
    }

    @Test
    @Config(shadows = [Tunnel::class])
    fun installedDisallowedAppsStayOutOfTheTunnel() {
        // Only one of the two disabled packages is installed, and only that one reaches the
        // disallowed list recorded by the Tunnel shadow.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.mail" })
        AppPrefs.saveDisabledApps(setOf("com.example.gone", "com.example.mail"))
        connect()
        assertEquals(listOf("com.example.mail"), Tunnel.disallowed)
    }

    @Test
    fun byteCountsUseTheNextUnitFrom1024() {
        // 1023 stays in bytes, 1024 is the first value shown as 1.0 KB, and 5 shl 30 is exactly
        // 5.0 GB.
        assertEquals(listOf("1023 B", "1.0 KB", "5.0 GB"), listOf(1023L, 1024L, 5L shl 30).map { ByteFormatter.format(it, app.resources) })
    }
}
