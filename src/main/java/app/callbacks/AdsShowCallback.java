/*
 * Handles the consent form's dismissal by sending the ads manager down one of two paths, depending
 * on whether the form reported a failure.
 */
package app.callbacks;

import checks.Checks;
import com.brilelin.ovpn.helpers.AdsManager;
import com.brilelin.ovpn.helpers.LoadAdAction;
import consent.Form;
import base.BaseActivity;
import formerrors.FormFailure;

import strings.StringDecoder;

public final class AdsShowCallback implements Form.DismissListener {
    public final AdsManager ads;
    public final BaseActivity callback;

    public AdsShowCallback(AdsManager ads, BaseActivity host) {
        this.ads = ads;
        this.callback = host;
    }

    @Override
    public final void onResult(FormFailure error) {
        AdsManager adsManager = this.ads;
        BaseActivity host = this.callback;
        AdsManager.Companion companion = AdsManager.Companion;
        Checks.paramNotNull(StringDecoder.decodeString(-56777999395506L), adsManager);
        Checks.paramNotNull(StringDecoder.decodeString(-56808064166578L), host);
        // A null failure means the form closed normally. On an error, the manager is given a new
        // LoadAdAction built from the same manager and host.
        if (error == null) {
            adsManager.onConsentCompleted(host);
        } else {
            adsManager.onConsentError(host, new LoadAdAction(adsManager, host));
        }
    }
}
