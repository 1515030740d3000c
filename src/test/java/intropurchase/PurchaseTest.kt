package intropurchase

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.callbacks.AppSettingsHolder
import app.ui.handlers.IntroClickListener
import app.ui.handlers.LegalFragment
import app.ui.handlers.MainFragment
import app.ui.handlers.OwnerFragment
import app.ui.handlers.PurchaseDialogClickListener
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

    private fun toast(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())

    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun purchaseScreen(): OwnerFragment {
        main.onMenuItemClick(main.binding.toolbar.menu.findItem(R.id.menu_purchase))
        idle()
        return shown() as OwnerFragment
    }

    private fun sku(id: String) = SkuDetails("""{"productId":"$id","type":"subs"}""")

    @After
    fun unpaid() {
        AppSettingsHolder.current.isPremium = false
    }

    @Test
    fun offersCannotBeTappedWhileBillingIsUnavailable() {
        val screen = purchaseScreen()
        assertFalse(screen.binding.monthly.isEnabled || screen.binding.yearly.isEnabled)
        assertFalse(screen.binding.monthly.performClick() || screen.binding.yearly.performClick())
    }

    @Test
    fun failedPurchaseFlowShowsFailureToast() {
        val screen = purchaseScreen()
        screen.monthlySku = sku(OwnerFragment.MONTHLY)
        IntroClickListener(screen, 2).onClick(screen.binding.monthly)
        idle()
        toast(R.string.purchase_flow_fail)
        assertFalse(AppSettingsHolder.current.isPremium)
    }

    @Test
    fun arrangedPurchaseShowsPurchased() {
        val screen = purchaseScreen()
        screen.yearlySku = sku(OwnerFragment.YEARLY)
        PurchaseDialogClickListener(screen, 2).onClick(screen.binding.yearly)
        idle()
        AppSettingsHolder.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), mutableListOf(Purchase("{}", "")))
        idle()
        toast(R.string.purchase_success)
        assertTrue(AppSettingsHolder.current.isPremium)
        assertTrue(shown() is MainFragment)
        val menu = main.binding.toolbar.menu
        assertTrue(menu.findItem(R.id.menu_vip).isVisible && !menu.findItem(R.id.menu_purchase).isVisible)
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
        holder.checkPurchases { answer = it }
        idle()
        assertEquals(false, answer)
        assertFalse(holder.purchaseCheckRunning)
        toast(R.string.purchase_check_failed)
    }
}
