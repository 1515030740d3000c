package com.brilelin.ovpn.helpers

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.callbacks.AdsBinding
import app.callbacks.AdsLoadHandler
import app.callbacks.AdsShowCallback
import app.callbacks.AppSettingsHolder
import app.callbacks.ListUpdater
import app.callbacks.MessageHandler
import app.callbacks.MultiTypeCallback
import app.callbacks.RewardedAdCallback
import base.BaseActivity
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import consent.ConsentPlatform
import consent.Form
import functions.Callback

/**
 * The app's ads. It gathers consent, starts the ad SDK and loads and shows the banner,
 * interstitial, native, rewarded and app-open ads. A premium user gets none of them.
 */
class AdsManager {

    /** The calls DispatchRunnable runs. It dispatches on the ordinal, so keep this order. */
    enum class Command { INIT, SHOW_BANNER, LOAD_INTERSTITIAL, SHOW_INTERSTITIAL, PREPARE_NATIVE, SHOW_NATIVE }

    enum class AdType { APP_OPEN }

    @JvmField
    var interstitialAd: InterstitialAd? = null

    /** When the last interstitial was closed; the next waits INTERSTITIAL_INTERVAL after it. */
    @JvmField
    var lastAdTime = 0L

    @JvmField
    var nativeAd: NativeAd? = null

    /** Cleared for a premium user, so a native ad that loads afterwards is not shown. */
    @JvmField
    var nativeAdsEnabled = true

    @JvmField
    var consentForm: Form? = null

    @JvmField
    var rewardedAd: o5.a_2? = null

    var bannerAdView: AdView? = null
    var isInitialized = false
    var isShowingAd = false
    var appOpenAd: AppOpenAd? = null
    var appOpenLoadTime = 0L

    /** A banner or native request is on its way; prepareNative then starts no other. */
    var isLoading = false

    private val isPremium: Boolean
        get() = AppSettingsHolder.current.isPremium

    /**
     * Brings the consent up to date; where a form must be shown, AdsBinding has it loaded and
     * shown. The outcome loads the ads (onConsentCompleted) or takes the error path.
     */
    fun init(host: BaseActivity<*>) {
        if (isPremium) return
        val consentState = ConsentPlatform.getConsentState(host)
        consentState.requestConsentInfoUpdate(
            host,
            AdsBinding(consentState, this, host, Callback { onConsentCompleted(host) }),
            { onConsentError(host, LoadAdAction(this, host)) }
        )
    }

    /** Loads the consent form (MessageHandler stores it) and shows it; AdsShowCallback gets the answer. */
    fun loadConsentForm(host: BaseActivity<*>) {
        ConsentPlatform.loadForm(
            host,
            MessageHandler(0, this, Callback { consentForm!!.show(host, AdsShowCallback(this, host)) }),
            { onConsentError(host, LoadAdAction(this, host)) }
        )
    }

    fun onConsentCompleted(host: BaseActivity<*>) {
        performLoad(host)
    }

    /**
     * A failed consent step still loads the ads, as far as the consent the user gave before
     * allows (performLoad checks it).
     */
    fun onConsentError(host: BaseActivity<*>, loadAds: LoadAdAction) {
        host.runOnUiThread { loadAds() }
    }

    /**
     * Starts the ad SDK once (ListUpdater applies the test devices) and loads a native ad and the
     * interstitial and app-open ads that are missing, when the consent state lets ads be requested.
     */
    fun performLoad(request: BaseActivity<*>) {
        if (isPremium || !ConsentPlatform.getConsentState(request).canRequestAds()) return
        if (!isInitialized) {
            MobileAds.initialize(request, ListUpdater())
            isInitialized = true
        }
        loadInterstitial(request)
        prepareNative(request)
        if (appOpenAd == null) loadAd(AdType.APP_OPEN, request)
    }

    fun loadInterstitial(activity: Activity) {
        if (isPremium || !isInitialized || interstitialAd != null) return
        InterstitialAd.load(activity, INTERSTITIAL_UNIT, object : AdLoadCallback<InterstitialAd>() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }
        })
    }

    /**
     * Shows the loaded interstitial once INTERSTITIAL_INTERVAL has passed since the last one was
     * closed; closing it (AdsLoadHandler) clears it, records the time and loads the next. With
     * none loaded, one is loaded for next time.
     */
    fun showInterstitial(activity: Activity) {
        if (isPremium) return
        val ad = interstitialAd
        if (ad == null) {
            loadInterstitial(activity)
            return
        }
        if (System.currentTimeMillis() - lastAdTime < INTERSTITIAL_INTERVAL) return
        ad.show(activity, AdsLoadHandler(this, Callback { loadInterstitial(activity) }))
    }

    /**
     * Loads the banner into bannerAdView (a new one for another activity); AdsPrimaryCallback
     * follows the load.
     */
    fun loadAd(request: BaseActivity<*>) {
        if (isPremium) return
        isLoading = true
        val view = bannerAdView?.takeIf { it.context === request } ?: AdView(request).also { bannerAdView = it }
        view.setAdListener(AdsPrimaryCallback(this, request))
        view.loadAd(BANNER_UNIT)
    }

    fun showBanner(activity: BaseActivity<*>, container: FrameLayout) {
        if (isPremium) return
        if (bannerAdView?.context !== activity) loadAd(activity)
        bannerAdView?.let { view ->
            (view.parent as ViewGroup?)?.removeView(view)
            container.addView(view)
        }
    }

    /** Loads a fresh native ad for the screen, unless a request is already on its way. */
    fun prepareNative(activity: BaseActivity<*>) {
        if (!isInitialized || isLoading) return
        loadSecondaryAd(activity)
    }

    /** Loads a native ad; MultiTypeCallback shows it, AdsSecondaryCallback follows the load. */
    fun loadSecondaryAd(request: BaseActivity<*>) {
        if (isPremium) return
        isLoading = true
        AdLoader.load(request, NATIVE_UNIT, MultiTypeCallback(this, request), AdsSecondaryCallback(this, request))
    }

    fun showNative(activity: BaseActivity<*>) {
        if (isPremium) return
        val ad = nativeAd
        if (ad == null) prepareNative(activity) else activity.onNativeAdLoaded(ad)
    }

    /** Loads a rewarded ad with its full-screen callback (RewardedAdCallback) attached. */
    fun loadRewardedAd(activity: Activity, onReward: () -> Unit) {
        if (isPremium || !isInitialized) return
        o5.a_2.load(activity, REWARDED_UNIT, object : AdLoadCallback<o5.a_2>() {
            override fun onAdLoaded(ad: o5.a_2) {
                ad.c(RewardedAdCallback(this@AdsManager, activity, onReward))
                rewardedAd = ad
            }
        })
    }

    /** Loads an ad of the given type; MainActivity shows the app-open ad while it is fresh. */
    fun loadAd(type: AdType, activity: Activity) {
        if (isPremium || !isInitialized || isShowingAd) return
        when (type) {
            AdType.APP_OPEN -> AppOpenAd.load(activity, APP_OPEN_UNIT, object : AdLoadCallback<AppOpenAd>() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    appOpenLoadTime = System.currentTimeMillis()
                }
            })
        }
    }

    /** The banner as the purchase flow asks for it: in step with the premium state. */
    object banner {
        /** For a premium user the banner and the native ad go away; otherwise the banner shows. */
        fun show(activity: BaseActivity<*>) {
            val manager = getInstance()
            val premium = manager.isPremium
            manager.nativeAdsEnabled = !premium
            manager.bannerAdView?.visibility = if (premium) View.GONE else View.VISIBLE
            if (premium) activity.removeNativeAd()
        }
    }

    companion object {
        /** The least time between the close of one interstitial and the next: one minute. */
        const val INTERSTITIAL_INTERVAL = 60_000L

        const val BANNER_UNIT = "banner"
        const val INTERSTITIAL_UNIT = "interstitial"
        const val NATIVE_UNIT = "native"
        const val REWARDED_UNIT = "rewarded"
        const val APP_OPEN_UNIT = "app_open"

        /** The devices that get test ads (ListUpdater hands them to the ad SDK). */
        @JvmField
        var testDeviceList: List<String>? = null

        private val sharedInstance by lazy { AdsManager() }

        fun getInstance(): AdsManager = sharedInstance

        fun showInterstitial(activity: Activity) = getInstance().showInterstitial(activity)
    }
}
