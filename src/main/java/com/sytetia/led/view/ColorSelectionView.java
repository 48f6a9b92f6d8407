/*
 * Shows one selectable color swatch: a colored rounded card drawn over a slightly larger grey card
 * that is visible only while the swatch is checked. The constructors just store the context. The
 * child views are created by init(colorId, width, height), which must be called before setChecked,
 * because selectedCardView does not exist until then.
 */
package com.sytetia.led.view;

import static android.widget.RelativeLayout.CENTER_IN_PARENT;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.sytetia.led.R;
import com.sytetia.led.util.Utils;

public class ColorSelectionView extends FrameLayout {

    private RelativeLayout relativeLayout;

    /**
     * Color id passed to Utils.rgb for the fill and returned unchanged by getColorId.
     */
    private int colorId;
    private boolean isChecked;

    private CardView selectedCardView;

    private int width;

    private int height;

    private Context context;

    public ColorSelectionView(Context context) {
        this(context, null);
    }

    public ColorSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void init(int colorId, int width, int height) {
        this.colorId = colorId;

        this.width = width;
        this.height = height;

        init();
    }

    /**
     * Toggles only the grey border card; the fill card stays visible either way.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        if (isChecked) {
            selectedCardView.setVisibility(VISIBLE);
        } else {
            selectedCardView.setVisibility(GONE);
        }
    }

    public int getColorId() {
        return colorId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    private void init() {

        relativeLayout = new RelativeLayout(context);

        ImageView selectedImageView = new ImageView(context);
        selectedImageView.setBackgroundColor(context.getColor(R.color.color_BFBFBF));

        selectedCardView = new CardView(context);
        selectedCardView.setRadius(10);
        selectedCardView.setElevation(0);
        selectedCardView.addView(selectedImageView);

        // The border card is cardSpace larger on each axis and both are centred, so half of that
        // shows on every side: a 100 x 60 swatch with a 12 px cardSpace gets a 112 x 72 border, a
        // 6 px ring.
        int cardSpace = Utils.dp2px(context, 4);

        RelativeLayout.LayoutParams selectedLayoutParams;
        selectedLayoutParams = new RelativeLayout.LayoutParams(width + cardSpace,
                height + cardSpace);
        selectedLayoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Added before the fill card so it is drawn underneath it.
        relativeLayout.addView(selectedCardView,
                selectedLayoutParams);

        ImageView colorImageView = new ImageView(context);
        int color = Utils.rgb(colorId);
        colorImageView.setBackgroundColor(color);

        CardView colorCardView = new CardView(context);
        colorCardView.setRadius(10);
        colorCardView.setElevation(0);
        colorCardView.addView(colorImageView);

        RelativeLayout.LayoutParams colorLayoutParams;
        colorLayoutParams = new RelativeLayout.LayoutParams(width, height);
        colorLayoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(colorCardView,
                colorLayoutParams);


        addView(relativeLayout);

        // New swatches start unchecked.
        setChecked(false);
    }
}
