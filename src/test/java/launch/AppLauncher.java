/*
 * Runs the whole app under Robolectric as a scripted session and prints what each screen shows.
 * launch starts the API server on port 8765, registers the VPN service for binding, starts the
 * intro activity, then runs each step of the steps property in order. After the start and after
 * each step, show first calls host, which drains the main looper and creates the activities and
 * services the app started. show then prints the view tree, new toasts, an open dialog and
 * self-stopped services, and saves a PNG. activity and controller follow the newest activity, and
 * services keeps one controller per component for binds and starts.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brilelin.ovpn.activities.IntroActivity;
import com.brilelin.ovpn.activities.MainActivity;
import com.brilelin.ovpn.services.Messaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import vpn.Tunnel;

/**
 * Starts the app as Android would: the API stand-in on 127.0.0.1, then the manifest's launcher
 * activity under Robolectric, with started activities and services created for it. It prints what
 * the screen shows after each step of -Dsteps (comma separated: click:ID, row:LIST_ID:N, nav:ID, menu:ID, back, rotate,
 * consent:ok|cancel (the system's VPN prompt), install:PACKAGE[:nonet],
 * dialog:ok|cancel, text:ID=VALUE, push:TITLE[|BODY], wait:MS) and writes target/screen-N.png.
 * With -Dtv=true the device is a TV (landscape, the television qualifier).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", shadows = Tunnel.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * One controller per service component, created on first use, so binds and starts of a
     * component reach the same service.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Services already reported as stopped, so each is printed once.
     */
    private final Set<Service> stopped = new HashSet<>();
    private Activity activity;
    private ActivityController<? extends Activity> controller;
    /**
     * Number of the next screenshot, target/screen-N.png.
     */
    private int screen;
    /**
     * The toast printed last; a toast is printed only when a different one appears.
     */
    private Object toast;

    @Test
    public void launch() throws Exception {
        // Android's default handler, set before the application is created: it prints a crash.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("crash in " + thread.getName() + ":");
            e.printStackTrace(System.out);
        });
        // Runs before the application and first activity exist, so they get the TV configuration:
        // the plus adds 960×540 dp, landscape and television to the class qualifiers.
        if (Boolean.getBoolean("tv")) RuntimeEnvironment.setQualifiers("+w960dp-h540dp-land-television");
        // Reads the servers property, defaulting to stubs/servers.json.
        apiserver.ApiServer.start(new File(System.getProperty("servers", "stubs/servers.json")), 8765);
        // The VPN service the home screen binds to is created for it, as Android would.
        ComponentName vpn = new ComponentName(RuntimeEnvironment.getApplication(), "com.brilelin.ovpn.services.VPNService");
        Intent bind = new Intent().setComponent(vpn);
        // controller(bind) creates the service and keeps it in services, so a later start of this
        // component reaches the same instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(vpn, controller(bind).get().onBind(bind));
        controller = Robolectric.buildActivity(IntroActivity.class).setup();
        activity = controller.get();
        show("start");
        // An unset steps property splits into one empty string, which the isEmpty check skips.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.isEmpty()) continue;
            // The text after the first colon, e.g. row:list:3 gives list:3; a step without a colon
            // gets an empty argument.
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            // Only the first matching prefix runs; nav and menu require the current activity to be
            // the main activity.
            if (step.startsWith("click:")) click(arg);
            else if (step.startsWith("nav:")) ((MainActivity) activity).onNavigationItemSelected(((MainActivity) activity).getBinding().navView.getMenu().findItem(id(arg)));
            else if (step.startsWith("menu:")) ((MainActivity) activity).onMenuItemClick(((MainActivity) activity).getBinding().toolbar.getMenu().findItem(id(arg)));
            else if (step.startsWith("row:")) ((ViewGroup) activity.findViewById(id(arg.split(":")[0]))).getChildAt(Integer.parseInt(arg.split(":")[1])).performClick();
            else if (step.startsWith("consent:")) shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, arg.equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            else if (step.startsWith("install:")) install(arg.split(":"));
            else if (step.equals("rotate")) activity = controller.recreate().get();
            else if (step.equals("back")) activity.onBackPressed();
            else if (step.startsWith("dialog:")) ShadowDialog.getLatestDialog().findViewById(arg.equals("ok") ? android.R.id.button1 : android.R.id.button2).performClick();
            else if (step.startsWith("text:")) field(view(arg.split("=")[0])).setText(arg.split("=", 2)[1]);
            else if (step.startsWith("push:")) push(arg.split("\\|", 2));
            else if (step.startsWith("wait:")) advance(Long.parseLong(arg));
            // Prints the state after every step, including unknown step names, which do nothing.
            show(step);
        }
    }

    /**
     * Lets background work run for up to a second and moves the app's clock MS forward; meanwhile a
     * frame waits for the clock instead of moving it, so the app's timers keep time. The frame
     * asked for last then runs, one frame later.
     */
    private void advance(long ms) throws Exception {
        // The real sleep is capped at one second, e.g. wait:5000 sleeps 1 s but still moves the
        // looper clock 5 s.
        Thread.sleep(Math.min(ms, 1000));
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** The view on the screen, else in the open dialog. */
    private View view(String name) {
        View view = activity.findViewById(id(name));
        // Falls back to the latest dialog only when the activity has no view with that id.
        if (view == null && ShadowDialog.getLatestDialog() != null) view = ShadowDialog.getLatestDialog().findViewById(id(name));
        return view;
    }

    private void click(String name) {
        View view = view(name);
        // A missing view is reported, and the run goes on to the next step.
        if (view == null) System.out.println("no view " + name);
        else view.performClick();
    }

    /** The view itself when it is a text field, else the first text field inside it. */
    private TextView field(View view) {
        // Otherwise the children are searched depth first, and the first EditText found is
        // returned, or null if there is none.
        if (view instanceof TextView || !(view instanceof ViewGroup)) return (TextView) view;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView field = field(((ViewGroup) view).getChildAt(i));
            if (field instanceof android.widget.EditText) return field;
        }
        return null;
    }

    /** The app's id of this name, else Android's. */
    private int id(String name) {
        // getIdentifier returns 0 for an unknown name, which triggers the android lookup, so names
        // Android defines, such as the dialog buttons, resolve too.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
    }

    /** Installs an app with a label and, unless "nonet" follows, the INTERNET permission. */
    private void install(String[] app) {
        PackageInfo info = new PackageInfo();
        info.packageName = app[0];
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = app[0];
        // The label is the part after the last dot, e.g. a.b.chat gives chat.
        info.applicationInfo.nonLocalizedLabel = app[0].substring(app[0].lastIndexOf('.') + 1);
        // Only the number of parts is checked: any text after the package leaves INTERNET out.
        if (app.length == 1) info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private void push(String[] message) {
        // The argument was split at the first bar; without a bar only the title is sent.
        RemoteMessage.Builder builder = new RemoteMessage.Builder("app").addData("title", message[0]);
        if (message.length > 1) builder.addData("body", message[1]);
        // Each push creates a new Messaging service and hands it the message directly.
        Robolectric.buildService(Messaging.class).create().get().onMessageReceived(builder.build());
    }

    /**
     * Android's part after each step: runs posted work until it stays quiet for half a second (at
     * most ten seconds), starts what the app started, binds its services.
     */
    private void host() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A limit of ten seconds of real time for the whole wait.
        long end = System.currentTimeMillis() + 10_000;
        // quiet counts milliseconds without work; any activity sets it to -50, so the += 50 brings
        // it back to 0, and ten quiet rounds of 50 ms end the loop.
        for (long quiet = 0; quiet < 500 && System.currentTimeMillis() < end; quiet += 50) {
            Thread.sleep(50);
            // isIdle is checked before idle() drains the queue, so work pending at this moment
            // counts as activity.
            if (!looper.isIdle()) quiet = -50;
            looper.idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // An intent with no component names no class to create, so it is only printed.
            if (next != null && next.getComponent() == null) {
                System.out.println("started: " + next);
            } else if (next != null) {
                // The new activity becomes the tracked one, and quiet restarts so its start-up
                // work gets drained.
                controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                activity = controller.get();
                quiet = -50;
            } else if (service != null) {
                // Started services go through the shared controller, so a bound service gets
                // onStartCommand on the same instance.
                controller(service).startCommand(0, 1);
                quiet = -50;
            }
        }
    }

    private ServiceController<? extends Service> controller(Intent intent) throws Exception {
        ComponentName name = intent.getComponent();
        // Keyed by component: the first intent decides creation, and later calls only swap in the
        // new intent.
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create());
        }
        return services.get(name).withIntent(intent);
    }

    private void show(String step) throws Exception {
        host();
        System.out.println("=== " + step + " -> " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root, "");
        for (ServiceController<? extends Service> service : services.values()) {
            // stopped.add is false for a service already reported, so each self-stop prints once.
            if (shadowOf(service.get()).isStoppedBySelf() && stopped.add(service.get())) System.out.println("stopped itself: " + service.get().getClass().getSimpleName());
        }
        // Compared by identity with the toast seen last, so an old toast is not printed again
        // after later steps.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toast = ShadowToast.getLatestToast();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("dialog:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  ");
        }
        // At least 1×1 pixel, since a bitmap cannot have zero size and the decor view may not be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // screen++ numbers files from 0: screen-0 is the start, then one file per step.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + (screen++) + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void print(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // View.NO_ID is -1, so a view without an id prints no name.
        String name = view.getId() > 0 ? resName(view.getId()) : "";
        // A toolbar's title is printed on its own line, and the view still goes through the cases
        // below.
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) System.out.println(indent + "[title] " + ((Toolbar) view).getTitle());
        // A text view prints only non-empty text; otherwise a WebView prints its URL, and any
        // other named view prints its class.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(indent + name + " \"" + ((TextView) view).getText() + "\"");
        else if (view instanceof android.webkit.WebView) System.out.println(indent + name + " <WebView " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl() + ">");
        else if (!name.isEmpty()) System.out.println(indent + name + " <" + view.getClass().getSimpleName() + ">");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private String resName(int id) {
        try {
            return activity.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            // An id missing from the resources yields an empty name instead of an exception.
            return "";
        }
    }
}
