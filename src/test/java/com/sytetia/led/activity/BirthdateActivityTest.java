/*
 * Drives BirthdateActivity the way LoginActivity opens it: the birthdate row is tapped, the
 * started intent builds the activity, the wheels are turned with touch events and the enter button
 * returns the date as the "data" extra. That result is handed back to LoginActivity with
 * receiveResult, and tapping the row again starts the screen with the date, so it reopens on it.
 * The second test builds the screen from its own "birthdate" extra to check how out-of-range and
 * impossible dates are moved.
 */
package com.sytetia.led.activity;

import static com.sytetia.led.activity.LoginActivityTest.startLogin;
import static com.sytetia.led.activity.LoginActivityTest.tap;
import static com.sytetia.led.activity.LoginActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.sytetia.led.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The year, month and day wheels of the birthdate screen, turned by dragging.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdateActivityTest {

    @Test
    public void draggedWheelsGiveTheDateToLoginActivityAndReopenOnIt() {
        LoginActivity login = startLogin();
        tap(login, R.id.tv_birthdate_select);
        Intent request = shadowOf(login).getNextStartedActivity();
        BirthdateActivity birthdate = Robolectric.buildActivity(BirthdateActivity.class, request).setup().get();
        for (int id : new int[]{R.id.hour, R.id.min, R.id.second}) {
            assertEquals(View.GONE, birthdate.findViewById(id).getVisibility());
        }

        // From the default, 8 September twenty years back: one year on, September back to
        // February, then the day wheel as far as it turns.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 19;
        // With the range running from a hundred years back to today, this year is neither end, so
        // the month wheel lists all twelve months.
        drag(birthdate, R.id.year, 1);
        // September is item 8 of a wheel that starts at January, so seven items back gives item 1,
        // shown as "2".
        drag(birthdate, R.id.month, -7);
        // Forty items is past any month's end, so the test expects the wheel to stop on February's
        // last day.
        drag(birthdate, R.id.day, 40);
        tap(birthdate, R.id.tv_enter);
        // A leap year gives 29, any other year 28.
        int day = new GregorianCalendar().isLeapYear(year) ? 29 : 28;
        // Year, 1-based month and day joined by dashes with no padding.
        String chosen = year + "-2-" + day;
        assertEquals(chosen, shadowOf(birthdate).getResultIntent().getStringExtra("data"));
        shadowOf(login).receiveResult(request, shadowOf(birthdate).getResultCode(), shadowOf(birthdate).getResultIntent());
        // LoginActivity shows month/day/two-digit year; a year ending in 05 with day 28 gives
        // "2/28/05".
        assertEquals(String.format("2/%d/%02d", day, year % 100), text(login, R.id.tv_birthdate_select));

        tap(login, R.id.tv_birthdate_select);
        // Entering without dragging returns the preselected date, so this shows the wheels
        // restarted on the chosen one.
        assertEquals(chosen, enter(shadowOf(login).getNextStartedActivity()));
    }

    @Test
    public void datesOutsideTheRangeOrTheMonthAreMovedIntoThem() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // 1800 is before the range's start, which is 1 January a hundred years back, so the start
        // is selected.
        assertEquals((year - 100) + "-1-1", enter(reopen("1800-5-5")));
        // A date next year is after the range's end, today, so today is selected; MONTH is 0-based
        // and the result 1-based, hence the +1.
        assertEquals(year + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE), enter(reopen((year + 1) + "-1-1")));
        // 2004 is inside the range, but February 2004 has only 29 days, so day 31 is capped to 29.
        assertEquals("2004-2-29", enter(reopen("2004-2-31")));
    }

    private static Intent reopen(String birthdate) {
        return new Intent(RuntimeEnvironment.getApplication(), BirthdateActivity.class).putExtra("birthdate", birthdate);
    }

    private static String enter(Intent intent) {
        // No drag happens, so the result is whatever date the screen preselected.
        Activity birthdate = Robolectric.buildActivity(BirthdateActivity.class, intent).setup().get();
        tap(birthdate, R.id.tv_enter);
        return shadowOf(birthdate).getResultIntent().getStringExtra("data");
    }

    /**
     * Drags the wheel up by that many items (down for a negative count). Items are 18 sp text with
     * lines three times as high, as BirthdateActivity sets them.
     */
    private static void drag(Activity activity, int id, int items) {
        View wheel = activity.findViewById(id);
        // One item's height in pixels is three times the 18 sp text, converted with the wheel's
        // display metrics.
        float item = 3 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moving the finger up by items times the item height scrolls the wheel forward that many
        // items; a negative count moves it down.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y - items * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y - items * item, 0));
    }
}
