/*
 * Dialog button listener that runs the stored ConfirmAction when clicked, whichever dialog or
 * button fired.
 */
package app.callbacks;

import android.content.DialogInterface;

import checks.Checks;
import functions.Callback;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Callback action;

    public ConfirmClickListener(ConfirmAction confirmAction) {
        this.action = confirmAction;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Callback okBtnClicked = this.action;
        // Fails fast with a named error if the captured action is null.
        Checks.paramNotNull("$okBtnClicked", okBtnClicked);
        okBtnClicked.invoke();
    }
}
