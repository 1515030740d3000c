package appsnotif

import android.content.pm.*
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import app.callbacks.AppPrefs
import app.databinding.AllowedAppsBinding
import app.ui.handlers.*
import com.nebulatech.voocvpnpro.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllowedAppsTest {
    private val f by lazy {
        for (p in listOf("Beta.INTERNET", "Alpha.INTERNET", "Cam.CAMERA")) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = p.take(1)
            requestedPermissions = arrayOf("android.permission." + p.substringAfter('.'))
            applicationInfo = ApplicationInfo().apply { packageName = p.take(1); nonLocalizedLabel = p.substringBefore('.') }
        })
        AppPrefs.saveDisabledApps(setOf("B"))
        startMain().open<AllowedAppsFragment>(R.id.nav_allowed_apps).also { until { it.adapter.allApps.isNotEmpty() } }
    }
    private val b get() = f.binding as AllowedAppsBinding

    private fun count(active: Int) = assertEquals(app.getString(R.string.active_apps_count, active, 2), b.sActiveApps.text.toString())

    @Test
    fun listsInternetAppsSorted() {
        assertEquals(listOf("Alpha" to true, "Beta" to false), f.adapter.allApps.map { it.name to it.isActive })
        count(1)
    }

    @Test
    fun switchesAreStored() {
        b.rvAppsList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.appActive).performClick()
        assertEquals(setOf("A", "B"), AppPrefs.getDisallowedApps())
        count(0)
        b.enableAll.performClick()
        assertEquals(0, AppPrefs.getDisallowedApps().size)
        count(2)
        b.disableAll.performClick()
        assertEquals(setOf("A", "B"), AppPrefs.getDisallowedApps())
        count(0)
        assertTrue(f.selectionState.changed)
    }

    @Test
    fun searchFiltersByNameAndEnableAllCountsEveryApp() {
        val edit = b.searchBar.getChildAt(0) as EditText
        edit.setText("alp")
        until { f.adapter.apps.map { it.name } == listOf("Alpha") }
        b.enableAll.performClick()
        count(2)
        edit.setText("")
        until { f.adapter.apps.size == 2 }
    }
}
