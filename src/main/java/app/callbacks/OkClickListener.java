/*
 * Dialog button listener that runs the stored DialogAction on any click and fails fast if the
 * action is null.
 */
package app.callbacks;

import android.content.DialogInterface;

import checks.Checks;
import functions.Callback;

public final class OkClickListener implements DialogInterface.OnClickListener {
    public final Callback action;

    public OkClickListener(DialogAction dialogAction) {
        this.action = dialogAction;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Callback okBtnClicked = this.action;
        Checks.paramNotNull("$okBtnClicked", okBtnClicked);
        // The dialog and the clicked button index are ignored.
        okBtnClicked.invoke();
    }
}
