/*
 * Serves two unrelated callbacks through one pair of untyped fields, and the meaning of each field
 * depends on which interface method is called. As an ad event listener it reads the pair as an ads
 * manager and a completion callback. As a runner it reads them as a rate-limit holder and a limit
 * state.
 */
package app.callbacks;

import adsapi.AdEventListener;
import adsinternal.AdEventData;
import checks.Checks;
import com.brilelin.ovpn.helpers.AdsManager;
import functions.Callback;
import rx.OptionalResult;
import rxfunc.Runner;

import fiam.LimitState;
import fiam.RateLimits;

import strings.StringDecoder;

public final class AdsLoadHandler implements AdEventListener, Runner {
    public final Object ads;
    public final Object listener;

    public AdsLoadHandler(Object obj, Object obj2) {
        this.ads = obj;
        this.listener = obj2;
    }

    @Override
    public final void onEvent(AdEventData event) {
        AdsManager adsManager = (AdsManager) this.ads;
        Callback onDone = (Callback) this.listener;
        Checks.paramNotNull(StringDecoder.decodeString(-53453694708402L), adsManager);
        Checks.paramNotNull(StringDecoder.decodeString(-53483759479474L), onDone);
        StringDecoder.decodeString(-53526709152434L);
        // The interstitial reference is cleared and the time stamped before onDone runs, so the
        // callback already sees the ad as used and the interval restarted.
        adsManager.interstitialAd = null;
        adsManager.lastAdTime = System.currentTimeMillis();
        onDone.invoke();
    }

    @Override
    public final void run() {
        RateLimits limits = (RateLimits) this.ads;
        LimitState state = (LimitState) this.listener;
        LimitState emptyState = RateLimits.EMPTY_STATE;
        // Stores the given state, wrapped as a present optional result, in the rate-limit holder's
        // cache.
        limits.cachedState = OptionalResult.of(state);
    }
}
