/*
 * Click handler shared by several screens: the type picks the action, and the target is cast to
 * the class that action needs. Type 0 goes back from the legal screen, type 1 leaves the main
 * screen for the servers list, and any other type toggles a switch preference. Each branch that
 * needs an activity does nothing when the fragment's activity field is null, so clicks after
 * detachment are ignored.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.preference.TwoStatePreference;

import checks.Checks;

import strings.StringDecoder;

import com.brilelin.ovpn.activities.MainActivity;
import com.brilelin.ovpn.helpers.AdsManager;
import com.brilelin.ovpn.services.VPNService;
import com.takisoft.preferencex.SwitchPreferenceCompat;

public final class BackAndDialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public BackAndDialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LegalFragment legalFragment = (LegalFragment) this.target;
                Checks.paramNotNull("this$0", legalFragment);
                ComponentActivity componentActivity = legalFragment.activity;
                if (componentActivity != null) {
                    componentActivity.onBackPressed();
                    return;
                }
                return;
            case 1:
                MainFragment mainFragment = (MainFragment) this.target;
                Checks.paramNotNull(StringDecoder.decodeString(-50838059625138L), mainFragment);
                MainActivity mainActivity = (MainActivity) mainFragment.activity;
                if (mainActivity != null) {
                    // The interstitial is requested before navigating, and only when an activity
                    // is present; the servers screen is still opened afterwards through the same
                    // activity field.
                    AdsManager.Companion.getClass();
                    AdsManager.Companion.showInterstitial(mainActivity);
                }
                ServersFragment serversFragment = new ServersFragment();
                Bundle bundle = new Bundle();
                String key = StringDecoder.decodeString(-50868124396210L);
                // The current server reaches the new fragment through its arguments; when
                // getVpnService returns null, the value stored under the key is null.
                VPNService vpnService = mainFragment.getVpnService();
                bundle.putSerializable(key, vpnService != null ? vpnService.currentServer : null);
                serversFragment.setArguments(bundle);
                MainActivity mainActivity2 = (MainActivity) mainFragment.activity;
                if (mainActivity2 != null) {
                    mainActivity2.showFragmentNow(serversFragment, false);
                    return;
                }
                return;
            default:
                TwoStatePreference twoStatePreference = (SwitchPreferenceCompat) this.target;
                twoStatePreference.setChecked(!twoStatePreference.isChecked());
                return;
        }
    }
}
