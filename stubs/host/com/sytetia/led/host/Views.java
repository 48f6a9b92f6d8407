/*
 * Host code that plays the launcher and the user for the start command: this part reads the
 * screen as the user sees it (the visible views by their id names, their texts) and takes
 * screenshots.
 */
package com.sytetia.led.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks at view trees: only views that are shown count, as only those can be seen or tapped.
 */
final class Views {

    /** Resource ids of the app (and of the libraries merged into it) have this package id. */
    private static final int APP_PACKAGE_ID = 0x7f;

    private Views() {
    }

    /**
     * The id name of a view ("tv_enter"), or null when it has no id of the app.
     */
    static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID || (id >>> 24) != APP_PACKAGE_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * The shown views under root, in drawing order, root first.
     */
    static List<View> shown(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    private static void collect(View view, List<View> views) {
        if (!view.isShown()) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }

    /**
     * The first shown view under root with this id name, or null. A name "id#n" is the n-th
     * slider (if slider, else button) of the view with that id, or null.
     */
    static View find(View root, String name, boolean slider) {
        int hash = name.lastIndexOf('#');
        String id = hash < 0 ? name : name.substring(0, hash);
        for (View view : shown(root)) {
            if (id.equals(idName(view))) {
                if (hash < 0) {
                    return view;
                }
                int n = Integer.parseInt(name.substring(hash + 1));
                List<View> controls = controls(view, slider);
                return n >= 0 && n < controls.size() ? controls.get(n) : null;
            }
        }
        return null;
    }

    /**
     * The shown sliders (or buttons) without an id name whose nearest ancestor with an id name
     * is the given view, in drawing order.
     */
    private static List<View> controls(View named, boolean slider) {
        List<View> controls = new ArrayList<>();
        for (View view : shown(named)) {
            if (isControl(view, slider) && nearestNamed(view) == named) {
                controls.add(view);
            }
        }
        return controls;
    }

    /**
     * A slider, or a button (a clickable view that is neither a slider nor a group of views),
     * without an id name.
     */
    private static boolean isControl(View view, boolean slider) {
        return idName(view) == null && (slider ? view instanceof SeekBar
                : view.isClickable() && !(view instanceof SeekBar) && !(view instanceof ViewGroup));
    }

    private static View nearestNamed(View view) {
        ViewParent parent = view.getParent();
        while (parent instanceof View && idName((View) parent) == null) {
            parent = parent.getParent();
        }
        return parent instanceof View ? (View) parent : null;
    }

    /**
     * "id#n" for a slider or button without an id name inside a view with one, else null.
     */
    private static String controlName(View view) {
        for (boolean slider : new boolean[] {true, false}) {
            View named = isControl(view, slider) ? nearestNamed(view) : null;
            if (named != null) {
                return idName(named) + "#" + controls(named, slider).indexOf(view);
            }
        }
        return null;
    }

    /**
     * The first non-empty text shown under root (a dialog's title, say), or null.
     */
    static String firstText(View root) {
        for (View view : shown(root)) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                return ((TextView) view).getText().toString().replace("\n", "\\n");
            }
        }
        return null;
    }

    /**
     * Prints each shown view that has an id, a text or an id#n name: its name, then its text
     * (quoted) or its class.
     */
    static void print(View root, PrintStream out) {
        for (View view : shown(root)) {
            String name = idName(view);
            if (name == null) {
                name = controlName(view);
            }
            String text = null;
            if (view instanceof TextView) {
                CharSequence value = ((TextView) view).getText();
                text = value == null ? "" : value.toString();
            }
            if (name == null && (text == null || text.isEmpty())) {
                continue;
            }
            StringBuilder line = new StringBuilder("  ").append(name == null ? "-" : name).append(' ');
            if (text != null) {
                line.append('"').append(text.replace("\n", "\\n")).append('"');
                if (text.isEmpty() && view instanceof EditText && ((EditText) view).getHint() != null) {
                    line.append(" (hint \"").append(((EditText) view).getHint()).append("\")");
                }
            } else {
                line.append(view.getClass().getSimpleName());
            }
            if (!view.isEnabled()) {
                line.append(" (disabled)");
            }
            out.println(line);
        }
    }

    /**
     * Draws the activity's window and the dialogs over it, as the screen shows them, and saves
     * the picture as PNG.
     */
    static void screenshot(Activity activity, List<Dialog> dialogs, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width == 0 || height == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
            height = activity.getResources().getDisplayMetrics().heightPixels;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        decor.draw(canvas);

        for (Dialog dialog : dialogs) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            View dialogDecor = window.getDecorView();
            Rect place = new Rect();
            int gravity = params.gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : params.gravity;
            Gravity.apply(gravity, dialogDecor.getWidth(), dialogDecor.getHeight(),
                    new Rect(0, 0, width, height), params.x, params.y, place);
            canvas.save();
            canvas.translate(place.left, place.top);
            dialogDecor.draw(canvas);
            canvas.restore();
        }

        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        bitmap.recycle();
    }
}
