/*
 * Announces a transfer on a channel. The 8-byte content holds this command's serial number at 0–1,
 * the channel at 2–3 and the 4-byte length at 4–7. A successful reply yields a combined
 * version/serial value.
 */
package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public class StartSendingNotificationCommand extends Command {

    public StartSendingNotificationCommand() {
        super(Constants.CMD_START_SENDING_NOTIFICATION);

        int serialLen = 2;
        int channelLen = 2;
        int lengthLen = 4;
        int contentLen = serialLen + channelLen + lengthLen;

        content = new byte[contentLen];
    }

    @Override
    protected boolean isAvailableResponse(int responseId) {
        return responseId == Constants.CMD_START_SENDING_NOTIFICATION_RESPONSE;
    }

    @Override
    protected int handleResponse() {
        int reasonCode = responseData[4] & 0xff;

        if (reasonCode != 0) {
            return -1;
        }

        byte version = responseData[2];
        byte serial = responseData[3];

        // Example: version 0x01 and serial 0x05 give 0x0105 = 261. The result lies in 0 to 65535,
        // so it cannot be confused with the -1 failure value.
        return (version & 0xff) << 8 | (serial & 0xff);
    }

    @Override
    public byte[] getData() {
        return super.getCommandData();
    }

    public void setContent(int channel, int length) {
        int serial = getSerialNumber();
        Utils.setTwoBytesData(content, serial, 0);
        Utils.setTwoBytesData(content, channel, 2);
        Utils.setFourBytesData(content, length, 4);
    }
}
