package com.sytetia.led.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.sytetia.led.activity.BluetoothActivity;
import com.sytetia.led.activity.MainActivity;
import com.sytetia.led.entity.ChildDevice;
import com.sytetia.led.entity.Device;
import com.sytetia.led.host.LedDeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The LED connection jobs, driven through the app's screens against LedDeviceStandIn.
 */
@RunWith(RobolectricTestRunner.class)
public class LedConnectionTest {
    private ApplicationContext context;
    private BluetoothActivity bluetoothActivity;

    @Before
    public void setUp() {
        // bindService creates the real LEDService and hands its binder to MainActivity.
        System.setProperty("robolectric.bindRealServices", "true");
        // ApplicationContext is a static singleton that outlives each test's application.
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
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void mainActivityStartsServiceThatPublishesSetterAndWorksManager() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        LEDService service = context.getLedService();
        assertNotNull(service);
        assertNotNull(context.getLedSetter());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        waitFor("WorksManager", 60000, () -> context.getWorksManager() != null);
        assertFalse(service.isLEDAvailable());
    }

    @Test
    public void scanListsBothDevicesAndTapConnectsAndReadsDevice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LedDeviceStandIn led = connect(main, LedDeviceStandIn.SPOTLED_MAC);

        assertEquals("Connection successful", ShadowToast.getTextOfLatestToast());
        assertEquals(LedDeviceStandIn.SPOTLED_NAME, context.getLedService().getConnectDevice().getName());
        Device device = context.getDevice();
        assertEquals(48, device.getCol());
        assertEquals(22, device.getRow());
        assertEquals(0xFF, device.getColorType());
        assertEquals(5, device.getFirmwareVersion());
        assertEquals(0, device.getReceiveBytes());
        assertEquals(80, ((ChildDevice) device.getChildDeviceMap().get(0)).getElectricity());
        assertTrue(led.getLog().contains("version query -> hw type 1, hw version 0x00010000, fw 5"));
    }

    @Test
    public void tappingConnectedRowAndConfirmingDisconnects() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LedDeviceStandIn led = connect(main, LedDeviceStandIn.SPOTLED_MAC);

        openBluetoothActivity(main);
        waitForRow("A1B2", true).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        waitFor("disconnect", 10000, () -> !led.isConnected() && context.getLed() == null);
        assertTrue(led.awaitLog("end disconnect -> ok", 0));
        assertFalse(context.getLedService().isLEDAvailable());
        assertNull(context.getLedService().getConnectDevice());
    }

    @Test
    public void closingMainActivityDisconnects() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LedDeviceStandIn led = connect(controller.get(), LedDeviceStandIn.SPOTLED_MAC);

        controller.pause().stop().destroy();

        waitFor("disconnect", 10000, () -> !led.isConnected() && context.getLed() == null);
        assertTrue(led.awaitLog("end disconnect -> ok", 0));
        assertFalse(context.getLedService().isLEDAvailable());
    }

    /**
     * Taps the Bluetooth icon, waits for both devices in the list, taps the one with this MAC and
     * waits until LEDSetter has read the child devices.
     */
    private LedDeviceStandIn connect(MainActivity main, String mac) {
        LedDeviceStandIn led = LedDeviceStandIn.get(mac);
        openBluetoothActivity(main);
        waitForRow("C3D4", false);
        waitForRow("A1B2", false);
        waitForRow(led.getName().substring(led.getName().length() - 4), false).performClick();
        waitFor("connection", 20000, () -> context.getLedService().isLEDAvailable()
                && context.getDevice().getChildDeviceMap() != null);
        return led;
    }

    private void openBluetoothActivity(MainActivity main) {
        idle();
        main.findViewById(R.id.iv_bluetooth).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothActivity.class.getName(), intent.getComponent().getClassName());
        bluetoothActivity = Robolectric.buildActivity(BluetoothActivity.class, intent).setup().get();
    }

    /**
     * The list row showing this name (the last four characters of the device name); a connected
     * row shows the battery.
     */
    private View waitForRow(String shownName, boolean connected) {
        RecyclerView list = bluetoothActivity.findViewById(R.id.rv_bluetooth);
        View[] row = new View[1];
        waitFor("row " + shownName, 10000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                boolean battery = list.getChildAt(i).findViewById(R.id.iv_power).getVisibility() == View.VISIBLE;
                if (shownName.contentEquals(name.getText()) && (!connected || battery)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, with its clock, while the app's and the device's threads work.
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
