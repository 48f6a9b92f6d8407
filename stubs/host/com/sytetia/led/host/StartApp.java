/*
 * Host code that plays the launcher and the user: the start command (README) runs this class under
 * Robolectric. It starts the stand-ins, launches the app as a launcher does and performs the
 * actions it reads from a file or standard input.
 */
package com.sytetia.led.host;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The app under Robolectric, driven by actions, one a line (blank lines and lines starting with #
 * are skipped):
 * <pre>
 * tap &lt;id&gt;            click the shown view with that id (in the open dialog, if one is open)
 * link &lt;id&gt;           touch the first link in the text with that id
 * type &lt;id&gt; &lt;text&gt;    set the text of the text field with that id
 * row &lt;id&gt; &lt;n&gt;        click row n (0 = the first) of the list (or bar of items) with that id
 * seek &lt;id&gt; &lt;n&gt;       move the slider with that id to n
 * drag &lt;id&gt; &lt;dp&gt;      drag the view with that id down by dp (up if negative), e.g. a date wheel
 * back                the Back key (on the permission dialog: deny)
 * close               remove the app from the recent apps: its screens close, the front one first
 * wait &lt;ms&gt;           let that much time pass
 * grant               grant every permission the manifest asks for (and allow the permission dialog)
 * bluetooth on|off    switch Bluetooth
 * location on|off     switch location
 * show                print the screen: activity, shown views with their id and text, dialog, last toast
 * shot &lt;file.png&gt;     save a screenshot of the screen
 * quit                stop (so does the end of the input)
 * </pre>
 * A slider or button made without an id name is addressed as &lt;id&gt;#&lt;n&gt;: the n-th slider (seek)
 * or button (tap) inside the view with that id; show lists them so.
 * The system property "actions" names the file; "-" or none reads standard input, where time goes
 * on while nothing is typed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Makes Robolectric create a bound service and call its onBind, as Android does. */
    private static final String BIND_REAL_SERVICES = "robolectric.bindRealServices";
    private static final String END = new String("end of input");
    private static final long INPUT_POLL_MS = 10;

    private final PrintStream out = System.out;
    private AppHost host;

    @Test
    public void run() throws Exception {
        ServerStandIn server = new ServerStandIn();
        out.println("server stand-in: " + server.start());

        for (LedDeviceStandIn device : LedDeviceStandIn.install()) {
            out.println("LED stand-in: " + device.getName() + " at " + device.getMac());
        }

        System.setProperty(BIND_REAL_SERVICES, "true");
        try {
            host = new AppHost(out);
            // Bluetooth is on, as on most phones; "bluetooth off" switches it off.
            host.setBluetooth(true);
            host.printSwitches();
            host.launch();
            readActions();
        } finally {
            System.clearProperty(BIND_REAL_SERVICES);
            server.stop();
        }
    }

    /**
     * Reads and performs the actions until quit or the end of the input.
     */
    private void readActions() throws IOException, InterruptedException {
        String name = System.getProperty("actions");
        if (name != null && !name.isEmpty() && !"-".equals(name)) {
            try (BufferedReader reader = Files.newBufferedReader(Paths.get(name), StandardCharsets.UTF_8)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!perform(line)) {
                        return;
                    }
                }
            }
            return;
        }

        out.println("actions: tap <id> | link <id> | type <id> <text> | row <id> <n> | seek <id> <n>"
                + " | drag <id> <dp> | back | close | wait <ms> | grant | bluetooth on|off | location on|off | show | shot <file.png> | quit");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    lines.put(line);
                }
            } catch (IOException | InterruptedException e) {
                // the input ends here
            } finally {
                lines.add(END);
            }
        }, "action-reader");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll(INPUT_POLL_MS, TimeUnit.MILLISECONDS);
            if (line == null) {
                // nothing typed yet: the app goes on meanwhile
                host.tick(INPUT_POLL_MS);
            } else if (line == END || !perform(line)) {
                return;
            }
        }
    }

    /**
     * Echoes and performs one action line.
     *
     * @return false for quit
     */
    private boolean perform(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return true;
        }
        out.println("> " + trimmed);
        String[] words = trimmed.split("\\s+", 3);
        try {
            switch (words[0]) {
                case "quit":
                    return false;
                case "tap":
                    if (need(words, 2)) {
                        tap(words[1]);
                    }
                    break;
                case "link":
                    if (need(words, 2)) {
                        link(words[1]);
                    }
                    break;
                case "type":
                    if (need(words, 3)) {
                        type(words[1], words[2]);
                    }
                    break;
                case "row":
                    if (need(words, 3)) {
                        row(words[1], words[2]);
                    }
                    break;
                case "seek":
                    if (need(words, 3)) {
                        seek(words[1], Integer.parseInt(words[2]));
                    }
                    break;
                case "drag":
                    if (need(words, 3)) {
                        drag(words[1], Float.parseFloat(words[2]));
                    }
                    break;
                case "back":
                    host.back();
                    host.settle();
                    break;
                case "close":
                    host.closeAll();
                    host.settle();
                    break;
                case "wait":
                    if (need(words, 2)) {
                        host.advance(Long.parseLong(words[1]));
                    }
                    break;
                case "grant":
                    host.grantAll();
                    host.settle();
                    break;
                case "bluetooth":
                    if (need(words, 2) && onOff(words[1])) {
                        host.setBluetooth("on".equals(words[1]));
                        host.settle();
                    }
                    break;
                case "location":
                    if (need(words, 2) && onOff(words[1])) {
                        host.setLocation("on".equals(words[1]));
                        host.settle();
                    }
                    break;
                case "show":
                    show();
                    break;
                case "shot":
                    if (need(words, 2)) {
                        shot(trimmed.substring(trimmed.indexOf(' ') + 1).trim());
                    }
                    break;
                default:
                    out.println("error: unknown action '" + words[0] + "'");
            }
        } catch (NumberFormatException e) {
            out.println("error: not a number: " + e.getMessage());
        } catch (IOException e) {
            out.println("error: " + e);
        } catch (RuntimeException | Error e) {
            host.reportCrash(e);
        }
        return true;
    }

    private boolean need(String[] words, int count) {
        if (words.length < count) {
            out.println("error: '" + words[0] + "' needs " + (count - 1) + " argument(s)");
            return false;
        }
        return true;
    }

    private boolean onOff(String word) {
        if (!"on".equals(word) && !"off".equals(word)) {
            out.println("error: expected on or off, not '" + word + "'");
            return false;
        }
        return true;
    }

    /**
     * The shown view with this id where the user can touch it: in the open dialog if one is open
     * (it covers the screen), else in the activity. Prints an error and returns null if none.
     */
    private View findTouchable(String name) {
        return findTouchable(name, false);
    }

    /**
     * As {@link #findTouchable(String)}; an id#n name counts sliders if slider, else buttons.
     */
    private View findTouchable(String name, boolean slider) {
        Activity activity = host.current();
        if (activity == null) {
            out.println("error: the app has no open screen");
            return null;
        }
        if (host.describePermissionRequest() != null) {
            out.println("error: the permission dialog is open (grant or back)");
            return null;
        }
        View activityRoot = activity.getWindow().getDecorView();
        Dialog dialog = host.topDialog();
        View view = Views.find(dialog != null ? dialog.getWindow().getDecorView() : activityRoot, name, slider);
        if (view == null) {
            if (dialog != null && Views.find(activityRoot, name, slider) != null) {
                out.println("error: '" + name + "' is under the open dialog");
            } else if (dialog != null) {
                out.println("error: no shown view '" + name + "' in the open dialog");
            } else {
                out.println("error: no shown view '" + name + "' on " + activity.getClass().getSimpleName());
            }
        }
        return view;
    }

    private void tap(String name) {
        View view = findTouchable(name);
        if (view != null) {
            click(view, name);
            host.settle();
        }
    }

    /**
     * A tap on a view goes to it, or to the nearest clickable view that contains it.
     */
    private void click(View view, String name) {
        if (!view.isEnabled()) {
            out.println("('" + name + "' is disabled: the tap does nothing)");
            return;
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isClickable()) {
            target = view;
        }
        target.performClick();
    }

    private void type(String name, String text) {
        View view = findTouchable(name);
        if (view == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            out.println("error: '" + name + "' is a " + view.getClass().getSimpleName() + ", not a text field");
            return;
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        host.settle();
    }

    private void seek(String name, int progress) {
        View view = findTouchable(name, true);
        if (view == null) {
            return;
        }
        if (!(view instanceof SeekBar)) {
            out.println("error: '" + name + "' is a " + view.getClass().getSimpleName() + ", not a slider");
            return;
        }
        ((SeekBar) view).setProgress(progress);
        host.settle();
    }

    /**
     * A finger put on the middle of the view, moved down by that many dp (up if negative), and
     * lifted.
     */
    private void drag(String name, float dp) {
        View view = findTouchable(name);
        if (view == null) {
            return;
        }
        float dy = dp * view.getResources().getDisplayMetrics().density;
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f, dy,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    /**
     * A finger put on the middle of the first link's words in the text, and lifted: the text's
     * own movement method handles the touch.
     */
    private void link(String name) {
        View view = findTouchable(name);
        if (view == null) {
            return;
        }
        TextView textView = view instanceof TextView ? (TextView) view : null;
        Spanned text = textView != null && textView.getText() instanceof Spanned ? (Spanned) textView.getText() : null;
        ClickableSpan[] links = text == null ? new ClickableSpan[0] : text.getSpans(0, text.length(), ClickableSpan.class);
        Layout layout = textView == null ? null : textView.getLayout();
        if (links.length == 0 || layout == null) {
            out.println("error: '" + name + "' shows no link");
            return;
        }
        int middle = (text.getSpanStart(links[0]) + text.getSpanEnd(links[0])) / 2;
        int line = layout.getLineForOffset(middle);
        float x = layout.getPrimaryHorizontal(middle) + textView.getTotalPaddingLeft() - textView.getScrollX();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
                + textView.getTotalPaddingTop() - textView.getScrollY();
        touch(view, x, y, 0, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    /**
     * Touch events at (x, y) in the view, each after the first moved down by dy, 50 ms apart.
     */
    private void touch(View view, float x, float y, float dy, int... actions) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i * 50, actions[i], x, i == 0 ? y : y + dy, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        host.settle();
    }

    private void row(String name, String number) {
        int position = Integer.parseInt(number);
        View view = findTouchable(name);
        if (view == null) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            if (position < 0 || position >= count) {
                out.println("error: '" + name + "' has " + count + " row(s)");
                return;
            }
            list.scrollToPosition(position);
            host.settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                out.println("error: row " + position + " of '" + name + "' is not laid out");
                return;
            }
            click(holder.itemView, name + " row " + position);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // A bar of items in one wrapper, such as the colour tabs, counts its items.
            while (group.getChildCount() == 1 && group.getChildAt(0) instanceof ViewGroup) {
                group = (ViewGroup) group.getChildAt(0);
            }
            if (position < 0 || position >= group.getChildCount()) {
                out.println("error: '" + name + "' has " + group.getChildCount() + " child view(s)");
                return;
            }
            click(group.getChildAt(position), name + " child " + position);
        } else {
            out.println("error: '" + name + "' is a " + view.getClass().getSimpleName() + ", not a list");
            return;
        }
        host.settle();
    }

    private void show() {
        Activity activity = host.current();
        if (activity == null) {
            out.println("screen: none (the app has no open screen)");
        } else {
            out.println("screen: " + activity.getClass().getSimpleName());
            Views.print(activity.getWindow().getDecorView(), out);
            for (Dialog dialog : host.openDialogs()) {
                out.println("dialog:");
                Views.print(dialog.getWindow().getDecorView(), out);
            }
        }
        String permissions = host.describePermissionRequest();
        if (permissions != null) {
            out.println("permission dialog: asks for " + permissions);
        }
        String toast = host.getLastToast();
        out.println("last toast: " + (toast == null ? "none" : "\"" + toast + "\""));
    }

    private void shot(String name) throws IOException {
        Activity activity = host.current();
        if (activity == null) {
            out.println("error: the app has no open screen");
            return;
        }
        List<Dialog> dialogs = host.openDialogs();
        File file = new File(name);
        Views.screenshot(activity, dialogs, file);
        out.println("saved " + file.getPath());
    }
}
