package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public class QueryDeviceSingleDataReceptionCapacityCommand extends Command {

    private int mReceiveBytes;

    public QueryDeviceSingleDataReceptionCapacityCommand() {
        super(0x14);

        int contentLen = 2;

        content = new byte[contentLen];
    }

    @Override
    protected boolean isAvailableResponse(int responseId) {
        return responseId == 0x0015;
    }

    @Override
    protected int handleResponse() {
        // Reason code at index 4; non-zero returns -1 and leaves mReceiveBytes unchanged.
        int reasonCode = (int) (responseData[4] & 0xff);

        if (reasonCode != 0) {
            return -1;
        }
        // Four-byte count starting at index 5.
        mReceiveBytes = Utils.getFourBytesData(responseData, 5);

        return 0;
    }

    @Override
    public byte[] getData() {
        return super.getCommandData();
    }

    /**
     * 0 until a successful reply has been handled.
     */
    public int getReceiveBytes() {
        return mReceiveBytes;
    }
}
