/*
 * Stand-in for the system's rule on switching Bluetooth on, which Robolectric's own shadow lacks:
 * from API 33, BluetoothAdapter.enable() does nothing and returns false for an app that targets
 * API 33 or later, so the app has to send the user to the Bluetooth settings.
 */
package com.sytetia.led.shadows;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Robolectric's Bluetooth adapter, less the power to switch itself on for apps that target API 33
 * or later (this app targets 34).
 */
@Implements(BluetoothAdapter.class)
public class ShadowSystemBluetoothAdapter extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean enable() {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 33) {
            return false;
        }
        return super.enable();
    }
}
