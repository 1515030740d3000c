/*
 * Dialog button listener that calls the store helper's rateApp with the context captured at
 * construction.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;

import checks.Checks;
import store.StoreUtils;
import util.Helpers;

public final class ContextClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ContextClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context context = this.context;
        Checks.paramNotNull("$context", context);
        // The dialog and button index are ignored; only the captured context is passed on.
        StoreUtils.INSTANCE.rateApp(context);
    }
}
