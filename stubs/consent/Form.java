// Stand-in for the UMP consent SDK's ConsentForm (not served here): show() presents the form and
// reports its dismissal (a null failure means the user answered).
package consent;

import android.app.Activity;

import formerrors.FormFailure;

public interface Form {
    void show(Activity activity, DismissListener listener);

    interface DismissListener {
        void onResult(FormFailure error);
    }

    interface LoadFailureListener {
        void onFormLoadFailure(FormFailure error);
    }
}
