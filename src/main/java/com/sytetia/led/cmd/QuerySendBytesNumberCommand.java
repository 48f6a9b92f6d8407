package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public class QuerySendBytesNumberCommand extends Command {

    /**
     * -1 means no reply has been parsed yet.
     */
    private int mBytesNumber = -1;

    public QuerySendBytesNumberCommand() {
        super(Constants.CMD_GET_SENT_BYTES_NUMBER);

        // This query carries no payload.
        int contentLen = 0;

        content = new byte[contentLen];
    }

    @Override
    protected int handleResponse() {
        // The reason code sits at index 3, as in the other OTA replies, and any non-zero one is
        // reported as -1; the count at 4 is read whatever the reason.
        int reasonCode = result = responseData[3] & 0xff;
        mBytesNumber = Utils.getTwoBytesData(responseData, 4);
        return reasonCode != 0 ? -1 : 0;
    }

    @Override
    public byte[] getData() {
        return super.getOTAData();
    }

    public int getBytesNumber() {
        return mBytesNumber;
    }

}
