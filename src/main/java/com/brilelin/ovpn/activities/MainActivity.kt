/*
 * Hosts the main screen, where a toolbar and a navigation drawer swap TitledFragment instances
 * into one container. currentFragment tracks what is shown, and it is saved and restored when the
 * activity is recreated. The activity also drives ads through AdsManager on start, resume and
 * destroy, and checks for Play updates through one lazily created update manager. It downloads the
 * server list from the API into the local database, retrying on failure. The home and servers
 * fragments are found by tag so they can receive native ads and server updates. A local broadcast
 * receiver, active between onResume and onPause, refreshes the notifications badge and list.
 */
package com.brilelin.ovpn.activities

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.ApiClient
import base.AppConfig
import base.BaseActivity
import base.TitledFragment
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.helpers.AdsManager
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizeDp
import com.nebulatech.voocvpnpro.R
import databinding.ActivityMainBinding
import app.callbacks.AppPrefs
import com.google.android.play.core.install.model.AppUpdateType
import logging.AppLog
import strings.StringDecoder
import extensions.hide
import fragments.AllowedAppsFragment
import fragments.HomeFragment
import app.ui.handlers.NotificationsFragment
import fragments.PurchaseFragment
import fragments.ServersFragment
import fragments.SettingsFragment
import fragments.WebFragment
import helpers.AppOpenAdCallback
import app.callbacks.AppSettingsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import store.StoreUtils

/**
 * Implements both the drawer and toolbar menu listeners, so this one instance handles
 * onNavigationItemSelected and onMenuItemClick, and onCreate routes toolbar action views back to
 * onMenuItemClick.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), NavigationView.OnNavigationItemSelectedListener, Toolbar.OnMenuItemClickListener {

    /**
     * Built on the first call to client(), once the activity has a context; the update checks in
     * onCreate, onResume and InitAdsTask all reuse this single instance.
     */
    private val clientLazy = lazy { AppUpdateManagerFactory.create(applicationContext) }

    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
     * activity is resumed.
     */
    private val actionReceiver = ActionReceiver()
    /**
     * Starts as an unattached HomeFragment; onCreate replaces it, through showMainFragment or the
     * restored fragment, before any menu or back handling reads it.
     */
    private var currentFragment: TitledFragment? = HomeFragment()

    override fun createBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Finds the home fragment by the same tag that onNativeAdLoaded and showFragment use, and does
     * nothing when it is absent; the template is hidden first, and failures while destroying its
     * ad are ignored so the hide still stands.
     */
    override fun removeNativeAd() {
        AppLog.instance.info(StringDecoder.decodeString(-3344311265970L))
        val home = supportFragmentManager.findFragmentByTag(StringDecoder.decodeString(-45731343510194L)) as HomeFragment?
        if (home != null) {
            home.binding.nativeTemplate?.hide()
            try {
                home.binding.nativeTemplate?.destroyNativeAd()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Both purchase entries are hidden whatever isVip is, and only the VIP toolbar item follows
     * the flag; showNotPurchased sets the opposite state.
     */
    override fun showPurchased(isVip: Boolean) {
        AppLog.instance.info(StringDecoder.decodeString(-6629961247410L))
        binding.toolbar.menu.findItem(R.id.menu_vip).isVisible = isVip
        binding.toolbar.menu.findItem(R.id.menu_purchase).isVisible = false
        binding.navView.menu.findItem(R.id.nav_purchase).isVisible = false
    }

    /**
     * Puts a loaded native ad into the home fragment's template, making it visible with default
     * styles; if the home fragment is not found, the ad is not placed anywhere here.
     */
    override fun onNativeAdLoaded(ad: NativeAd) {
        AppLog.instance.info(StringDecoder.decodeString(-3232642116274L))
        val home = supportFragmentManager.findFragmentByTag(StringDecoder.decodeString(-45731343510194L)) as HomeFragment?
        if (home != null) {
            home.binding.nativeTemplate?.visibility = View.VISIBLE
            home.binding.nativeTemplate?.setStyles(NativeTemplateStyle.Builder().build())
            home.binding.nativeTemplate?.setNativeAd(ad)
        }
    }

    override fun showNotPurchased() {
        AppLog.instance.info(StringDecoder.decodeString(-6518292097714L))
        binding.toolbar.menu.findItem(R.id.menu_vip).isVisible = false
        binding.toolbar.menu.findItem(R.id.menu_purchase).isVisible = true
        binding.navView.menu.findItem(R.id.nav_purchase).isVisible = true
    }

    /**
     * Only refreshes on TV, where showMainFragment adds a ServersFragment to the side panel under
     * the tag looked up here; on other devices the method returns at once.
     */
    override fun onServersUpdated() {
        AppLog.instance.info(StringDecoder.decodeString(-3455980415666L))
        if (!AppConfig.isTv) {
            return
        }
        val servers = supportFragmentManager.findFragmentByTag(StringDecoder.decodeString(-4740175637170L)) as ServersFragment?
        servers?.serversAdapter?.notifyDataSetChanged()
    }

    /**
     * Destroys the shared banner and native ads held by AdsManager before the base teardown;
     * either one is skipped when it is null.
     */
    override fun onDestroy() {
        AppLog.instance.info(StringDecoder.decodeString(-6419507849906L))
        val manager = AdsManager.getInstance()
        manager.bannerAdView?.destroy()
        manager.nativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * An open drawer is closed first. Otherwise the home screen exits the activity, the
     * allowed-apps screen returns home with cancel set to whether its selection changed, and any
     * other screen returns home with cancel false.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
        } else {
            val frag = currentFragment

            if (frag is HomeFragment) {
                finish()
            } else if (frag is AllowedAppsFragment) {
                showFragment(cancel = frag.selectionState.changed)
            } else {
                showFragment()
            }
        }
    }

    /**
     * On each resume this may load an interstitial, registers the receiver, refreshes the badge
     * off the main thread, and resumes an immediate update that is already in progress.
     */
    override fun onResume() {
        super.onResume()
        // SKIP_ADS defaults to false, so with no stored preference this block runs.
        if (!AppPrefs.prefs().getBoolean(AppPrefs.SKIP_ADS, false) && !AppSettingsHolder.current.isPremium && !AppConfig.isTv) {
            AdsManager.getInstance().loadInterstitial(this)
        }
        run {

            IntentFilter().also { iFilter ->
                iFilter.addAction(StringDecoder.decodeString(-5663593605810L))
                LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, iFilter)
            }

            // updateNotificationsBadge reads the database on this IO dispatcher and switches to
            // Main itself before touching the toolbar.
            lifecycleScope.launch(Dispatchers.IO) { updateNotificationsBadge() }

            client().appUpdateInfo.addOnSuccessListener { info ->
                // resume an update that was started but not finished
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        // Uses the same request code 63 as onCreate and InitAdsTask, which
                        // onActivityResult keeps from reaching super.
                        client().startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, 63)
                    } catch (e: Exception) {
                    }
                }
            }

        }
    }

    override fun onPause() {
        super.onPause()
        AppLog.instance.info(StringDecoder.decodeString(-5792442624690L))
        // Pairs with the registration in onResume, so registrations stay balanced over repeated
        // pause and resume cycles.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppLog.instance.info(StringDecoder.decodeString(-5921291643570L))
        // Stores currentFragment through the fragment manager under the key that onCreate reads
        // back when the activity is recreated.
        supportFragmentManager.putFragment(
            outState,
            StringDecoder.decodeString(-6063025564338L),
            currentFragment as Fragment
        )
    }

    /**
     * For users without the skip preference, without premium and not on TV, this shows a cached
     * app-open ad when AdsManager is initialized, is not already showing one, and the ad is fresh.
     * Otherwise it asks for a new one. For example, an ad loaded 5 hours (18,000,000 ms) ago fails
     * the age check, so a reload is requested.
     */
    override fun onStart() {
        super.onStart()
        if (!AppPrefs.prefs().getBoolean(AppPrefs.SKIP_ADS, false) && !AppSettingsHolder.current.isPremium && !AppConfig.isTv){
            val manager = AdsManager.getInstance()
            // an app open ad is only shown if it was loaded less than four hours ago
            if (manager.isInitialized && !manager.isShowingAd && manager.appOpenAd != null
                && System.currentTimeMillis() - manager.appOpenLoadTime < 14400000L
            ) {
                // The callback is set before show so it is in place for the ad's full-screen
                // events.
                manager.appOpenAd?.fullScreenContentCallback = AppOpenAdCallback(manager, this)
                manager.appOpenAd?.show(this)
            } else {
                manager.loadAd(AdsManager.AdType.APP_OPEN, this)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FirebaseCrashlytics.getInstance().log(StringDecoder.decodeString(-1853957614258L))
        super.onCreate(savedInstanceState)
        // The extra defaults to false, so an intent that lacks it always triggers the server
        // download.
        var stop = intent.getBooleanExtra(StringDecoder.decodeString(-1948446894770L), false)

        if (!stop) {
            // Runs on the Default dispatcher, and loadServersFromServer keeps retrying on its own
            // after failures.
            lifecycleScope.launch(Dispatchers.Default) { loadServersFromServer() }

        }

        // Unlike onResume, this check starts a flow only when an update is available, not for one
        // already in progress.
        client().appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    client().startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, 63)
                } catch (e: Exception) {
                }
            }
        }

        binding.toolbar.inflateMenu(R.menu.options_menu)
        binding.toolbar.setNavigationIcon(R.drawable.ic_baseline_menu_24)
        binding.toolbar.setOnMenuItemClickListener(this)
        binding.toolbar.setNavigationOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }

        // action views swallow clicks, so they are forwarded to the menu handler
        val notificationsItem = binding.toolbar.menu.findItem(R.id.menu_notifications)
        notificationsItem.actionView?.setOnClickListener { onMenuItemClick(notificationsItem) }
        val vipItem = binding.toolbar.menu.findItem(R.id.menu_vip)
        vipItem.actionView?.setOnClickListener { onMenuItemClick(vipItem) }

        // The result picks between showPurchased(true) and showNotPurchased, which set the
        // purchase items in the toolbar and the drawer.
        AppSettingsHolder.current.checkPurchases { if (it) showPurchased(true) else showNotPurchased() }
        // onStart reads AdsManager's isInitialized before showing an app-open ad, so ads are only
        // shown once this has taken effect.
        AdsManager.getInstance().init(this)

        // The toggle is added as a drawer listener and then synced, so its indicator matches the
        // drawer's current open state.
        val drawerBar = ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open_drawer, R.string.close_drawer)
        binding.drawerLayout.addDrawerListener(drawerBar)

        drawerBar.syncState()


        binding.navView.setCheckedItem(R.id.nav_home)
        binding.navView.setNavigationItemSelectedListener(this)
        // The version text goes into the TextView of the navigation view's first header.
        binding.navView.getHeaderView(0).findViewById<TextView>(R.id.version).text =
            getString(R.string.version_1_s, StringDecoder.decodeString(-1991396567730L))

        // The servers entry gets a FontAwesome server icon tinted with the theme's primary color
        // at 24 dp, replacing whatever icon the menu resource gave it.
        binding.navView.menu.findItem(R.id.nav_servers).setIcon(
            IconicsDrawable(
                this,
                FontAwesome.Icon.faw_server
            ).apply {
                colorInt = ResourcesCompat.getColor(
                    this@MainActivity.resources,
                    R.color.primary,
                    this@MainActivity.theme
                )
                sizeDp = 24
            }
        )

        // A fresh start builds the home screen, while a recreation shows the fragment saved in
        // onSaveInstanceState instead.
        if (savedInstanceState == null) {
            AppLog.instance.info(StringDecoder.decodeString(-2017166371506L))
            showMainFragment(null)

            // When launched with the matching action, the notifications screen is shown without an
            // interstitial, and the system notification whose id came in the long extra is
            // cancelled; the id defaults to -1 and is narrowed with toInt.
            if (intent != null && intent.action == StringDecoder.decodeString(-2107360684722L)) {
                intent.getLongExtra(StringDecoder.decodeString(-2214734867122L), -1L).also {
                    showFragmentNow(NotificationsFragment(), false)
                    NotificationManagerCompat.from(this).cancel(it.toInt())
                }
            }

        } else {
            // Reads the fragment back under the same key that onSaveInstanceState used, then shows
            // it without an interstitial.
            val restored = supportFragmentManager.getFragment(
                savedInstanceState,
                StringDecoder.decodeString(-6063025564338L)
            ) as TitledFragment
            AppLog.instance.info(StringDecoder.decodeString(-2661411465906L) + restored.getFragmentTag())
            showFragmentNow(restored, false)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for request code 63, the code every update flow here uses, stop here without
        // calling super; all other codes go to the base class.
        if (requestCode != 63) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Notifications opens with cancel true, so an interstitial is requested first. Purchase opens
     * without one, and VIP only shows a thank-you toast. Null or unknown items return false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_notifications -> showFragmentNow(NotificationsFragment(), cancel = true)
            R.id.menu_purchase -> showFragmentNow(PurchaseFragment(), false)
            R.id.menu_vip -> Toast.makeText(this, R.string.thank_you, Toast.LENGTH_SHORT).show()
            else -> return false
        }

        return true
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Builds a WebFragment carrying the given arguments; the privacy and terms items differ
        // only in the value they put under the same key.
        fun showF(args: Bundle) = WebFragment<TitledFragment>().apply { arguments = args }

        val fragment: Any = when (item.itemId) {
            R.id.nav_servers -> ServersFragment()
            R.id.nav_notifications -> NotificationsFragment()
            R.id.nav_purchase -> PurchaseFragment()

            R.id.nav_share -> {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message, packageName))
                    type = "text/plain"
                }
                try {
                    startActivity(shareIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        this@MainActivity,
                        R.string.no_app_event,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Unit marks the share as handled here, so the TitledFragment check below shows
                // nothing for it.
                Unit
            }

            R.id.nav_rate -> {
                StoreUtils.rateApp(this)
                Unit
            }

            R.id.nav_allowed_apps -> AllowedAppsFragment()
            R.id.nav_settings -> SettingsFragment()
            R.id.nav_privacy -> showF(Bundle().apply {
                putString(StringDecoder.decodeString(-6922019023538L), StringDecoder.decodeString(-6861889481394L))
            })
            R.id.nav_terms -> showF(Bundle().apply {
                putString(StringDecoder.decodeString(-6922019023538L), StringDecoder.decodeString(-6896249219762L))
            })
            else -> HomeFragment()
        }

        binding.drawerLayout.closeDrawers()
        // Only results that are TitledFragment are shown, always with cancel true, after the
        // drawer is closed.
        if (fragment is TitledFragment) {
            showFragmentNow(fragment, cancel = true)
        }
        return true
    }

    /**
     * With cancel true an interstitial is requested first, even when the fragment is already
     * current. The fragment then becomes currentFragment and sets the toolbar title from its
     * resource. Next the TV split is adjusted, and a transaction replaces the container content,
     * tagged with the fragment's toString().
     */
    fun showFragmentNow(fragment: TitledFragment, cancel: Boolean) {
        AppLog.instance.info(StringDecoder.decodeString(-4860434721458L))
        if (cancel) {
            AdsManager.showInterstitial(this)
        }

        // Showing the current fragment again stops here, leaving the title, layout and fragment
        // manager untouched.
        if (currentFragment == fragment) {
            return
        }

        currentFragment = fragment

        fragment.getTitleRes().also { binding.toolbar.setTitle(getString(it)) }

        // On TV the home screen keeps the side panel visible with the guideline at 0.4 of the
        // width, while every other screen hides the panel and moves the guideline to 0.
        if (AppConfig.isTv) {
            if (currentFragment is HomeFragment) {
                binding.fragmentSide?.visibility = View.VISIBLE
                binding.guidelineMiddle?.visibility = View.VISIBLE
                setGuideline(.4f)
            } else {
                binding.fragmentSide?.hide()
                binding.guidelineMiddle?.hide()
                setGuideline(.0f)
            }
        }

        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.fragment_container,
                currentFragment as Fragment,
                currentFragment.toString()
            )
        }.commit()
    }

    fun setGuideline(value: Float) {
        (binding.guidelineMiddle?.layoutParams as ConstraintLayout.LayoutParams).let {
            it.guidePercent = value
            binding.guidelineMiddle?.layoutParams = it
        }
    }

    fun client() = clientLazy.value

    /**
     * Fetches the server list, then on IO clears the server table, inserts the new list and
     * notifies onServersUpdated on Main. An unsuccessful response or a null body becomes an
     * exception, so it takes the same path as network errors. The error is logged, and after five
     * seconds the method calls itself again, repeating until a load succeeds or the coroutine is
     * cancelled.
     */
    suspend fun loadServersFromServer() {
        try {
            val response = ApiClient.getInstance(this).getServers()
            val servers = response.body()
            if (!response.isSuccessful || servers == null) {
                throw Exception(StringDecoder.decodeString(-2738720877234L))
            }
            withContext(Dispatchers.IO) {
                val dao = AppDB.getInstance(this@MainActivity).serverDao()
                // Delete runs before insert, so rows missing from the fetched list do not stay in
                // the table.
                dao.deleteAllServers()
                dao.insertServers(servers)
                // onServersUpdated touches the adapter, so it is posted to the main thread.
                withContext(Dispatchers.Main) { onServersUpdated() }
            }
        } catch (e: Exception) {
            AppLog.instance.error(e)
            AppLog.instance.info(StringDecoder.decodeString(-2880454798002L))
            // wait before trying again
            delay(5000)
            loadServersFromServer()
        }
    }

    /**
     * Shows new main fragment
     */
    fun showMainFragment(args: Bundle?) {
        // Adds a new HomeFragment rather than replacing one, tags it with its toString() and makes
        // it currentFragment. On TV, a ServersFragment goes into the side container in the same
        // transaction, under the tag that onServersUpdated looks up. The transaction is put on the
        // back stack.
        AppLog.instance.info(StringDecoder.decodeString(-4168944986802L))

        supportFragmentManager.beginTransaction().apply {
            val frag = HomeFragment().apply {
                arguments = args
            }

            this@MainActivity.currentFragment = frag
            binding.toolbar.setTitle(getString(currentFragment!!.getTitleRes()))
            add(
                R.id.fragment_container,
                currentFragment as HomeFragment,
                currentFragment.toString()
            )

            if (AppConfig.isTv) {
                add(
                    R.id.fragment_side,
                    ServersFragment(),
                    StringDecoder.decodeString(-4740175637170L)
                )
            }

            addToBackStack(null)
        }.commit()


    }

    /**
     * Returns to home. If no home fragment is found by tag, a new one is built from args.
     * Otherwise args, or an empty bundle, get the cancel flag and become the home fragment's
     * arguments. The fragment is shown again off TV or when it is not current; on TV with home
     * already current, it only applies the selected server.
     */
    fun showFragment(args: Bundle? = null, cancel: Boolean = false): Unit =
        (supportFragmentManager.findFragmentByTag(StringDecoder.decodeString(-45731343510194L))
                as HomeFragment?).let { frag ->
            AppLog.instance.info(StringDecoder.decodeString(-3657843878578L) + frag?.state)
            if (frag == null) {
                showMainFragment(args)
            } else {
                (args ?: Bundle())
                    .also { it.putBoolean(StringDecoder.decodeString(-3765218060978L), cancel) }.also { frag.arguments = it }
                if (!AppConfig.isTv || currentFragment !is HomeFragment) {
                    showFragmentNow(frag, false)
                } else {
                    (currentFragment as HomeFragment).applySelectedServer()
                }
            }
        }


    /**
     * Shows the number of unread notifications on the toolbar's notifications item, hidden when
     * there are none.
     */
    suspend fun updateNotificationsBadge() {
        // Counts the notifications whose checked flag is false; callers launch this on IO, and
        // only the view update switches to Main.
        val unread = AppDB.getInstance(this).notificationDao().list.count { !it.checked }
        withContext(Dispatchers.Main) {
            binding.toolbar.menu.findItem(R.id.menu_notifications).actionView
                ?.findViewById<TextView>(R.id.badge)?.apply {
                    text = unread.toString()
                    // With zero unread the badge is GONE rather than showing 0; with 3 unread it
                    // shows "3".
                    visibility = if (unread > 0) View.VISIBLE else View.GONE
                }
        }
    }

    /**
     * Only reacts to the action it was registered for in onResume: it refreshes the badge and,
     * when the notifications screen is current, reloads that screen's list.
     */
    inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppLog.instance.info(StringDecoder.decodeString(-208985139890L))
            StringDecoder.decodeString(-5663593605810L).also {
                if (intent?.action == it) {
                    lifecycleScope.launch(Dispatchers.IO) { updateNotificationsBadge() }

                    val fragment = currentFragment
                    if (fragment is NotificationsFragment) {
                        // The reload runs in the fragment's own scope, so it is tied to the
                        // fragment's lifecycle rather than the activity's.
                        fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.loadNotifications() }
                    }
                }

            }
        }
    }

}
