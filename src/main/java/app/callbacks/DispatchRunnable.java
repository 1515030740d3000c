/*
 * Packs three unrelated deferred tasks into one Runnable, chosen by the kind code given at
 * construction, and reads target, arg and extra differently for each kind. Kind 0 replays an ads
 * manager command with its argument array. Kind 1 hands an intent to a worker and then completes a
 * task source. Every other kind forwards all three objects to the performance session manager's
 * static helper. Each kind must be paired with matching object types, since every branch casts
 * without checking.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import checks.Checks;
import com.brilelin.ovpn.helpers.AdsManager;
import com.google.firebase.perf.session.SessionManager;
import base.BaseActivity;
import messaging.IntentWorker;
import perfsession.SessionRecord;
import tasks.CompletionSource;

import strings.StringDecoder;

public final class DispatchRunnable implements Runnable {
    public final Object arg;
    public final Object extra;
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target, Object arg, Object extra) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AdsManager.Command event = (AdsManager.Command) this.target;
                AdsManager ads = (AdsManager) this.arg;
                Object[] args = (Object[]) this.extra;
                AdsManager.Companion companion = AdsManager.Companion;
                Checks.paramNotNull(StringDecoder.decodeString(-53969090783922L), event);
                Checks.paramNotNull(StringDecoder.decodeString(-54003450522290L), ads);
                Checks.paramNotNull(StringDecoder.decodeString(-54033515293362L), args);
                // Commands are picked by enum ordinal, so reordering the AdsManager.Command
                // constants changes which method runs; an ordinal above 5 does nothing.
                switch (event.ordinal()) {
                    case 0: {
                        // args[0] must hold the activity and is checked non-null before the cast;
                        // an empty array throws ArrayIndexOutOfBoundsException.
                        Object context = args[0];
                        Checks.valueNotNull(StringDecoder.decodeString(-54059285097138L), context);
                        ads.init((BaseActivity) context);
                        return;
                    }
                    case 1: {
                        Object activity = args[0];
                        Checks.valueNotNull(StringDecoder.decodeString(-54321278102194L), activity);
                        // The banner command alone needs a second element, the FrameLayout passed
                        // to showBanner.
                        Object container = args[1];
                        Checks.valueNotNull(StringDecoder.decodeString(-54656285551282L), container);
                        ads.showBanner((BaseActivity) activity, (FrameLayout) container);
                        return;
                    }
                    case 2: {
                        Object activity = args[0];
                        Checks.valueNotNull(StringDecoder.decodeString(-54931163458226L), activity);
                        ads.loadInterstitial((BaseActivity) activity);
                        return;
                    }
                    case 3: {
                        Object activity = args[0];
                        Checks.valueNotNull(StringDecoder.decodeString(-55266170907314L), activity);
                        ads.showInterstitial((BaseActivity) activity);
                        return;
                    }
                    case 4: {
                        Object activity = args[0];
                        Checks.valueNotNull(StringDecoder.decodeString(-55601178356402L), activity);
                        ads.prepareNative((BaseActivity) activity);
                        return;
                    }
                    case 5: {
                        Object activity = args[0];
                        Checks.valueNotNull(StringDecoder.decodeString(-55936185805490L), activity);
                        ads.showNative((BaseActivity) activity);
                        return;
                    }
                    default:
                        return;
                }
            case 1:
                IntentWorker worker = (IntentWorker) this.target;
                Intent intent = (Intent) this.arg;
                CompletionSource completion = (CompletionSource) this.extra;
                int mode = IntentWorker.MODE;
                // The finally block completes the task source with a null result even when
                // handleIntent throws, so anyone waiting on it is released while the exception
                // still leaves run.
                try {
                    worker.handleIntent(intent);
                } finally {
                    completion.setResult(null);
                }
                return;
            default:
                // Every kind other than 0 and 1 arrives here and is cast to the session types.
                SessionManager.b((SessionManager) this.target, (Context) this.arg, (SessionRecord) this.extra);
        }
    }
}
