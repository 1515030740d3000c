// Stand-in for the UMP consent SDK's ConsentForm implementation (not served here): showing it records
// the user's answer (consent obtained) and reports the dismissal on the main thread; a finishing
// activity cannot show it.
package consentimpl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentState;
import consent.Form;
import formerrors.FormFailure;

public final class FormImpl implements Form {
    private final ConsentStateImpl state;

    public FormImpl(ConsentStateImpl state) {
        this.state = state;
    }

    @Override
    public void show(Activity activity, DismissListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                listener.onResult(new FormFailure(FormFailure.INTERNAL_ERROR, "The activity is finishing"));
                return;
            }
            state.setStatus(ConsentState.OBTAINED);
            listener.onResult(null);
        });
    }
}
