/*
 * Routes clicks from several screens through one listener. The type given at construction picks
 * the branch, and the target is cast to that branch's class, so a mismatched pair throws
 * ClassCastException in onClick. Type 0 switches off every app in the allowed-apps list, and type
 * 1 starts a connection from the main screen. Type 2 asks the main activity to show a fragment
 * from the servers screen, and any other type toggles a switch preference.
 */
package app.ui.handlers;

import android.view.View;

import androidx.preference.TwoStatePreference;

import app.adapters.AppListAdapter;
import app.callbacks.AppPrefs;
import checks.Checks;
import strings.StringDecoder;

import com.brilelin.ovpn.activities.MainActivity;
import com.brilelin.ovpn.data.models.Application;
import com.takisoft.preferencex.SwitchPreferenceCompat;

import java.util.HashSet;

public final class AppListClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public AppListClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AllowedAppsFragment allowedAppsFragment = (AllowedAppsFragment) this.target;
                Checks.paramNotNull("this$0", allowedAppsFragment);
                AppListAdapter appListAdapter = allowedAppsFragment.adapter;
                appListAdapter.getClass();
                // Package names are collected in a set, so duplicates collapse. With three
                // distinct apps listed, the saved set holds three names and the count below
                // becomes 0, matching the all-off state.
                HashSet hashSet = new HashSet();
                for (Application application : appListAdapter.allApps) {
                    application.setActive(false);
                    hashSet.add(application.getPackageName());
                }
                appListAdapter.notifyDataSetChanged();
                AppPrefs.saveDisabledApps(hashSet);
                appListAdapter.activeCount = 0;
                appListAdapter.countListener.onCountChanged(0);
                return;
            case 1:
                MainFragment mainFragment = (MainFragment) this.target;
                Checks.paramNotNull(StringDecoder.decodeString(-50777930082994L), mainFragment);
                mainFragment.connect();
                return;
            case 2:
                ServersFragment serversFragment = (ServersFragment) this.target;
                Checks.paramNotNull("this$0", serversFragment);
                MainActivity mainActivity = (MainActivity) serversFragment.activity;
                if (mainActivity != null) {
                    mainActivity.showFragment(null, false);
                    return;
                }
                return;
            default:
                TwoStatePreference twoStatePreference = (SwitchPreferenceCompat) this.target;
                // setChecked flips the stored value directly instead of simulating a click on the
                // preference.
                twoStatePreference.setChecked(!twoStatePreference.isChecked());
                return;
        }
    }
}
