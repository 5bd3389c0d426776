/*
 * Runs the app under Robolectric, replays the steps listed in -Dstart.args and plays the device's
 * part around them. start() installs what the app needs at boot, launches the first activity and
 * feeds each step to step(), which acts on views found across the visible windows and then calls
 * settle(). settle() turns what the app asked for into effects: queued work, started services,
 * activities pushed or popped on the controller stack with their lifecycle calls and results, and
 * permission answers. The stack, result requests, service controllers and toast count persist
 * across steps, and show() draws the windows at the end.
 */
package com.example.simplecalculate;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.contrarywind.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host part (not a test): launches the activity named in -Dstart.args (MainActivity by
 * default) as a phone would, replays the steps (see README "Start"), does the phone's part (the activity
 * stack and its lifecycle, results, services, windows, permissions, location fixes, sounds), prints the
 * visible texts of each window and writes the screen to -Dstart.png. The server stand-in (stubs/server) runs
 * beside the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers with the topmost activity at the head: push, peek and pop all act on the top.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The intent each activity on the stack was started with for a result, whose result goes to the one below. */
    private final Map<Activity, Intent> forResult = new HashMap<>();
    /**
     * One controller per service class name, so a second start reaches the same instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The answers (granted or not) that grant: and deny: give to the next permission request. */
    private final Map<String, Boolean> answers = new HashMap<>();
    /**
     * The last permission request answered, so the same request is never answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * toasts is the count already printed; startId grows by one with every startCommand delivered.
     */
    private int toasts, startId;

    @Test
    public void start() throws Exception {
        server.LocalServer.startForApp(false); // the app's servers, unless the settings point elsewhere
        // The device's AndroidKeyStore, which the encrypted preferences need (stand-in in stubs/keystore).
        keystore.AndroidKeyStoreProvider.install();
        // The manifest's start-up provider, which the device creates before any activity (WorkManager).
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        // The app's raw sounds are playable, for as long as each file lasts.
        for (Field raw : R.raw.class.getFields()) {
            // Each raw file is read with Java Sound to learn its length; a file it cannot read
            // raises an exception and ends the run.
            try (AudioInputStream sound = AudioSystem.getAudioInputStream(new BufferedInputStream(app.getResources().openRawResource(raw.getInt(null))))) {
                AudioFormat format = sound.getFormat();
                // Length in ms is 1000 × frames ÷ frame rate, e.g. 22050 frames at 44100 Hz give
                // 500 ms; the key is the android.resource address of the raw id.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo((int) (1000 * sound.getFrameLength() / format.getFrameRate()), 0));
            }
        }
        // An unset property splits into a single empty string, which the checks below treat as no
        // arguments.
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        int first = 0;
        String name = "MainActivity";
        // The first word names the activity only when it cannot be a step: steps either contain a
        // colon or are one of the bare verbs back, idle and background.
        if (args.length > 0 && !args[0].isEmpty() && !args[0].contains(":") && !args[0].equals("back")
                && !args[0].equals("idle") && !args[0].equals("background")) {
            name = args[0];
            first = 1;
        }
        // Not for a result, so it gets no forResult entry.
        launch(new Intent().setClassName(app, activityClass(name)), false);
        // Lets the first activity's start-up work run before any step.
        settle();
        try {
            for (int i = first; i < args.length; i++) {
                if (!args[i].isEmpty()) {
                    step(args[i]);
                }
            }
        } finally { // the screen as it is, also when a step fails
            show();
        }
    }

    private void show() throws Exception {
        List<View> windows = windows();
        // The top activity's name heads the output.
        System.out.println("== " + top().getClass().getSimpleName());
        View root = top().getWindow().getDecorView();
        // The bitmap takes the activity window's size; the other windows are drawn onto it at
        // their screen positions.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = windows.size() - 1; i >= 0; i--) { // bottom to top
            View window = windows.get(i);
            if (window != root) {
                // Dialogs and popups get their own heading; the activity's window prints under the
                // first one.
                System.out.println("== window " + name(window));
            }
            print(window);
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        // Defaults to target/start.png.
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window written to " + png);
    }

    private String activityClass(String name) throws Exception {
        // A name containing a dot is taken as a full class name.
        if (name.contains(".")) {
            return name;
        }
        // Otherwise the first manifest activity whose name ends in a dot plus NAME is used, so
        // MainActivity matches the fully qualified MainActivity class.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + name)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("no activity " + name);
    }

    /**
     * Opens the intent's activity on top, as the phone does: the one below is paused and stopped; a singleTask
     * activity, or a singleTop one on top (or under CLEAR_TOP), that runs already gets the intent in onNewIntent.
     */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent, boolean result) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the device's permission question, which grant: and deny: answer
        }
        // Intents without a component, or for another package, are printed and not opened.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("started outside the app: " + intent);
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The manifest's launch mode; a FLAG_ACTIVITY_SINGLE_TOP flag on the intent also counts as
        // singleTop below.
        int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        ActivityController<? extends Activity> running = null;
        // The stack iterates from the top and only the first match is kept, so running is the
        // topmost instance of the class.
        for (ActivityController<? extends Activity> controller : stack) {
            running = running == null && controller.get().getClass() == cls ? controller : running;
        }
        if (running != null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || singleTop && (running == stack.peek() || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0))) {
            boolean onTop = running == stack.peek();
            // Every activity above the reused one is paused, stopped and destroyed, and its
            // pending result request is dropped.
            while (stack.peek() != running) {
                forResult.remove(stack.peek().get());
                stack.pop().pause().stop().destroy();
            }
            // An activity on top was resumed, so it is paused before onNewIntent; one lower down
            // was already stopped and is restarted instead.
            if (onTop) {
                running.pause();
            }
            running.newIntent(intent);
            (onTop ? running : running.restart()).resume();
            return;
        }
        // For a new activity the one below is paused before the new one is created and resumed,
        // and stopped only after, the order a device uses.
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (result) {
            // Keyed by the new activity, so settle() can hand its result to the one below once it
            // finishes.
            forResult.put(top(), intent);
        }
        if (below != null) {
            below.stop();
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void step(String step) throws Exception {
        // Splits VERB:KEY=VALUE: type:input=12 gives verb type, arg input=12, key input and value
        // 12; with no colon arg is empty, and with no equals sign value is empty.
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length() + (step.contains(":") ? 1 : 0));
        String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.substring(key.length() + (arg.contains("=") ? 1 : 0));
        switch (verb) {
            case "click": tap(view(arg), false); break;
            case "longclick": tap(view(arg), true); break;
            // Matches the whole text, with ~ standing for a space because steps are split on
            // whitespace.
            case "clicktext": tap(find(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(arg.replace('~', ' ')), 1, "text " + arg), false); break;
            case "type": ((EditText) view(key)).setText(value); break;
            case "menu": menu(id(arg)); break;
            case "wheel": wheel(wheelView(key), Integer.parseInt(value)); break;
            case "pick": pick(view(key), Integer.parseInt(value)); break;
            case "seek": seek((SeekBar) view(key), Integer.parseInt(value)); break;
            // Back goes to the topmost window, so an open dialog receives it before the activity.
            case "back": key(windows().get(0), KeyEvent.KEYCODE_BACK); break;
            // The activity is paused and stopped, then restarted and resumed, as when the user
            // leaves and comes back.
            case "background": stack.peek().pause().stop(); stack.peek().restart().resume(); break;
            // The answer is stored for the next request and also set on the app's permissions.
            case "grant": case "deny": answer(arg, verb.equals("grant")); break;
            case "fix": fix(arg.split(",")); break;
            case "wait":
                // Waits in 50 ms slices, sleeping wall time for background threads and advancing
                // the looper clock by the same amount; wait:120 runs three slices, 150 ms.
                for (long waited = 0; waited < Long.parseLong(arg); waited += 50) {
                    Thread.sleep(50);
                    shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(50));
                    settle();
                }
                break;
            case "idle": break;
            // An unknown verb ends the run; show() still prints the screen.
            default: throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
    }

    /** The phone's part after each step: the main looper runs, started services and activities come up,
     * finished activities close and hand back their result, the permission question is answered. */
    private void settle() throws Exception {
        // Runs queued main-thread work, including posted starts and finishes.
        ShadowLooper.idleMainLooper();
        List<Intent> started = new ArrayList<>();
        // Putting each started service at the front reverses the order the shadow hands them out
        // in.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(0, intent);
        }
        for (Intent intent : started) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = services.get(cls.getName());
                if (service == null) {
                    // A service is created once; later starts only deliver another startCommand to
                    // the same instance.
                    services.put(cls.getName(), service = Robolectric.buildService(cls, intent).create());
                }
                service.withIntent(intent).startCommand(0, ++startId);
            }
        }
        // A negative request code marks a plain start, which gets no forResult entry.
        ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
        if (next != null) {
            // Also removes the next record from the plain started-activity list, so the same
            // launch is not left there.
            shadowOf(top()).getNextStartedActivity();
            settle(); // the ones started before it first
            launch(next.intent, next.requestCode >= 0);
            settle();
        }
        // The bottom activity is never popped, so top() always has an activity.
        while (stack.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> finished = stack.pop().pause();
            Intent request = forResult.remove(finished.get());
            // The activity below restarts and receives any result before it resumes, and the
            // finished one is stopped and destroyed only after, the order a device uses.
            stack.peek().restart();
            if (request != null) {
                shadowOf(top()).receiveResult(request, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
            }
            stack.peek().resume();
            finished.stop().destroy();
            ShadowLooper.idleMainLooper();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        // Answered only when every requested permission has a grant: or deny: answer; otherwise
        // the request waits until a later step supplies them.
        if (request != null && request != answered && answers.keySet().containsAll(List.of(request.requestedPermissions))) {
            answered = request;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                // Each permission gets PERMISSION_GRANTED or PERMISSION_DENIED according to its
                // stored answer.
                results[i] = answers.get(request.requestedPermissions[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            ShadowLooper.idleMainLooper();
        }
        // Only the newest toast is printed, so two toasts within one settle show as a single line.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void answer(String permission, boolean granted) throws Exception {
        if (granted) {
            // Also sets the app's own permission state, so checks made before any request see the
            // answer.
            shadowOf(app).grantPermissions(permission);
        } else {
            shadowOf(app).denyPermissions(permission);
        }
        answers.put(permission, granted);
    }

    private void fix(String[] at) {
        // fix:LAT,LON[,ALT], e.g. fix:10,20,30, builds a GPS fix with 5 m accuracy and the current
        // wall and elapsed times, then simulates it on the location manager.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(at[0]));
        location.setLongitude(Double.parseDouble(at[1]));
        if (at.length > 2) {
            location.setAltitude(Double.parseDouble(at[2]));
        }
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** The visible windows of the top activity (its own, its dialogs and the popups over them), topmost first. */
    private List<View> windows() {
        View decor = top().getWindow().getDecorView();
        // A window belongs to the activity when its layout token is one of these; each match's own
        // window token joins the set, so popups over its dialogs count too.
        Set<IBinder> tokens = new HashSet<>(Arrays.asList(((WindowManager.LayoutParams) decor.getLayoutParams()).token, decor.getWindowToken()));
        List<View> windows = new ArrayList<>();
        // Adding at the front reverses the global window list, so its last window comes first; a
        // popup is matched only if its parent window came earlier in the list.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != decor && tokens.contains(((WindowManager.LayoutParams) root.getLayoutParams()).token) && root.isShown()) {
                windows.add(0, root);
                tokens.add(root.getWindowToken());
            }
        }
        windows.add(decor); // the activity's own window lies below its dialogs, even those shown before it
        return windows;
    }

    /** A window's name: its dialog's class, else its title. */
    private String name(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow().getDecorView() == window) {
                // The dialog class's simple name, taken after the last dot.
                return dialog.getClass().getName().substring(dialog.getClass().getName().lastIndexOf('.') + 1);
            }
        }
        // Any other window is named by its layout title.
        return String.valueOf(((WindowManager.LayoutParams) window.getLayoutParams()).getTitle());
    }

    private int id(String name) {
        // The app's ids are tried first, then the platform's; 0 from getIdentifier means not
        // found.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        id = id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    /** The view with the id ID, or the N-th visible one with ID#N, counted from 1 and from the topmost window. */
    private View view(String name) {
        // E.g. button#2 is the second visible view with the id button.
        String[] parts = name.split("#");
        int id = id(parts[0]);
        return find(v -> v.getId() == id, parts.length > 1 ? Integer.parseInt(parts[1]) : 1, name);
    }

    /** The wheel with the id ID, or the N-th visible wheel with ID#N, counting the wheels inside a view with that id (a time picker's). */
    private WheelView wheelView(String name) {
        String[] parts = name.split("#");
        int id = id(parts[0]);
        return (WheelView) find(v -> {
            // Walks from a wheel up through its parents and matches when the wheel or any ancestor
            // has the id; views that are not wheels never enter the loop.
            for (View at = v; v instanceof WheelView && at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.getId() == id) {
                    return true;
                }
            }
            return false;
        }, parts.length > 1 ? Integer.parseInt(parts[1]) : 1, name);
    }

    /**
     * Searches the windows topmost first and each view tree depth first, so N counts in that
     * order.
     */
    private View find(Predicate<View> wanted, int n, String what) {
        List<View> found = new ArrayList<>();
        for (View window : windows()) {
            collect(window, wanted, found);
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("no view " + what + " on screen");
        }
        return found.get(n - 1);
    }

    private void collect(View view, Predicate<View> wanted, List<View> found) {
        // Hidden views and their whole subtrees are left out.
        if (!view.isShown()) {
            return;
        }
        if (wanted.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wanted, found);
            }
        }
    }

    /**
     * Scrolls the view into sight and touches its middle, as a finger does: the clickable view on top there gets
     * it; one with no click handling of its own (an overlay) hands it to its nearest ancestor that has some, and
     * so does a view outside its window (a page aside, a closed drawer).
     */
    private void tap(View view, boolean longPress) throws Exception {
        // Scrolls any scrolling ancestors so the view comes into sight before its position is
        // read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates: a view at 40,100 sized 80 by 40 is touched
        // at 80,120.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // A point outside the window gets no hit, so the search for a handler starts at the view
        // itself.
        View hit = x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight() ? hit(window, x, y) : null;
        View target = hit != null ? hit : view;
        // Climbs to the nearest ancestor that handles the kind of click wanted.
        while (!handles(target, longPress) && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // A real touch is sent only when the view under the point handles it; otherwise the click
        // is performed directly on the handling ancestor, or on the view if none handles it.
        if (target == hit) {
            long now = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // A long press holds for the long-press timeout plus 200 ms of looper time, a tap for
            // 50 ms.
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(longPress ? ViewConfiguration.getLongPressTimeout() + 200 : 50));
            window.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        } else if (longPress) {
            (handles(target, true) ? target : view).performLongClick();
        } else {
            (handles(target, false) ? target : view).performClick();
        }
    }

    /** The topmost clickable view at x, y (in the view's own coordinates). */
    private View hit(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried last to first, since later children draw on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                Rect bounds = new Rect();
                child.getHitRect(bounds);
                View found = null;
                // Only visible children whose hit rect contains the point, shifted by the group's
                // scroll, are searched, with the point moved into the child's coordinates.
                if (child.getVisibility() == View.VISIBLE && bounds.contains((int) x + group.getScrollX(), (int) y + group.getScrollY())) {
                    found = hit(child, x + group.getScrollX() - child.getLeft(), y + group.getScrollY() - child.getTop());
                }
                if (found != null) {
                    return found;
                }
            }
        }
        // A view none of whose children took the point is the hit only if it is clickable or
        // long-clickable.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private boolean handles(View view, boolean longPress) throws Exception {
        // A long press counts only with a long-click listener; a click also counts when the view's
        // class overrides performClick.
        return longPress ? view.hasOnLongClickListeners()
                : view.hasOnClickListeners() || view.getClass().getMethod("performClick").getDeclaringClass() != View.class;
    }

    /** An item of a visible toolbar's menu (and its overflow), else of the activity's options menu. */
    private void menu(int id) {
        List<View> toolbars = new ArrayList<>();
        for (View window : windows()) {
            // Toolbars are searched topmost window first, and the first holding the item gets it.
            collect(window, v -> v instanceof Toolbar && ((Toolbar) v).getMenu().findItem(id) != null, toolbars);
        }
        if (toolbars.isEmpty()) {
            // No visible toolbar has the item, so the activity's options menu is clicked.
            shadowOf(top()).clickMenuItem(id);
        } else {
            ((Toolbar) toolbars.get(0)).getMenu().performIdentifierAction(id, 0);
        }
    }

    /** Swipes the wheel as a finger does; the first short swipes find an item's height. */
    private void wheel(WheelView wheel, int index) {
        float item = 0;
        int slop = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop();
        // Until an item height is known, each swipe is one pixel longer than the last, starting at
        // the touch slop, upwards to raise the index; after 200 swipes it stops without error.
        for (int tries = 0, distance = slop; wheel.getCurrentItem() != index && tries < 200; tries++) {
            int before = wheel.getCurrentItem();
            int steps = index - before;
            // Once the height is known, each swipe covers steps × height, negative to move to
            // higher indexes.
            swipe(wheel, item == 0 ? -Integer.signum(steps) * distance++ : -steps * item);
            if (item == 0 && wheel.getCurrentItem() != before) {
                // distance was already raised after the swipe, so the swipe that moved the wheel
                // was distance - 1 and the height is about twice that less one: a first move at 30
                // px leaves distance 31 and gives 59.
                item = 2 * distance - 3; // the item changed at half an item's height
            }
        }
    }

    private void swipe(View view, float dy) {
        // The finger goes down at the middle, moves by dy within 50 ms and lifts 50 ms later.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Opens the spinner and taps the item in the list it shows. */
    private void pick(View spinner, int index) throws Exception {
        // The tap opens the spinner's list as a popup, which settle() lets appear.
        tap(spinner, false);
        settle();
        List<View> lists = new ArrayList<>();
        // The list is the first AdapterView in the topmost window.
        collect(windows().get(0), v -> v instanceof AdapterView, lists);
        AdapterView<?> list = (AdapterView<?>) lists.get(0);
        // The item view comes fresh from the adapter, so the click needs no laid-out row.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, list.getItemIdAtPosition(index));
    }

    /** Taps the seek bar where its value is n. */
    private void seek(SeekBar bar, int n) {
        // Maps n linearly onto the track between the paddings: width 200, paddings 10, range 0 to
        // 100 and n 25 give 10 + 180 × 25 / 100 = 55.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (n - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    private void key(View window, int code) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without a positive id print as -.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
