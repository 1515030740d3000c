/*
 * Opens the legal screen from the intro when tapped, passing one string argument under the same
 * key that TermsLinkClickListener uses.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.View;

import checks.Checks;
import strings.StringDecoder;

import com.brilelin.ovpn.activities.IntroActivity;

public final class PrivacyLinkClickListener implements View.OnClickListener {
    public final IntroFragment fragment;

    public PrivacyLinkClickListener(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public final void onClick(View view) {
        IntroFragment introFragment = this.fragment;
        Checks.paramNotNull("this$0", introFragment);
        IntroActivity introActivity = (IntroActivity) introFragment.activity;
        if (introActivity != null) {
            LegalFragment legalFragment = new LegalFragment<>();
            Bundle bundle = new Bundle();
            // Only the value differs from the terms link listener; the key is shared. Nothing
            // opens if the intro activity field is null.
            bundle.putString(StringDecoder.decodeString(-6922019023538L), StringDecoder.decodeString(-6861889481394L));
            legalFragment.setArguments(bundle);
            introActivity.openFragment(legalFragment);
        }
    }
}
