/*
 * Exercises in-app message decoding, experiment start, impression storage, rate limits, message
 * display and metrics, dropped-event counts, cache validity, worker dispatch and settings
 * switches, each test building the class under test directly and calling its entry method. Shared
 * fields supply an ExperimentUpdater that runs its work at once, a fixed text, action and button
 * for message content, and a clock value `now` that tests assign before each check. Lambdas such
 * as `() -> now` read the field on every call, so the code under test sees each new assignment.
 * Robolectric supplies the Application, Activity, Looper and Cursor used along the way.
 */
package sdk;

import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import app.callbacks.*;
import app.ui.handlers.*;
import app.ui.handlers.FinishAffinityClickListener;
import campaigns.CampaignEntry;
import campaigns.CampaignEntry.Payload;
import com.google.android.gms.tasks.Task;
import com.google.firebase.perf.session.SessionManager;
import com.takisoft.preferencex.SwitchPreferenceCompat;
import fiam.*;
import fiamcore.*;
import fiamcore.DisplayCallbacks.DismissType;
import fiamdisplay.MessageDisplay;
import fiammodel.*;
import impressions.*;
import java.io.File;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import perfsession.SessionRecord;
import rx.*;
import rxempty.EmptyResult;
import transport.EventTransport;

@RunWith(RobolectricTestRunner.class)
public class SdkBranchesTest {
    /**
     * Read through `this` by the clock lambdas on every call, so assigning it between assertions
     * moves time for the code under test.
     */
    long now;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Runnable::run runs submitted work on the calling thread, so changes to runningExperiments
     * are visible as soon as decode returns.
     */
    ExperimentUpdater abt = new ExperimentUpdater(Runnable::run);
    TextProto t = new TextProto("Hi", "#000");
    ActionProto go = new ActionProto("u");
    ButtonProto ok = new ButtonProto(t, "#2");

    /**
     * Wraps the details in a ContentProto inside a CampaignEntry and passes it to a MessageHandler
     * built with the shared updater and triggering event "ev". std and exp fill the entry's two
     * payload slots and test sets its flag.
     */
    Object decode(Object details, Payload std, Payload exp, boolean test) {
        return new MessageHandler(0, new MessageStreamManager(abt), "ev")
                .apply(new CampaignEntry(std, exp, test, new ContentProto(details), 1));
    }

    /**
     * Default case: a payload for campaign "c1" in the first slot, no second payload and the flag
     * false.
     */
    Object decode(Object details) {
        return decode(details, new Payload("c1", "n", null), null, false);
    }

    /**
     * Compares the exact exception message, so rewording a validation error fails these checks.
     */
    void rejects(String message, Object details) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, () -> decode(details)).getMessage());
    }

    @Test
    public void decodesEachContent() {
        // Pairs each content kind, by index, with the type name it should decode to. The result is
        // an OptionalResult whose value holds the decoded message and the handler's event "ev".
        Object[] contents = {new BannerProto(t, null, null, go, "#1"), new ModalProto(t, t, "u", go, ok, "#1"),
                new ImageOnlyProto("u", null), new CardProto(t, null, "#1", null, ok, null, null, null, "u")};
        String[] types = {"BANNER", "MODAL", "IMAGE_ONLY", "CARD"};
        for (int i = 0; i < 4; i++) {
            TriggeredMessage m = (TriggeredMessage) ((OptionalResult) decode(contents[i])).value;
            assertEquals(types[i], m.message.messageType.name());
            assertEquals("ev", m.triggeringEvent);
        }
    }

    @Test
    public void missingPartsAreRejected() {
        // Each case leaves out one part the decoder requires and expects the message naming that
        // part.
        rejects("Banner model must have a title", new BannerProto(null, t, null, null, "#1"));
        rejects("Banner model must have a background color", new BannerProto(t, null, null, null, ""));
        rejects("Modal model action must be null or have a button", new ModalProto(t, null, null, go, null, "#1"));
        rejects("ImageOnly model must have image data", new ImageOnlyProto("", go));
        rejects("Card model must have a primary action", new CardProto(t, null, "#1", null, null, null, null, "u", null));
    }

    @Test
    public void emptyAndExperiments() {
        // Null content, and content with both payloads null, each give the EmptyResult singleton
        // instead of a message.
        assertSame(EmptyResult.INSTANCE, decode(null));
        Object image = new ImageOnlyProto("u", null);
        assertSame(EmptyResult.INSTANCE, decode(image, null, null, false));
        var e = new ExperimentProto("e1");
        // With the flag true the experiment is not started. The same payload with the flag false
        // makes it the only running experiment, and this can be checked at once because the
        // updater is synchronous.
        decode(image, null, new Payload("c", "n", e), true);
        assertTrue(abt.runningExperiments.isEmpty());
        decode(image, null, new Payload("c", "n", e), false);
        assertEquals(Collections.singletonList(e), abt.runningExperiments);
    }

    @Test
    public void impressionWrittenAndCached() {
        var store = new ImpressionStore();
        // The handler below returns a CompletionJob. Subscribing runs the write, after which
        // storage holds only this impression and the cache holds the very object that was stored.
        var seen = new Impression("c1");
        ((CompletionJob) new MessageHandler(2, store, seen).apply(ImpressionStore.EMPTY)).subscribe();
        assertEquals(Collections.singletonList(seen), store.storage.stored.impressions);
        assertSame(store.storage.stored, store.cachedImpressions.value);
    }

    @Test
    public void rateLimits() {
        // Limit of 3 per 1000 ms, and a counter that started at 500 and has used 3.
        var limits = new RateLimits(() -> now);
        var limit = new RateLimit(3, 1000);
        var full = new LimitCounter(500, 3);
        var open = new MessageHandler(0, limits, limit);
        var allowed = new MultiTypeCallback(limits, limit);
        // At 1500 the window 500..1500 still counts as open, so the counter with 3 uses is refused
        // and one with 2 uses passes.
        now = 1500;
        assertTrue(open.test(full));
        assertFalse(allowed.test(full));
        assertTrue(allowed.test(new LimitCounter(500, 2)));
        // One millisecond later the window has ended, so the full counter no longer blocks.
        now = 1501;
        assertFalse(open.test(full));
        assertTrue(allowed.test(full));
        var state = new LimitState();
        // Running the load handler places the given state in the limits cache.
        new AdsLoadHandler(limits, state).run();
        assertSame(state, limits.cachedState.value);
    }

    @Test
    public void displayDismissClick() throws Exception {
        DisplayMessage msg = new ImageOnlyMessage(new CampaignInfo("c1", "n", false), null, null);
        DisplayMessage testMsg = new ImageOnlyMessage(new CampaignInfo("c2", "n", true), null, null);
        var display = new MessageDisplay(new Object());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        var show = new MultiTypeCallback(display, activity);
        // Two display calls. Only the first, the non-test campaign, is expected to become current
        // on the activity.
        show.displayMessage(msg, null);
        show.displayMessage(testMsg, null);
        assertSame(msg, display.currentMessage);
        assertSame(activity, display.shownOn);
        var sent = new EventTransport();
        var reg = new ListenerRegistry();
        // Two counts, because the CLICK and the AUTO dismissals both reach the registered
        // listener, even though only one of them reaches the transport.
        var heard = new CountDownLatch(2);
        reg.dismissListeners.put("l", new ListenerRegistry.DismissEntry(m -> heard.countDown()));
        var logger = new MetricsLogger(sent, new MetricsLogger.Installations("iid"), reg);
        new MultiTypeCallback(new DisplayCallbacksImpl(logger, msg), DismissType.CLICK).run();
        new MultiTypeCallback(new DisplayCallbacksImpl(logger, testMsg), DismissType.AUTO).run();
        new MultiTypeCallback(logger, msg).onAction("iid");
        assertTrue(heard.await(5, TimeUnit.SECONDS));
        assertEquals(2, sent.sent.size());
        // Payloads are campaign id, installation id and event type joined by '|'. The test
        // campaign's dismissal adds no payload, so the action event is the second entry.
        assertEquals("c1|iid|CLICK", new String(sent.sent.get(0)));
        assertEquals("c1|iid|CLICK_EVENT_TYPE", new String(sent.sent.get(1)));
    }

    @Test
    public void dropsRecordedWithReasons() {
        var store = new s4.w_2();
        // The failure map f→2 is recorded under "transport/reason", giving 2 for
        // "f/INVALID_PAYLOD".
        new MultiTypeCallback(new upload.UploadTask(store), Collections.singletonMap("f", 2)).reportFailures();
        // Rows shaped like a grouped count query. Both rows name transport "f", so their counts
        // add up: 3 + 4 = 7 under MESSAGE_TOO_OLD.
        var rows = new MatrixCursor(new String[] {"COUNT(*)", "transport_name"});
        rows.addRow(new Object[] {3, "f"});
        rows.addRow(new Object[] {4, "f"});
        new MultiCallbackAdapter(store).apply(rows);
        assertEquals(Long.valueOf(2), store.dropped.get("f/INVALID_PAYLOD"));
        assertEquals(Long.valueOf(7), store.dropped.get("f/MESSAGE_TOO_OLD"));
    }

    @Test
    public void cacheValidity() throws Exception {
        // Validity is judged against the clock lambda and the app's files directory.
        var valid = new MultiCallbackAdapter(new va.h_2(app, () -> now));
        now = 1999;
        // An argument built with 2000 is valid strictly before time 2000 and invalid at 2000.
        assertTrue(valid.test(new ic.e_2(2000)));
        now = 2000;
        assertFalse(valid.test(new ic.e_2(2000)));
        // Built with 0 and with no cache file on disk, the check passes even at a large time.
        var none = new ic.e_2(0);
        now = 99_000_000;
        assertTrue(valid.test(none));
        // Once the cache file exists, its modification time of 1000 sets the limit: valid up to
        // 1000 + 86,400,000 − 1 = 86,400,999 and invalid from 86,401,000.
        var cache = new File(app.getFilesDir(), "fiam_eligible_campaigns_cache_file");
        new java.io.FileOutputStream(cache).close();
        cache.setLastModified(1000);
        now = 86_400_999;
        assertTrue(valid.test(none));
        now = 86_401_000;
        assertFalse(valid.test(none));
    }

    @Test
    public void workerSessionConfig() {
        var done = new tasks.CompletionSource();
        var failing = new messaging.IntentWorker() {
            public void handleIntent(Intent intent) {
                throw new IllegalStateException();
            }
        };
        // The worker's exception propagates out of run, yet the completion source's task is still
        // completed.
        assertThrows(IllegalStateException.class, () -> new DispatchRunnable(1, failing, new Intent(), done).run());
        assertTrue(done.getTask().isComplete());
        var sessions = new SessionManager();
        var session = new SessionRecord("s");
        // The second variant hands the session record to the SessionManager as its gauge session.
        new DispatchRunnable(2, sessions, app, session).run();
        assertSame(session, sessions.gaugeSession);
        var config = new wb.a_2(Runnable::run, new wb.a_2.Cache(new xb.e_2(5)), new wb.a_2.Cache(new xb.e_2(4)));
        // The main looper is idled before the result is read, so work posted to the main thread
        // has run.
        Task activated = new MultiCallbackAdapter(config).then(null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, activated.getResult());
        assertEquals(5, config.activated.container.fetchTime);
    }

    @Test
    public void switchesToggle() {
        var pref = new SwitchPreferenceCompat(app);
        View.OnClickListener[] clicks = {new AppListClickListener(3, pref), new BackAndDialogClickListener(2, pref),
                new FinishAffinityClickListener(1, pref), new SelectAllAppsClickListener(2, pref), new ServerUpdateClickListener(2, pref)};
        // The expected state flips on each click, starting from unchecked, so each of the five
        // listeners must toggle the same preference exactly once.
        boolean on = false;
        for (View.OnClickListener click : clicks) {
            click.onClick(null);
            assertEquals(on = !on, pref.isChecked());
        }
    }
}
