/*
 * Draws a row of square colour swatches, one for each entry in COLORS, sized so the row fits the
 * screen width less 50 dp. Tapping a swatch stores its colour, marks only that swatch checked
 * unless uncheck was called, and passes the colour to the listener. Each swatch's view id is its
 * colour value, which is how setChecked finds the swatch to mark. setScreenWidth throws away the
 * row and builds it again at the new width.
 */
package com.sytetia.led.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sytetia.led.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TabControl extends FrameLayout {
    public void setListener(TabControlListener listener) {
        this.listener = listener;
    }

    public interface TabControlListener {

        void onClicked(int colorId);

    }

    public TabControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenWidth = Utils.getScreenWidth();
        screenWidth -= Utils.dp2px(context, 50);

        init();
    }

    public TabControl(Context context) {
        this(context, null);
    }

    private LinearLayout linearLayout;

    private boolean isUncheck = false;
    /**
     * Starts as white, the first entry in COLORS, before any tap.
     */
    private int color = 0xFFFFFF;
    private int screenWidth, width = 60, right = 40;
    private List<View> viewList = new ArrayList<>();

    private Context context;

    private TabControlListener listener;

    public int getColor() {
        return color;
    }

    /**
     * After this call, taps still update the colour and notify the listener but no longer move the
     * check mark; nothing here turns the marking back on.
     */
    public void uncheck() {
        isUncheck = true;
    }

    public void setChecked(int colorId) {
        for (View view : viewList) {
            if (view instanceof ColorSelectionView) {
                ((ColorSelectionView) view).setChecked(colorId == view.getId());
            }
        }
    }

    public int getLayoutWidth() {
        // Uses the current width and spacing, which init recalculates: 8 swatches plus 7 gaps.
        return width * COLORS.length + right * (COLORS.length - 1);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        // The old row is removed first, or the rebuilt row would be added on top of it.
        removeView(linearLayout);
        init();
    }

    public int getLayoutHeight() {
        return width;
    }

    private void init() {
        int length = COLORS.length;
        right = Utils.dp2px(context, 15);
        // Each swatch gets an equal share of the width, less 2 dp and one gap. With a width of
        // 1000, a 15 dp gap of 45 and 2 dp of 6, each swatch is 1000/8 − 6 − 45 = 74 pixels.
        width = screenWidth / length - Utils.dp2px(context, 2) - right;

        // The list is cleared so setChecked only touches the swatches of the current row.
        viewList.clear();
        linearLayout = new LinearLayout(context);
        for (int i = 0; i < COLORS.length; i++) {
            addColorSelectionView(i);
        }

        addView(linearLayout);
    }

    private void addColorSelectionView(int i) {
        int colorId = COLORS[i];

        ColorSelectionView colorSelectionView = new ColorSelectionView(context);
        colorSelectionView.setId(colorId);
        colorSelectionView.init(colorId, width, width);
        colorSelectionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUncheck) {
                    setChecked(v.getId());
                }
                // The colour is stored even when marking is off, so getColor always returns the
                // last swatch tapped.
                color = colorId;

                if (null != listener) {
                    listener.onClicked(colorId);
                }
            }
        });
        boolean isLast = i == COLORS.length - 1;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The last swatch gets no right margin, so the row ends flush with its final swatch.
        layoutParams.setMargins(0, 0, isLast ? 0 : right, 0);
        linearLayout.addView(colorSelectionView, layoutParams);
        viewList.add(colorSelectionView);
    }

    // RGB values without alpha; each also serves as the view id
    private static final int[] COLORS = new int[]{0xFFFFFF, 0xFF0000, 0xFF8000, 0xFFFF00,
            0x00FF00, 0x00FFFF, 0x0000FF, 0xFF00FF};

}
