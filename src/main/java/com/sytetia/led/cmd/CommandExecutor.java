/*
 * Sends one command at a time to the LED link and blocks the caller until the matching reply
 * arrives or a timeout passes. execute and executeOTA set currentCmd, send it in MTU-sized chunks
 * routed to a channel by id, then wait on the command object. handleResponse and handleOTAResponse
 * turn incoming bytes into frames, match them against currentCmd and notify the waiter. While
 * sending, the device can pause the transfer or ask it to continue from an offset; that offset
 * passes through ApplicationContext and isWaitNotification, and the writer resumes from it. The
 * listener hears about progress and completion only for data-object commands.
 */
package com.sytetia.led.cmd;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.LED;
import com.sytetia.led.bytesdecoder.LengthFieldBasedBytesDecoder;
import com.sytetia.led.entity.Device;
import com.sytetia.led.util.Utils;

public class CommandExecutor {

    private CommandExecutionListener commandExecutionListener;

    private Command currentCmd;

    private LED led;

    /**
     * Ordinary replies use a one-byte length prefix. Child-device object replies use the four-byte
     * decoder with its larger capacity.
     */
    private LengthFieldBasedBytesDecoder byteDecoder = new LengthFieldBasedBytesDecoder(256, 0, 1);

    private LengthFieldBasedBytesDecoder objectDecoder = new LengthFieldBasedBytesDecoder(1024, 0, 4);

    //表示当前是否正在执行OTA升级
    private boolean isOTA = false;

    /**
     * volatile because the sending thread sets it and the response-delivering thread reads it.
     */
    private volatile boolean isWaitNotification = false;

    public void setListener(CommandExecutionListener commandExecutionListener) {
        this.commandExecutionListener = commandExecutionListener;
    }

    public CommandExecutor(LED led) {
        this.led = led;
    }

    public int execute(Command command) {
        return execute(command, 6000);
    }

    public int executeNoWait(Command command){
        return execute(command,0);
    }

    public int execute(Command command, int timeout) {
        // Set before locking so that responses arriving during the write can find and notify this
        // command.
        currentCmd = command;

        // The monitor is held from the write until wait releases it. A reply's notify has to take
        // the same lock, so it cannot land before the wait begins.
        synchronized (currentCmd) {
            try {
                isOTA = false;
                int result = write(currentCmd);
                if (result != 0) {
                    onDone(-1);
                    cancelWait();
                    return -1;
                }

                if (timeout > 0) {
                    // A timeout of 0 skips waiting, and a wait that times out leaves the result as
                    // the write set it.
                    currentCmd.wait(timeout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onDone(currentCmd.getResult());
        return currentCmd.getResult();
    }

    public int executeOTA(Command command) {
        return executeOTA(command,6000);
    }

    public int executeOTA(Command command, int timeout) {
        currentCmd = command;

        synchronized (currentCmd) {
            try {
                isOTA = true;
                int result = write(currentCmd);
                if (result != 0) {
                    return -1;
                }

                if (timeout > 0) {
                    currentCmd.wait(timeout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentCmd.getResult();
    }


    /**
     * Chunked notifications are rebuilt into whole frames. A partial frame returns null until more
     * bytes arrive.
     */
    public void handleResponse(byte[] response) {
        byte[] cr = getResponseData(response);

        if (cr == null || cr.length == 0) {
            return;
        }

        Command cmd = currentCmd;
        if (cmd == null) {
            return;
        }

        int responseId = getResponseId(cr);

        if (cmd.isAvailableResponse(responseId)) {
            synchronized (cmd) {
                cmd.setResponse(cr);
                cmd.notify();
            }
            return;
        } else {
            // For ids that do not match: a pause sets the offset to -1, which checkWait treats as
            // a stall. A continue is acted on only while the writer is waiting.
            if (responseId == Constants.CMD_PAUSE_DATA_TRANSMISSION) {
                ApplicationContext.getInstance().setOffsetPosition(-1);
            } else if (responseId == Constants.CMD_CONTINUE_DATA_TRANSMISSION && isWaitNotification) {
                continueDataTransmission(cr);
            }
        }

    }

    private byte[] getResponseData(byte[] response) {
        // Each incoming chunk is checked for the object response id at bytes 4-5; only chunks of 6
        // or more bytes can qualify.
        if (isDataObjectResponseId(response)) {
            objectDecoder.write(response);
            return objectDecoder.getAvailableBytes();
        }
        byteDecoder.write(response);
        return byteDecoder.getAvailableBytes();
    }


    private boolean isDataObjectResponseId(byte[] bytes) {
        if (bytes.length < 6) {
            return false;
        }
        int id = Utils.getTwoBytesData(bytes, 4);
        if (id == Constants.CMD_CONDITIONAL_QUERY_CHILD_DEVICE_OBJECT_RESPONSE) {
            return true;
        }
        return false;
    }

    public void handleOTAResponse(byte[] response){
        Command cmd = currentCmd;
        if (cmd == null) {
            return;
        }

        // OTA replies skip the decoders, and byte 1 is taken directly as the id.
        if (!cmd.isAvailableResponse(response[1])) {
            return;
        }

        synchronized (cmd) {
            cmd.setResponse(response);
            cmd.notify();
        }
    }

    public void continueDataTransmission(byte[] response) {
        int id = Utils.getTwoBytesData(response, 4);
        Command cmd = currentCmd;

        if (cmd == null) {
            return;
        }

        if (!cmd.isAvailableResponse(id)) {
            return;
        }

        synchronized (cmd) {
            // The resume offset comes from bytes 6-9, big-endian. Setting result 1 and notifying
            // wakes waitNotification.
            int offset = getDataOffsetPosition(response);
            ApplicationContext.getInstance().setOffsetPosition(offset);
            cmd.setResult(1);
            cmd.notify();
        }
    }

    /**
     * Sends the frame in chunks of at most MTU bytes and sleeps after each (20 ms for OTA, 5 ms
     * otherwise). With an MTU of 20, 50 bytes go out as 20, 20 and 10. After a flow-control wait,
     * position jumps to the offset the device sent.
     */
    private int write(Command command) {
        cancelWait();
        int id = command.getId();
        byte[] data = command.getData();

        int length = data.length;
        int position = 0;
        while (length > 0) {
            int packetLength = Math.min(length, com.sytetia.led.Constants.MTU);
            length -= packetLength;
            byte[] bytes = new byte[packetLength];

            System.arraycopy(data, position, bytes, 0, bytes.length);

            int result = write(id, bytes);
            if (result != 0) {
                return result;
            }

            position += bytes.length;
            onProgress(id, position, data.length);
            Utils.sleep(isOTA ? 20 : 5);
            // Set to 1 before checkWait, so a chunk that needs no waiting counts as success.
            command.setResult(1);
            checkWait(command, position);

            if (isWaitNotification) {
                position = ApplicationContext.getInstance().getOffsetPosition();
                // cancelWait left the offset at 0 and a pause sets it to -1, so a wait that ends
                // with no continue aborts with -1.
                if (position <= 0) {
                    return -1;
                }

                length = data.length - position;
                cancelWait();
            }
        }
        return 0;
    }

    /**
     * Blocks when the sent count reaches a multiple of the device's receive capacity (for capacity
     * 100, after 100 and 200 bytes) or when a pause has set the offset to -1.
     */
    private void checkWait(Command command, int position) {
        ApplicationContext context = ApplicationContext.getInstance();
        Device device = context.getDevice();

        int receivingCapacity = device == null ? 0 : device.getReceiveBytes();

        if (receivingCapacity != 0 && position % receivingCapacity == 0) {
            isWaitNotification = true;
            waitNotification(command);
        }

        int offset = ApplicationContext.getInstance().getOffsetPosition();
        if (offset == -1) {
            isWaitNotification = true;
            waitNotification(command);
        }
    }

    /**
     * Also resets currentCmd's result to 1, so currentCmd must be set before this runs.
     */
    private void cancelWait() {
        isWaitNotification = false;
        ApplicationContext.getInstance().setOffsetPosition(0);
        currentCmd.setResult(1);
    }

    private void waitNotification(Command command) {
        try {
            // Set to -1 first so that a 30-second timeout with no continue reports failure.
            command.setResult(-1);
            synchronized (command) {
                command.wait(30000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private int getDataOffsetPosition(byte[] cr) {
        int position = (cr[6] & 0xff) << 24;
        position |= (cr[7] & 0xff) << 16;
        position |= (cr[8] & 0xff) << 8;
        position |= (cr[9] & 0xff) << 0;
        return position;
    }

    private int write(int id, byte[] bytes) {
        // Data-object ids go to dataWrite, the three OTA query ids to otaWrite, OTA data to
        // otaDataWrite, and everything else to write.
        if (id == Constants.CMD_SET_DATA_OBJECT || id == Constants.CMD_CONDITIONAL_QUERY_CHILD_DEVICE_OBJECT) {
            return led.dataWrite(bytes);
        } else if(id == Constants.CMD_QUERY_DEVICE_OTA_WHETHER_READY ||
                id == Constants.CMD_GET_SENT_BYTES_NUMBER ||
                id == Constants.CMD_QUERY_DEVICE_OTA_WHETHER_COMPLETE){
            return led.otaWrite(bytes);
        }else if(id == Constants.CMD_SET_DATA_SEND){
            return led.otaDataWrite(bytes);
        }
        return led.write(bytes);
    }

    /**
     * Byte 1 is read signed, so 0xFF matches the continue id -1. Only object replies carry their
     * id at bytes 4-5.
     */
    private int getResponseId(byte[] cr) {
        int id = currentCmd.getId();
        if (currentCmd.isCommandData() || id == Constants.CMD_PAUSE_DATA_TRANSMISSION ||
                id == Constants.CMD_CONTINUE_DATA_TRANSMISSION || id == Constants.CMD_SET_DATA_OBJECT) {
            return cr[1];
        } else if (isDataObjectResponseId(cr)) {
            return Utils.getTwoBytesData(cr, 4);
        }
        return cr[1];
    }

    private void onProgress(int cmdId, int cur, int max) {
        if (!isValid()) {
            return;
        }
        // Percentage of bytes sent: 30 of 120 gives 25.
        commandExecutionListener.onProgress((int) ((float) cur / max * 100));
    }

    private void onDone(int result) {
        if (!isValid()) {
            return;
        }
        commandExecutionListener.onDone(result);
    }

    /**
     * Listener callbacks fire only while the current command is a data-object set.
     */
    private boolean isValid() {
        return currentCmd.getId() == Constants.CMD_SET_DATA_OBJECT;
    }

    public interface CommandExecutionListener {
        public void onProgress(int progress);

        public void onDone(int result);

    }

}
