// Stand-in for the UMP consent SDK's OnConsentFormLoadSuccessListener (not served here), under the
// name the app's handler implements.
package consent;

import consentimpl.FormImpl;

public interface FormLoadListener {
    void onFormLoaded(FormImpl form);
}
