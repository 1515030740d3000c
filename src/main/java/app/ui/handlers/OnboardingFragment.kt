/*
 * Shows the onboarding_pages entries one at a time and tracks the current index in page. showPage
 * updates the text and isLastPage together, so the two always agree.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.nebulatech.voocvpnpro.R
import databinding.FragmentOnboardingBinding

/**
 * Onboarding pages shown one at a time; next on the last page opens home.
 */
class OnboardingFragment : BaseFragment<FragmentOnboardingBinding>() {

    @JvmField
    var isLastPage = false

    private var page = 0

    /**
     * Loaded on first access, which happens in onViewCreated through showPage, once resources are
     * available.
     */
    private val pages by lazy { resources.getStringArray(R.array.onboarding_pages) }

    override fun createBinding() = FragmentOnboardingBinding.inflate(layoutInflater)

    override fun getTitleRes(): Int = IntroFragment.INITIAL_VALUE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showPage()
        binding.next.setOnClickListener(IntroClickListener(this, 0))
    }

    fun showNextPage() {
        page++
        showPage()
        binding.next.isEnabled = true
    }

    private fun showPage() {
        binding.pageText.text = pages[page]
        // With three pages, index 2 sets it to true.
        isLastPage = page == pages.size - 1
    }
}
