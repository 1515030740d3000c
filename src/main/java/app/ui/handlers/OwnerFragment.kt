/*
 * Asks billing for the details of the two subscription SKUs when the view is created. Each answer
 * becomes an enabled button showing that offer's title and price. The details are kept in
 * monthlySku and yearlySku for the click listeners, and each stays uninitialised until its details
 * arrive.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import app.callbacks.AppSettingsHolder
import base.BaseFragment
import com.android.billingclient.api.SkuDetails
import com.nebulatech.voocvpnpro.R
import databinding.FragmentPurchaseBinding

/**
 * The monthly and yearly subscriptions. An offer can be tapped only once billing has sent its
 * details.
 */
class OwnerFragment : BaseFragment<FragmentPurchaseBinding>() {

    lateinit var monthlySku: SkuDetails
    lateinit var yearlySku: SkuDetails

    override fun createBinding() = FragmentPurchaseBinding.inflate(layoutInflater)

    override fun getTitleRes(): Int = R.string.purchase_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // details can be null when the query fails, and then no button is set up.
        AppSettingsHolder.getInstance().querySkuDetails(listOf(MONTHLY, YEARLY)) { _, details ->
            details?.forEach { showOffer(it) }
        }
    }

    private fun showOffer(sku: SkuDetails) {
        // A SKU other than the two known IDs returns from showOffer and leaves the buttons
        // untouched.
        val button = when (sku.sku) {
            MONTHLY -> binding.monthly.also { monthlySku = sku; it.setOnClickListener(IntroClickListener(this, 2)) }
            YEARLY -> binding.yearly.also { yearlySku = sku; it.setOnClickListener(PurchaseDialogClickListener(this, 2)) }
            else -> return
        }
        button.text = getString(R.string.purchase_offer, sku.title, sku.price)
        button.isEnabled = true
    }

    companion object {
        const val MONTHLY = "vip_monthly"
        const val YEARLY = "vip_yearly"
    }
}
