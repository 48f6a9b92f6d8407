/*
 * Stand-in for TimePickerView of the picker library (com.bigkoo.pickerview), which no registry
 * reached here serves. Written from the app's only caller, BirthdateActivity.initTimePicker.
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.DatePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * A date picker dialog built from a TimePickerBuilder. Picking a date reports it to the builder's
 * listener.
 */
public class TimePickerView {

    private final TimePickerBuilder mBuilder;

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
    }

    /**
     * Opens the dialog on today's date, or on the nearest end of the range.
     */
    public void show() {
        Calendar calendar = Calendar.getInstance();
        if (mBuilder.endDate != null && calendar.after(mBuilder.endDate)) {
            calendar = (Calendar) mBuilder.endDate.clone();
        }
        if (mBuilder.startDate != null && calendar.before(mBuilder.startDate)) {
            calendar = (Calendar) mBuilder.startDate.clone();
        }
        DatePickerDialog dialog = new DatePickerDialog(mBuilder.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (mBuilder.listener != null) {
                    Calendar selected = Calendar.getInstance();
                    selected.clear();
                    selected.set(year, month, dayOfMonth);
                    mBuilder.listener.onTimeSelect(selected.getTime(), view);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (mBuilder.startDate != null) {
            dialog.getDatePicker().setMinDate(mBuilder.startDate.getTimeInMillis());
        }
        if (mBuilder.endDate != null) {
            dialog.getDatePicker().setMaxDate(mBuilder.endDate.getTimeInMillis());
        }
        if (mBuilder.bgColor != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mBuilder.bgColor));
        }
        dialog.setCanceledOnTouchOutside(mBuilder.outSideCancelable);
        dialog.show();
    }
}
