/*
 * Stand-in for TimePickerBuilder of the picker library (com.bigkoo.pickerview), which no registry
 * reached here serves. Written from the app's only caller, BirthdateActivity.initTimePicker.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the options of a TimePickerView. The picker is always shown as a dialog with the
 * platform date picker, so isDialog, setDecorView, setDividerColor, setTextColorCenter and
 * setLineSpacingMultiplier are accepted but have no effect.
 */
public class TimePickerBuilder {

    public Context context;
    public OnTimeSelectListener listener;
    public int bgColor;
    public boolean outSideCancelable = true;
    public Calendar startDate;
    public Calendar endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    /**
     * Background colour of the dialog window, as ARGB; 0 keeps the theme's background.
     */
    public TimePickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        return this;
    }

    /**
     * Limits the dates that can be picked; either may be null for no limit.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
