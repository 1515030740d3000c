/*
 * Groups six unrelated callbacks behind one owner and payload pair, and each method casts them to
 * the types it needs. The callbacks cover rate-limit filtering, native ad delivery, click
 * analytics, recording dropped upload events, dismiss notification, and showing an in-app message
 * on an activity. Callers must build each instance with the types the called method expects.
 */
package app.callbacks;

import android.app.Activity;

import adsinternal.NativeAdImpl;
import checks.Checks;
import com.brilelin.ovpn.helpers.AdsManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;
import base.BaseActivity;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import fiamcore.AnalyticsEvent;
import fiamcore.DisplayCallbacks;
import fiamcore.EngagementType;
import fiamdisplay.MessageDisplay;
import fiammodel.DisplayMessage;
import fiammodel.RateLimit;
import rxfunc.Check;
import rxfunc.Runner;
import syncguard.Guard;
import tasks.ResultListener;
import transport.EventTransport;
import upload.UploadTask;
import util.Helpers;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import fiam.DismissReporter;
import fiam.DisplayCallbacksImpl;
import fiam.LimitCounter;
import fiam.LimitState;
import fiam.ListenerRegistry;
import fiam.ListenerTask;
import fiam.MetricsLogger;
import fiam.RateLimits;

import strings.StringDecoder;

public final class MultiTypeCallback implements NativeAd.c_2, Guard.Section, FirebaseInAppMessagingDisplay, Runner, ResultListener, Check {
    public final Object owner;
    public final Object payload;

    public MultiTypeCallback(Object obj, Object obj2) {
        this.owner = obj;
        this.payload = obj2;
    }

    @Override
    public final boolean test(Object obj) {
        RateLimits limits = (RateLimits) this.owner;
        RateLimit limit = (RateLimit) this.payload;
        LimitCounter counter = (LimitCounter) obj;
        LimitState emptyState = RateLimits.EMPTY_STATE;
        // Passes when the counter's window has expired or its count is still below the limit, that
        // is, when one more event is allowed. Example: ttl 600, limit 3, count 3. It passes at 700
        // elapsed and fails at 500.
        return limits.clock.now() - counter.startTime() > limit.timeToLive() || counter.count() < limit.limit();
    }

    @Override
    public final void a(NativeAdImpl nativeAd) {
        AdsManager adsManager = (AdsManager) this.owner;
        BaseActivity activity = (BaseActivity) this.payload;
        AdsManager.Companion companion = AdsManager.Companion;
        Checks.paramNotNull(StringDecoder.decodeString(-56851013839538L), adsManager);
        Checks.paramNotNull(StringDecoder.decodeString(-56881078610610L), activity);
        StringDecoder.decodeString(-56924028283570L);
        // The ad is stored even if the activity is gone. A destroyed activity causes the ad to be
        // destroyed at once, and a live activity receives it only while native ads are enabled.
        adsManager.nativeAd = nativeAd;
        if (activity.isDestroyed()) {
            nativeAd.destroy();
        } else if (adsManager.nativeAdsEnabled) {
            activity.onNativeAdLoaded(nativeAd);
        }
    }

    @Override
    public final void onAction(Object obj) {
        MetricsLogger logger = (MetricsLogger) this.owner;
        DisplayMessage message = (DisplayMessage) this.payload;
        String id = (String) obj;
        MetricsLogger.EventSink sink = logger.eventSink;
        EngagementType clickType = EngagementType.CLICK_EVENT_TYPE;
        // A click event is built from the message and the id passed in, tagged with the click
        // type, and sent to the sink as serialized bytes.
        com.google.protobuf.n_2.a_2 builder = logger.createEventBuilder(message, id);
        builder.u();
        AnalyticsEvent.setEventType((AnalyticsEvent) builder.w, clickType);
        ((EventTransport) sink).send(((AnalyticsEvent) builder.s()).toBytes());
    }

    @Override
    public final Object reportFailures() {
        UploadTask uploader = (UploadTask) this.owner;
        Map map = (Map) this.payload;
        // For each entry, the integer value and string key are passed to recordDropped with the
        // invalid-payload reason.
        for (Map.Entry next : (Set<Map.Entry>) map.entrySet()) {
            uploader.eventStore.recordDropped(((Integer) next.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) next.getKey());
        }
        // The guard section returns no value, so null is returned after all entries are recorded.
        return null;
    }

    @Override
    public final void run() {
        DisplayCallbacksImpl callbacks = (DisplayCallbacksImpl) this.owner;
        DisplayCallbacks.DismissType dismissType = (DisplayCallbacks.DismissType) this.payload;
        MetricsLogger logger = callbacks.metricsLogger;
        DisplayMessage message = callbacks.message;
        Objects.requireNonNull(logger);
        // Test campaigns skip the analytics dismiss report, which waits for the installation id.
        // Registered dismiss listeners are notified in both cases, each on the registry's
        // executor.
        if (!message.campaignInfo.testMessage) {
            logger.installations.getId().addListener(new DismissReporter(logger, message, dismissType));
        }
        for (ListenerRegistry.DismissEntry entry : (Collection<ListenerRegistry.DismissEntry>) logger.listenerRegistry.dismissListeners.values()) {
            ListenerRegistry.EXECUTOR.execute(new ListenerTask(entry, message, dismissType, 0));
        }
    }

    @Override
    public final void displayMessage(DisplayMessage message, DisplayCallbacks callbacks) {
        MessageDisplay display = (MessageDisplay) this.owner;
        Activity activity = (Activity) this.payload;
        // Only one message shows at a time. A trigger that arrives while another message is active
        // is logged and dropped, not queued.
        if (display.currentMessage == null) {
            Objects.requireNonNull(display.settings);
            display.currentMessage = message;
            // Message and callbacks are stored before showActiveMessage runs, so it can read them
            // from the display.
            display.currentCallbacks = callbacks;
            display.showActiveMessage(activity);
            return;
        }
        Helpers.logDebug("Active FIAM exists. Skipping trigger");
    }
}
