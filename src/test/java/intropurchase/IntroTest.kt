/*
 * Robolectric tests of the intro flow: the privacy and terms pages, closing, accepting, and
 * onboarding pages that end on the main activity. The intro activity is built lazily, so a test
 * can store acceptance first. shown() is the fragment in the content view, and click() drains the
 * main looper after each tap.
 */
package intropurchase

import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.callbacks.AppPrefs
import app.ui.handlers.IntroFragment
import app.ui.handlers.OnboardingFragment
import com.brilelin.ovpn.activities.IntroActivity
import com.brilelin.ovpn.activities.MainActivity
import com.nebulatech.voocvpnpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroTest {
    private val intro by lazy { Robolectric.buildActivity(IntroActivity::class.java).setup().get() }

    private fun shown() = intro.supportFragmentManager.findFragmentById(android.R.id.content)!!

    private fun <V : View> view(id: Int): V = shown().requireView().findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The URL the current screen's WebView loaded last.
     */
    private fun page() = shadowOf(view<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun privacyAndTermsOpenTheirPagesAndBackReturns() {
        click(R.id.privacy_inner_layout)
        assertEquals("file:///android_res/raw/privacy_policy.html", page())
        click(R.id.back)
        assertTrue(shown() is IntroFragment)
        click(R.id.terms_inner_layout)
        assertEquals("file:///android_res/raw/terms_of_use.html", page())
    }

    @Test
    fun closeLeavesTheApp() {
        click(R.id.close)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun continueRecordsAcceptanceAndOpensOnboarding() {
        click(R.id.continue_to_app)
        // Continuing must store acceptance before onboarding opens.
        assertTrue(AppPrefs.prefs().getBoolean(AppPrefs.KEY_ACCEPTED, false))
        assertTrue(shown() is OnboardingFragment)
    }

    @Test
    fun onboardingPagesEndOnHome() {
        click(R.id.continue_to_app)
        // Taps next page by page up to the last, checking that the button stays enabled; the tap
        // on the last page leaves onboarding.
        while (!(shown() as OnboardingFragment).isLastPage) {
            click(R.id.next)
            assertTrue(view<View>(R.id.next).isEnabled)
        }
        click(R.id.next)
        val started = shadowOf(intro).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The main activity is started with first_run set to true.
        assertTrue(started.getBooleanExtra("first_run", false))
        assertTrue(intro.isFinishing)
    }

    @Test
    fun acceptedUserStartsOnHome() {
        // Stored before intro is first touched, so creating it must go straight to the main
        // activity and finish.
        AppPrefs.prefs().edit().putBoolean(AppPrefs.KEY_ACCEPTED, true).commit()
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }
}
