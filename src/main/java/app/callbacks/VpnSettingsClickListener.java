/*
 * Dialog button listener that opens the system VPN settings screen from the captured context.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import checks.Checks;
import com.nebulatech.voocvpnpro.R;

public final class VpnSettingsClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public VpnSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context context = this.context;
        Checks.paramNotNull("$context", context);
        // If no activity handles the VPN settings action, startActivity throws
        // ActivityNotFoundException. The click then shows a short toast from the app's string
        // resources instead of crashing.
        try {
            context.startActivity(new Intent("android.settings.VPN_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_app_event, Toast.LENGTH_SHORT).show();
        }
    }
}
