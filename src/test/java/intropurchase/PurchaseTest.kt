/*
 * Robolectric tests of purchasing. They cover offers that can't be tapped without billing, a
 * failing purchase flow, a completed yearly purchase and its effect on menus and the servers
 * banner, the drawer's legal page, and a failing purchase check. The main activity is built lazily
 * after a created VPNService is registered for binding. unpaid clears the shared premium flag
 * after each test, so a purchase does not carry over.
 */
package intropurchase

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import app.callbacks.AppSettingsHolder
import app.ui.handlers.IntroClickListener
import app.ui.handlers.LegalFragment
import app.ui.handlers.MainFragment
import app.ui.handlers.OwnerFragment
import app.ui.handlers.PurchaseDialogClickListener
import app.ui.handlers.ServersFragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.services.VPNService
import com.nebulatech.voocvpnpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private val app = RuntimeEnvironment.getApplication()

    private val main by lazy {
        val bind = Intent(app, VPNService::class.java)
        val service = Robolectric.buildService(VPNService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VPNService::class.java), service.onBind(bind))
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Compares the latest toast with the string of the given resource id.
     */
    private fun toast(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())

    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * Opens the purchase screen from the toolbar menu and returns it once the looper has run the
     * fragment change.
     */
    private fun purchaseScreen(): OwnerFragment {
        main.onMenuItemClick(main.binding.toolbar.menu.findItem(R.id.menu_purchase))
        idle()
        return shown() as OwnerFragment
    }

    /**
     * Offer details built from JSON holding only a product id and the subscription type.
     */
    private fun sku(id: String) = SkuDetails("""{"productId":"$id","type":"subs"}""")

    @After
    fun unpaid() {
        AppSettingsHolder.current.isPremium = false
    }

    @Test
    fun offersCannotBeTappedWhileBillingIsUnavailable() {
        val screen = purchaseScreen()
        assertFalse(screen.binding.monthly.isEnabled || screen.binding.yearly.isEnabled)
        // Both offers must be disabled and neither may handle a click.
        assertFalse(screen.binding.monthly.performClick() || screen.binding.yearly.performClick())
    }

    @Test
    fun failedPurchaseFlowShowsFailureToast() {
        val screen = purchaseScreen()
        screen.monthlySku = sku(OwnerFragment.MONTHLY)
        // Starts a monthly purchase flow; the test expects the failure toast and no premium.
        IntroClickListener(screen, 2).onClick(screen.binding.monthly)
        idle()
        toast(R.string.purchase_flow_fail)
        assertFalse(AppSettingsHolder.current.isPremium)
    }

    private fun buyYearly() {
        val screen = purchaseScreen()
        screen.yearlySku = sku(OwnerFragment.YEARLY)
        PurchaseDialogClickListener(screen, 2).onClick(screen.binding.yearly)
        idle()
        // Reports a purchase update with response code 0, the billing library's OK, carrying one
        // empty purchase.
        AppSettingsHolder.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), mutableListOf(Purchase("{}", "")))
        idle()
    }

    @Test
    fun arrangedPurchaseShowsPurchased() {
        buyYearly()
        toast(R.string.purchase_success)
        assertTrue(AppSettingsHolder.current.isPremium)
        // After the purchase home is shown, and the menu offers VIP instead of purchase.
        assertTrue(shown() is MainFragment)
        val menu = main.binding.toolbar.menu
        assertTrue(menu.findItem(R.id.menu_vip).isVisible && !menu.findItem(R.id.menu_purchase).isVisible)
    }

    @Test
    @Config(qualifiers = "+television")
    fun purchaseEmptiesAndHidesTheServersBannerAndAPremiumUserGetsNone() {
        // On a TV layout the servers list sits in fragment_side next to home and starts with one
        // banner child.
        idle()
        val banner = (main.supportFragmentManager.findFragmentById(R.id.fragment_side) as ServersFragment).binding.bannerAdLayout
        assertEquals(1, banner.childCount)
        buyYearly()
        // Buying empties and hides that banner, and the servers screen opened afterwards gets no
        // banner either.
        assertEquals(0, banner.childCount)
        assertEquals(View.GONE, banner.visibility)
        main.onNavigationItemSelected(main.binding.navView.menu.findItem(R.id.nav_servers))
        idle()
        assertEquals(0, (shown() as ServersFragment).binding.bannerAdLayout.childCount)
    }

    @Test
    fun drawerPrivacyOpensTheLegalPage() {
        main.onNavigationItemSelected(main.binding.navView.menu.findItem(R.id.nav_privacy))
        idle()
        val page = (shown() as LegalFragment<*>).binding.webView
        assertEquals("file:///android_res/raw/privacy_policy.html", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun failedCheckReportsFalseAndPostsNotice() {
        val holder = AppSettingsHolder.getInstance()
        var answer: Boolean? = null
        // checkPurchases answers through the callback; after idling it must have answered false,
        // stopped running and shown the failure toast.
        holder.checkPurchases { answer = it }
        idle()
        assertEquals(false, answer)
        assertFalse(holder.purchaseCheckRunning)
        toast(R.string.purchase_check_failed)
    }
}
