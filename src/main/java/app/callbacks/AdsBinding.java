package app.callbacks;

import com.brilelin.ovpn.helpers.AdsManager;

import consent.ConsentState;
import consentimpl.ConsentStateImpl;
import core.AdsHost;
import functions.Callback;

/**
 * Keeps the consent state, ads manager, host and completion callback together. The state is held
 * only through the ConsentState interface.
 */
public final class AdsBinding implements ConsentState.UpdateListener {

    public final ConsentState consentState;

    public final AdsManager adsManager;

    public final AdsHost host;
    public final Callback onDone;

    public AdsBinding(ConsentStateImpl consentState, AdsManager adsManager, AdsHost host, Callback onDone) {
        this.consentState = consentState;
        this.adsManager = adsManager;
        this.host = host;
        this.onDone = onDone;
    }
}
