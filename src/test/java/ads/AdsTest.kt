/*
 * Robolectric tests of how the ad manager behaves inside the main activity: consent and first
 * loads, interstitial pacing, app-open ad age, native ad release, rewarded ads, premium users,
 * load retries and command dispatch. The instance from AdsManager.getInstance() is reset field by
 * field before each test. A created VPNService is registered for binding so the activity can bind
 * to it. The activity is built lazily on first use of main, so a test can set prefs or settings
 * first. idle() then drains the main looper so posted callbacks run before the assertions.
 */
package ads

import adsconfig.SettingsManager
import adsinternal.NativeAdImpl
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import app.callbacks.AppPrefs
import app.callbacks.AppSettingsHolder
import app.callbacks.DispatchRunnable
import app.ui.handlers.MainFragment
import app.ui.handlers.PurchaseDialogClickListener
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.helpers.AdsManager
import com.brilelin.ovpn.helpers.AdsPrimaryCallback
import com.brilelin.ovpn.helpers.AdsSecondaryCallback
import com.brilelin.ovpn.services.VPNService
import com.nebulatech.voocvpnpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import vpn.ConnectionLevel
import vpn.VpnStatus

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val ads = AdsManager.getInstance()
    /**
     * Lazy, so a test can store prefs, premium or test devices before the activity is created; a
     * bare `main` statement is what creates it.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val main by lazy { controller.get() }

    /**
     * Runs every task queued on the main looper now, so posted work completes before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * single() requires exactly one MainFragment among the activity's fragments.
     */
    private fun home() = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()

    @Before
    fun freshSingleton() {
        val bind = Intent(app, VPNService::class.java)
        val service = Robolectric.buildService(VPNService::class.java, bind).create().get()
        // Routes binds to VPNService to this created service's binder, so the activity gets a
        // connected service under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VPNService::class.java), service.onBind(bind))
        // Clears loaded ads, the last show time and the flags, so one test's state cannot leak
        // into the next.
        ads.consentForm = null
        ads.interstitialAd = null
        ads.lastAdTime = 0L
        ads.nativeAd = null
        ads.nativeAdsEnabled = true
        ads.appOpenAd = null
        ads.rewardedAd = null
        ads.isShowingAd = false
        ads.isLoading = false
    }

    @After
    fun reset() {
        // Premium lives in shared settings, and the premium test shows it turns ads off, so it
        // must not stay true for later tests.
        AppSettingsHolder.current.isPremium = false
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun startShowsConsentFormWhereRequiredThenLoadsAds() {
        main
        idle()
        assertNotNull(ads.consentForm)
        assertNotNull(ads.interstitialAd)
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun consentErrorStillLoadsAdsAsEarlierConsentAllows() {
        // Set before the activity starts, so the request settings can later be checked to carry
        // this list.
        AdsManager.testDeviceList = listOf("test-device")
        main
        idle()
        // A second manager, initialised on a finishing activity, is still expected to initialise
        // and load an interstitial.
        val manager = AdsManager()
        main.finish()
        manager.init(main)
        idle()
        assertTrue(manager.isInitialized)
        assertNotNull(manager.interstitialAd)
        assertEquals(listOf("test-device"), SettingsManager.getInstance().requestSettings.testDeviceIds)
    }

    @Test
    fun menuNavigationShowsInterstitialOncePerInterval() {
        main
        // Fifty rounds of draining plus 20 ms sleeps, about one second, give background loads time
        // to post their results.
        repeat(50) { idle(); Thread.sleep(20) }
        // Home's start-up interstitial (applySelectedServer) may have come first; it is not counted.
        ads.lastAdTime = 0L
        val first = ads.interstitialAd!!
        main.onMenuItemClick(main.binding.toolbar.menu.findItem(R.id.menu_notifications))
        idle()
        val shownAt = ads.lastAdTime
        assertTrue(shownAt > 0)
        val next = ads.interstitialAd!!
        assertNotSame(first, next)
        // A second show right away falls inside INTERSTITIAL_INTERVAL, so lastAdTime and the
        // loaded ad must stay unchanged.
        AdsManager.showInterstitial(main)
        idle()
        assertEquals(shownAt, ads.lastAdTime)
        assertSame(next, ads.interstitialAd)
        // If shownAt is T, lastAdTime becomes T minus the interval, so the next call is a full
        // interval past the last show and must show and replace the ad.
        ads.lastAdTime -= AdsManager.INTERSTITIAL_INTERVAL
        AdsManager.showInterstitial(main)
        idle()
        assertNotSame(next, ads.interstitialAd)
    }

    @Test
    fun appOpenAdShowsOnlyWhileUnderFourHoursOld() {
        main
        idle()
        val stale = ads.appOpenAd!!
        // Ages the ad by exactly four hours (4 × 3,600,000 ms), so returning must not show it and
        // must load a fresh one instead.
        ads.appOpenLoadTime -= 4 * 3_600_000L
        // Pause, stop and restart take the activity to the background and back.
        controller.pause().stop().restart()
        assertFalse(ads.isShowingAd)
        idle()
        val fresh = ads.appOpenAd!!
        assertNotSame(stale, fresh)
        controller.pause().stop().restart()
        // The fresh ad shows at once on the second return; after idling the show has ended and
        // another ad has replaced it.
        assertTrue(ads.isShowingAd)
        idle()
        assertFalse(ads.isShowingAd)
        assertNotSame(fresh, ads.appOpenAd)
    }

    @Test
    fun homeShowsNativeAdUntilRemovedAndDestroyedActivityReleasesIt() {
        main
        idle()
        val shown = ads.nativeAd as NativeAdImpl
        main.removeNativeAd()
        assertEquals(View.GONE, main.findViewById<View>(R.id.nativeAdView).visibility)
        assertTrue(shown.destroyed)
        // An already destroyed activity: a native ad loaded for it must end up destroyed rather
        // than kept.
        val gone = Robolectric.buildActivity(MainActivity::class.java).setup().destroy().get()
        ads.loadSecondaryAd(gone)
        idle()
        assertTrue((ads.nativeAd as NativeAdImpl).destroyed)
    }

    @Test
    fun connectingAfterTheFirstTimeShowsAnAd() {
        // Accepted terms and a run that is not the first, so the connect path is the one expected
        // to show an ad.
        AppPrefs.prefs().edit().putBoolean(AppPrefs.KEY_ACCEPTED, true).putBoolean(AppPrefs.KEY_FIRST_RUN, false).commit()
        main
        idle()
        home().connect()
        idle()
        VpnStatus.updateState("", "", 0, ConnectionLevel.LEVEL_DISCONNECTED)
        assertTrue(ads.lastAdTime > 0)
    }

    @Test
    fun moreTimeLoadsThenShowsRewardedAdAndLoadsTheNext() {
        main
        idle()
        PurchaseDialogClickListener(home(), 1).onClick(null)
        idle()
        val rewarded = ads.rewardedAd!!
        PurchaseDialogClickListener(home(), 1).onClick(null)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The reward sets the session limit to 30 × 60,000 = 1,800,000 ms, and a new rewarded ad
        // replaces the used one.
        assertEquals(30 * 60_000L, home().vpnService!!.timer.limitMillis)
        assertNotSame(rewarded, ads.rewardedAd!!)
    }

    @Test
    fun premiumUserGetsNoAds() {
        // Set before init: the manager must not initialise or load a native ad, and showing the
        // banner turns native ads off.
        AppSettingsHolder.current.isPremium = true
        val manager = AdsManager()
        manager.init(main)
        idle()
        assertFalse(manager.isInitialized)
        assertNull(ads.nativeAd)
        AdsManager.banner.show(main)
        assertFalse(ads.nativeAdsEnabled)
    }

    @Test
    fun loadErrorsRetryTheSameLoad() {
        val manager = AdsManager()
        AdsPrimaryCallback(manager, main).H(w4.a_2(3, "No fill"))
        // isLoading stays true until the main looper runs the posted work; after that a banner
        // view must exist.
        assertTrue(manager.isLoading)
        idle()
        assertFalse(manager.isLoading)
        assertNotNull(manager.bannerAdView)
        AdsSecondaryCallback(manager, main).H(w4.a_2(3, "No fill"))
        idle()
        assertNotNull(manager.nativeAd)
    }

    @Test
    fun dispatchRunsTheCommandItNames() {
        val container = FrameLayout(main)
        // The SHOW_BANNER command, given the activity and a container, must put the manager's
        // banner view in the container.
        DispatchRunnable(0, AdsManager.Command.SHOW_BANNER, ads, arrayOf<Any>(main, container)).run()
        idle()
        assertSame(ads.bannerAdView, container.getChildAt(0))
    }
}
