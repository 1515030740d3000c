/*
 * Helpers shared by the appsnotif tests. They start the main activity with a bound VPNService,
 * poll the main looper until a condition holds, and open a drawer screen and wait for its
 * fragment.
 */
package appsnotif

import android.content.*
import android.os.Looper
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.services.VPNService
import com.nebulatech.voocvpnpro.R
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

val app get() = RuntimeEnvironment.getApplication()

fun until(done: () -> Boolean) {
    // Up to 200 rounds of 20 ms, about four seconds, before the wait fails.
    repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
    throw AssertionError()
}

fun startMain(intent: Intent? = null): MainActivity {
    val bind = Intent(app, VPNService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(bind.component, Robolectric.buildService(VPNService::class.java, bind).create().get().onBind(bind))
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment_container)

inline fun <reified F> MainActivity.open(item: Int): F {
    onNavigationItemSelected(binding.navView.menu.findItem(item))
    until { shown() is F }
    return shown() as F
}
