package app.callbacks

import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.brilelin.ovpn.activities.MainActivity
import core.App
import functions.ResultCallback

/**
 * Wraps Play Billing: checks which subscriptions the user holds, offers and launches purchases,
 * and keeps the premium state that decides whether ads and the free-session timer apply.
 * Without a store on the device billing answers "unavailable", which counts as not purchased.
 */
class AppSettingsHolder private constructor(context: Context) : PurchasesUpdatedListener {

    private val billingClient =
        BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

    private var purchaseActivity: MainActivity? = null
    private var purchaseListener: PurchaseListener? = null

    var isPremium = false

    /** The premium state under the name the servers screen reads. */
    val enabled: Boolean
        get() = isPremium

    @JvmField
    var purchaseCheckRunning = false

    fun current(): AppSettingsHolder = this

    abstract class PurchaseListener {
        abstract fun onPurchaseError()
        abstract fun onPurchaseFailed()
        abstract fun onPurchaseSuccess(list: java.util.ArrayList<*>?)
    }

    /**
     * A client that is not ready answers every later call with an error, so a failed setup ends
     * in the callers' failure paths.
     */
    private fun connect(onReady: () -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) = onReady()

            override fun onBillingServiceDisconnected() {}
        })
    }

    fun checkPurchases(onCheckResult: ResultCallback) {
        purchaseCheckRunning = true
        connect {
            billingClient.queryPurchasesAsync(
                BillingClient.SkuType.SUBS,
                MessageHandler(0, this, onCheckResult)::onPurchasesUpdated
            )
        }
    }

    /**
     * Purchased subscriptions make the user premium; each is acknowledged once so the store keeps
     * it.
     */
    fun handlePurchases(purchases: List<Purchase>, onCheckResult: ResultCallback) {
        val purchased = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        purchased.filter { !it.isAcknowledged }.forEach {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
            ) {}
        }
        isPremium = purchased.isNotEmpty()
        purchaseCheckRunning = false
        onCheckResult(isPremium)
    }

    fun querySkuDetails(skus: List<String>, listener: SkuDetailsResponseListener) {
        connect {
            billingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.SUBS).build(),
                listener
            )
        }
    }

    /**
     * Billing answers the flow, a failed launch included, through onPurchasesUpdated.
     */
    fun launchPurchase(activity: MainActivity, skuDetails: SkuDetails, listener: PurchaseListener) {
        purchaseActivity = activity
        purchaseListener = listener
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        val listener = purchaseListener ?: return
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            listener.onPurchaseError()
            return
        }
        handlePurchases(purchases) { purchased ->
            if (purchased) {
                purchaseActivity?.showPurchased(true)
                listener.onPurchaseSuccess(ArrayList(purchases))
            } else {
                listener.onPurchaseFailed()
            }
        }
    }

    companion object {
        val settingsStore: AppSettingsHolder by lazy { AppSettingsHolder(App.instance) }

        val current: AppSettingsHolder
            get() = settingsStore

        fun getInstance(): AppSettingsHolder = settingsStore
    }
}
