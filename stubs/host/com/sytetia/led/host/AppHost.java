/*
 * Host code that plays the launcher and the user for the start command: this part plays the
 * system around the app under Robolectric (the launcher, the activity stack, activity results,
 * the runtime permission dialog, Bluetooth and location switches, and the passing of time).
 */
package com.sytetia.led.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Keeps the app's activities as a stack (bottom first) and runs their lifecycles as Android does:
 * an activity the app starts is created over the current one, which pauses and stops; one that
 * finishes is destroyed and the one below it resumes, with the result it was waiting for. It
 * reports each change, each toast and each dialog as they appear. Time passes only through
 * {@link #advance(long)}, in small real-time steps, so the app's worker threads run alongside
 * the main looper.
 */
class AppHost {

    /** The "who" under which Android delivers a runtime permission answer. */
    private static final String PERMISSIONS_WHO = "@android:requestPermissions:";
    private static final String EXTRA_PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String EXTRA_PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** Length of one time step: the looper's clock and the real clock advance together. */
    private static final long STEP_MS = 10;
    /** Time given to the app after each action, enough for a few frames of layout. */
    private static final long SETTLE_MS = 50;

    private final Application app;
    private final PrintStream out;
    private final List<Screen> stack = new ArrayList<>();
    private final Set<Dialog> announcedDialogs = Collections.newSetFromMap(new IdentityHashMap<>());
    private int toastsSeen;
    private String lastToast;
    private PermissionRequest permissionRequest;

    /**
     * One activity on the stack, with the activity that waits for its result, if any.
     */
    static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Screen caller;
        final int requestCode;
        final List<Result> results = new ArrayList<>();
        boolean resumed;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /**
     * The result of a finished activity, for the activity that started it.
     */
    static class Result {
        final int requestCode;
        final int resultCode;
        final Intent data;

        Result(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * A runtime permission dialog the app opened and the user has not answered yet.
     */
    static class PermissionRequest {
        final Screen screen;
        final int requestCode;
        final String[] permissions;

        PermissionRequest(Screen screen, int requestCode, String[] permissions) {
            this.screen = screen;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }
    }

    AppHost(PrintStream out) {
        this.app = RuntimeEnvironment.getApplication();
        this.out = out;
    }

    /**
     * Starts the app as a launcher does: the MAIN/LAUNCHER activity the manifest declares.
     */
    void launch() {
        PackageManager pm = app.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = pm.resolveActivity(query, 0);
            if (info == null) {
                out.println("error: the manifest declares no launcher activity");
                return;
            }
            intent = query.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        out.println("launcher: " + intent.getComponent().getClassName());
        start(intent, null, -1);
        settle();
    }

    /**
     * The activity in front, or null when the app has none.
     */
    Activity current() {
        Screen top = top();
        return top == null ? null : top.activity;
    }

    /**
     * The dialogs showing over the activity in front, the topmost last.
     */
    List<Dialog> openDialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        Activity activity = current();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Activity owner = ownerOf(dialog);
            if (dialog.isShowing() && (owner == null || owner == activity)) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /**
     * The topmost dialog over the activity in front, or null.
     */
    Dialog topDialog() {
        List<Dialog> dialogs = openDialogs();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    String getLastToast() {
        return lastToast;
    }

    /**
     * The unanswered permission request, as the dialog would list it, or null.
     */
    String describePermissionRequest() {
        return permissionRequest == null ? null : String.join(", ", shortNames(permissionRequest.permissions));
    }

    /**
     * Lets time pass: the main looper's clock moves in small steps while real time passes as
     * well, and each change the app makes is handled as it happens.
     */
    void advance(long ms) {
        long left = ms;
        while (left > 0) {
            long step = Math.min(STEP_MS, left);
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            tick(step);
            left -= step;
        }
    }

    /**
     * Moves the main looper's clock by ms, for time that has already passed in real time, and
     * handles what the app changed.
     */
    void tick(long ms) {
        idle(ms);
        processChanges();
    }

    /**
     * Handles what an action set going, then gives the app a few frames.
     */
    void settle() {
        idle(0);
        processChanges();
        advance(SETTLE_MS);
    }

    /**
     * Runs the main looper's tasks that are due within ms; a crash in one is reported, not fatal.
     */
    private void idle(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        try {
            if (ms > 0) {
                looper.idleFor(Duration.ofMillis(ms));
            } else {
                looper.idle();
            }
        } catch (RuntimeException e) {
            reportCrash(e);
        }
    }

    void reportCrash(Throwable e) {
        out.println("the app threw: " + e);
        e.printStackTrace(out);
    }

    /**
     * The system's Back key: it answers an open permission dialog with "deny", goes to an open
     * dialog, or else to the activity in front.
     */
    void back() {
        if (permissionRequest != null) {
            answerPermissions(false);
            return;
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            if (!shadowOf(dialog).isCancelable()) {
                out.println("(the dialog cannot be cancelled)");
            }
            pressBack(new KeyTarget(dialog));
            return;
        }
        Activity activity = current();
        if (activity == null) {
            out.println("error: the app has no open screen");
            return;
        }
        pressBack(new KeyTarget(activity));
    }

    /**
     * Closes the app's screens as the system does when the user removes the app from the recent
     * apps: each open activity finished and destroyed, the one in front first.
     */
    void closeAll() {
        permissionRequest = null;
        while (!stack.isEmpty()) {
            Screen screen = top();
            screen.activity.finish();
            destroy(screen);
        }
        out.println("the app has no open screen left");
    }

    private void pressBack(KeyTarget target) {
        long now = SystemClock.uptimeMillis();
        target.dispatch(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        target.dispatch(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /**
     * Sends key events to an activity or a dialog, as the window they belong to would.
     */
    private static class KeyTarget {
        private final Activity activity;
        private final Dialog dialog;

        KeyTarget(Activity activity) {
            this.activity = activity;
            this.dialog = null;
        }

        KeyTarget(Dialog dialog) {
            this.activity = null;
            this.dialog = dialog;
        }

        void dispatch(KeyEvent event) {
            if (activity != null) {
                activity.dispatchKeyEvent(event);
            } else {
                dialog.dispatchKeyEvent(event);
            }
        }
    }

    /**
     * Grants every permission the manifest asks for, as the user would in the permission dialog
     * or the system settings, and answers an open permission dialog with "allow".
     */
    void grantAll() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
            shadowOf(app).grantPermissions(permissions);
            out.println("granted: " + String.join(", ", shortNames(permissions)));
        } catch (PackageManager.NameNotFoundException e) {
            out.println("error: " + e);
        }
        if (permissionRequest != null) {
            answerPermissions(true);
        }
    }

    /**
     * Answers the open permission dialog through the path Android uses, so the activity's
     * "request in progress" state is cleared as well.
     */
    private void answerPermissions(boolean allow) {
        PermissionRequest request = permissionRequest;
        permissionRequest = null;
        if (allow) {
            shadowOf(app).grantPermissions(request.permissions);
        }
        int[] results = new int[request.permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = app.checkSelfPermission(request.permissions[i]);
        }
        out.println("permission dialog: " + (allow ? "allowed" : "denied"));
        Intent data = new Intent()
                .putExtra(EXTRA_PERMISSION_NAMES, request.permissions)
                .putExtra(EXTRA_PERMISSION_RESULTS, results);
        if (stack.contains(request.screen)) {
            ShadowActivity shadow = shadowOf(request.screen.activity);
            shadow.internalCallDispatchActivityResult(PERMISSIONS_WHO, request.requestCode, Activity.RESULT_OK, data);
        }
    }

    /**
     * Switches Bluetooth on or off, as the quick settings tile does.
     */
    void setBluetooth(boolean on) {
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(on);
        out.println("bluetooth: " + (adapter.isEnabled() ? "on" : "off"));
    }

    /**
     * Switches location on or off, with its GPS and network providers.
     */
    void setLocation(boolean on) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(on);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        out.println("location: " + (manager.isLocationEnabled() ? "on" : "off"));
    }

    /**
     * Prints the state of the switches the app checks.
     */
    void printSwitches() {
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        out.println("bluetooth: " + (adapter != null && adapter.isEnabled() ? "on" : "off")
                + ", location: " + (manager.isLocationEnabled() ? "on" : "off"));
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Handles, until nothing is left: the activities the app started, those it finished, new
     * toasts and dialogs.
     */
    private void processChanges() {
        for (int round = 0; round < 20; round++) {
            boolean changed = startRequested();
            changed |= closeFinished();
            if (!changed) {
                break;
            }
        }
        reportToasts();
        reportDialogs();
    }

    /**
     * Starts each activity the app asked for since the last look.
     */
    private boolean startRequested() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            changed = true;
            start(started.intent, top(), started.requestCode);
        }
        // The same starts are also logged without request codes; they are handled above.
        shadowOf(app).clearNextStartedActivities();
        return changed;
    }

    private void start(Intent intent, Screen caller, int requestCode) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSION_NAMES);
            if (permissions == null) {
                permissions = new String[0];
            }
            permissionRequest = new PermissionRequest(caller, requestCode, permissions);
            out.println("permission dialog: the app asks for " + String.join(", ", shortNames(permissions))
                    + " (grant to allow, back to deny)");
            return;
        }

        ComponentName component = resolve(intent);
        if (component == null) {
            out.println("outside the app: " + describe(intent));
            return;
        }

        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName(), true, getClass().getClassLoader())
                    .asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            out.println("error: no class " + component.getClassName());
            return;
        }

        Intent copy = new Intent(intent).setComponent(component);
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        Screen previous = top();
        List<Screen> old = new ArrayList<>(stack);
        if (previous != null && previous.resumed) {
            previous.controller.pause();
            previous.resumed = false;
        }

        Screen screen = new Screen(Robolectric.buildActivity(type, copy), caller, requestCode);
        stack.add(screen);
        out.println("started " + type.getSimpleName());
        try {
            screen.controller.setup();
            screen.controller.windowFocusChanged(true);
            screen.resumed = true;
        } catch (RuntimeException e) {
            reportCrash(e);
        }

        if (clearTask) {
            for (Screen other : old) {
                other.activity.finish();
                destroy(other);
            }
        } else if (previous != null && !previous.stopped && !previous.activity.isFinishing()) {
            previous.controller.windowFocusChanged(false);
            previous.controller.stop();
            previous.stopped = true;
        }
    }

    /**
     * Destroys each finished activity; when the one in front finished, the one below resumes
     * and gets the results it waits for.
     */
    private boolean closeFinished() {
        boolean changed = false;
        Screen top = top();
        for (Screen screen : new ArrayList<>(stack)) {
            if (screen != top && screen.activity.isFinishing()) {
                queueResult(screen);
                destroy(screen);
                changed = true;
            }
        }
        if (top != null && top.activity.isFinishing()) {
            changed = true;
            queueResult(top);
            Screen below = stack.size() > 1 ? stack.get(stack.size() - 2) : null;
            try {
                if (top.resumed) {
                    top.controller.pause();
                    top.resumed = false;
                }
                if (below != null) {
                    below.controller.restart();
                    below.stopped = false;
                    deliverResults(below);
                    below.controller.resume();
                    below.controller.topActivityResumed(true);
                    below.controller.windowFocusChanged(true);
                    below.resumed = true;
                }
            } catch (RuntimeException e) {
                reportCrash(e);
            }
            destroy(top);
            Activity now = current();
            out.println(now == null ? "the app has no open screen left" : "back to " + now.getClass().getSimpleName());
        }
        return changed;
    }

    /**
     * Keeps the result of a finished activity for the activity that waits for it, which gets it
     * when it comes to the front again (at once if it is in front).
     */
    private void queueResult(Screen finished) {
        if (finished.caller == null || finished.requestCode < 0 || !stack.contains(finished.caller)) {
            return;
        }
        ShadowActivity shadow = shadowOf(finished.activity);
        finished.caller.results.add(new Result(finished.requestCode, shadow.getResultCode(), shadow.getResultIntent()));
        if (finished.caller.resumed) {
            deliverResults(finished.caller);
        }
    }

    private void deliverResults(Screen screen) {
        while (!screen.results.isEmpty()) {
            Result result = screen.results.remove(0);
            shadowOf(screen.activity).internalCallDispatchActivityResult(null, result.requestCode,
                    result.resultCode, result.data);
        }
    }

    private void destroy(Screen screen) {
        try {
            if (screen.resumed) {
                screen.controller.pause();
                screen.resumed = false;
            }
            if (!screen.stopped) {
                screen.controller.stop();
                screen.stopped = true;
            }
            screen.controller.destroy();
        } catch (RuntimeException e) {
            reportCrash(e);
        }
        stack.remove(screen);
        out.println("closed " + screen.activity.getClass().getSimpleName());
    }

    /**
     * The app's own activity an intent names or resolves to, or null for one outside the app.
     */
    private ComponentName resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            return null;
        }
        return component;
    }

    private static String describe(Intent intent) {
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            return "the home screen (the app stays as it is)";
        }
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(' ').append(intent.getData());
        }
        if (intent.getPackage() != null) {
            text.append(" (package ").append(intent.getPackage()).append(')');
        }
        return text.toString();
    }

    private void reportToasts() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text");
            lastToast = String.valueOf(text);
            out.println("toast: \"" + lastToast + "\"");
        }
    }

    private void reportDialogs() {
        List<Dialog> open = openDialogs();
        for (Dialog dialog : open) {
            if (announcedDialogs.add(dialog)) {
                String text = Views.firstText(dialog.getWindow().getDecorView());
                out.println("dialog opened" + (text == null ? "" : ": \"" + text + "\""));
            }
        }
        for (Dialog dialog : new ArrayList<>(announcedDialogs)) {
            if (!dialog.isShowing()) {
                announcedDialogs.remove(dialog);
                out.println("dialog closed");
            }
        }
    }

    /**
     * The activity a dialog was made for, found through its context.
     */
    private static Activity ownerOf(Dialog dialog) {
        if (dialog.getOwnerActivity() != null) {
            return dialog.getOwnerActivity();
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static List<String> shortNames(String[] permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : Arrays.asList(permissions)) {
            names.add(permission.substring(permission.lastIndexOf('.') + 1));
        }
        return names;
    }
}
