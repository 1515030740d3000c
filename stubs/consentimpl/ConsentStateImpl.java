// Stand-in for the UMP consent SDK's ConsentInformation implementation (not served here): the status
// is kept in the app's preferences; an update decides it from the device's region (consent is
// required in the EEA, the UK and Switzerland) until the user has answered the form.
package consentimpl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import consent.ConsentState;
import formerrors.FormFailure;

public final class ConsentStateImpl implements ConsentState {
    private static final List<String> CONSENT_REGIONS = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");
    private static final String KEY_STATUS = "consent_status";

    private final SharedPreferences prefs;

    public ConsentStateImpl(Context context) {
        this.prefs = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, UpdateListener onSuccess, UpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                onFailure.onConsentInfoUpdateFailure(new FormFailure(FormFailure.INVALID_OPERATION, "The activity is finishing"));
                return;
            }
            if (getConsentStatus() != OBTAINED) {
                boolean required = CONSENT_REGIONS.contains(Locale.getDefault().getCountry());
                setStatus(required ? REQUIRED : NOT_REQUIRED);
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    @Override
    public int getConsentStatus() {
        return prefs.getInt(KEY_STATUS, UNKNOWN);
    }

    @Override
    public boolean isConsentFormAvailable() {
        int status = getConsentStatus();
        return status == REQUIRED || status == OBTAINED;
    }

    @Override
    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == NOT_REQUIRED || status == OBTAINED;
    }

    void setStatus(int status) {
        prefs.edit().putInt(KEY_STATUS, status).apply();
    }
}
