/*
 * Drives one LED controller at a fixed Bluetooth address over BLE GATT. connect starts the
 * connection and service discovery in BluetoothGattWrapper. onServicesDiscoverDone then looks up
 * the command service and its two characteristics and sets isAvailable, which gates the write
 * methods and is cleared on disconnect or close. Query and set methods build commands from the
 * shared factory and run them through CommandExecutor, and onCharacteristicNotification routes
 * replies to the executor. Firmware OTA uses a second service, found by
 * discoverFirmwareOTAService, and its commands skip the start/end notification bracket.
 */
package com.sytetia.led;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.sytetia.led.cmd.Command;
import com.sytetia.led.cmd.CommandExecutor;
import com.sytetia.led.cmd.ConditionalQueryChildDeviceObjectCommand;
import com.sytetia.led.cmd.DisconnectCommand;
import com.sytetia.led.cmd.EndSendingNotificationCommand;
import com.sytetia.led.cmd.QueryDeviceOTAWhetherCompleteCommand;
import com.sytetia.led.cmd.QueryDeviceOTAWhetherReadyCommand;
import com.sytetia.led.cmd.QueryDeviceScreenInformationCommand;
import com.sytetia.led.cmd.QueryDeviceSingleDataReceptionCapacityCommand;
import com.sytetia.led.cmd.QueryDeviceVersionCommand;
import com.sytetia.led.cmd.QuerySendBytesNumberCommand;
import com.sytetia.led.cmd.SetDataObjectCommand;
import com.sytetia.led.cmd.SetOTADataSendCommand;
import com.sytetia.led.cmd.StartSendingNotificationCommand;

public class LED implements BluetoothGattWrapper.BluetoothGattWrapperListener, CommandExecutor.CommandExecutionListener {
    /**
     * 16-bit short UUIDs on the standard Bluetooth base UUID: the command service, then its
     * command and data characteristics.
     */
    private static final String CMD_SERVICE_ID = "0000FF20-0000-1000-8000-00805F9B34FB";
    private static final String CMD_CHARACTERISTIC_ID = "0000FF21-0000-1000-8000-00805F9B34FB";
    private static final String CMD_DATA_CHARACTERISTIC_ID = "0000FF22-0000-1000-8000-00805F9B34FB";

    /**
     * Same scheme for the firmware OTA service, its instruction characteristic and its data
     * characteristic.
     */
    private static final String CMD_FIRMWARE_OTA_SERVICE_ID = "0000FF10-0000-1000-8000-00805F9B34FB";
    private static final String CMD_FIRMWARE_OTA_INSTRUCTION_CHARACTERISTIC_ID = "0000FF11-0000-1000-8000-00805F9B34FB";
    private static final String CMD_FIRMWARE_OTA_SEND_DATA_CHARACTERISTIC_ID = "0000FF12-0000-1000-8000-00805F9B34FB";

    private Context context;
    private LEDListener listener;
    private BluetoothGattWrapper bluetoothGattWrapper;
    private CommandExecutor cmdExecutor;
    private String address;
    private BluetoothGattCharacteristic cmdCharacteristic;
    private BluetoothGattCharacteristic cmdDataCharacteristic;
    private BluetoothGattCharacteristic instructionCharacteristic;
    private BluetoothGattCharacteristic sendDataCharacteristic;
    /**
     * True only from a successful onServicesDiscoverDone until the next disconnect or close. Every
     * write returns -1 while it is false.
     */
    private boolean isAvailable;

    public void setListener(LEDListener listener) {
        this.listener = listener;
    }

    /**
     * Registers itself as listener of both the GATT wrapper and the executor, so connection events
     * and command progress all come back through this object.
     */
    public LED(Context context, String address) {
        this.context = context;
        this.address = address;
        bluetoothGattWrapper = new BluetoothGattWrapper(context);
        bluetoothGattWrapper.setListener(this);
        cmdExecutor = new CommandExecutor(this);
        cmdExecutor.setListener(this);
    }

    /**
     * Returns -1 and does nothing while already available. Otherwise it returns the wrapper's
     * result, and readiness arrives later through onReady.
     */
    public int connect() {
        if (isAvailable) {
            return -1;
        }

        if (listener != null) {
            listener.onConnecting();
        }

        int ret = bluetoothGattWrapper.connectAndDiscover(address);
        System.out.println("connectAndDiscover - " + ret);
        return ret;
    }

    /**
     * After this the wrapper reference is null, so any later connection or command needs a new LED
     * instance.
     */
    public void close() {
        bluetoothGattWrapper.close();
        bluetoothGattWrapper = null;
        isAvailable = false;
    }

    /**
     * The write methods differ only in the target characteristic, and all pass Constants.MTU to
     * the wrapper.
     */
    public int write(byte[] bytes) {
        if (!isAvailable) {
            return -1;
        }

        return bluetoothGattWrapper.writeCharacteristic(cmdCharacteristic, bytes, Constants.MTU);
    }

    public int dataWrite(byte[] bytes) {
        if (!isAvailable) {
            return -1;
        }

        return bluetoothGattWrapper.writeCharacteristic(cmdDataCharacteristic, bytes, Constants.MTU);
    }

    public int otaWrite(byte[] bytes) {
        if (!isAvailable) {
            return -1;
        }

        return bluetoothGattWrapper.writeCharacteristic(instructionCharacteristic, bytes, Constants.MTU);
    }

    public int otaDataWrite(byte[] bytes) {
        if (!isAvailable) {
            return -1;
        }

        return bluetoothGattWrapper.writeCharacteristic(sendDataCharacteristic, bytes, Constants.MTU);
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Does not check isAvailable; the services must already be discovered. Notifications are
     * enabled on both OTA characteristics, but onCharacteristicNotification routes only the
     * instruction one. Returns 0 only when the service and both characteristics are found.
     */
    public int discoverFirmwareOTAService() {
        BluetoothGattService service = bluetoothGattWrapper.getService(CMD_FIRMWARE_OTA_SERVICE_ID);
        if (service == null) {
            return -1;
        }

        instructionCharacteristic = bluetoothGattWrapper.getCharacteristic(service, CMD_FIRMWARE_OTA_INSTRUCTION_CHARACTERISTIC_ID);
        if (instructionCharacteristic == null) {
            return -1;
        }

        sendDataCharacteristic = bluetoothGattWrapper.getCharacteristic(service, CMD_FIRMWARE_OTA_SEND_DATA_CHARACTERISTIC_ID);
        if (sendDataCharacteristic == null) {
            return -1;
        }

        bluetoothGattWrapper.enableCharacteristicNotification(instructionCharacteristic, true);
        bluetoothGattWrapper.enableCharacteristicNotification(sendDataCharacteristic, true);

        return 0;
    }

    /**
     * Query methods return the command itself so callers read the reply fields from it. The status
     * that execute returns is not passed on.
     */
    public QueryDeviceScreenInformationCommand queryDeviceScreenInformation() {
        QueryDeviceScreenInformationCommand cmd = ApplicationContext.getInstance().getCommandFactory().newQueryDeviceScreenInformationCommand();

        execute(cmd);

        return cmd;
    }

    public QueryDeviceVersionCommand queryDeviceVersion() {
        QueryDeviceVersionCommand cmd = ApplicationContext.getInstance().getCommandFactory().newQueryDeviceVersionCommand();

        execute(cmd);

        return cmd;
    }

    public QueryDeviceSingleDataReceptionCapacityCommand queryDeviceSingleDataReceptionCapacity() {
        QueryDeviceSingleDataReceptionCapacityCommand cmd = ApplicationContext.getInstance().getCommandFactory().newQueryDeviceSingleDataReceptionCapacityCommand();

        execute(cmd);

        return cmd;
    }

    public ConditionalQueryChildDeviceObjectCommand conditionalQueryChildDeviceObject(int type) {
        ConditionalQueryChildDeviceObjectCommand cmd = ApplicationContext.getInstance().getCommandFactory().newConditionalQueryChildDeviceObjectCommand();

        cmd.setContent(type);

        execute(cmd);

        return cmd;
    }

    /**
     * Data objects go through executeData without waiting for a reply, and the command's own
     * result is returned rather than the bracket's.
     */
    public int setDataObject(com.sytetia.led.cmd.object.Object obj) {
        SetDataObjectCommand cmd = ApplicationContext.getInstance().getCommandFactory().newSetDataObjectCommand();

        cmd.setContent(obj);

        executeData(cmd);

        return cmd.getResult();
    }

    /**
     * Runs directly on the executor rather than through execute, because it opens that bracket.
     * Its result serves as the serial number, and a negative value means failure.
     */
    public int startSendingNotification(int commandId, int size) {
        StartSendingNotificationCommand cmd = ApplicationContext.getInstance().getCommandFactory().newStartSendingNotificationCommand();

        cmd.setContent(commandId, size);

        cmdExecutor.execute(cmd);

        return cmd.getResult();
    }

    public int endSendingNotification(int serialNumber, int commandId, int size) {
        EndSendingNotificationCommand cmd = ApplicationContext.getInstance().getCommandFactory().newEndSendingNotificationCommand();

        cmd.setContent(serialNumber, commandId, size);

        cmdExecutor.execute(cmd);

        return cmd.getResult();
    }

    /**
     * Sent without waiting for a reply and with timeout 0. The returned value is the command's
     * result, not the end notification's.
     */
    public int disconnect() {
        DisconnectCommand cmd = ApplicationContext.getInstance().getCommandFactory().newDisconnectCommand();

        execute(cmd, false, 0);

        return cmd.getResult();
    }

    /**
     * OTA commands use executeOTA directly, without the start/end bracket that execute adds.
     */
    public int queryDeviceOTAWhetherReady(int CRC, int bytesNumber) {
        QueryDeviceOTAWhetherReadyCommand cmd = ApplicationContext.getInstance().getCommandFactory().newQueryDeviceOTAWhetherReadyCommand();

        cmd.setContent(CRC, bytesNumber);

        cmdExecutor.executeOTA(cmd);

        return cmd.getResult();
    }

    /**
     * A nonzero result code is returned as is; otherwise the byte count the device reported.
     */
    public int querySendBytesNumber() {
        QuerySendBytesNumberCommand cmd = ApplicationContext.getInstance().getCommandFactory().newQuerySendBytesNumberCommand();

        cmdExecutor.executeOTA(cmd);

        int ret = cmd.getResult();

        if (ret != 0) {
            return ret;
        }

        return cmd.getBytesNumber();
    }

    /**
     * A confirmed chunk waits up to 6000 for the reply, while an unconfirmed chunk is given a
     * timeout of 0.
     */
    public int setDataSend(byte[] data, boolean needConfirm) {
        SetOTADataSendCommand cmd = ApplicationContext.getInstance().getCommandFactory().newSetOTADataSendCommand();

        cmd.setContent(data);

        cmdExecutor.executeOTA(cmd, needConfirm ? 6000 : 0);

        return cmd.getResult();
    }

    public int queryDeviceOTAWhetherComplete() {
        QueryDeviceOTAWhetherCompleteCommand cmd = ApplicationContext.getInstance().getCommandFactory().newQueryDeviceOTAWhetherCompleteCommand();

        cmdExecutor.executeOTA(cmd);

        return cmd.getResult();
    }

    @Override
    public void onStartServicesDiscovering() {
    }

    /**
     * Any missing piece reports onReady(false) and leaves isAvailable false. Only the command
     * characteristic gets notifications here. isAvailable is set before onReady so the listener
     * can issue commands from within that callback.
     */
    @Override
    public void onServicesDiscoverDone(boolean success) {
        if (!success) {
            listener.onReady(false, "");
            return;
        }

        BluetoothGattService service = bluetoothGattWrapper.getService(CMD_SERVICE_ID);
        if (service == null) {
            listener.onReady(false, "");
            return;
        }

        cmdCharacteristic = bluetoothGattWrapper.getCharacteristic(service, CMD_CHARACTERISTIC_ID);
        if (cmdCharacteristic == null) {
            listener.onReady(false, "");
            return;
        }

        cmdDataCharacteristic = bluetoothGattWrapper.getCharacteristic(service, CMD_DATA_CHARACTERISTIC_ID);
        if (cmdDataCharacteristic == null) {
            listener.onReady(false, "");
            return;
        }

        bluetoothGattWrapper.enableCharacteristicNotification(cmdCharacteristic, true);

        isAvailable = true;

        listener.onReady(true, "");
    }

    @Override
    public void onConnectionStateChange(int status, int newState) {
        // On disconnect, the cache is refreshed and writes are blocked before the listener hears
        // of it.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            listener.onConnected();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            bluetoothGattWrapper.refresh();
            isAvailable = false;
            listener.onDisconnected();
        }
    }

    /**
     * Characteristics are compared by reference, so notifications from any other characteristic,
     * including the OTA data one, are dropped.
     */
    @Override
    public void onCharacteristicNotification(BluetoothGattCharacteristic characteristic) {
        if (characteristic == cmdCharacteristic) {
            onCommandNotification(characteristic);
        } else if (characteristic == instructionCharacteristic) {
            onOTANotification(characteristic);
        }
    }

    @Override
    public void onProgress(int percent) {
        listener.onProgress(percent);
    }

    @Override
    public void onDone(int ret) {
        listener.onDone(ret);
    }

    private void onCommandNotification(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();

        if (data == null) {
            return;
        }

        cmdExecutor.handleResponse(data);
    }

    private void onOTANotification(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();

        if (data == null) {
            return;
        }

        cmdExecutor.handleOTAResponse(data);
    }

    /**
     * Default path: waits for the reply with timeout 6000.
     */
    private int execute(Command command) {
        return execute(command, true, 6000);
    }

    /**
     * Brackets a command. The start notification announces the command id and payload length and
     * returns a serial number, which command-data commands then carry. The command runs, and the
     * end notification repeats the serial, id and length. A start failure, or a nonzero reply when
     * waiting, returns -1 and skips the end notification; otherwise the end notification's result
     * is returned.
     */
    private int execute(Command command, boolean needWaitResponse, int timeout) {
        int commandId = command.getId();
        int size = command.getData().length;
        int serialNumber = startSendingNotification(commandId, size);

        if (serialNumber < 0) {
            return -1;
        }

        if (command.isCommandData()) {
            command.setSerialNumber(serialNumber);
        }

        cmdExecutor.execute(command, timeout);

        if (needWaitResponse) {
            int ret = command.getResult();

            if (ret != 0) {
                return -1;
            }
        }

        return endSendingNotification(serialNumber, commandId, size);
    }

    /**
     * Same bracket as execute, but the command goes through executeNoWait, its serial number is
     * never set and its result is not checked.
     */
    private int executeData(Command command) {
        int commandId = command.getId();
        int size = command.getData().length;
        int serialNumber = startSendingNotification(commandId, size);

        if (serialNumber < 0) {
            return -1;
        }

        cmdExecutor.executeNoWait(command);

        return endSendingNotification(serialNumber, commandId, size);
    }

    public interface LEDListener {
        void onConnecting();
        void onConnected();
        void onDisconnected();
        void onReady(boolean success, String errMsg);
        void onProgress(int percent);
        void onDone(int ret);
    }
}
