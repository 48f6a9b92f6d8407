/*
 * Stand-in for OnTimeSelectListener of the picker library (com.bigkoo.pickerview), which no
 * registry reached here serves. Written from the app's only caller, BirthdateActivity.initTimePicker.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the date the user picked in a TimePickerView.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
