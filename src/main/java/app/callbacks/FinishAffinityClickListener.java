/*
 * Dialog button listener that ends the captured activity's whole task affinity on any click.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;

import base.BaseActivity;
import checks.Checks;

public final class FinishAffinityClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;

    public FinishAffinityClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.activity;
        Checks.paramNotNull("$activity", activity);
        // Unlike finish, finishAffinity also closes the activities below this one that share its
        // affinity.
        activity.finishAffinity();
    }
}
