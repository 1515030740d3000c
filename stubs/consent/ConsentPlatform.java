// Stand-in for the UMP consent SDK's UserMessagingPlatform (not served here): the consent state of
// this app, and loading its consent form on the main thread (only while a form is available).
package consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import consentimpl.ConsentStateImpl;
import consentimpl.FormImpl;
import formerrors.FormFailure;

public final class ConsentPlatform {
    private ConsentPlatform() {
    }

    public static ConsentStateImpl getConsentState(Context context) {
        return new ConsentStateImpl(context.getApplicationContext());
    }

    public static void loadForm(Context context, FormLoadListener onLoaded, Form.LoadFailureListener onFailure) {
        ConsentStateImpl state = getConsentState(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (state.isConsentFormAvailable()) {
                onLoaded.onFormLoaded(new FormImpl(state));
            } else {
                onFailure.onFormLoadFailure(new FormFailure(FormFailure.INTERNAL_ERROR, "No form is available"));
            }
        });
    }
}
