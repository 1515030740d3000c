/*
 * Supplies the intro screen's tag, binding and title to its base class. Once the view exists, it
 * hands the fragment to a separate listener object for each of four views: continue, privacy,
 * terms and close.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import base.BaseFragment
import databinding.FragmentIntroBinding

class IntroFragment : BaseFragment<FragmentIntroBinding>() {

    private val fragmentName = "IntroFragment"

    override fun getFragmentTag(): String = fragmentName
    override fun createBinding() = FragmentIntroBinding.inflate(requireActivity().layoutInflater)

    /**
     * Returns 0, the companion constant, instead of a title string id.
     */
    override fun getTitleRes(): Int = INITIAL_VALUE

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        binding.continueToApp.setOnClickListener(PurchaseDialogClickListener(this, 0))
        binding.privacyInnerLayout.setOnClickListener(PrivacyLinkClickListener(this))
        binding.termsInnerLayout.setOnClickListener(TermsLinkClickListener(this))
        binding.close.setOnClickListener(FinishAffinityClickListener(0, this))
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
