/*
 * Shows one drawable normally and a second one while the view is pressed, by wrapping the current
 * pair in a StateListDrawable. Every setter stores one or both drawables in the fields and
 * rebuilds the state list from both fields, so setting only one side keeps whatever the other side
 * held before. When the view is inflated from XML, init reads the pressView normal and press
 * attributes and builds the first state list.
 */
package com.sytetia.led.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.sytetia.led.R;

import pl.droidsonroids.gif.GifDrawable;

public class PressImageView extends AppCompatImageView {
    public PressImageView(Context context) {
        this(context, null);
    }

    public PressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Replaces only the pressed image; the normal image set earlier is kept in the rebuilt state
     * list.
     */
    public void setPress(GifDrawable drawablePress) {
        mDrawablePress = drawablePress;
        setImageDrawable(createDrawable(mDrawableNormal, mDrawablePress));
    }

    public void setPress(Drawable drawablePress) {
        mDrawablePress = drawablePress;
        setImageDrawable(createDrawable(mDrawableNormal, mDrawablePress));
    }

    public void setNormal(Drawable drawableNormal) {
        mDrawableNormal = drawableNormal;
        setImageDrawable(createDrawable(mDrawableNormal, mDrawablePress));
    }

    public void setNormal(GifDrawable drawableNormal) {
        mDrawableNormal = drawableNormal;
        setImageDrawable(createDrawable(mDrawableNormal, mDrawablePress));
    }

    /**
     * Wraps the bitmap with this view's resources; mContext is always set because every
     * constructor runs init before any setter can be called.
     */
    public void setNormal(Bitmap bitmap) {
        mDrawableNormal = new BitmapDrawable(mContext.getResources(), bitmap);
        setImageDrawable(createDrawable(mDrawableNormal, mDrawablePress));
    }

    public void setImageDrawable(Drawable normal, Drawable press) {
        mDrawableNormal = normal;
        mDrawablePress = press;

        setImageDrawable(createDrawable(mDrawableNormal, mDrawablePress));
    }


    /**
     * Both ids are looked up through ContextCompat before the state list is rebuilt, so each must
     * name an existing drawable resource.
     */
    public void setImageDrawable(int normalRes, int pressRes) {
        mDrawableNormal = ContextCompat.getDrawable(mContext, normalRes);
        mDrawablePress = ContextCompat.getDrawable(mContext, pressRes);

        setImageDrawable(createDrawable(mDrawableNormal, mDrawablePress));
    }

    private void init(Context context, AttributeSet attrs) {
        // The context is stored before the attrs check so that views created in code, with attrs
        // null, can still use the bitmap and resource-id setters.
        this.mContext = context;
        if (attrs == null) {
            return;
        }

        // index 0 is the normal drawable, index 1 the pressed one
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.pressView);
        mDrawableNormal = typedArray.getDrawable(R.styleable.pressView_normal);
        mDrawablePress = typedArray.getDrawable(R.styleable.pressView_press);
        typedArray.recycle();
        setImageDrawable(createDrawable(mDrawableNormal, mDrawablePress));
    }

    private Context mContext;

    private Drawable mDrawableNormal;
    private Drawable mDrawablePress;

    /**
     * The pressed state is added first because a StateListDrawable uses the first entry whose
     * states match. The empty state set matches every state, so if it came first the pressed image
     * would never show.
     */
    public Drawable createDrawable(Drawable normal, Drawable press) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, press);
        stateListDrawable.addState(new int[] {}, normal);

        return stateListDrawable;
    }
}
