package com.sytetia.led.service;

import static com.sytetia.led.ConnectedApp.connect;
import static com.sytetia.led.ConnectedApp.idle;
import static com.sytetia.led.ConnectedApp.openBluetooth;
import static com.sytetia.led.ConnectedApp.waitFor;
import static com.sytetia.led.ConnectedApp.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.BluetoothGattWrapper;
import com.sytetia.led.ConnectedApp;
import com.sytetia.led.Constants;
import com.sytetia.led.R;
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
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * The LED connection jobs, driven through the app's screens against LedDeviceStandIn.
 */
@RunWith(RobolectricTestRunner.class)
public class LedConnectionTest {
    /**
     * The shared ApplicationContext, taken after ConnectedApp.prepare has run; each test reads
     * what the app publishes to it.
     */
    private ApplicationContext context;

    @Before
    public void setUp() {
        ConnectedApp.prepare();
        context = ApplicationContext.getInstance();
    }

    @After
    public void tearDown() {
        ConnectedApp.release();
    }

    @Test
    public void mainActivityStartsServiceThatPublishesSetterAndWorksManager() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Draining the main looper lets the service start and publish itself before the checks.
        idle();

        LEDService service = context.getLedService();
        assertNotNull(service);
        assertNotNull(context.getLedSetter());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The WorksManager arrives after the service, so it is polled for up to 60 s; until a
        // device connects, the service reports no LED.
        waitFor("WorksManager", 60000, () -> context.getWorksManager() != null);
        assertFalse(service.isLEDAvailable());
    }

    @Test
    public void contentButtonWithBluetoothOffOpensSettingsAndWithLocationOffToasts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // With Bluetooth off, the content button must lead to the Bluetooth settings screen and
        // leave the adapter off.
        shadowOf(adapter).setEnabled(false);
        main.findViewById(R.id.tv_customized_message).performClick();
        idle();
        // getNextStartedActivity also consumes this start, so the null check at the end sees only
        // what the second tap started.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(adapter.isEnabled());

        shadowOf(adapter).setEnabled(true);
        ShadowLocationManager location = shadowOf(app.getSystemService(LocationManager.class));
        location.setLocationEnabled(false);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        main.findViewById(R.id.tv_customized_message).performClick();
        idle();
        assertEquals(app.getString(R.string.please_open_the_location_information), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cancelledPermissionRequestOpensNoDeviceList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Constants.BLUETOOTH_PERMISSIONS);
        main.findViewById(R.id.iv_bluetooth).performClick();
        idle();
        // Starts made while asking for permissions are cleared, so the check below sees only what
        // the permission answer leads to.
        shadowOf(main).clearNextStartedActivities();

        // Empty name and result arrays are how Android reports a cancelled permission request; the
        // request code is the one the activity asked with.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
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
    public void gattWrapperReconnectsToDiscoveredServicesAndTurnsNotificationsOff() throws InterruptedException {
        BluetoothGattWrapper wrapper = new BluetoothGattWrapper(RuntimeEnvironment.getApplication());
        // a notification before any listener is set is dropped
        BluetoothGattCharacteristic any = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        any.setValue(new byte[] {1});
        // With no listener set and a null gatt, this call must return without throwing.
        wrapper.onCharacteristicChanged(null, any);

        assertEquals(0, wrapper.connectAndDiscover(LedDeviceStandIn.SPOTLED_MAC));
        // A second connect to the same address must also return 0.
        assertEquals(0, wrapper.connectAndDiscover(LedDeviceStandIn.SPOTLED_MAC));
        BluetoothGattCharacteristic command = wrapper.getCharacteristic(
                wrapper.getService("0000FF20-0000-1000-8000-00805F9B34FB"), "0000FF21-0000-1000-8000-00805F9B34FB");
        wrapper.enableCharacteristicNotification(command, true);
        assertTrue(ConnectedApp.led().awaitLog("notifications on FF21 on", 2000));
        wrapper.enableCharacteristicNotification(command, false);
        assertTrue(ConnectedApp.led().awaitLog("notifications on FF21 off", 2000));
        wrapper.close();
    }

    @Test
    public void tappingConnectedRowAndConfirmingDisconnects() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LedDeviceStandIn led = connect(main, LedDeviceStandIn.SPOTLED_MAC);

        // The connected A1B2 row in the Bluetooth list is tapped, and the confirmation dialog that
        // follows is accepted.
        waitForRow(openBluetooth(main), "A1B2", true).performClick();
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

        // Pausing, stopping and destroying the activity must end the link without any button;
        // afterwards exactly one service connection must be unbound.
        controller.pause().stop().destroy();

        waitFor("disconnect", 10000, () -> !led.isConnected() && context.getLed() == null);
        assertTrue(led.awaitLog("end disconnect -> ok", 0));
        assertFalse(context.getLedService().isLEDAvailable());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
