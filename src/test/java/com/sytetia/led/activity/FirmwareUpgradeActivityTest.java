/*
 * Runs the app against ServerStandIn and LedDeviceStandIn and follows the over-the-air upgrade
 * chain. Connecting triggers a firmware check, the app asks for FirmwareUpgradeActivity with a
 * package URL under the fetched OSS host, and the activity built from that intent downloads and
 * flashes the image. Each test gets a prepared connected app and a running server from setUp, and
 * tearDown releases both. setUp blocks until the configuration fetch has stored the server's OSS
 * host. The LED starts at firmware 5 and the package is firmware 6. The two failure tests make the
 * LED's OTA side misbehave before connecting.
 */
package com.sytetia.led.activity;

import static com.sytetia.led.ConnectedApp.idle;
import static com.sytetia.led.ConnectedApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.ConnectedApp;
import com.sytetia.led.R;
import com.sytetia.led.host.LedDeviceStandIn;
import com.sytetia.led.host.ServerStandIn;
import com.sytetia.led.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The firmware check, download and over-the-air upgrade of an MHENCSL01 device, against
 * ServerStandIn (newest package: firmware 6) and LedDeviceStandIn (firmware 5).
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeActivityTest {
    private final ServerStandIn server = new ServerStandIn();
    private ApplicationContext context;
    private MainActivity main;
    private LedDeviceStandIn led;

    @Before
    public void setUp() throws Exception {
        // start() returns the server's base URL, and the trailing "/oss/" is the value
        // Utils.getOssHost() must equal before any test runs.
        String ossHost = server.start() + "/oss/";
        ConnectedApp.prepare();
        context = ApplicationContext.getInstance();
        led = LedDeviceStandIn.get(LedDeviceStandIn.MHENCSL01_MAC);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The firmware check builds the package URL from the fetched OSS_HOST.
        waitFor("configuration", 10000, () -> ossHost.equals(Utils.getOssHost()));
    }

    @After
    public void tearDown() {
        ConnectedApp.release();
        server.stop();
    }

    @Test
    public void olderFirmwareIsDownloadedAndFlashedOnce() {
        FirmwareUpgradeActivity upgrade = connectAndOpenUpgrade();

        waitFor("firmware updated", 30000,
                () -> upgrade.findViewById(R.id.cl_firmware_updated).getVisibility() == View.VISIBLE);
        assertEquals(upgrade.getString(R.string.firmware_updated),
                ((TextView) upgrade.findViewById(R.id.tv_title)).getText().toString());
        // A version of 6 rather than 5 shows the image was written to the LED, not only reported
        // as updated.
        assertEquals(6, led.getFirmwareVersion());

        // A second connection finds nothing newer.
        context.getLedService().disconnectDevice();
        waitFor("disconnect", 10000, () -> !led.isConnected());
        ConnectedApp.connect(main, led.getMac());
        // The package query count reaching 2 proves the second connection ran its own check;
        // idle() then lets the app act on the answer, so a null start means firmware 6 was judged
        // current.
        waitFor("second firmware check", 10000, () -> server.getPackageQueries() == 2);
        idle();
        assertNull(nextStartedActivity(FirmwareUpgradeActivity.class));
    }

    @Test
    public void refusedImageFailsAndDisconnects() {
        led.getOta().setCorrupting(true);
        FirmwareUpgradeActivity upgrade = connectAndOpenUpgrade();

        // The upgrade counts as failed only once the LED is disconnected and the app has also
        // dropped its LED reference.
        waitFor("disconnect", 30000, () -> !led.isConnected() && context.getLed() == null);
        assertEquals(upgrade.getString(R.string.upgrade_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(upgrade.findViewById(R.id.cl_firmware_updated).getVisibility() == View.VISIBLE);
        assertEquals(5, led.getFirmwareVersion());
    }

    @Test
    public void zeroBytesPerConfirmationFailsAndDisconnects() {
        led.getOta().setReportedBytesPerConfirmation(0);
        FirmwareUpgradeActivity upgrade = connectAndOpenUpgrade();

        waitFor("disconnect", 30000, () -> !led.isConnected() && context.getLed() == null);
        assertEquals(upgrade.getString(R.string.upgrade_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(5, led.getFirmwareVersion());
    }

    /**
     * Connects to the MHENCSL01 device and starts the FirmwareUpgradeActivity the app asks for.
     */
    private FirmwareUpgradeActivity connectAndOpenUpgrade() {
        ConnectedApp.connect(main, led.getMac());
        // This is a one-element array because the lambda may only capture effectively final locals
        // but must hand back the intent it found.
        Intent[] intent = new Intent[1];
        waitFor("firmware upgrade screen", 10000,
                () -> (intent[0] = nextStartedActivity(FirmwareUpgradeActivity.class)) != null);
        // The fw6 in the file name ties the URL to the newest package the server offers.
        assertTrue(intent[0].getStringExtra("firmwareUrl").endsWith("/oss/firmware/led-type1-fw6.bin"));
        return Robolectric.buildActivity(FirmwareUpgradeActivity.class, intent[0]).setup().get();
    }

    /**
     * The next activity start of this class the app asked for, or null; other starts are skipped.
     */
    private static Intent nextStartedActivity(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Each call removes the intent from Robolectric's started-activity queue, so skipped
        // starts of other classes are gone for later checks too.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
