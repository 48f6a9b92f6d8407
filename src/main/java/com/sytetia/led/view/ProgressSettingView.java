/*
 * Builds a labelled slider row in code: a title, a SeekBar and an optional value label, chained
 * left to right inside an inner RelativeLayout. The SeekBar stores values offset by min, so its
 * range is 0 to max−min, and the value label shows progress plus min. Callers set it up through
 * init(context, max, min, defaultValue, text), which clears and rebuilds the row. setSeekBarWidth
 * and showValue change nothing on screen until the next init. The one-argument constructor builds
 * no children, so seekBar stays null until init is called.
 */
package com.sytetia.led.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.sytetia.led.R;
import com.sytetia.led.util.Utils;

import java.util.Objects;

public class ProgressSettingView extends RelativeLayout {
    private int width, seekBarWidth;
    private boolean isShowValue = true;
    private int max, min, defaultValue;
    private String text;

    private ProgressSettingViewListener listener;
    private TextView valueView;

    public void setListener(ProgressSettingViewListener listener) {
        this.listener = listener;
    }

    public interface ProgressSettingViewListener {

        void onProgressChanged(int progress);

    }

    public ProgressSettingView(Context context) {
        super(context);
    }

    public ProgressSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No attribute is read; the loop only checks each attribute name, and a null name throws
        // NullPointerException.
        int length = null == attrs ? 0 : attrs.getAttributeCount();
        for (int i = 0; i < length; i++) {
            Objects.requireNonNull(attrs.getAttributeName(i));
        }
        // Builds the row at once with max, min and default all 0 and a null title, so the slider
        // has no range until the five-argument init is called.
        init(context);
    }

    public void init(Context context, int max, int min, int defaultValue, String text) {
        this.context = context;
        this.max = max;
        this.min = min;
        this.defaultValue = defaultValue;
        this.text = text;

        // Removing the old row first keeps repeated init calls from stacking rows on top of each
        // other.
        removeAllViews();
        init(context);
    }

    public void setSeekBarWidth(int seekBarWidth) {
        this.seekBarWidth = seekBarWidth;
    }

    public void showValue(boolean isShowValue) {
        this.isShowValue = isShowValue;
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    /**
     * Takes the offset value. With min 10, passing 30 shows the value 40.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * Both arguments are resource ids: the first is decoded as the thumb bitmap, the second is the
     * track drawable.
     */
    public void setDrawable(int thumb, int progress) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), thumb);
        Drawable drawable = new BitmapDrawable(bitmap);
        seekBar.setThumb(drawable);
        seekBar.setThumbOffset(0);

        Drawable drawableBg = ResourcesCompat.getDrawable(context.getResources(), progress, null);
        seekBar.setProgressDrawable(drawableBg);
    }

    private Context context;
    private SeekBar seekBar;

    private void init(Context context) {
        this.context = context;
        this.width = Utils.getScreenWidth(context);
        // A width of 0 means not set, so it falls back to half the screen width, capped at 800
        // pixels. A 1080-pixel screen gives 540; a 2000-pixel screen gives 800.
        seekBarWidth = seekBarWidth == 0 ? Math.min(width / 2, 800) : seekBarWidth;

        RelativeLayout relativeLayout = new RelativeLayout(context);
        TextView textView = getTextView(text);
        // The fixed ids 1 and 2 are what the RIGHT_OF rules below refer to, placing the SeekBar
        // after the title and the value label after the SeekBar.
        textView.setId(1);

        LayoutParams layoutParamsTitle = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        relativeLayout.addView(textView, layoutParamsTitle);

        seekBar = new SeekBar(context);
        seekBar.setId(2);
        seekBar.setMinimumHeight(50);
        seekBar.setSplitTrack(false);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_red);
        Drawable drawable = new BitmapDrawable(bitmap);
        seekBar.setThumb(drawable);
        seekBar.setThumbOffset(0);

        Drawable drawableBg = ResourcesCompat.getDrawable(context.getResources(), R.drawable.seek_bar_bg, null);
        seekBar.setProgressDrawable(drawableBg);

        // Shifts the range to start at 0. With min 10, max 100 and default 40, the bar gets max 90
        // and progress 30.
        seekBar.setMax(max - min);
        seekBar.setProgress(defaultValue - min);
        // The listener is attached after the initial setProgress, so that first value triggers no
        // callback, and the value label still reads "0" until the progress next changes.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (null != listener) {
                    // The listener gets the offset progress (30 in the example above); the caller
                    // must add min to get the shown value.
                    listener.onProgressChanged(progress);
                }
                if (null != valueView) {
                    valueView.setText(String.valueOf(progress + min));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        LayoutParams layoutParamsSeekBar = new LayoutParams(seekBarWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsSeekBar.addRule(RelativeLayout.RIGHT_OF, 1);
        layoutParamsSeekBar.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsSeekBar.setMarginStart(40);
        relativeLayout.addView(seekBar, layoutParamsSeekBar);

        if (isShowValue) {
            valueView = getTextView("0");
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 2);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.setMarginStart(40);
            relativeLayout.addView(valueView, layoutParams);
        }

        // The row height is a fixed 70 pixels.
        addView(relativeLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 70));
    }

    private TextView getTextView(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

}
