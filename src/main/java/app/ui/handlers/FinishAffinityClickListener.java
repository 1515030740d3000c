/*
 * Click handler where type 0 closes the intro flow by finishing the intro activity together with
 * the activities beneath it in its task that share its affinity. Any other type forwards the click
 * to a switch preference.
 */
package app.ui.handlers;

import android.view.View;

import checks.Checks;

import com.brilelin.ovpn.activities.IntroActivity;
import com.takisoft.preferencex.SwitchPreferenceCompat;

public final class FinishAffinityClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public FinishAffinityClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                IntroFragment introFragment = (IntroFragment) this.target;
                Checks.paramNotNull("this$0", introFragment);
                IntroActivity introActivity = (IntroActivity) introFragment.activity;
                if (introActivity != null) {
                    introActivity.finishAffinity();
                    return;
                }
                return;
            default:
                ((SwitchPreferenceCompat) this.target).performClick();
                return;
        }
    }
}
