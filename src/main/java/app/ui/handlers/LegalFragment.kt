/*
 * Shows one of two bundled HTML pages in a WebView and titles the screen to match. Which page is
 * shown comes from a string argument compared against a fixed value. Back is wired through
 * BackAndDialogClickListener with kind 0.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.nebulatech.voocvpnpro.R
import databinding.FragmentLegalBinding
import strings.StringDecoder

/**
 * The privacy policy or the terms of use, as its arguments say, from the pages the app ships.
 */
class LegalFragment<T> : BaseFragment<FragmentLegalBinding>() {

    /**
     * Any other value, or a missing key, gives false and so selects the terms page.
     */
    private val isPrivacy: Boolean
        get() = requireArguments().getString(StringDecoder.decodeString(-6922019023538L)) ==
            StringDecoder.decodeString(-6861889481394L)

    override fun createBinding() = FragmentLegalBinding.inflate(layoutInflater)

    override fun getTitleRes(): Int = if (isPrivacy) R.string.legal_privacy_title else R.string.legal_terms_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.back.setOnClickListener(BackAndDialogClickListener(0, this))
        binding.webView.loadUrl(
            if (isPrivacy) "file:///android_res/raw/privacy_policy.html" else "file:///android_res/raw/terms_of_use.html"
        )
    }
}
