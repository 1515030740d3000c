// Stand-in for the UMP consent SDK's ConsentInformation (not served here): the user's consent status,
// brought up to date by requestConsentInfoUpdate().
package consent;

import android.app.Activity;

import formerrors.FormFailure;

public interface ConsentState {
    int UNKNOWN = 0;
    int NOT_REQUIRED = 1;
    int REQUIRED = 2;
    int OBTAINED = 3;

    void requestConsentInfoUpdate(Activity activity, UpdateListener onSuccess, UpdateFailureListener onFailure);

    int getConsentStatus();

    boolean isConsentFormAvailable();

    boolean canRequestAds();

    interface UpdateListener {
        void onConsentInfoUpdateSuccess();
    }

    interface UpdateFailureListener {
        void onConsentInfoUpdateFailure(FormFailure error);
    }
}
