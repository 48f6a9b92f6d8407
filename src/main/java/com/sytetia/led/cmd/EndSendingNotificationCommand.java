/*
 * Tells the device a transfer has ended, carrying a two-byte data id, a two-byte component id and
 * a four-byte data length in the short framing. Its reply is matched on the end response id. Byte
 * 4 equal to zero gives result 0, and any other value gives -1.
 */
package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public class EndSendingNotificationCommand extends Command {

    public EndSendingNotificationCommand() {
        super(Constants.CMD_END_SENDING_NOTIFICATION);
        content = new byte[8];
    }

    public void setContent(int dataId, int componentId, int dataLen) {
        Utils.setTwoBytesData(content, dataId, 0);
        Utils.setTwoBytesData(content, componentId, 2);
        Utils.setFourBytesData(content, dataLen, 4);
    }

    @Override
    public byte[] getData() {
        return super.getCommandData();
    }

    @Override
    protected int handleResponse() {
        if (responseData[4] != 0) {
            return -1;
        }
        return 0;
    }

    @Override
    protected boolean isAvailableResponse(int responseId) {
        return responseId == Constants.CMD_END_SENDING_NOTIFICATION_RESPONSE;
    }



}
