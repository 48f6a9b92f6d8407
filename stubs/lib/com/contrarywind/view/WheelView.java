/*
 * Stand-in for WheelView of the wheel picker library (com.contrarywind.view), which no registry
 * reached here serves. Written from the app's callers: the layout activity_birthdate and the
 * members that com.sytetia.led.view.WheelTime calls. It reads no custom XML attributes.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The selected item sits in the middle between two divider lines
 * and is drawn in the centre text colour. A vertical drag turns the wheel; on release it settles on
 * the nearest item and reports it to the listener.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final List<String> mItems = new ArrayList<>();
    private int mCurrentItem;
    /**
     * Position of the middle of the view, in items; differs from mCurrentItem only while dragging.
     */
    private float mPosition;
    private float mLastY;
    private boolean mCyclic;
    private float mLineSpacingMultiplier = 1.6f;
    private int mGravity = Gravity.CENTER;
    private OnItemSelectedListener mListener;

    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintCenter.setColor(0xFF2A2A2A);
        mPaintOuter.setColor(0xFFA8A8A8);
        mPaintDivider.setColor(0xFFD5D5D5);
        mPaintDivider.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(16);
    }

    /**
     * Replaces the items; the current item is kept within the new list.
     */
    public void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        setCurrentItem(mCurrentItem);
        requestLayout();
    }

    /**
     * Selects the item at index, clamped to the items, without notifying the listener.
     */
    public void setCurrentItem(int index) {
        mCurrentItem = Math.max(0, Math.min(index, mItems.size() - 1));
        mPosition = mCurrentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * When cyclic, the first item follows the last one.
     */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        mPaintCenter.setTextSize(px);
        mPaintOuter.setTextSize(px);
        requestLayout();
    }

    /**
     * Item height as a multiple of the text size.
     */
    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        mPaintCenter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mPaintDivider.setColor(color);
        invalidate();
    }

    /**
     * Horizontal placement of the item text: Gravity.LEFT, Gravity.RIGHT or centred otherwise.
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private float getItemHeight() {
        return mPaintCenter.getTextSize() * mLineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : mItems) {
            textWidth = Math.max(textWidth, mPaintCenter.measureText(item));
        }
        int width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaintDivider);

        int size = mItems.size();
        if (size == 0) {
            return;
        }
        Paint.FontMetrics fm = mPaintCenter.getFontMetrics();
        float baselineOffset = -(fm.ascent + fm.descent) / 2;
        float x = getTextX();
        int nearest = Math.round(mPosition);
        int base = (int) Math.floor(mPosition);
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        for (int k = -half; k <= half; k++) {
            int position = base + k;
            int index = position;
            if (mCyclic) {
                index = ((position % size) + size) % size;
            } else if (position < 0 || position >= size) {
                continue;
            }
            float y = centerY + (position - mPosition) * itemHeight + baselineOffset;
            Paint paint = position == nearest ? mPaintCenter : mPaintOuter;
            canvas.drawText(mItems.get(index), x, y, paint);
        }
    }

    private float getTextX() {
        int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        Paint.Align align;
        float x;
        if (horizontal == Gravity.LEFT) {
            align = Paint.Align.LEFT;
            x = getPaddingLeft();
        } else if (horizontal == Gravity.RIGHT) {
            align = Paint.Align.RIGHT;
            x = getWidth() - getPaddingRight();
        } else {
            align = Paint.Align.CENTER;
            x = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        }
        mPaintCenter.setTextAlign(align);
        mPaintOuter.setTextAlign(align);
        return x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = mItems.size();
        if (size == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down brings the earlier items into the middle.
                mPosition -= (event.getY() - mLastY) / getItemHeight();
                mLastY = event.getY();
                if (!mCyclic) {
                    mPosition = Math.max(0, Math.min(mPosition, size - 1));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int index = ((Math.round(mPosition) % size) + size) % size;
                boolean changed = index != mCurrentItem;
                mCurrentItem = index;
                mPosition = index;
                invalidate();
                if (changed && mListener != null) {
                    mListener.onItemSelected(index);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Told the index of the item the wheel settles on after the user turned it.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
