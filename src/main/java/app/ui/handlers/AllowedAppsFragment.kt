/*
 * Builds and shows the list of installed apps that request the internet permission, lets the user
 * filter it by search text, and tracks how many are active. onViewCreated wires the buttons and
 * the search bar, then loads packages on a background coroutine. That coroutine keeps apps that
 * declare INTERNET, sorts them with ApplicationNameComparator and marks those in AppPrefs'
 * disallowed set inactive. It then hands the list to AppsLoadedContinuation on the main thread,
 * but only if the fragment is still attached. Search text goes to the adapter's filter, and the
 * adapter reports active-count changes back through onCountChanged.
 */
package app.ui.handlers

import app.callbacks.AppPrefs
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.models.Application
import com.mancj.materialsearchbar.MaterialSearchBar
import com.nebulatech.voocvpnpro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.adapters.AppListAdapter
import base.BaseFragment
import app.databinding.AllowedAppsBinding
import java.util.Collections

/**
 * binding is typed as ViewBinding, so every use casts it to AllowedAppsBinding, which is the
 * concrete type createBinding returns.
 */
class AllowedAppsFragment : BaseFragment<ViewBinding>(), TextWatcher, AppListAdapter.CountChangeListener {

    @JvmField
    val adapter = AppListAdapter(this)

    /**
     * Its changed flag turns true on the first count change and nothing in this fragment resets
     * it.
     */
    val selectionState = SelectionState()

    /**
     * Listeners are attached before loading starts, so the list stays empty until the coroutine
     * delivers data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding as AllowedAppsBinding).rvAppsList.setHasFixedSize(true)
        (binding as AllowedAppsBinding).rvAppsList.setLayoutManager(androidx.recyclerview.widget.LinearLayoutManager(requireContext()))
        (binding as AllowedAppsBinding).enableAll.setOnClickListener(SelectAllAppsClickListener(0, this))
        (binding as AllowedAppsBinding).disableAll.setOnClickListener(AppListClickListener(0, this))
        (binding as AllowedAppsBinding).searchBar.addTextChangeListener(this)

        // This scope is not tied to the fragment's lifecycle, so the work can outlive the view;
        // the attachment check before delivery guards against that.
        CoroutineScope(Dispatchers.Default).launch {
            val fragment = this@AllowedAppsFragment
            // With no activity, packageManager is null and data stays empty.
            val packageManager: PackageManager? =
                (fragment.activity as MainActivity?)?.packageManager
            val data =
                ArrayList<Application>()
            if (packageManager != null) {
                val packages = packageManager.getInstalledPackages(0x1000)
                for (packageInfo in packages) {
                    // skip this app itself
                    if (packageInfo.packageName == "com.nebulatech.voocvpnpro") continue
                    // A package that requests no permissions has a null array and is skipped.
                    val permissions = packageInfo.requestedPermissions ?: continue
                    for (permission in permissions) {
                        // TextUtils.equals compares null-safely, so a null entry in the array does
                        // not throw.
                        if (TextUtils.equals(permission, "android.permission.INTERNET")) {
                            data.add(
                                Application(
                                    packageManager.getApplicationLabel(packageInfo.applicationInfo)
                                        .toString(),
                                    packageInfo.packageName,
                                    packageManager.getApplicationIcon(packageInfo.applicationInfo)
                                )
                            )
                            // Stops scanning this package's permissions after the first match, so
                            // each app is added at most once.
                            break
                        }
                    }
                }
                val applicationNameComparator =
                    ApplicationNameComparator()
                // Sorting is skipped for 0 or 1 entries, since there is nothing to reorder.
                if (data.size > 1) {
                    Collections.sort(data, applicationNameComparator)
                }
                // apps the user has switched off start as inactive
                val selectedAppsSet = AppPrefs.getDisallowedApps()
                // Only sets isActive to false and never to true. For example, if the disallowed
                // set holds "a.b", only the entry with that package name is marked inactive.
                if (!selectedAppsSet.isEmpty()) for (app in data) {
                    if (selectedAppsSet.contains(app.packageName)) app.isActive = false
                }
            }
            // The fragment may have been detached while packages were loading; delivering then
            // would touch views that no longer exist.
            if (fragment.activity != null && fragment.isAdded) {
                // The switch to Main is needed because the continuation works with UI objects.
                withContext(Dispatchers.Main) { AppsLoadedContinuation(fragment, data)() }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Each edit passes the whole current query to the adapter's filter, not just the changed
     * characters.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        adapter.filter.filter(s)
    }

    /**
     * Any count change marks selectionState as changed. The label is built from the active count
     * and allApps.size, e.g. 5 and 40 formatted into active_apps_count.
     */
    override fun onCountChanged(count: Int) {
        selectionState.changed = true
        (binding as AllowedAppsBinding).sActiveApps.text = getString(
            R.string.active_apps_count, count,
            adapter.allApps.size
        )
    }

    override fun getTitleRes(): Int = R.string.allowed_apps

    override fun getFragmentTag(): String = screenName

    val screenName: String = "AllowedAppsFragment"

    /**
     * Inflates the layout with no parent, then looks up each required child in a fixed order. The
     * first one not found decides the error, so a missing enableAll reports enableAll even if
     * later views are also missing.
     */
    override fun createBinding(): ViewBinding {
        val inflate = requireActivity().layoutInflater.inflate(R.layout.fragment_allowed_apps, null, false)
        // Every branch that does not return assigns this before it is read.
        var missingId: Int
        val container = ViewBindings.findChildViewById<ConstraintLayout>(inflate, R.id.container)

        if (container != null) {
            val disableAll = ViewBindings.findChildViewById<AppCompatButton>(inflate, R.id.disableAll)
            if (disableAll != null) {
                val enableAll = ViewBindings.findChildViewById<AppCompatButton>(inflate, R.id.enableAll)
                if (enableAll != null) {
                    val pbLoading = ViewBindings.findChildViewById<ProgressBar>(inflate, R.id.pbLoading)
                    if (pbLoading != null) {
                        val rvAppsList = ViewBindings.findChildViewById<RecyclerView>(inflate, R.id.rvAppsList)
                        if (rvAppsList != null) {
                            val sActiveApps = ViewBindings.findChildViewById<TextView>(inflate, R.id.sActiveApps)
                            if (sActiveApps != null) {
                                val searchBar = ViewBindings.findChildViewById<MaterialSearchBar>(inflate, R.id.searchBar)
                                if (searchBar != null) {
                                    val separator = ViewBindings.findChildViewById<View>(inflate, R.id.separator)
                                    if (separator != null) {
                                        val tvLoading = ViewBindings.findChildViewById<TextView>(inflate, R.id.tvLoading)
                                        if (tvLoading != null) {
                                            // The inflated root must be a LinearLayout, or this
                                            // cast throws.
                                            return AllowedAppsBinding(inflate as LinearLayout, container, disableAll, enableAll, pbLoading, rvAppsList, sActiveApps, searchBar, separator, tvLoading)
                                        } else {
                                            missingId = R.id.tvLoading
                                        }
                                    } else {
                                        missingId = R.id.separator
                                    }
                                } else {
                                    missingId = R.id.searchBar
                                }
                            } else {
                                missingId = R.id.sActiveApps
                            }
                        } else {
                            missingId = R.id.rvAppsList
                        }
                    } else {
                        missingId = R.id.pbLoading
                    }
                } else {
                    missingId = R.id.enableAll
                }
            } else {
                missingId = R.id.disableAll
            }
        } else {
            missingId = R.id.container
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        val resourceName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    // Set by every switch change on this screen; on back, MainActivity passes it on to home.
    class SelectionState {
        var changed = false
    }

    companion object {
        const val INITIAL_INDEX: Int = 0
    }
}
