/*
 * Queries the screen's geometry and display settings. The request is 2 zero bytes sent through the
 * command framing. A successful reply fills the six fields that the getters return.
 */
package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public class QueryDeviceScreenInformationCommand extends Command {

    private int mX;
    private int mY;
    private int mColorType;
    private int mMaxNumberOfFrames;
    private int mBrightness;
    private int mWordStock;

    public QueryDeviceScreenInformationCommand() {
        super(Constants.CMD_QUERY_DEVICE_SCREEN_INFORMATION);

        int contentLen = 2;

        content = new byte[contentLen];
    }

    @Override
    protected boolean isAvailableResponse(int responseId) {
        return responseId == Constants.CMD_QUERY_DEVICE_SCREEN_INFORMATION_RESPONSE;
    }

    @Override
    protected int handleResponse() {
        // Command replies keep the reason code at index 4, one byte later than the OTA replies. On
        // a non-zero code the fields keep their earlier values, which are 0 if no reply has been
        // decoded yet.
        int reasonCode = responseData[4] & 0xff;

        if (reasonCode != 0) {
            return -1;
        }

        // The payload follows the reason code with no gaps: X in bytes 5–6, Y in bytes 7–8, then
        // one byte each for colour type, max frames, brightness and word stock at 9 to 12.
        mX = Utils.getTwoBytesData(responseData, 5);
        mY = Utils.getTwoBytesData(responseData, 7);
        mColorType = responseData[9] & 0xff;
        mMaxNumberOfFrames = responseData[10] & 0xff;
        mBrightness = responseData[11] & 0xff;
        mWordStock = responseData[12] & 0xff;

        return 0;
    }

    @Override
    public byte[] getData() {
        return super.getCommandData();
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getColorType() {
        return mColorType;
    }

    public int getBrightness() {
        return mBrightness;
    }

    public int getMaxNumberOfFrames() {
        return mMaxNumberOfFrames;
    }

    public int getWordStock() {
        return mWordStock;
    }
}
