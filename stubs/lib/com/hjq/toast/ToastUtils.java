/*
 * Stand-in for ToastUtils of the toast library (com.hjq.toast), which no registry reached here
 * serves. Written from the app's callers: init(Application, IToastStyle) and show(CharSequence).
 */
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.IToastStyle;

/**
 * Shows short toasts in the style given to init. show may be called from any thread; the toast is
 * always shown on the main thread.
 */
public final class ToastUtils {

    private static Application sApplication;
    private static IToastStyle sStyle;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application, IToastStyle style) {
        sApplication = application;
        sStyle = style;
    }

    /**
     * Does nothing before init or for empty text.
     */
    public static void show(final CharSequence text) {
        if (sApplication == null || text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(text);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
        }
    }

    private static void showToast(CharSequence text) {
        Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        if (sStyle != null) {
            toast.setView(createView(text));
        }
        toast.show();
    }

    /**
     * A text view with rounded corners in the style's colours.
     */
    private static TextView createView(CharSequence text) {
        float density = sApplication.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(sStyle.getBackgroundColor());
        background.setCornerRadius(8 * density);

        int horizontal = (int) (24 * density);
        int vertical = (int) (12 * density);
        TextView textView = new TextView(sApplication);
        textView.setText(text);
        textView.setTextColor(sStyle.getTextColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        textView.setBackground(background);
        return textView;
    }
}
