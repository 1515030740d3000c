/*
 * Click handler where type 0 records acceptance and moves the intro on to onboarding, and type 1
 * offers extra time on the main screen in return for a rewarded ad. Any other type starts a yearly
 * subscription purchase. The stored fragment is cast to the class each branch needs, and branches
 * needing an activity do nothing when that field is null. The constructor takes the fragment first
 * and the type second.
 */
package app.ui.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import base.BaseFragment;
import app.callbacks.AppPrefs;
import app.callbacks.AppSettingsHolder;
import app.callbacks.ConfirmClickListener;
import app.callbacks.RewardedAdCallback;
import app.callbacks.ShowRewardedAdAction;
import checks.Checks;
import strings.StringDecoder;

import com.android.billingclient.api.SkuDetails;
import com.brilelin.ovpn.activities.IntroActivity;
import com.brilelin.ovpn.activities.MainActivity;
import com.brilelin.ovpn.helpers.AdsManager;
import com.nebulatech.voocvpnpro.R;

public final class PurchaseDialogClickListener implements View.OnClickListener {
    public final int type;
    public final BaseFragment fragment;

    public PurchaseDialogClickListener(BaseFragment baseFragment, int type) {
        this.type = type;
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                IntroFragment introFragment = (IntroFragment) this.fragment;
                Checks.paramNotNull("this$0", introFragment);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the acceptance is already readable when the onboarding screen
                // opens.
                AppPrefs.prefs().edit().putBoolean(AppPrefs.KEY_ACCEPTED, true).apply();
                IntroActivity introActivity = (IntroActivity) introFragment.activity;
                if (introActivity != null) {
                    introActivity.openFragment(new OnboardingFragment());
                    return;
                }
                return;
            case 1:
                MainFragment mainFragment = (MainFragment) this.fragment;
                Checks.paramNotNull(StringDecoder.decodeString(-51095757662898L), mainFragment);
                MainActivity mainActivity = (MainActivity) mainFragment.activity;
                if (mainActivity != null) {
                    AdsManager.Companion companion = AdsManager.Companion;
                    AddThirtyMinutesAction addThirtyMinutesAction = new AddThirtyMinutesAction(mainFragment);
                    companion.getClass();
                    StringDecoder.decodeString(-52513096870578L);
                    StringDecoder.decodeString(-52543161641650L);
                    AdsManager manager = AdsManager.Companion.getInstance();
                    o5.a_2 rewardedAd = manager.rewardedAd;
                    // With no ad held yet, loading starts with the same action passed along, and
                    // no dialog appears on this tap.
                    if (rewardedAd == null) {
                        manager.loadRewardedAd(mainActivity, addThirtyMinutesAction);
                        return;
                    } else {
                        rewardedAd.c(new RewardedAdCallback(manager, mainActivity, addThirtyMinutesAction));
                        ShowRewardedAdAction showAction = new ShowRewardedAdAction(manager, mainActivity, addThirtyMinutesAction);
                        // Ask before showing the rewarded ad that grants more time
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setTitle(R.string.more_time);
                        // 30 is passed as the single format argument of the message string.
                        String message = mainActivity.getString(R.string.more_time_dialog_message, Integer.valueOf(30));
                        builder.setMessage(message);
                        // The dialog is not cancelable, so back presses and outside taps do not
                        // dismiss it. Only OK, which runs the show action through
                        // ConfirmClickListener, or Cancel, which just closes the dialog, can end
                        // it.
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(showAction));
                        builder.setNegativeButton(android.R.string.cancel, null);
                        builder.show();
                        return;
                    }
                }
                return;
            default:
                OwnerFragment ownerFragment = (OwnerFragment) this.fragment;
                Checks.paramNotNull("this$0", ownerFragment);
                // Same purchase path as the monthly branch in IntroClickListener, but using the
                // yearly SKU, which must be loaded before the tap.
                SkuDetails skuDetails = ownerFragment.yearlySku;
                if (skuDetails != null) {
                    MainActivity mainActivity2 = (MainActivity) ownerFragment.activity;
                    if (mainActivity2 != null) {
                        AppSettingsHolder.Companion.getInstance().launchPurchase(mainActivity2, skuDetails, new PurchaseCallback(mainActivity2, ownerFragment));
                        return;
                    }
                    return;
                }
                Checks.throwUninitialized("yearlySku");
                throw null;
        }
    }
}
