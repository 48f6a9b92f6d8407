package com.sytetia.led.view;

import android.view.View;

import com.contrarywind.view.WheelView;
import com.sytetia.led.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Drives the year, month and day wheels (ids year, month, day) under a view. The months offered
 * stay within the range, and the days within the chosen month and the range. The hour, min and
 * second wheels are only shown or hidden by their flags; this app picks dates only.
 */
public class WheelTime {

    private final WheelView mWheelYear;
    private final WheelView mWheelMonth;
    private final WheelView mWheelDay;
    private final WheelView[] mWheels;

    private int mStartYear = 1900;
    private int mStartMonth = 0;
    private int mStartDay = 1;
    private int mEndYear = 2100;
    private int mEndMonth = 11;
    private int mEndDay = 31;

    /** Month (0-based) of the first item of the month wheel. */
    private int mMonthMin;
    /** Day of the first item of the day wheel. */
    private int mDayMin;

    /**
     * @param view     holds the six wheels
     * @param type     whether year, month, day, hour, min and second are shown, in that order
     * @param gravity  horizontal placement of the item text
     * @param textSize item text size in sp
     */
    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        mWheelYear = view.findViewById(R.id.year);
        mWheelMonth = view.findViewById(R.id.month);
        mWheelDay = view.findViewById(R.id.day);
        mWheels = new WheelView[]{mWheelYear, mWheelMonth, mWheelDay,
                view.findViewById(R.id.hour), view.findViewById(R.id.min), view.findViewById(R.id.second)};
        for (int i = 0; i < mWheels.length; i++) {
            mWheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            mWheels[i].setGravity(gravity);
            mWheels[i].setTextSize(textSize);
        }

        mWheelYear.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int year = mStartYear + index;
                int month = getMonth();
                int day = getDay();
                setMonths(year, month);
                setDays(year, getMonth(), day);
            }
        });
        mWheelMonth.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setDays(getYear(), getMonth(), getDay());
            }
        });
    }

    /**
     * Limits the dates that can be picked; call before setPicker.
     */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        mStartYear = startDate.get(Calendar.YEAR);
        mStartMonth = startDate.get(Calendar.MONTH);
        mStartDay = startDate.get(Calendar.DAY_OF_MONTH);
        mEndYear = endDate.get(Calendar.YEAR);
        mEndMonth = endDate.get(Calendar.MONTH);
        mEndDay = endDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Selects a date, moved into the range when it lies outside.
     *
     * @param month 0-based
     */
    public void setPicker(int year, int month, int day) {
        int date = year * 10000 + month * 100 + day;
        if (date < mStartYear * 10000 + mStartMonth * 100 + mStartDay) {
            year = mStartYear;
            month = mStartMonth;
            day = mStartDay;
        } else if (date > mEndYear * 10000 + mEndMonth * 100 + mEndDay) {
            year = mEndYear;
            month = mEndMonth;
            day = mEndDay;
        }

        List<String> years = new ArrayList<>();
        for (int y = mStartYear; y <= mEndYear; y++) {
            years.add(String.valueOf(y));
        }
        mWheelYear.setItems(years);
        mWheelYear.setCurrentItem(year - mStartYear);
        setMonths(year, month);
        setDays(year, getMonth(), day);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : mWheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        for (WheelView wheel : mWheels) {
            wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        for (WheelView wheel : mWheels) {
            wheel.setTextColorCenter(textColorCenter);
        }
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView wheel : mWheels) {
            wheel.setDividerColor(dividerColor);
        }
    }

    /**
     * The selected date as year-month-day with a 1-based month, e.g. "2004-9-8".
     */
    public String getTime() {
        return getYear() + "-" + (getMonth() + 1) + "-" + getDay();
    }

    private int getYear() {
        return mStartYear + mWheelYear.getCurrentItem();
    }

    private int getMonth() {
        return mMonthMin + mWheelMonth.getCurrentItem();
    }

    private int getDay() {
        return mDayMin + mWheelDay.getCurrentItem();
    }

    /**
     * Offers the months of year that lie in the range and selects month, clamped to them.
     */
    private void setMonths(int year, int month) {
        mMonthMin = year == mStartYear ? mStartMonth : 0;
        int max = year == mEndYear ? mEndMonth : 11;
        List<String> months = new ArrayList<>();
        for (int m = mMonthMin; m <= max; m++) {
            months.add(String.valueOf(m + 1));
        }
        mWheelMonth.setItems(months);
        mWheelMonth.setCurrentItem(Math.max(mMonthMin, Math.min(month, max)) - mMonthMin);
    }

    /**
     * Offers the days of the month that lie in the range and selects day, clamped to them.
     */
    private void setDays(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == mEndYear && month == mEndMonth) {
            max = Math.min(max, mEndDay);
        }
        mDayMin = year == mStartYear && month == mStartMonth ? mStartDay : 1;
        List<String> days = new ArrayList<>();
        for (int d = mDayMin; d <= max; d++) {
            days.add(String.valueOf(d));
        }
        mWheelDay.setItems(days);
        mWheelDay.setCurrentItem(Math.max(mDayMin, Math.min(day, max)) - mDayMin);
    }
}
