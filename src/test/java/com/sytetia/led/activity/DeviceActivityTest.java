/*
 * Drives DeviceActivity under Robolectric, with LoginActivity started first so the test can check
 * that choosing the bottle screen finishes both. The globe entry is tapped twice. The first tap
 * happens before its package exists and expects a browser intent to the store page. The second
 * happens after the package manager has been given a launchable activity for it and expects that
 * activity to be started. A volume key must neither finish the screen nor start anything.
 */
package com.sytetia.led.activity;

import static com.sytetia.led.activity.LoginActivityTest.assertBrowser;
import static com.sytetia.led.activity.LoginActivityTest.startLogin;
import static com.sytetia.led.activity.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.sytetia.led.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device choice: the globe app (or its store page) and the bottle screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {
    /**
     * This package name appears both in the expected store-page URL and in the package installed
     * on the shadow package manager.
     */
    private static final String GLOBE = "com.linkiing.bigball";

    @Test
    public void globeLaunchesItsAppOrStorePageAndBottleScreenOpensMainActivityClosingTheOthers() {
        LoginActivity login = startLogin();
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        tap(device, R.id.tv_sytetia_globe);
        assertBrowser(device, "http://play.google.com/store/apps/details?id=" + GLOBE);

        // Registering the package, its activity and a MAIN/LAUNCHER intent filter on the shadow
        // package manager is what lets the second tap resolve a launchable activity for the
        // package.
        PackageManager packageManager = device.getPackageManager();
        ShadowPackageManager shadow = shadowOf(packageManager);
        PackageInfo info = new PackageInfo();
        info.packageName = GLOBE;
        shadow.installPackage(info);
        ComponentName globe = new ComponentName(GLOBE, GLOBE + ".MainActivity");
        shadow.addActivityIfNotPresent(globe);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadow.addIntentFilterForActivity(globe, launcher);
        tap(device, R.id.tv_sytetia_globe);
        assertEquals(globe, shadowOf(device).getNextStartedActivity().getComponent());

        tap(device, R.id.tv_bottle_screen);
        assertEquals(MainActivity.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());
        // Both screens finishing shows that the bottle choice closes the earlier screens as well
        // as itself.
        assertTrue(login.isFinishing());
        assertTrue(device.isFinishing());
    }

    @Test
    public void volumeKeyLeavesTheDeviceChoiceOpen() {
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        device.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(device.isFinishing());
        assertNull(shadowOf(device).getNextStartedActivity());
    }
}
