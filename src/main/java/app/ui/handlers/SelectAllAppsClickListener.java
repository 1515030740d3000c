/*
 * Click handler where type 0 turns on every app in the allowed-apps list, the counterpart of type
 * 0 in AppListClickListener. Type 1 hands the click to its target, and any other type forwards the
 * click to a switch preference.
 */
package app.ui.handlers;

import android.view.View;

import app.adapters.AppListAdapter;
import app.callbacks.AppPrefs;
import checks.Checks;

import com.brilelin.ovpn.data.models.Application;
import com.takisoft.preferencex.SwitchPreferenceCompat;

public final class SelectAllAppsClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public SelectAllAppsClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AllowedAppsFragment allowedAppsFragment = (AllowedAppsFragment) this.target;
                Checks.paramNotNull("this$0", allowedAppsFragment);
                AppListAdapter appListAdapter = allowedAppsFragment.adapter;
                // With 12 apps listed, every one becomes active and the count ends at 12.
                for (Application application : appListAdapter.allApps) {
                    application.setActive(true);
                }
                appListAdapter.notifyDataSetChanged();
                // Writing a null set removes the key from the preferences, so no app remains
                // stored as disabled.
                AppPrefs.prefs().edit().putStringSet(AppPrefs.disabledAppsKey, null).apply();
                // The count is taken from allApps after the preference is written, and the listener
                // receives that same value.
                appListAdapter.activeCount = appListAdapter.allApps.size();
                appListAdapter.countListener.onCountChanged(appListAdapter.activeCount);
                return;
            case 1:
                ((d8.o_2) this.target).u();
                return;
            default:
                ((SwitchPreferenceCompat) this.target).performClick();
                return;
        }
    }
}
