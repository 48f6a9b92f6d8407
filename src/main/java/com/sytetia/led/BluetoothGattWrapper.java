/*
 * Turns the asynchronous Android GATT client API into blocking calls. Each request method starts
 * an operation and then waits, with a timeout, on a monitor until the matching callback in this
 * class wakes it. Connection, MTU and discovery wait on the gatt object; reads and descriptor
 * writes wait on the characteristic or descriptor itself; RSSI waits on a lock condition.
 * Callbacks hand the operation status back through mResultMap. connectAndDiscover must run first,
 * because it creates the gatt that every other method uses. The listener is told about connection
 * changes, discovery progress and incoming notifications.
 */
package com.sytetia.led;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.sytetia.led.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BluetoothGattWrapper extends BluetoothGattCallback {
    /**
     * Milliseconds; it bounds each discovery attempt, each RSSI, read and descriptor wait, and the
     * busy-flag polling before characteristic writes.
     */
    private static final int DEFAULT_TIMEOUT = 2000;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mBluetoothDevice;
    private BluetoothGatt mBluetoothGatt;
    private Context mContext;
    private BluetoothGattWrapperListener mListener;

    /**
     * Written by onConnectionStateChange on the Bluetooth callback thread and read by the thread
     * that waited in connectGatt, so it must be volatile for that thread to see the new value.
     */
    private volatile boolean mIsConnected = false;
    private volatile int mLastReadRssi = 0;

    private Lock mLock = new ReentrantLock();
    private Condition mRssiCondition = mLock.newCondition();

    /**
     * Status codes from the read and descriptor callbacks, keyed by the characteristic or
     * descriptor object. The waiting method removes its entry, and a missing entry after the wait
     * means no callback arrived before the timeout.
     */
    private Map<Object, Integer> mResultMap = new ConcurrentHashMap<>();

    public BluetoothGattWrapper(Context context) {
        mContext = context;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    public synchronized void setListener(BluetoothGattWrapperListener listener) {
        mListener = listener;
    }

    /**
     * Runs connect, MTU request, MTU wait and service discovery in that order, and returns the
     * first non-success result or the result of discovery.
     */
    public synchronized int connectAndDiscover(String address) {
        int result = connectGatt(address);

        if (result != BluetoothGatt.GATT_SUCCESS) {
            return result;
        }

        boolean isRequestMTUSuccess = requestMtu(185);
        // Provisional payload size: 182 is 185 minus the 3-byte ATT header, and 20 is the payload
        // of the default 23-byte MTU. onMtuChanged later overwrites it with the granted size, e.g.
        // a grant of 100 gives 97.
        Constants.MTU = (isRequestMTUSuccess ? 182 : 20);

        synchronized (mBluetoothGatt) {
            try {
                // Holds discovery back until onMtuChanged calls notify, or until 5 s pass. Any
                // other notify on the gatt monitor also ends the wait early.
                mBluetoothGatt.wait(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return discoverServices();
    }

    /**
     * Calls BluetoothGatt's refresh method, which is found by name through reflection. Any failure
     * in the lookup or the call, including a null gatt, is printed and yields false.
     */
    public boolean refresh() {
        boolean isSuccess = false;
        Method refreshMethod;
        try {
            refreshMethod = BluetoothGatt.class.getMethod("refresh");
            isSuccess = (Boolean) refreshMethod.invoke(mBluetoothGatt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Returns GATT_SUCCESS at once when already connected. Returns -1 if the device or gatt is
     * null, or if no connected callback arrives within 5 s; the gatt is then closed.
     */
    private synchronized int connectGatt(String address) {
        if (mIsConnected) {
            return BluetoothGatt.GATT_SUCCESS;
        }
        mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(address);
        if (mBluetoothDevice == null) {
            return -1;
        }
        // A direct connection (autoConnect false) that reports its callbacks to this instance.
        mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, this);
        if (mBluetoothGatt == null) {
            return -1;
        }
        synchronized (mBluetoothGatt) {
            try {
                // onConnectionStateChange wakes this wait for a connect and for a disconnect
                // alike, so mIsConnected is checked again below instead of assuming success.
                mBluetoothGatt.wait(5 * 1000); // Wait for the connection state callback
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (mIsConnected) {
            return BluetoothGatt.GATT_SUCCESS;
        }
        mBluetoothGatt.close();
        return -1;
    }

    /**
     * Makes at most 5 attempts. An attempt starts discovery only while the gatt's service list is
     * empty, and then waits up to 2 s for onServicesDiscovered. For example, if services appear
     * during the second wait, the second attempt reports true to the listener and returns success.
     * If discovery cannot be started, false is reported and -1 is returned at once. After five
     * empty attempts it returns -1 without telling the listener.
     */
    private synchronized int discoverServices() {
        if (!mIsConnected) {
            return -1;
        }
        if (null != mListener) {
            mListener.onStartServicesDiscovering();
        }
        synchronized (mBluetoothGatt) {
            for (int i = 0; i < 5; i++) {
                if (mBluetoothGatt.getServices().size() == 0) {
                    if (!mBluetoothGatt.discoverServices()) {
                        if (null != mListener) {
                            mListener.onServicesDiscoverDone(false);
                        }
                        return -1;
                    }
                    try {
                        mBluetoothGatt.wait(DEFAULT_TIMEOUT);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (mBluetoothGatt.getServices().size() > 0) {
                    if (null != mListener) {
                        mListener.onServicesDiscoverDone(true);
                    }
                    return BluetoothGatt.GATT_SUCCESS;
                }
            }
            return -1;
        }
    }

    /**
     * Does nothing while not connected. Otherwise notifyAll wakes every thread waiting on the gatt
     * monitor before the gatt is closed, so none of them sits out its full timeout.
     */
    public synchronized void close() {
        if (!mIsConnected) {
            return;
        }
        synchronized (mBluetoothGatt) {
            mBluetoothGatt.notifyAll();
            mBluetoothGatt.close();
        }
        mBluetoothGatt.disconnect();
        mBluetoothDevice = null;
        mIsConnected = false;
    }

    public BluetoothGattService getService(String uuid) {
        return mBluetoothGatt.getService(UUID.fromString(uuid));
    }

    public BluetoothGattCharacteristic getCharacteristic(BluetoothGattService service, String uuid) {
        return service.getCharacteristic(UUID.fromString(uuid));
    }

    public BluetoothGattDescriptor getDescriptor(BluetoothGattCharacteristic characteristic, String uuid) {
        return characteristic.getDescriptor(UUID.fromString(uuid));
    }

    /**
     * Returns false only when the local notification flag cannot be set. The descriptor writes
     * that follow are not awaited, and their results do not change the true that is returned.
     */
    public boolean enableCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (!mBluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }

        // Chooses which descriptor values to write from the characteristic's property bits; a
        // characteristic with both bits set has each descriptor written twice.
        boolean enableNotification = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 ? true : false;
        boolean enableIndication = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0 ? true : false;

        for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
            if (enableNotification) {
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }

            if (enableIndication) {
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        }

        return true;
    }

    /**
     * Returns the last RSSI that was read with success. If the request is rejected, fails or times
     * out after 2 s, the earlier value is returned, which is 0 before any reading succeeds.
     */
    public int readRssi() {
        mLock.lock();
        try {
            if (mBluetoothGatt.readRemoteRssi()) {
                mRssiCondition.await(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
        } finally {
            mLock.unlock();
        }
        return mLastReadRssi;
    }

    /**
     * Splits data into packets of at most packetSize bytes and sends them in order through the
     * single-packet overload; for example, 450 bytes with a packet size of 182 go out as 182, 182
     * and 86 bytes. It stops at the first packet that fails and returns that code. Empty data
     * sends nothing and returns success.
     */
    public int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data, int packetSize) {
        int dataLength = data.length;
        byte[] writeData;
        int offset = 0;
        while (dataLength > 0) {
            int sendDataLength = Math.min(dataLength, packetSize);
            dataLength -= sendDataLength;
            writeData = new byte[sendDataLength];
            System.arraycopy(data, offset, writeData, 0, sendDataLength);
            int result = writeCharacteristic(characteristic, writeData);
            if (result != BluetoothGatt.GATT_SUCCESS) {
                return result;
            }
            offset += sendDataLength;
        }

        return BluetoothGatt.GATT_SUCCESS;
    }

    public boolean requestConnectionPriorityBalanced() {
        return mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
    }

    public boolean requestConnectionPriorityHigh() {
        return mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }

    public boolean requestMtu(int mtu) {
        return mBluetoothGatt.requestMtu(mtu);
    }

    /**
     * Waits until the stack no longer reports busy, then makes up to 10 write attempts and polls
     * the busy flag again after each rejection. It never waits for onCharacteristicWrite, so
     * success means only that the stack accepted the write; after 10 rejections it returns -1.
     */
    public int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        checkDeviceBusy();
        synchronized (characteristic) {
            characteristic.setValue(data);
            Log.e("        - ", Utils.hexToString(data));
            for (int retryCount = 0; retryCount < 10; retryCount++) {
                if (mBluetoothGatt.writeCharacteristic(characteristic)) {
                    return BluetoothGatt.GATT_SUCCESS;
                } else {
                    checkDeviceBusy();
                }
            }
        }
        return -1;
    }

    /**
     * Returns null when the read is rejected or no callback records a status within 2 s. Whenever
     * some status is recorded, whatever its value, the characteristic's current value is returned.
     */
    public byte[] readCharacteristic(BluetoothGattCharacteristic characteristic) {
        synchronized (characteristic) {
            if (mBluetoothGatt.readCharacteristic(characteristic)) {
                try {
                    characteristic.wait(DEFAULT_TIMEOUT);
                } catch (InterruptedException e) {
                }
                Integer status = mResultMap.remove(characteristic);
                if (status == null) {
                    return null;
                }
                return characteristic.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the GATT status reported by onDescriptorWrite, or -1 when the write is rejected or
     * no callback arrives within 2 s.
     */
    public synchronized int writeDescriptor(BluetoothGattDescriptor descriptor, byte[] data) {
        synchronized (descriptor) {
            descriptor.setValue(data);
            if (mBluetoothGatt.writeDescriptor(descriptor)) {
                try {
                    descriptor.wait(DEFAULT_TIMEOUT);
                } catch (InterruptedException e) {
                }
                Integer status = mResultMap.remove(descriptor);
                if (status == null) {
                    return -1;
                }
                return status.intValue();
            }
        }
        return -1;
    }

    /**
     * Same pattern as readCharacteristic: null on rejection or timeout, otherwise the descriptor's
     * value.
     */
    public synchronized byte[] readDescriptor(BluetoothGattDescriptor descriptor) {
        synchronized (descriptor) {
            if (mBluetoothGatt.readDescriptor(descriptor)) {
                try {
                    descriptor.wait(DEFAULT_TIMEOUT);
                } catch (InterruptedException e) {
                }
                Integer status = mResultMap.remove(descriptor);
                if (status == null) {
                    return null;
                }
                return descriptor.getValue();
            }
        }
        return null;
    }

    /**
     * Polls every 2 ms for up to 2 s. When the timeout ends it returns silently, and the caller
     * goes on writing anyway.
     */
    private void checkDeviceBusy() {
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < DEFAULT_TIMEOUT) {
            if (isDeviceBusy()) {
                Utils.sleep(2);
            } else {
                return;
            }
        }
    }

    /**
     * Reads BluetoothGatt's private mDeviceBusy field through reflection; if the field cannot be
     * found or read, the device is treated as not busy.
     */
    private boolean isDeviceBusy() {
        try {
            return (boolean) readField(mBluetoothGatt, "mDeviceBusy");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        }
    }

    private Object readField(Object object, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field field = object.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // A disconnect closes the gatt here as well as clearing the flag.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            mIsConnected = true;
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            mIsConnected = false;
            mBluetoothGatt.close();
        }

        if (mBluetoothGatt == null) {
            return;
        }

        synchronized (mBluetoothGatt) {
            // Wakes the thread waiting in connectGatt, which then checks mIsConnected.
            mBluetoothGatt.notify();
        }
        if (mListener != null) {
            mListener.onConnectionStateChange(status, newState);
        }
        Log.e("        - status = ", status + ", new State = " + newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Wakes the discoverServices wait. The status is not read here; discoverServices judges
        // success by whether the gatt now lists any services.
        synchronized (mBluetoothGatt) {
            mBluetoothGatt.notify();
        }

        List<BluetoothGattService> services = gatt.getServices();
        for (BluetoothGattService service : services) {
            Log.e("        - ", service.getUuid().toString());
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The status is stored under the same monitor and before notify, so that the waiting
        // reader finds it as soon as it wakes.
        synchronized (characteristic) {
            mResultMap.put(characteristic, status);
            characteristic.notify();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Log.e("BluetoothGattWrapper - ", characteristic.getUuid().toString() + " - " + Utils.hexToString(characteristic.getValue()) + " - [" + System.currentTimeMillis() + "] ");

        // Passes pushed values to the listener on the Bluetooth callback thread.
        if (mListener != null) {
            mListener.onCharacteristicNotification(characteristic);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        synchronized (descriptor) {
            mResultMap.put(descriptor, status);
            descriptor.notify();
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        synchronized (descriptor) {
            mResultMap.put(descriptor, status);
            descriptor.notify();
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        mLock.lock();
        try {
            // A failed reading keeps the earlier value, but the signal is sent in every case so
            // that readRssi stops waiting.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mLastReadRssi = rssi;
            }
            mRssiCondition.signalAll();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Subtracts the 3-byte ATT header from the granted MTU, e.g. 185 gives 182. On failure
            // the provisional value set in connectAndDiscover stays in place.
            Constants.MTU = mtu - 3;
        }

        synchronized (mBluetoothGatt) {
            mBluetoothGatt.notify();
        }
        Log.e( "onMtuChanged" , "mtu: " + mtu);
    }

    /**
     * onConnectionStateChange and onCharacteristicNotification are called from the Bluetooth
     * callback thread; the two discovery callbacks are called from the thread that runs
     * connectAndDiscover.
     */
    public interface BluetoothGattWrapperListener {

        void onConnectionStateChange(int status, int newState);

        void onStartServicesDiscovering();

        void onServicesDiscoverDone(boolean success);

        void onCharacteristicNotification(BluetoothGattCharacteristic characteristic);
    }
}
