package com.sytetia.led.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
import com.sytetia.led.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support for the content jobs: MainActivity with the LEDService it binds, and the stand-in
 * LED connected the way the user connects it, through the Bluetooth icon and BluetoothActivity's
 * list.
 */
final class ConnectedApp {

    private ConnectedApp() {
    }

    /**
     * Clears what the static ApplicationContext kept from an earlier test, grants the Bluetooth
     * permissions, switches location on and installs the stand-in LEDs.
     */
    static void prepare() {
        // bindService creates the real LEDService and hands its binder to MainActivity.
        System.setProperty("robolectric.bindRealServices", "true");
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
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LedDeviceStandIn.install();
    }

    /**
     * Starts MainActivity and waits until the LEDService it starts has published the WorksManager
     * and the preset animations are imported (WorksDao's calls must not overlap that import).
     */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("WorksManager", 60000, () -> ApplicationContext.getInstance().getWorksManager() != null
                && "yes".equals(Utils.getInitVideo()));
        return main;
    }

    /**
     * startMain, then taps the Bluetooth icon and the row of the "spotled" LED, and waits until
     * LEDSetter has read the device.
     */
    static MainActivity startConnected() {
        MainActivity main = startMain();
        BluetoothActivity bluetooth = open(main, R.id.iv_bluetooth, BluetoothActivity.class);
        RecyclerView list = bluetooth.findViewById(R.id.rv_bluetooth);
        View[] row = new View[1];
        waitFor("the LED in the list", 10000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                if ("A1B2".contentEquals(name.getText())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        row[0].performClick();
        waitFor("connection", 20000, () -> ApplicationContext.getInstance().getLedService().isLEDAvailable()
                && ApplicationContext.getInstance().getDevice().getChildDeviceMap() != null);
        return main;
    }

    static LedDeviceStandIn led() {
        return LedDeviceStandIn.get(LedDeviceStandIn.SPOTLED_MAC);
    }

    /**
     * Taps the view with this id and starts the screen it asked for.
     */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        idle();
        from.findViewById(viewId).performClick();
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, with its clock, while the app's and the device's threads work.
     */
    static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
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
