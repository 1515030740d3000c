package app.callbacks;

import com.brilelin.ovpn.helpers.AdsManager;

import consent.ConsentState;
import consentimpl.ConsentStateImpl;
import base.BaseActivity;
import functions.Callback;

/**
 * Keeps the consent state, ads manager, host and completion callback together. The state is held
 * only through the ConsentState interface.
 */
public final class AdsBinding implements ConsentState.UpdateListener {

    public final ConsentState consentState;

    public final AdsManager adsManager;

    public final BaseActivity host;
    public final Callback onDone;

    public AdsBinding(ConsentStateImpl consentState, AdsManager adsManager, BaseActivity host, Callback onDone) {
        this.consentState = consentState;
        this.adsManager = adsManager;
        this.host = host;
        this.onDone = onDone;
    }

    /**
     * While consent is still required the form is loaded and shown; otherwise the consent already
     * given (or not needed) completes the flow at once.
     */
    @Override
    public final void onConsentInfoUpdateSuccess() {
        if (consentState.isConsentFormAvailable() && consentState.getConsentStatus() == ConsentState.REQUIRED) {
            adsManager.loadConsentForm(host);
        } else {
            onDone.invoke();
        }
    }
}
