/*
 * Dialog button listener that runs the InitAdsTask it was given, whichever dialog or button
 * triggered the click.
 */
package app.callbacks;

import android.content.DialogInterface;

import checks.Checks;
import com.brilelin.ovpn.activities.InitAdsTask;
import functions.Callback;

public final class MainOkClickListener implements DialogInterface.OnClickListener {
    public final Callback action;

    public MainOkClickListener(InitAdsTask initAdsTask) {
        this.action = initAdsTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Callback okBtnClicked = this.action;
        // Throws if the stored task is null, before invoking it.
        Checks.paramNotNull("$okBtnClicked", okBtnClicked);
        okBtnClicked.invoke();
    }
}
