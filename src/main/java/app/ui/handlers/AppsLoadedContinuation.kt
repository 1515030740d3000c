/*
 * Finishes the allowed-apps screen once the app list is ready. When invoked with no arguments, it
 * hands the list to the fragment's adapter, counts the active entries, attaches the adapter to the
 * list view, swaps the loading views for the content container and fills in the active-count
 * label.
 */
package app.ui.handlers

import android.view.View
import app.databinding.AllowedAppsBinding
import extensions.hide
import com.brilelin.ovpn.data.models.Application
import com.nebulatech.voocvpnpro.R
import java.util.ArrayList

internal class AppsLoadedContinuation(
    private val fragment: AllowedAppsFragment,
    private val apps: ArrayList<Application>
) : () -> Unit {

    override fun invoke() {

        // update state
        fragment.adapter.apps = apps
        // allApps gets its own copy of the list, so later changes to apps leave allApps unchanged.
        fragment.adapter.allApps = ArrayList(apps)

        // activeCount is added to rather than reset, so the count assumes it starts at zero. For
        // example, 5 apps with 2 active give a label built from 2 and 5.
        for (application in apps) {
            if (application.isActive()) {
                fragment.adapter.activeCount++
            }
        }

        // bind list
        (fragment.binding as AllowedAppsBinding).rvAppsList.adapter = fragment.adapter

        // hide loading, show content
        (fragment.binding as AllowedAppsBinding).pbLoading.hide()
        (fragment.binding as AllowedAppsBinding).tvLoading.hide()

        (fragment.binding as AllowedAppsBinding).container.visibility = View.VISIBLE

        // update count
        (fragment.binding as AllowedAppsBinding).sActiveApps.text = fragment.getString(
            R.string.active_apps_count,
            fragment.adapter.activeCount,
            apps.size
        )
    }
}
