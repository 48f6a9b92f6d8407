/*
 * Stand-in for the radio side of one GATT connection to the LED display, which cannot be had here.
 * It plays the peripheral's GATT server under Robolectric's Bluetooth shadows for
 * LedDeviceStandIn: the services, the connection, MTU and discovery answers, and notifications.
 */
package com.sytetia.led.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One connection of the app to a LedDeviceStandIn. It takes the place of the app's callback on
 * the BluetoothGatt, so it sees every write. The shadows answer connect, MTU and discovery at once
 * on the app's thread; this link hands those answers, and every write, to the device's own thread,
 * which delivers them once the app has begun to wait, as a radio would.
 */
class LedGattLink {
    static final UUID COMMAND_SERVICE = UUID.fromString("0000FF20-0000-1000-8000-00805F9B34FB");
    static final UUID COMMAND = UUID.fromString("0000FF21-0000-1000-8000-00805F9B34FB");
    static final UUID COMMAND_DATA = UUID.fromString("0000FF22-0000-1000-8000-00805F9B34FB");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    /**
     * The largest MTU the device grants.
     */
    private static final int MAX_MTU = 185;

    private final LedDeviceStandIn device;
    private final BluetoothGatt gatt;
    private final ShadowBluetoothGatt shadow;
    private final BluetoothGattCallback app;
    final BluetoothGattCharacteristic command;
    final BluetoothGattCharacteristic commandData;
    final BluetoothGattCharacteristic otaInstruction;
    final BluetoothGattCharacteristic otaData;
    /**
     * Characteristics whose CCCD the app has set to notify.
     */
    private final Set<BluetoothGattCharacteristic> notifying = ConcurrentHashMap.newKeySet();
    private volatile int mtu = 23;

    /**
     * Called on the app's thread inside connectGatt, after the shadow has set the app's callback.
     */
    LedGattLink(LedDeviceStandIn device, BluetoothGatt gatt) {
        this.device = device;
        this.gatt = gatt;
        this.shadow = shadowOf(gatt);

        int write = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        int permissions = BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE;

        BluetoothGattService commands = new BluetoothGattService(COMMAND_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        command = new BluetoothGattCharacteristic(COMMAND, write | notify, permissions);
        command.addDescriptor(new BluetoothGattDescriptor(CCCD, permissions));
        commandData = new BluetoothGattCharacteristic(COMMAND_DATA, write, permissions);
        commands.addCharacteristic(command);
        commands.addCharacteristic(commandData);

        BluetoothGattService ota = new BluetoothGattService(LedOtaStandIn.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        otaInstruction = new BluetoothGattCharacteristic(LedOtaStandIn.INSTRUCTION,
                BluetoothGattCharacteristic.PROPERTY_WRITE | notify, permissions);
        otaInstruction.addDescriptor(new BluetoothGattDescriptor(CCCD, permissions));
        otaData = new BluetoothGattCharacteristic(LedOtaStandIn.DATA, write, permissions);
        ota.addCharacteristic(otaInstruction);
        ota.addCharacteristic(otaData);

        shadow.addDiscoverableService(commands);
        shadow.addDiscoverableService(ota);
        shadow.allowCharacteristicNotification(command);
        shadow.allowCharacteristicNotification(otaInstruction);

        app = shadow.getGattCallback();
        shadow.setGattCallback(new Radio());

        device.post(Thread.currentThread(), new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(gatt.getDevice().getAddress());
                LedGattLink.this.device.log("connected");
            }
        });
    }

    /**
     * The link counts as up until the device drops it or the app closes its side.
     */
    boolean isUp() {
        return shadow.isConnected() && !shadow.isClosed();
    }

    int getMtu() {
        return mtu;
    }

    /**
     * Sends one notification. It is lost, as over the air, when the link is down or the app has
     * not enabled notifications on the characteristic.
     */
    void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (!isUp() || !notifying.contains(characteristic)) {
            device.log("notification on %s not delivered: %s", name(characteristic), LedDeviceStandIn.hex(value));
            return;
        }
        characteristic.setValue(value);
        app.onCharacteristicChanged(gatt, characteristic, value);
    }

    /**
     * The device ends the connection; the app hears it unless it has already closed its side.
     */
    void drop() {
        if (isUp()) {
            shadow.notifyDisconnection(gatt.getDevice().getAddress());
        }
    }

    private static String name(BluetoothGattCharacteristic characteristic) {
        return characteristic.getUuid().toString().substring(4, 8).toUpperCase();
    }

    /**
     * The callback the shadow calls in the app's place. Answers to the app's requests go through
     * the device's thread; everything else reaches the app's callback at once.
     */
    private class Radio extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onMtuChanged(final BluetoothGatt g, final int requested, int status) {
            device.post(Thread.currentThread(), new Runnable() {
                @Override
                public void run() {
                    mtu = Math.min(requested, MAX_MTU);
                    device.log("MTU %d requested -> %d", requested, mtu);
                    app.onMtuChanged(g, mtu, BluetoothGatt.GATT_SUCCESS);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            device.post(Thread.currentThread(), new Runnable() {
                @Override
                public void run() {
                    device.log("services discovered: FF20 (FF21, FF22), FF10 (FF11, FF12)");
                    app.onServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            byte[] value = descriptor.getValue();
            if (CCCD.equals(descriptor.getUuid()) && value != null && value.length == 2) {
                if ((value[0] & 0x01) != 0) {
                    notifying.add(characteristic);
                } else {
                    notifying.remove(characteristic);
                }
                device.log("notifications on %s %s", name(characteristic), notifying.contains(characteristic) ? "on" : "off");
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            final byte[] value = characteristic.getValue().clone();
            final UUID uuid = characteristic.getUuid();
            device.post(Thread.currentThread(), new Runnable() {
                @Override
                public void run() {
                    device.onWrite(LedGattLink.this, uuid, value);
                }
            });
            app.onCharacteristicWrite(g, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorRead(g, descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }
    }
}
