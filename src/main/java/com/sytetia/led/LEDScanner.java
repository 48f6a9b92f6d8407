/*
 * Runs a Bluetooth LE scan with default settings and a single empty filter, which matches any
 * device, and forwards each scan result to the listener. The scanner is taken from the adapter
 * once, in the constructor. Start and stop pass the same callback object, which is how stopScan
 * identifies the scan to end.
 */
package com.sytetia.led;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.util.Collections;
import java.util.List;

public class LEDScanner {
    private BluetoothLeScanner leScanner;
    private ScanSettings scanSettings;
    private List<ScanFilter> filters;
    private LEDScannerListener listener;
    /**
     * Each result goes straight to the listener, so setListener must come before startScanning.
     * The device name can be null when a device advertises none.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            listener.onBLEDeviceFound(result.getDevice().getName(), result.getDevice().getAddress(), result.getRssi(), result.getDevice());
        }
    };

    public LEDScanner(Context context) {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        this.leScanner = bluetoothAdapter.getBluetoothLeScanner();
        this.scanSettings = buildScanSettings();
        this.filters = buildScanFilters();
    }

    public void setListener(LEDScannerListener listener) {
        this.listener = listener;
    }

    public void startScanning() {
        leScanner.startScan(filters, scanSettings, scanCallback);
    }

    /**
     * Ends only the scan started with this callback instance.
     */
    public void stopScanning() {
        leScanner.stopScan(scanCallback);
    }

    private List<ScanFilter> buildScanFilters() {
        return Collections.singletonList(new ScanFilter.Builder().build());
    }

    private ScanSettings buildScanSettings() {
        return new ScanSettings.Builder().build();
    }

    public interface LEDScannerListener {
        void onBLEDeviceFound(String name, String address, int rssi, BluetoothDevice device);
    }
}
