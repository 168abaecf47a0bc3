/*
 * A Robolectric test that stands in for the device around the app: run loops in real time, and
 * each pass about 20 ms apart idles the main looper, feeds due input lines, fires due alarms,
 * builds the activities and services the app asked for, prints new toasts and, at most once a
 * second, the screen on top. The activity stack is a deque whose head is the top activity.
 * Services sit in a map with one controller per class. A daemon thread moves the device clock
 * along with real time, so looper tasks, alarms and frames fall due as on a device.
 */
package com.valvafen.ovoparktv;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part of running the app in Robolectric, and no more. It creates the app,
 * launches the launcher activity of the manifest, starts the activities and services the app asks
 * for (a singleTask one that is alive takes the intent), fires due alarms, runs the device's clock
 * and the main looper in real time for -Drun.seconds, feeds the input script of -Drun.input (lines
 * "SECONDS key KEYCODE_NAME", "SECONDS tap X Y", "SECONDS click ID_NAME", seconds from the start,
 * to the window on top), and prints each toast and each shown screen's visible texts with a PNG of
 * it under target/run/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppRunner {
    /**
     * Head of the deque is the top activity: startActivity pushes, and finishing activities are
     * popped or removed in startRequested.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Keyed by service class name, so a second start of the same class reuses its controller and
     * only gets another startCommand.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * PNGs go here; the run.dir property overrides the default target/run.
     */
    private final File outDir = new File(System.getProperty("run.dir", "target/run"));
    private Application app;
    /**
     * Key of the last printed screen, so a screen whose class, texts and pixels are unchanged is
     * not printed again each second.
     */
    private String lastScreen = "";
    /**
     * Number of toasts already printed, compared with ShadowToast's running count.
     */
    private int toasts;
    /**
     * Numbers the PNGs in order, e.g. the third shot is screen-003-<activity>.png.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        // the device's clock runs in real time from here, before the app is created, whatever the
        // host is doing
        long start = System.nanoTime();
        // The clock thread keeps uptime at simStart plus the real milliseconds passed since start.
        long simStart = SystemClock.uptimeMillis();
        Thread clock = new Thread(() -> {
            while (true) {
                // Example: 150 ms of real time passed while uptime moved 100 ms from simStart, so
                // behind is 50 and the clock advances 50 ms; a negative value (clock already
                // ahead) leaves it as is, so it never goes back.
                long behind = simStart + (System.nanoTime() - start) / 1_000_000 - SystemClock.uptimeMillis();
                if (behind > 0) {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(behind));
                }
                try {
                    // Polling every 2 ms keeps the device clock within a few milliseconds of real
                    // time.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // Nothing here interrupts the thread, so as a daemon it does not keep the JVM alive once
        // the test ends.
        clock.setDaemon(true);
        clock.start();
        // With LazyApplication ON the application is created on this call, after the clock thread
        // is already running.
        app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // a TV has no touch screen: its windows are not in touch mode, and views take focus
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        outDir.mkdirs();
        // a frame comes when the clock reaches it, as on the device: by default each frame asked for
        // moves the clock on by itself, so an animation runs through its whole time at once
        ShadowChoreographer.setPaused(true);
        // the device plays each sound for 5 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        File storage = Environment.getExternalStorageDirectory();
        // Usable bytes shifted right by 12, i.e. divided by 4096, give free and available block
        // counts matching the host disk's usable space; the total is 1 << 20 blocks.
        ShadowStatFs.registerStats(storage, 1 << 20, (int) (storage.getUsableSpace() >> 12), (int) (storage.getUsableSpace() >> 12));
        // Run length in seconds from -Drun.seconds, 30 when unset.
        long seconds = Long.getLong("run.seconds", 30);
        List<String[]> input = readInput();
        // Zero so the first pass already checks the screen.
        long nextShot = 0;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(launch);
        // The process state is checked each pass; only once the app is killed does restartByAlarm
        // decide whether the loop goes on.
        while (!ShadowProcess.wasKilled(Process.myPid()) || restartByAlarm()) {
            long now = System.nanoTime();
            long elapsedMs = (now - start) / 1_000_000;
            if (elapsedMs >= seconds * 1000) {
                break;
            }
            // Runs the main looper tasks that are due by the device clock, which the clock thread
            // keeps moving.
            shadowOf(Looper.getMainLooper()).idle();
            // Only the first remaining line is tested, so lines are taken in file order: one with
            // an earlier time after a later one waits behind it. Example: "2.5 key
            // KEYCODE_DPAD_DOWN" is fed on the first pass with elapsedMs at least 2500.
            while (!input.isEmpty() && Double.parseDouble(input.get(0)[0]) * 1000 <= elapsedMs) {
                feed(input.remove(0));
            }
            fireDueAlarms();
            // Comes after input and alarms so the activities or services they asked for are built
            // in the same pass.
            startRequested();
            printToasts();
            // The screen is checked at most once per second of real time; showScreen also skips it
            // when unchanged.
            if (elapsedMs >= nextShot) {
                showScreen(false);
                nextShot = elapsedMs + 1000;
            }
            Thread.sleep(20);
        }
        // Forced so the final screen is printed even if it matches the last one.
        showScreen(true);
        System.out.println("[run] stopped after " + (System.nanoTime() - start) / 1_000_000_000 + " s"
                + (ShadowProcess.wasKilled(Process.myPid()) ? ": the app exited" : ""));
    }

    /**
     * After the process ended: its services end too, and it runs on only when an alarm of the app
     * is to start one of its screens, as the device would start it again.
     */
    private boolean restartByAlarm() {
        for (ServiceController<? extends Service> controller : services.values()) {
            // The process is gone, so its services are destroyed and forgotten.
            controller.destroy();
        }
        services.clear();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only an alarm whose PendingIntent starts an activity revives the app; listener,
            // service and broadcast alarms do not.
            if (alarm.operation != null && alarm.operation.isActivity()) {
                System.out.println("[run] the app exited; an alarm is to start it again");
                // Clearing the kill keeps the loop going; the old controllers are dropped, and
                // once the alarm falls due fireDueAlarms sends it and startRequested builds the
                // screen it starts.
                ShadowProcess.clearKilledProcesses();
                activities.clear();
                return true;
            }
        }
        return false;
    }

    private List<String[]> readInput() throws Exception {
        List<String[]> lines = new ArrayList<>();
        String path = System.getProperty("run.input", "");
        if (!path.isEmpty()) {
            for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
                // The # test is on the untrimmed line, so only a # in the first column marks a
                // comment.
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    // Fields are [seconds, verb, arguments...].
                    lines.add(line.trim().split("\\s+"));
                }
            }
        }
        return lines;
    }

    private void feed(String[] cmd) {
        Activity top = top();
        // With no activity the line is dropped; it was already removed from the list.
        if (top == null) {
            return;
        }
        System.out.println("[run] input: " + String.join(" ", cmd));
        View root = window();
        switch (cmd[1]) {
            case "key":
                int code = KeyEvent.keyCodeFromString(cmd[2]);
                Dialog dialog = dialog();
                // A showing dialog of the top activity gets the key first; both are
                // Window.Callbacks.
                Window.Callback target = dialog != null ? dialog : top;
                // Only the down event's result decides whether focus moves; the up is sent so the
                // press is complete.
                boolean handled = target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                if (!handled) {
                    moveFocus(root, code);
                }
                break;
            case "tap":
                float x = Float.parseFloat(cmd[2]);
                // Coordinates are pixels in the top window's decor view.
                float y = Float.parseFloat(cmd[3]);
                long t = SystemClock.uptimeMillis();
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // Up 50 ms after down at the same point, so the views see a tap.
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                break;
            case "click":
                // The name is looked up among the app package's id resources and searched only in
                // the window on top.
                int id = app.getResources().getIdentifier(cmd[2], "id", app.getPackageName());
                View view = root.findViewById(id);
                if (view != null) {
                    view.performClick();
                } else {
                    System.out.println("[run] no view " + cmd[2] + " on screen");
                }
                break;
            default:
                System.out.println("[run] unknown input " + cmd[1]);
        }
    }

    /** What the device's view root does with an arrow key that no view handled: the focus moves that way. */
    private void moveFocus(View root, int code) {
        // Maps the four arrow keys to focus directions; any other key gives 0 and nothing moves.
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = root.findFocus();
        // Without a focused view there is nothing to search from, so focus stays.
        View next = focused == null || direction == 0 ? null : focused.focusSearch(direction);
        if (next != null && next.requestFocus(direction)) {
            View now = root.findFocus();
            // Prints the focused view's id name, or the view itself when it has no id.
            System.out.println("[run] focus: " + (now == null || now.getId() == View.NO_ID ? now : app.getResources().getResourceEntryName(now.getId())));
        }
    }

    private Activity top() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /** The newest showing dialog of the top activity, or null. */
    private Dialog dialog() {
        Dialog found = null;
        // Each matching dialog overwrites the last, so the last showing one in the shown list is
        // returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // Unwraps wrapper contexts until an Activity or a non-wrapper is reached, so a dialog
            // built on a themed wrapper still counts for its activity.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == top()) {
                found = dialog;
            }
        }
        return found;
    }

    /** The window on top: a showing dialog of the top activity, else the top activity's. */
    private View window() {
        Dialog dialog = dialog();
        // Needs a top activity; feed and showScreen check top() before calling.
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void startActivity(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // An implicit intent or another app's activity is only printed.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("[run] not in this app, not started: " + intent);
            return;
        }
        if (app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> c : activities) {
                if (c.get().getClass().getName().equals(component.getClassName()) && !c.get().isFinishing()) {
                    // a live singleTask activity takes the intent; the ones above it are finished
                    boolean onTop = activities.peek() == c;
                    while (activities.peek() != c) {
                        System.out.println("[run] finish activity " + activities.peek().get().getClass().getSimpleName());
                        activities.pop().pause().stop().destroy();
                    }
                    System.out.println("[run] new intent to " + c.get().getClass().getSimpleName());
                    (onTop ? c.pause() : c.restart()).newIntent(intent).resume();
                    return;
                }
            }
        }
        if (!activities.isEmpty()) {
            // The old top is paused and stopped before the new one is set up, as when the device
            // leaves an activity.
            activities.peek().pause().stop();
        }
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        System.out.println("[run] start activity " + cls.getSimpleName());
        // setup takes the new activity through create, start and resume and makes it visible.
        activities.push(Robolectric.buildActivity(cls, intent).setup());
    }

    private void startRequested() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        // Activities the app started are recorded by ShadowApplication and drained here in order.
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            startActivity(intent);
        }
        while ((intent = shadowApp.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                System.out.println("[run] start service " + name);
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            // startId is always 1, whatever the number of starts.
            controller.withIntent(intent).startCommand(0, 1);
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            // Stopping a service that is not in the map is ignored.
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                System.out.println("[run] stop service " + intent.getComponent().getClassName());
                controller.destroy();
            }
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            running.add(info);
        }
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // The running services the app can query from ActivityManager mirror the map.
        am.setServices(running);
        for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            // Finishing activities below the top were already stopped, so they are only destroyed.
            if (c != activities.peek() && c.get().isFinishing()) {
                System.out.println("[run] finish activity " + c.get().getClass().getSimpleName());
                it.remove();
                c.destroy();
            }
        }
        // A loop because the activity that becomes top may be finishing as well; each newly
        // exposed one is restarted and resumed.
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            System.out.println("[run] finish activity " + activities.peek().get().getClass().getSimpleName());
            activities.pop().pause().stop().destroy();
            if (!activities.isEmpty()) {
                activities.peek().restart().resume();
            }
        }
    }

    private void fireDueAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // RTC alarms are compared with the wall clock, all others with elapsedRealtime, which
            // the clock thread moves.
            boolean wall = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            long now = wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
            if (alarm.triggerAtTime <= now) {
                System.out.println("[run] alarm " + (alarm.operation != null ? shadowOf(alarm.operation).getSavedIntent() : "listener"));
                alarms.fireAlarm(alarm);
            }
        }
    }

    /** Prints each toast shown since the last pass. */
    private void printToasts() {
        // If several toasts came in one pass, only the latest text is printed, though the count
        // catches up.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[run] toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Prints the visible texts of the screen on top when they or its picture changed, with a PNG of it. */
    private void showScreen(boolean force) throws Exception {
        if (top() == null) {
            return;
        }
        View root = window();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // A window not yet laid out is skipped and leaves lastScreen unchanged, so it is tried
        // again next second.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A change in the activity class, any visible text or any pixel gives a new key.
        String screen = top().getClass().getSimpleName() + texts + Arrays.hashCode(pixels);
        if (!force && screen.equals(lastScreen)) {
            return;
        }
        lastScreen = screen;
        File png = new File(outDir, String.format("screen-%03d-%s.png", ++shots, top().getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[run] screen " + png.getName() + ":" + texts);
    }

    private void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or an ancestor is not visible, so a hidden subtree adds
        // no texts.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text goes on its own indented line, in depth-first order.
            texts.append("\n    ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
