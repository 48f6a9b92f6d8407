package com.sytetia.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.R;
import com.sytetia.led.host.LedDeviceStandIn;
import com.sytetia.led.host.ServerStandIn;
import com.sytetia.led.manager.ActivityManager;
import com.sytetia.led.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        String ossHost = server.start() + "/oss/";
        // bindService creates the real LEDService; the static singletons outlive each test's application.
        System.setProperty("robolectric.bindRealServices", "true");
        ActivityManager.getInstance().finishAll();
        context = ApplicationContext.getInstance();
        context.setLedService(null);
        context.setLedSetter(null);
        context.setWorksManager(null);
        context.setLed(null);
        context.setDevice(null);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LedDeviceStandIn.install();
        led = LedDeviceStandIn.get(LedDeviceStandIn.MHENCSL01_MAC);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The firmware check builds the package URL from the fetched OSS_HOST.
        waitFor("configuration", 10000, () -> ossHost.equals(Utils.getOssHost()));
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
        server.stop();
    }

    @Test
    public void olderFirmwareIsDownloadedAndFlashedOnce() {
        FirmwareUpgradeActivity upgrade = connectAndOpenUpgrade();

        waitFor("firmware updated", 30000,
                () -> upgrade.findViewById(R.id.cl_firmware_updated).getVisibility() == View.VISIBLE);
        assertEquals(upgrade.getString(R.string.firmware_updated),
                ((TextView) upgrade.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(6, led.getFirmwareVersion());

        // A second connection finds nothing newer.
        context.getLedService().disconnectDevice();
        waitFor("disconnect", 10000, () -> !led.isConnected());
        connect();
        waitFor("second firmware check", 10000, () -> server.getPackageQueries() == 2);
        idle();
        assertNull(nextStartedActivity(FirmwareUpgradeActivity.class));
    }

    @Test
    public void refusedImageFailsAndDisconnects() {
        led.getOta().setCorrupting(true);
        FirmwareUpgradeActivity upgrade = connectAndOpenUpgrade();

        waitFor("disconnect", 30000, () -> !led.isConnected() && context.getLed() == null);
        assertEquals(upgrade.getString(R.string.upgrade_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(upgrade.findViewById(R.id.cl_firmware_updated).getVisibility() == View.VISIBLE);
        assertEquals(5, led.getFirmwareVersion());
    }

    /**
     * Connects to the MHENCSL01 device and starts the FirmwareUpgradeActivity the app asks for.
     */
    private FirmwareUpgradeActivity connectAndOpenUpgrade() {
        connect();
        Intent[] intent = new Intent[1];
        waitFor("firmware upgrade screen", 10000,
                () -> (intent[0] = nextStartedActivity(FirmwareUpgradeActivity.class)) != null);
        assertTrue(intent[0].getStringExtra("firmwareUrl").endsWith("/oss/firmware/led-type1-fw6.bin"));
        return Robolectric.buildActivity(FirmwareUpgradeActivity.class, intent[0]).setup().get();
    }

    /**
     * Taps the Bluetooth icon, then the MHENCSL01 row, and waits until the app has read the device.
     */
    private void connect() {
        idle();
        main.findViewById(R.id.iv_bluetooth).performClick();
        idle();
        Intent intent = nextStartedActivity(BluetoothActivity.class);
        BluetoothActivity bluetooth = Robolectric.buildActivity(BluetoothActivity.class, intent).setup().get();
        RecyclerView list = bluetooth.findViewById(R.id.rv_bluetooth);
        String shownName = led.getName().substring(led.getName().length() - 4);
        View[] row = new View[1];
        waitFor("row " + shownName, 10000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                if (shownName.contentEquals(name.getText())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        row[0].performClick();
        waitFor("connection", 20000, () -> context.getLedService().isLEDAvailable()
                && context.getDevice() != null && context.getDevice().getChildDeviceMap() != null);
    }

    /**
     * The next activity start of this class the app asked for, or null; other starts are skipped.
     */
    private static Intent nextStartedActivity(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, with its clock, while the app's, the device's and the server's threads
     * work.
     */
    private static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
