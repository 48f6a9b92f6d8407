/*
 * Asks the device whether it is ready for an OTA transfer: setContent fills the 5-byte content,
 * getData frames it through the OTA path, and handleResponse turns the reply into 0 or -1.
 */
package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public class QueryDeviceOTAWhetherReadyCommand extends Command {

    public QueryDeviceOTAWhetherReadyCommand() {
        super(Constants.CMD_QUERY_DEVICE_OTA_WHETHER_READY);

        int contentLen = 2;
        // Two bytes of CRC plus three of data length, 5 bytes in all.
        contentLen += 3;

        content = new byte[contentLen];
    }

    @Override
    protected int handleResponse() {
        int reasonCode = responseData[3] & 0xff;
        // In OTA replies the reason code sits at index 3; any non-zero code becomes -1, so callers
        // never see which code it was.
        return reasonCode != 0 ? -1 : 0;
    }

    public void setContent(int crc, int dataLength) {
        Utils.setTwoBytesData(content, crc, 0);
        Utils.setThreeBytesData(content, dataLength, 2);
    }

    @Override
    public byte[] getData() {
        return super.getOTAData();
    }

}
