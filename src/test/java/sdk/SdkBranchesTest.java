package sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import app.callbacks.*;
import app.ui.handlers.*;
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
    long now;
    ExperimentUpdater updater = new ExperimentUpdater(Runnable::run);
    TextProto t = new TextProto("Hi", "#000");
    ActionProto go = new ActionProto("https://x");
    ButtonProto ok = new ButtonProto(t, "#fff");

    Object decode(Object details, Payload std, Payload exp, boolean test) {
        return new MessageHandler(0, new MessageStreamManager(updater), "launch")
                .apply(new CampaignEntry(std, exp, test, new ContentProto(details), 1));
    }

    Object decode(Object details) {
        return decode(details, new Payload("c1", "n", null), null, false);
    }

    String error(Object details) {
        return assertThrows(IllegalArgumentException.class, () -> decode(details)).getMessage();
    }

    @Test
    public void job1_decodesEachContentWithTrigger() {
        Object[] contents = {new BannerProto(t, null, null, go, "#1"), new ModalProto(t, t, "u", go, ok, "#1"),
                new ImageOnlyProto("u", null), new CardProto(t, null, "#1", null, ok, null, null, null, "u")};
        String[] types = {"BANNER", "MODAL", "IMAGE_ONLY", "CARD"};
        for (int i = 0; i < 4; i++) {
            TriggeredMessage m = (TriggeredMessage) ((OptionalResult) decode(contents[i])).value;
            assertEquals(types[i], m.message.messageType.name());
            assertEquals("launch", m.triggeringEvent);
        }
    }

    @Test
    public void job1_missingPartsAreRejected() {
        assertEquals("Banner model must have a title", error(new BannerProto(null, t, null, null, "#1")));
        assertEquals("Banner model must have a background color", error(new BannerProto(t, null, null, null, "")));
        assertEquals("Modal model action must be null or have a button", error(new ModalProto(t, null, null, go, null, "#1")));
        assertEquals("ImageOnly model must have image data", error(new ImageOnlyProto("", go)));
        assertEquals("Card model must have a primary action", error(new CardProto(t, null, "#1", null, null, null, null, "u", null)));
    }

    @Test
    public void job1_emptyResultsAndExperimentUpdates() {
        assertSame(EmptyResult.INSTANCE, decode(null));
        assertSame(EmptyResult.INSTANCE, decode(new ImageOnlyProto("u", null), null, null, false));
        ExperimentProto e = new ExperimentProto("e1");
        decode(new ImageOnlyProto("u", null), null, new Payload("c", "n", e), true);
        assertTrue(updater.runningExperiments.isEmpty());
        decode(new ImageOnlyProto("u", null), null, new Payload("c", "n", e), false);
        assertEquals(Collections.singletonList(e), updater.runningExperiments);
    }

    @Test
    public void job2_impressionWrittenAndCached() {
        ImpressionStore store = new ImpressionStore();
        Impression seen = new Impression("c1", 5);
        ((CompletionJob) new MessageHandler(2, store, seen).apply(ImpressionStore.EMPTY)).subscribe();
        assertEquals(Collections.singletonList(seen), store.storage.stored.impressions);
        assertSame(store.storage.stored, store.cachedImpressions.value);
    }

    @Test
    public void job3_rateLimits() {
        RateLimits limits = new RateLimits(() -> now);
        RateLimit limit = new RateLimit(3, 1000);
        LimitCounter full = new LimitCounter(500, 3);
        MessageHandler open = new MessageHandler(0, limits, limit);
        MultiTypeCallback allowed = new MultiTypeCallback(limits, limit);
        now = 1500;
        assertTrue(open.test(full));
        assertFalse(allowed.test(full));
        assertTrue(allowed.test(new LimitCounter(500, 2)));
        now = 1501;
        assertFalse(open.test(full));
        assertTrue(allowed.test(full));
        LimitState state = new LimitState();
        new AdsLoadHandler(limits, state).run();
        assertSame(state, limits.cachedState.value);
    }

    @Test
    public void job4_displayDismissAndClick() throws Exception {
        DisplayMessage msg = new ImageOnlyMessage(new CampaignInfo("c1", "n", false), null, null);
        DisplayMessage testMsg = new ImageOnlyMessage(new CampaignInfo("c2", "n", true), null, null);
        MessageDisplay display = new MessageDisplay(new Object());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MultiTypeCallback show = new MultiTypeCallback(display, activity);
        show.displayMessage(msg, null);
        show.displayMessage(testMsg, null);
        assertSame(msg, display.currentMessage);
        assertSame(activity, display.shownOn);

        EventTransport sent = new EventTransport();
        ListenerRegistry registry = new ListenerRegistry();
        CountDownLatch dismissed = new CountDownLatch(2);
        registry.dismissListeners.put("l", new ListenerRegistry.DismissEntry(m -> dismissed.countDown()));
        MetricsLogger logger = new MetricsLogger(sent, new MetricsLogger.Installations("iid"), registry);
        new MultiTypeCallback(new DisplayCallbacksImpl(logger, msg), DismissType.CLICK).run();
        new MultiTypeCallback(new DisplayCallbacksImpl(logger, testMsg), DismissType.AUTO).run();
        new MultiTypeCallback(logger, msg).onAction("iid");
        assertTrue(dismissed.await(5, TimeUnit.SECONDS));
        assertEquals(2, sent.sent.size());
        assertEquals("c1|iid|CLICK", new String(sent.sent.get(0)));
        assertEquals("c1|iid|CLICK_EVENT_TYPE", new String(sent.sent.get(1)));
    }

    @Test
    public void job5_dropsRecordedWithReasons() {
        s4.w_2 store = new s4.w_2();
        new MultiTypeCallback(new upload.UploadTask(store), Collections.singletonMap("fiam", 2)).reportFailures();
        MatrixCursor rows = new MatrixCursor(new String[] {"COUNT(*)", "transport_name"});
        rows.addRow(new Object[] {3, "fiam"});
        rows.addRow(new Object[] {4, "fiam"});
        new MultiCallbackAdapter(store).apply(rows);
        assertEquals(Long.valueOf(2), store.dropped.get("fiam/INVALID_PAYLOD"));
        assertEquals(Long.valueOf(7), store.dropped.get("fiam/MESSAGE_TOO_OLD"));
    }

    @Test
    public void job6_campaignCacheValidity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MultiCallbackAdapter valid = new MultiCallbackAdapter(new va.h_2(app, () -> now));
        now = 1999;
        assertTrue(valid.test(new ic.e_2(2000)));
        now = 2000;
        assertFalse(valid.test(new ic.e_2(2000)));
        ic.e_2 none = new ic.e_2(0);
        now = 99_000_000;
        assertTrue(valid.test(none));
        File cache = new File(app.getFilesDir(), "fiam_eligible_campaigns_cache_file");
        new java.io.FileOutputStream(cache).close();
        cache.setLastModified(1000);
        now = 86_400_999;
        assertTrue(valid.test(none));
        now = 86_401_000;
        assertFalse(valid.test(none));
    }

    @Test
    public void job7_workerSessionAndRemoteConfig() throws Exception {
        tasks.CompletionSource done = new tasks.CompletionSource();
        messaging.IntentWorker failing = new messaging.IntentWorker() {
            public void handleIntent(Intent intent) {
                throw new IllegalStateException();
            }
        };
        assertThrows(IllegalStateException.class, () -> new DispatchRunnable(1, failing, new Intent(), done).run());
        assertTrue(done.getTask().isComplete());

        SessionManager sessions = new SessionManager();
        SessionRecord session = new SessionRecord("s");
        new DispatchRunnable(2, sessions, RuntimeEnvironment.getApplication(), session).run();
        assertSame(session, sessions.gaugeSession);

        wb.a_2 config = new wb.a_2(Runnable::run, new wb.a_2.Cache(new xb.e_2(5)), new wb.a_2.Cache(new xb.e_2(4)));
        Task activated = new MultiCallbackAdapter(config).then(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, activated.getResult());
        assertEquals(5, config.d.container.fetchTime);
    }

    @Test
    public void job8_settingsSwitchesToggle() {
        SwitchPreferenceCompat pref = new SwitchPreferenceCompat(RuntimeEnvironment.getApplication());
        View.OnClickListener[] clicks = {new AppListClickListener(3, pref), new BackAndDialogClickListener(2, pref),
                new FinishAffinityClickListener(1, pref), new SelectAllAppsClickListener(2, pref), new ServerUpdateClickListener(2, pref)};
        for (View.OnClickListener click : clicks) {
            boolean before = pref.isChecked();
            click.onClick(null);
            assertNotEquals(before, pref.isChecked());
        }
    }
}
