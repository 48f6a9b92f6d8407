/*
 * Applies a font bundled in the app assets to a text view; every constructor chains to the
 * three-argument one, so each instance loads the typeface when it is created.
 */
package com.sytetia.led.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CommonTextView extends AppCompatTextView {

    public CommonTextView(Context context) {
        this(context, null);
    }

    public CommonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The typeface is read from assets again for every instance, with no caching.
     */
    private void init(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "SytetiaSans1765.otf"));
    }
}
