package com.sytetia.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.activity.BluetoothActivity;
import com.sytetia.led.activity.MainActivity;
import com.sytetia.led.host.LedDeviceStandIn;
import com.sytetia.led.manager.ActivityManager;
import com.sytetia.led.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support for the jobs that need an LED: MainActivity with the LEDService it binds, and the
 * stand-in LEDs connected the way the user connects them, through the Bluetooth icon and
 * BluetoothActivity's list.
 */
public final class ConnectedApp {

    private ConnectedApp() {
    }

    /**
     * Clears what the static singletons (ActivityManager, ApplicationContext) kept from an earlier
     * test, grants the Bluetooth permissions, switches Bluetooth and location on and installs the
     * stand-in LEDs.
     */
    public static void prepare() {
        // bindService creates the real LEDService and hands its binder to MainActivity.
        System.setProperty("robolectric.bindRealServices", "true");
        // LEDSetter asks ActivityManager for the MainActivity; an earlier test's must not answer.
        ActivityManager.getInstance().finishAll();
        ApplicationContext context = ApplicationContext.getInstance();
        context.setLedService(null);
        context.setLedSetter(null);
        context.setWorksManager(null);
        context.setLed(null);
        context.setDevice(null);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LedDeviceStandIn.install();
    }

    /**
     * Undoes prepare's system property.
     */
    public static void release() {
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * Starts MainActivity and waits until the LEDService it starts has published the WorksManager
     * and the preset animations are imported (WorksDao's calls must not overlap that import).
     */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("WorksManager", 60000, () -> ApplicationContext.getInstance().getWorksManager() != null
                && "yes".equals(Utils.getInitVideo()));
        return main;
    }

    /**
     * startMain, then connects the "spotled" LED.
     */
    public static MainActivity startConnected() {
        MainActivity main = startMain();
        connect(main, LedDeviceStandIn.SPOTLED_MAC);
        return main;
    }

    /**
     * The "spotled" LED.
     */
    public static LedDeviceStandIn led() {
        return LedDeviceStandIn.get(LedDeviceStandIn.SPOTLED_MAC);
    }

    /**
     * Taps the Bluetooth icon, waits until the list shows both stand-in LEDs, taps the one with
     * this MAC and waits until LEDSetter has read the device with its child devices.
     */
    public static LedDeviceStandIn connect(MainActivity main, String mac) {
        LedDeviceStandIn led = LedDeviceStandIn.get(mac);
        BluetoothActivity bluetooth = openBluetooth(main);
        waitForRow(bluetooth, shownName(LedDeviceStandIn.get(LedDeviceStandIn.MHENCSL01_MAC)), false);
        waitForRow(bluetooth, shownName(LedDeviceStandIn.get(LedDeviceStandIn.SPOTLED_MAC)), false);
        waitForRow(bluetooth, shownName(led), false).performClick();
        ApplicationContext context = ApplicationContext.getInstance();
        waitFor("connection", 20000, () -> context.getLedService().isLEDAvailable()
                && context.getDevice() != null && context.getDevice().getChildDeviceMap() != null);
        return led;
    }

    /**
     * Taps MainActivity's Bluetooth icon and starts the BluetoothActivity it asked for.
     */
    public static BluetoothActivity openBluetooth(MainActivity main) {
        return open(main, R.id.iv_bluetooth, BluetoothActivity.class);
    }

    /**
     * BluetoothActivity's list row showing this name (the last four characters of the device
     * name), once it is there; a connected row shows the battery, so with connected set, waits
     * for that too.
     */
    public static View waitForRow(BluetoothActivity bluetooth, String shownName, boolean connected) {
        RecyclerView list = bluetooth.findViewById(R.id.rv_bluetooth);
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

    private static String shownName(LedDeviceStandIn led) {
        return led.getName().substring(led.getName().length() - 4);
    }

    /**
     * Taps the view with this id and starts the screen it asked for, which must be the next
     * activity started.
     */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        idle();
        from.findViewById(viewId).performClick();
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, with its clock, while the app's, the devices' and the server's threads
     * work.
     */
    public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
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
