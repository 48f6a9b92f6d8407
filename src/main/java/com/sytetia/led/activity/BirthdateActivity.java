/*
 * Lets the user pick a birth date on a WheelTime wheel set embedded in the page and returns it to
 * the caller. The wheels allow dates from January 1 a hundred years back up to today. They start
 * on a fixed day twenty years back unless a "birthdate" extra in year-month-day form is passed.
 * The enter view sends the chosen date back under the "data" extra with Constants.RESULT_CODE.
 */
package com.sytetia.led.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sytetia.led.Constants;
import com.sytetia.led.R;
import com.sytetia.led.util.Utils;
import com.sytetia.led.view.WheelTime;

import java.util.Calendar;
import java.util.Date;

public class BirthdateActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLayoutDatePicker;
    private TimePickerView mTimePickerView;
    private WheelTime mWheelTime;

    /**
     * Six flags handed to WheelTime, of which only the first three are set.
     */
    private boolean[] TIME_PICKER_TYPE = new boolean[]{true, true, true, false, false, false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_enter) {
            enter();
        }
    }

    private void initViews() {
        mLayoutDatePicker = findViewById(R.id.ll_date_picker);
        initTimePickerOfUS();

        findViewById(R.id.iv_logo).setVisibility(View.GONE);
    }

    private void initTimePickerOfUS() {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        int currentYear = endCalendar.get(endCalendar.YEAR);
        // The range starts on January 1 of the year one hundred years before the current one; the
        // end calendar still holds the current moment at this point.
        startCalendar.set(currentYear - 100, Calendar.JANUARY, 1);

        mWheelTime = new WheelTime(mLayoutDatePicker, TIME_PICKER_TYPE, Gravity.CENTER, 18);
        mWheelTime.setRangDate(startCalendar, endCalendar);

        // The default selection is computed only after setRangDate has received endCalendar.
        // Calendar.MONTH is zero-based, so September reads back as 8.
        endCalendar.set(currentYear - 20, Calendar.SEPTEMBER, 8);
        int currentDay = endCalendar.get(endCalendar.DATE);
        int currentMonth = endCalendar.get(endCalendar.MONTH);
        currentYear = endCalendar.get(endCalendar.YEAR);

        String birthdate = getIntent().getStringExtra("birthdate");
        // A passed birthdate overrides the default. It is split on '-' into year, month and day,
        // and the month is shifted to Calendar's zero-based form, so a month part of 07 becomes 6.
        // Fewer than three parts, or non-numeric parts, throw.
        if (!Utils.isEmptyString(birthdate)) {
            String[] vs = birthdate.split("-");
            currentYear = Integer.parseInt(vs[0]);
            currentMonth = Integer.parseInt(vs[1]) - 1;
            currentDay = Integer.parseInt(vs[2]);
        }

        mWheelTime.setPicker(currentYear, currentMonth, currentDay);
        mWheelTime.setCyclic(false);
        mWheelTime.setLineSpacingMultiplier(3f);
        mWheelTime.setTextColorCenter(getColor(R.color.white));
        mWheelTime.setDividerColor(getColor(R.color.color_DB050F));
    }

    private void initTimePicker() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

            }
        });
        timePickerBuilder.isDialog(false);
        timePickerBuilder.setBgColor(R.color.black);
        timePickerBuilder.setDividerColor(getColor(R.color.color_DB050F));
        timePickerBuilder.setTextColorCenter(getColor(R.color.white));
        timePickerBuilder.setOutSideCancelable(false);
        timePickerBuilder.setLineSpacingMultiplier(3f);
        timePickerBuilder.setDecorView(mLayoutDatePicker);

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        int currentYear = endCalendar.get(endCalendar.YEAR);
        startCalendar.set(currentYear - 100, Calendar.JANUARY, 1);
        timePickerBuilder.setRangDate(startCalendar, endCalendar);

        mTimePickerView = timePickerBuilder.build();
        mTimePickerView.show();

        RelativeLayout rvTopbar = findViewById(R.id.rv_topbar);
        rvTopbar.setVisibility(View.GONE);
    }


    private void enter() {
        String time = mWheelTime.getTime();
        // Only the text before the first space of WheelTime's time string is returned, and
        // anything after it is dropped.
        time = time.split(" ")[0];
        Intent intent = new Intent();
        intent.putExtra("data", time);
        // The caller receives the date string under "data" together with Constants.RESULT_CODE.
        setResult(Constants.RESULT_CODE, intent);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_birthdate;
    }

    @Override
    protected int getTitleBar() {
        return R.string.birthdate;
    }
}
