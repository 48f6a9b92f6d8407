/*
 * Checks under Robolectric that the package manager's launch intent for this app names
 * LoginActivity, then builds that activity from the same intent and checks the views its layout
 * must show.
 */
package com.sytetia.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sytetia.led.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts the way a launcher starts it: the manifest's MAIN/LAUNCHER intent opens the
 * age gate with its labels.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentOpensLoginActivityWithItsLabels() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves this from the manifest; without a matching activity it
        // returns null, which is why the assert comes before reading the component.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs the activity through create, start and resume, so the layout is inflated
        // and findViewById can find its rows.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        TextView enter = activity.findViewById(R.id.tv_enter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // A non-empty label shows that its text was set.
        assertTrue(enter.getText().length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.tv_country_region_select)).isClickable());
        assertNotNull(activity.findViewById(R.id.tv_birthdate_select));
    }
}
