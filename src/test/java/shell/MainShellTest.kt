/*
 * Checks MainActivity's shell: the home screen, toolbar title and menu, drawer header, drawer
 * navigation, back handling, toolbar menu items and restoring the shown screen after recreation.
 * Helpers imported from appsnotif start the activity, open drawer entries, report the shown
 * fragment and wait on conditions. Navigation results are awaited with until instead of being read
 * at once.
 */
package shell

import android.content.Intent
import app.ui.handlers.MainFragment
import app.ui.handlers.NotificationsFragment
import app.ui.handlers.ServersFragment
import appsnotif.app
import appsnotif.open
import appsnotif.shown
import appsnotif.startMain
import appsnotif.until
import com.nebulatech.voocvpnpro.R
import fragments.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    @Test
    fun opensHomeWithTitleMenuAndDrawerHeader() {
        val main = startMain()
        assertTrue(main.shown() is MainFragment)
        assertEquals(app.getString(R.string.app_name), main.binding.toolbar.title)
        assertTrue(main.binding.toolbar.menu.findItem(R.id.menu_notifications) != null)
        assertTrue(main.binding.navView.getHeaderView(0).findViewById<android.widget.TextView>(R.id.version).text.isNotEmpty())
    }

    @Test
    fun drawerEntriesOpenScreensAndBackReturnsHomeThenFinishes() {
        val main = startMain()
        // Each drawer screen sets its own toolbar title, and back from each of them returns to
        // home.
        main.open<ServersFragment>(R.id.nav_servers)
        assertEquals(app.getString(R.string.servers), main.binding.toolbar.title)
        main.onBackPressed()
        until { main.shown() is MainFragment }
        main.open<SettingsFragment>(R.id.nav_settings)
        until { main.shown()?.view != null }
        main.onBackPressed()
        until { main.shown() is MainFragment }
        // Share starts an ACTION_SEND intent instead of showing a fragment.
        main.onNavigationItemSelected(main.binding.navView.menu.findItem(R.id.nav_share))
        assertEquals(Intent.ACTION_SEND, shadowOf(main).nextStartedActivity.action)
        // Back on home finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun vipShowsThanksAndNotificationsItemOpensItsScreen() {
        val main = startMain()
        main.onMenuItemClick(main.binding.toolbar.menu.findItem(R.id.menu_vip))
        assertEquals(app.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast())
        main.onMenuItemClick(main.binding.toolbar.menu.findItem(R.id.menu_notifications))
        until { main.shown() is NotificationsFragment }
    }

    @Test
    fun recreationBringsBackTheScreenThatWasShowing() {
        startMain()
        // A separate activity is built on its own controller so that recreate() can be called on
        // it.
        val controller = Robolectric.buildActivity(com.brilelin.ovpn.activities.MainActivity::class.java).setup()
        controller.get().open<ServersFragment>(R.id.nav_servers)
        // recreate() rebuilds the activity. The servers screen and its title must come back from
        // saved state.
        val main = controller.recreate().get()
        until { main.shown() is ServersFragment }
        assertEquals(app.getString(R.string.servers), main.binding.toolbar.title)
    }
}
