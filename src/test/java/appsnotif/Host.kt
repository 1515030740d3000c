package appsnotif

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.services.VPNService
import com.nebulatech.voocvpnpro.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

internal val app get() = RuntimeEnvironment.getApplication()

internal fun until(done: () -> Boolean) {
    repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
    throw AssertionError("timed out")
}

/** MainActivity as Android starts it, with the VPN service it binds to. */
internal fun startMain(intent: Intent? = null): MainActivity {
    val bind = Intent(app, VPNService::class.java)
    val service = Robolectric.buildService(VPNService::class.java, bind).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VPNService::class.java), service.onBind(bind))
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

internal fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment_container)

/** Picks a drawer entry and waits until its screen is shown. */
internal inline fun <reified F> MainActivity.open(item: Int): F {
    onNavigationItemSelected(binding.navView.menu.findItem(item))
    until { shown() is F }
    return shown() as F
}
