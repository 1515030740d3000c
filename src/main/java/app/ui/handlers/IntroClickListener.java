/*
 * Click handler for the onboarding, main and owner screens; the type selects the branch, and the
 * stored fragment is cast to that screen's class. Type 0 advances the onboarding pages, and on the
 * last one it starts the main activity and closes the intro. Type 1 opens the info card or hands
 * off to showInfoError when the card is already shown, and any other type starts a monthly
 * subscription purchase. The constructor takes the fragment first and the type second.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import base.BaseFragment;
import app.callbacks.AppSettingsHolder;
import checks.Checks;
import strings.StringDecoder;

import com.android.billingclient.api.SkuDetails;
import com.brilelin.ovpn.activities.IntroActivity;
import com.brilelin.ovpn.activities.MainActivity;
import com.nebulatech.voocvpnpro.R;

public final class IntroClickListener implements View.OnClickListener {
    public final int type;
    public final BaseFragment fragment;

    public IntroClickListener(BaseFragment baseFragment, int type) {
        this.type = type;
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        boolean infoVisible = true;
        switch (this.type) {
            case 0:
                OnboardingFragment onboardingFragment = (OnboardingFragment) this.fragment;
                Checks.paramNotNull("this$0", onboardingFragment);
                // The button is disabled at once so repeated taps cannot launch MainActivity twice
                // or skip pages; showNextPage enables it again for a page that is not the last.
                view.setEnabled(false);
                if (onboardingFragment.isLastPage) {
                    Intent intent = new Intent(onboardingFragment.requireContext(), MainActivity.class);
                    intent.putExtra("first_run", true);
                    // A null host means the fragment is no longer attached; starting an activity
                    // is then refused with an IllegalStateException that names the fragment.
                    Object host = onboardingFragment.getHost();
                    if (host != null) {
                        onboardingFragment.startActivity(intent);
                        // The intro activity is finished after the main one starts, so pressing
                        // back from the main screen does not return to onboarding.
                        IntroActivity introActivity = (IntroActivity) onboardingFragment.activity;
                        if (introActivity != null) {
                            introActivity.finish();
                            return;
                        }
                        return;
                    }
                    throw new IllegalStateException("Fragment " + onboardingFragment + " not attached to Activity");
                }
                onboardingFragment.showNextPage();
                return;
            case 1:
                MainFragment mainFragment = (MainFragment) this.fragment;
                Checks.paramNotNull(StringDecoder.decodeString(-50941138840242L), mainFragment);
                View infoCard = mainFragment.getBinding().infoLayout.info;
                Checks.valueNotNull(StringDecoder.decodeString(-50971203611314L), infoCard);
                // Visibility 0 is View.VISIBLE; any other value, such as INVISIBLE (4) or GONE
                // (8), counts as hidden and leads to the branch that shows the card.
                if (infoCard.getVisibility() != 0) {
                    infoVisible = false;
                }
                if (infoVisible) {
                    mainFragment.showInfoError();
                    return;
                }
                View infoCard2 = mainFragment.getBinding().infoLayout.info;
                Checks.valueNotNull(StringDecoder.decodeString(-48175179901618L), infoCard2);
                infoCard2.setVisibility(0);
                // Once the card is visible, the info button switches to the close icon; both
                // button updates are skipped when the binding has no such button.
                AppCompatImageButton appCompatImageButton = mainFragment.getBinding().infoButton;
                if (appCompatImageButton != null) {
                    appCompatImageButton.setImageResource(R.drawable.ic_baseline_close_24);
                }
                AppCompatImageButton appCompatImageButton2 = mainFragment.getBinding().infoButton;
                if (appCompatImageButton2 != null) {
                    appCompatImageButton2.setContentDescription(mainFragment.getString(R.string.open_info_description));
                    return;
                }
                return;
            default:
                OwnerFragment ownerFragment = (OwnerFragment) this.fragment;
                Checks.paramNotNull("this$0", ownerFragment);
                // The monthly SKU must be loaded before this button is tapped. The purchase flow
                // then runs with a PurchaseCallback holding both the activity and the fragment,
                // and nothing happens if the activity field is null.
                SkuDetails skuDetails = ownerFragment.monthlySku;
                if (skuDetails != null) {
                    MainActivity mainActivity = (MainActivity) ownerFragment.activity;
                    if (mainActivity != null) {
                        AppSettingsHolder.Companion.getInstance().launchPurchase(mainActivity, skuDetails, new PurchaseCallback(mainActivity, ownerFragment));
                        return;
                    }
                    return;
                }
                Checks.throwUninitialized("monthlySku");
                throw null;
        }
    }
}
