/*
 * Robolectric tests of the allowed-apps screen: which installed apps it lists, how its switches
 * and enable-all and disable-all buttons store the disallowed set, and how search narrows the
 * list. The screen is built lazily after installing three test packages. A and B request INTERNET,
 * C requests only CAMERA, and B is stored as disallowed beforehand.
 */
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
    private val screen by lazy {
        // Each spec is LABEL.PERMISSION and its first letter is the package name, e.g.
        // Beta.INTERNET gives package B, label Beta and android.permission.INTERNET.
        for (p in listOf("Beta.INTERNET", "Alpha.INTERNET", "Cam.CAMERA")) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = p.take(1)
            requestedPermissions = arrayOf("android.permission." + p.substringAfter('.'))
            applicationInfo = ApplicationInfo().apply { packageName = p.take(1); nonLocalizedLabel = p.substringBefore('.') }
        })
        AppPrefs.saveDisabledApps(setOf("B"))
        // Waits until the adapter holds apps, since the list fills after the screen opens.
        startMain().open<AllowedAppsFragment>(R.id.nav_allowed_apps).also { until { it.adapter.allApps.isNotEmpty() } }
    }
    private val binding get() = screen.binding as AllowedAppsBinding

    /**
     * The active count is shown out of 2, the number of INTERNET apps.
     */
    private fun count(active: Int) = assertEquals(app.getString(R.string.active_apps_count, active, 2), binding.sActiveApps.text.toString())

    @Test
    fun listsInternetAppsSorted() {
        // Only INTERNET apps appear, sorted by label; Beta is off because B was stored as
        // disabled.
        assertEquals(listOf("Alpha" to true, "Beta" to false), screen.adapter.allApps.map { it.name to it.isActive })
        count(1)
    }

    @Test
    fun switchesAreStored() {
        // Turning off Alpha at position 0 adds A beside B in the stored set.
        binding.rvAppsList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.appActive).performClick()
        assertEquals(setOf("A", "B"), AppPrefs.getDisallowedApps())
        count(0)
        binding.enableAll.performClick()
        assertEquals(0, AppPrefs.getDisallowedApps().size)
        count(2)
        binding.disableAll.performClick()
        assertEquals(setOf("A", "B"), AppPrefs.getDisallowedApps())
        count(0)
        assertTrue(screen.selectionState.changed)
    }

    @Test
    fun searchFiltersByNameAndEnableAllCountsEveryApp() {
        val edit = binding.searchBar.getChildAt(0) as EditText
        edit.setText("alp")
        until { screen.adapter.apps.map { it.name } == listOf("Alpha") }
        // Even with the filter showing only Alpha, enable all enables both apps, so the count
        // reads 2 of 2.
        binding.enableAll.performClick()
        count(2)
        edit.setText("")
        until { screen.adapter.apps.size == 2 }
    }
}
