package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public class QuerySendBytesNumberCommand extends Command {

    /**
     * -1 means no reply has been parsed yet.
     */
    private int mBytesNumber = -1;

    public QuerySendBytesNumberCommand() {
        super(0x51);

        // This query carries no payload.
        int contentLen = 0;

        content = new byte[contentLen];
    }

    @Override
    protected int handleResponse() {
        // The raw reason byte at index 2 is stored in result and returned unchanged; the count at
        // 3 is read even when it is non-zero.
        int reasonCode = result = (int) (responseData[2] & 0xff);
        mBytesNumber = Utils.getTwoBytesData(responseData, 3);
        return reasonCode;
    }

    @Override
    public byte[] getData() {
        return super.getOTAData();
    }

    public int getBytesNumber() {
        return mBytesNumber;
    }

}
