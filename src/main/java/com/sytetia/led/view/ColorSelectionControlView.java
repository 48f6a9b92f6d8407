/*
 * Builds an RGB color picker panel in code and reports the chosen color through a listener. init
 * lays out a top bar (cancel, preview swatch, confirm), a horizontally scrolling TabControl of
 * preset colors, and red, green and blue ProgressSettingView sliders stacked beneath it. The
 * shared field textColor holds the current color. Preset taps, slider moves and setColor all write
 * it and then repaint the swatch, and the confirm button hands it to the listener. Slider
 * positions come from textColor by masking its low 24 bits into three 8-bit channels. init runs in
 * the constructor, so every child exists before any public method can be called.
 */
package com.sytetia.led.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytetia.led.R;
import com.sytetia.led.util.Utils;

public class ColorSelectionControlView extends RelativeLayout {

    /**
     * Current color shared by the preview swatch, the sliders and the confirm callback; it is
     * written by setColor, by preset taps and by any slider change.
     */
    private int textColor;

    /**
     * Receives confirm and cancel; while it is null, both buttons do nothing.
     */
    private ColorSelectionControlViewListener listener;

    /**
     * Channel sliders, created in init; each slider's listener reads the other two so the swatch
     * reflects all three positions.
     */
    private ProgressSettingView BProgressSettingView;
    private ProgressSettingView GProgressSettingView;
    private ProgressSettingView RProgressSettingView;
    private Context context;

    private PressImageView confirmImageView;
    private TextView colorTextView;

    public ColorSelectionControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setListener(ColorSelectionControlViewListener listener) {
        this.listener = listener;
    }

    /**
     * Stores an external color as the value confirm will return, moves the sliders to its channels
     * and repaints the swatch.
     */
    public void setColor(int color) {
        this.textColor = color;
        setProgress(color);
        setTextColor();

    }

    /**
     * Called from the slider listeners with all three channel values; combines them through
     * Utils.rgb into textColor before repainting, so confirm returns the combined value.
     */
    private void setTextColor(int R, int G, int B) {
        textColor = Utils.rgb(R, G, B);
        setTextColor();
    }

    /**
     * Paints the swatch with textColor passed through Utils.rgb, the same conversion
     * ColorSelectionView applies to its color ids.
     */
    private void setTextColor() {
        int color = Utils.rgb(textColor);
        colorTextView.setBackgroundColor(color);
    }

    /**
     * Splits a packed color into channels: for 0x12AB34 the red slider gets 0x12 (18), green gets
     * 0xAB (171) and blue gets 0x34 (52); bits above the low 24 are masked away.
     */
    public void setProgress(int color) {

        // A color of zero leaves all three sliders where they were instead of moving them to 0.
        if (color == 0) {
            return;
        }

        RProgressSettingView.setProgress((color & 0x00ff0000) >> 16);
        GProgressSettingView.setProgress((color & 0x0000ff00) >> 8);
        BProgressSettingView.setProgress((color & 0x000000ff));
    }

    /**
     * Builds the whole view tree; children are positioned by RelativeLayout rules keyed on the ids
     * set below, so those ids must stay distinct and match the BELOW and ALIGN_LEFT references.
     */
    private void init(Context context) {

        this.context = context;

        int screenWidth = Utils.getScreenWidth(context);
        int screenHeight = Utils.getScreenHeight(context);

        RelativeLayout allLayout = new RelativeLayout(context);

        RelativeLayout.LayoutParams topLayoutParams;
        // The top bar is 40 dp tall and pinned to the top; its height is read again below to place
        // the preset strip.
        topLayoutParams = new ColorSelectionControlView.LayoutParams(ColorSelectionControlView.LayoutParams.MATCH_PARENT,
                Utils.dp2px(context, 40));
        topLayoutParams.addRule(ALIGN_PARENT_TOP);
        topLayoutParams.addRule(CENTER_HORIZONTAL, TRUE);

        RelativeLayout topLayout = getTopLayout();
        allLayout.addView(topLayout, topLayoutParams);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        // This id lets the red slider be placed BELOW and ALIGN_LEFT of the strip; the sliders use
        // ids 2, 3 and 4 the same way.
        int hsvId = 1;
        horizontalScrollView.setId(hsvId);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setVerticalScrollBarEnabled(false);
        TabControl tabControl = new TabControl(context);
        // A preset tap replaces the current color and syncs the sliders and swatch, the same steps
        // setColor performs.
        tabControl.setListener(new TabControl.TabControlListener() {
            @Override
            public void onClicked(int color) {
                textColor = color;
                setProgress(color);
                setTextColor();
            }
        });

        tabControl.uncheck();

        ColorSelectionControlView.LayoutParams layoutParams = new ColorSelectionControlView.LayoutParams(
                ColorSelectionControlView.LayoutParams.WRAP_CONTENT,
                ColorSelectionControlView.LayoutParams.WRAP_CONTENT);

        // Centers the preset strip on screen: with a 1080 px screen and a 600 px strip the margin
        // is (1080 - 600) / 2 = 240. The same margin is reused as the red slider's start margin.
        int marginStart = (screenWidth - tabControl.getLayoutWidth()) / 2;
        layoutParams.setMarginStart(marginStart);
        horizontalScrollView.addView(tabControl, layoutParams);

        // Computed from the first topLayoutParams before that variable is reassigned below; the
        // strip sits 20 dp under the 40 dp top bar.
        int hsvTopMargin = topLayoutParams.height + Utils.dp2px(context, 20);
        topLayoutParams = new ColorSelectionControlView.LayoutParams(ColorSelectionControlView.LayoutParams.MATCH_PARENT,
                ColorSelectionControlView.LayoutParams.WRAP_CONTENT);
        topLayoutParams.addRule(ALIGN_PARENT_TOP);

        topLayoutParams.addRule(CENTER_HORIZONTAL, TRUE);
        topLayoutParams.setMargins(0, hsvTopMargin, 0, 0);
        topLayoutParams.setMarginStart(20);

        allLayout.addView(horizontalScrollView, topLayoutParams);

        // Slider width leaves room for the start margin plus 200 px; with the numbers above, 1080
        // - 240 - 200 = 640.
        int maxWidth = screenWidth - marginStart - 200;
        // Half of the screen height that remains after reserving 120 dp.
        int maxHeight = (screenHeight - Utils.dp2px(context, 120)) / 2;

        // Gap above the green and blue sliders: a quarter of maxHeight left after the strip
        // height, the red slider's 100 px margin, hsvTopMargin and a further 210 px.
        int redMargin = (maxHeight - tabControl.getLayoutHeight()- 100 - hsvTopMargin - 210) / 4;

        RProgressSettingView =  new ProgressSettingView(context);
        RProgressSettingView.setId(2);
        RProgressSettingView.showValue(false);
        RProgressSettingView.setSeekBarWidth(maxWidth);
        // All three sliders get the same init arguments and differ only in label; red keeps the
        // default drawables while green and blue set their own.
        RProgressSettingView.init(context, 255, 0, 0, "R");
        RProgressSettingView.setListener(new ProgressSettingView.ProgressSettingViewListener() {
            @Override
            public void onProgressChanged(int R) {
                // Combines this callback's red value with the other two sliders' current
                // positions.
                setTextColor(R, GProgressSettingView.getProgress(), BProgressSettingView.getProgress());
            }
        });

        ColorSelectionControlView.LayoutParams rrLayoutParams = new ColorSelectionControlView.LayoutParams(
                ColorSelectionControlView.LayoutParams.WRAP_CONTENT,
                ColorSelectionControlView.LayoutParams.WRAP_CONTENT);

        rrLayoutParams.addRule(BELOW, hsvId);
        rrLayoutParams.addRule(ALIGN_LEFT, hsvId);
        // This 100 px top margin is one of the fixed amounts subtracted when computing redMargin.
        rrLayoutParams.setMargins(0, 100, 0, 0);
        rrLayoutParams.setMarginStart(marginStart);

        allLayout.addView(RProgressSettingView, rrLayoutParams);

        GProgressSettingView = new ProgressSettingView(context);
        GProgressSettingView.setId(3);
        GProgressSettingView.showValue(false);
        GProgressSettingView.setSeekBarWidth(maxWidth);
        GProgressSettingView.init(context, 255, 0, 0, "G");
        GProgressSettingView.setDrawable(R.drawable.btn_green, R.drawable.seek_bar_green_bg);
        GProgressSettingView.setListener(new ProgressSettingView.ProgressSettingViewListener() {
            @Override
            public void onProgressChanged(int G) {
                setTextColor(RProgressSettingView.getProgress(), G, BProgressSettingView.getProgress());
            }
        });

        ColorSelectionControlView.LayoutParams ggLayoutParams = new ColorSelectionControlView.LayoutParams(
                ColorSelectionControlView.LayoutParams.WRAP_CONTENT,
                ColorSelectionControlView.LayoutParams.WRAP_CONTENT);

        // Chains under the red slider by its id 2 and aligns to its left edge, so green inherits
        // red's start offset; blue chains under id 3 the same way.
        ggLayoutParams.addRule(BELOW, 2);
        ggLayoutParams.addRule(ALIGN_LEFT, 2);
        ggLayoutParams.setMargins(0, redMargin, 0, 0);
        allLayout.addView(GProgressSettingView, ggLayoutParams);

        BProgressSettingView = new ProgressSettingView(context);
        BProgressSettingView.setId(4);
        BProgressSettingView.showValue(false);
        BProgressSettingView.setSeekBarWidth(maxWidth);
        BProgressSettingView.init(context, 255, 0, 0, "B");
        BProgressSettingView.setDrawable(R.drawable.btn_blue, R.drawable.seek_bar_blue_bg);
        BProgressSettingView.setListener(new ProgressSettingView.ProgressSettingViewListener() {
            @Override
            public void onProgressChanged(int B) {
                setTextColor(RProgressSettingView.getProgress(), GProgressSettingView.getProgress(), B);
            }
        });

        ColorSelectionControlView.LayoutParams bbLayoutParams = new ColorSelectionControlView.LayoutParams(
                ColorSelectionControlView.LayoutParams.WRAP_CONTENT,
                ColorSelectionControlView.LayoutParams.WRAP_CONTENT);

        bbLayoutParams.addRule(BELOW, 3);
        bbLayoutParams.addRule(ALIGN_LEFT, 3);
        bbLayoutParams.setMargins(0, redMargin, 0, 0);

        allLayout.addView(BProgressSettingView, bbLayoutParams);

        // The panel fills the parent's height and wraps its width.
        LayoutParams allLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(allLayout, allLayoutParams);

    }

    /**
     * Builds the top bar; it assigns confirmImageView and colorTextView, so it must run before
     * anything calls setTextColor.
     */
    private RelativeLayout getTopLayout() {

        RelativeLayout relativeLayout = new RelativeLayout(context);

        PressImageView cancelImageView = new PressImageView(context);
        cancelImageView.setImageDrawable(R.mipmap.cancel_bold, R.mipmap.cancel_bold_press);
        cancelImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCanceled();
                }
            }
        });

        RelativeLayout.LayoutParams cancelImageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        cancelImageViewParams.addRule(ALIGN_PARENT_LEFT);

        relativeLayout.addView(cancelImageView, cancelImageViewParams);

        confirmImageView = new PressImageView(context);
        confirmImageView.setImageDrawable(R.mipmap.confirm_bold, R.mipmap.confirm_bold_press);
        confirmImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports textColor as it stands at tap time; this view does not hide itself
                    // here.
                    listener.onConfirmed(textColor);
                }
            }
        });

        RelativeLayout.LayoutParams confirmImageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        confirmImageViewParams.addRule(ALIGN_PARENT_RIGHT);

        relativeLayout.addView(confirmImageView, confirmImageViewParams);


        colorTextView = new TextView(context);
        // Stays white until the first setColor, preset tap or slider move repaints it.
        colorTextView.setBackgroundResource(R.color.white);

        int width = Utils.dp2px(context, 150);
        int height = Utils.dp2px(context, 40);
        int margin = Utils.dp2px(context, 12);
        RelativeLayout.LayoutParams colorTextViewParams = new RelativeLayout.LayoutParams(width, height);
        // Centred between the cancel and confirm icons and pushed down by a 12 dp top margin.
        colorTextViewParams.addRule(CENTER_IN_PARENT);
        colorTextViewParams.topMargin = margin;
        relativeLayout.addView(colorTextView, colorTextViewParams);

        return relativeLayout;
    }

    /**
     * onConfirmed receives the color in the same form that setColor accepts.
     */
    public interface ColorSelectionControlViewListener {
        void onConfirmed(int color);
        void onCanceled();
    }
}
