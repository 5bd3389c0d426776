package com.example.simplecalculate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host part (not a test): launches the activity named in -Dstart.args (MainActivity by
 * default) as a phone would, replays the steps (click:ID, longclick:ID, type:ID=text, menu:ID, back, idle),
 * follows the activities the app starts, prints the visible texts and writes the window to -Dstart.png.
 * The server stand-in (stubs/server) runs beside the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        server.LocalServer.startForApp(false); // the app's servers, unless the settings point elsewhere
        // The device's AndroidKeyStore, which the encrypted preferences need (stand-in in stubs/keystore).
        keystore.AndroidKeyStoreProvider.install();
        // The manifest's start-up provider, which the device creates before any activity (WorkManager).
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        int first = 0;
        String name = "MainActivity";
        if (args.length > 0 && !args[0].isEmpty() && !args[0].contains(":") && !args[0].equals("back") && !args[0].equals("idle")) {
            name = args[0];
            first = 1;
        }
        launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), activityClass(name)));
        follow(top());
        for (int i = first; i < args.length; i++) {
            if (!args[i].isEmpty()) {
                step(args[i]);
            }
        }
        Activity activity = top();
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window written to " + png);
    }

    private String activityClass(String name) throws Exception {
        if (name.contains(".")) {
            return name;
        }
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.example.simplecalculate", PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + name)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("no activity " + name);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void step(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length() + (step.contains(":") ? 1 : 0));
        Activity activity = top();
        switch (verb) {
            case "click": view(arg).performClick(); break;
            case "longclick": view(arg).performLongClick(); break;
            case "type": ((EditText) view(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1)); break;
            case "menu": shadowOf(activity).clickMenuItem(id(arg)); break;
            case "back": activity.onBackPressed(); break;
            case "idle": break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
        ShadowLooper.idleMainLooper();
        follow(activity);
        while (stack.size() > 1 && top().isFinishing()) {
            stack.pop().pause().stop().destroy();
            stack.peek().resume();
        }
    }

    /** Opens the activity that the given one started, as the phone would show it on top. */
    private void follow(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(activity.getPackageName())) {
            launch(next);
            follow(top());
        }
    }

    private int id(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    private View view(String name) {
        View view = top().findViewById(id(name));
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on screen");
        }
        return view;
    }

    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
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
