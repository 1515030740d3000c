package appsnotif

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import app.callbacks.AppPrefs
import app.databinding.AllowedAppsBinding
import app.ui.handlers.AllowedAppsFragment
import app.ui.handlers.MainFragment
import com.brilelin.ovpn.activities.MainActivity
import com.nebulatech.voocvpnpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllowedAppsTest {
    private lateinit var main: MainActivity
    private lateinit var f: AllowedAppsFragment
    private val b get() = f.binding as AllowedAppsBinding

    private fun install(pkg: String, label: String, perm: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        requestedPermissions = arrayOf(perm)
        applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    })

    private fun open() {
        install("b.app", "Beta", "android.permission.INTERNET")
        install("a.app", "Alpha", "android.permission.INTERNET")
        install("c.app", "Cam", "android.permission.CAMERA")
        AppPrefs.saveDisabledApps(setOf("b.app"))
        main = startMain()
        f = main.open(R.id.nav_allowed_apps)
        until { f.adapter.allApps.isNotEmpty() }
    }

    private fun count(active: Int) = assertEquals(app.getString(R.string.active_apps_count, active, 2), b.sActiveApps.text.toString())

    @Test
    fun drawerListsInternetAppsButThisOneSortedWithStoredChoices() {
        open()
        assertTrue("android.permission.INTERNET" in app.packageManager.getPackageInfo(app.packageName, 0x1000).requestedPermissions)
        assertEquals(listOf("Alpha", "Beta"), f.adapter.allApps.map { it.name })
        assertEquals(listOf(true, false), f.adapter.allApps.map { it.isActive })
        count(1)
    }

    @Test
    fun switchingOneRowUpdatesCountAndStoredSetAndBackTellsHome() {
        open()
        b.rvAppsList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.appActive).performClick()
        assertEquals(setOf("a.app", "b.app"), AppPrefs.getDisallowedApps())
        count(0)
        assertTrue(f.selectionState.changed)
        main.onBackPressed()
        until { main.shown() is MainFragment }
    }

    @Test
    fun disableAllThenEnableAll() {
        open()
        b.disableAll.performClick()
        assertEquals(setOf("a.app", "b.app"), AppPrefs.getDisallowedApps())
        count(0)
        b.enableAll.performClick()
        assertTrue(AppPrefs.getDisallowedApps().isEmpty())
        count(2)
    }

    @Test
    fun searchFiltersByNameAndClearingShowsAll() {
        open()
        val edit = b.searchBar.getChildAt(0) as EditText
        edit.setText("alp")
        until { f.adapter.apps.map { it.name } == listOf("Alpha") }
        edit.setText("")
        until { f.adapter.apps.size == 2 }
    }
}
