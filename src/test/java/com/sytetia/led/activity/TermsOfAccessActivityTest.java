/*
 * Walks from a fresh LoginActivity through choose() and Enter to TermsOfAccessActivity. OK must be
 * refused with a toast until the tick is set, and each tap on the tick toggles its image. A ticked
 * OK saves the birthdate and region, starts DeviceActivity and finishes both earlier screens.
 */
package com.sytetia.led.activity;

import static com.sytetia.led.ConnectedApp.open;
import static com.sytetia.led.activity.LoginActivityTest.choose;
import static com.sytetia.led.activity.LoginActivityTest.startLogin;
import static com.sytetia.led.activity.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.sytetia.led.R;
import com.sytetia.led.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The terms screen reached from the age gate: the tick, OK, and on to the device choice.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsOfAccessActivityTest {

    @Test
    public void okNeedsTheTickThenSavesTheChoicesAndOpensDeviceActivityClosingTheOthers() {
        LoginActivity login = startLogin();
        Calendar birthdate = Calendar.getInstance();
        // France with this birthdate passes the age gate, so Enter opens the terms screen rather
        // than the age mismatch one.
        birthdate.set(1990, Calendar.MARCH, 7);
        choose(login, "France", birthdate);
        TermsOfAccessActivity terms = open(login, R.id.tv_enter, TermsOfAccessActivity.class);

        tap(terms, R.id.tv_ok);
        assertEquals(terms.getString(R.string.please_read_and_agree_to_the_terms_and_conditions), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(terms).getNextStartedActivity());
        ImageView tick = terms.findViewById(R.id.iv_read_agree);
        assertEquals(R.mipmap.radio_button, look(tick));
        tap(terms, R.id.iv_read_agree);
        assertEquals(R.mipmap.select_button, look(tick));
        tap(terms, R.id.iv_read_agree);
        assertEquals(R.mipmap.radio_button, look(tick));
        // The fourth tap leaves the tick set, which OK needs.
        tap(terms, R.id.iv_read_agree);

        tap(terms, R.id.tv_ok);
        // The birthdate is stored as M/d/yy, so the chosen year 1990, month 3, day 7 is saved as
        // "3/7/90".
        assertEquals("3/7/90", Utils.getBirthdate());
        assertEquals("France", Utils.getCountryRegion().getEnglishName());
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(terms.isFinishing());
    }

    /** The resource the tick shows when not pressed. */
    private static int look(ImageView image) {
        // getCurrent() selects the drawable for the view's current state when the image is
        // state-dependent.
        return shadowOf(image.getDrawable().getCurrent()).getCreatedFromResId();
    }
}
