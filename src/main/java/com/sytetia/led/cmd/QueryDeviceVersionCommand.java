/*
 * Queries hardware type, hardware version and firmware version with a 2-byte zeroed request.
 * handleResponse decodes the three values only when the reason code at index 4 is zero. Until then
 * the getters return 0.
 */
package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public class QueryDeviceVersionCommand extends Command {

    private int mHardwareType;
    private int mHardwareVersion;
    private int mFirmwareVersion;

    public QueryDeviceVersionCommand() {
        super(Constants.CMD_QUERY_DEVICE_VERSION);

        int contentLen = 2;

        content = new byte[contentLen];
    }

    @Override
    protected boolean isAvailableResponse(int responseId) {
        return responseId == Constants.CMD_QUERY_DEVICE_VERSION_RESPONSE;
    }

    @Override
    protected int handleResponse() {
        int reasonCode = responseData[4] & 0xff;

        if (reasonCode != 0) {
            return -1;
        }

        // The fields are packed back to back: a 2-byte type at 5–6, a 4-byte hardware version at
        // 7–10, and a 4-byte firmware version at 11–14. A reply must reach index 14 for the last
        // read.
        mHardwareType = Utils.getTwoBytesData(responseData, 5);
        mHardwareVersion = Utils.getFourBytesData(responseData, 7);
        mFirmwareVersion = Utils.getFourBytesData(responseData, 11);

        return 0;
    }

    @Override
    public byte[] getData() {
        return super.getCommandData();
    }

    public int getHardwareType() {
        return mHardwareType;
    }

    public int getHardwareVersion() {
        return mHardwareVersion;
    }

    public int getFirmwareVersion() {
        return mFirmwareVersion;
    }
}
