package com.sytetia.led.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.sytetia.led.LEDApplication;

/**
 * Bluetooth adapter helpers.
 */
public class BluetoothUtil {

    /**
     * True when the adapter is on, or has just been turned on. enable() needs BLUETOOTH_CONNECT
     * from API 31, which is requested only after this check, and from API 33 it does nothing for
     * apps that target API 33 and above, so those are sent to the settings.
     */
    public static boolean enableBluetooth() {
        BluetoothAdapter adapter = getManager().getAdapter();
        if (adapter == null) {
            return false;
        }
        if (adapter.isEnabled()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && LEDApplication.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        try {
            return adapter.enable();
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A device connected over GATT at system level whose name contains "spotled" or "MHENCSL01",
     * or null. Devices without a name are skipped.
     */
    public static BluetoothDevice getConnectedLED() {
        for (BluetoothDevice device : getManager().getConnectedDevices(BluetoothProfile.GATT)) {
            String name = device.getName();
            if (!Utils.isEmptyString(name) && Utils.isContainsName(name)) {
                return device;
            }
        }
        return null;
    }

    private static BluetoothManager getManager() {
        return (BluetoothManager) LEDApplication.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
    }
}
