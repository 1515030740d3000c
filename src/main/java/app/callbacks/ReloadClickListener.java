/*
 * Dialog button listener that invokes its stored DialogAction, used as a form reload callback,
 * when clicked.
 */
package app.callbacks;

import android.content.DialogInterface;

import checks.Checks;
import functions.Callback;

public final class ReloadClickListener implements DialogInterface.OnClickListener {
    public final Callback action;

    public ReloadClickListener(DialogAction dialogAction) {
        this.action = dialogAction;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Callback reloadForm = this.action;
        // A null action is rejected by paramNotNull before it is invoked.
        Checks.paramNotNull("$reloadForm", reloadForm);
        reloadForm.invoke();
    }
}
