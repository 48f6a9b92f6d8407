/*
 * Asks how many bytes the device accepts in one transfer. The request is 2 zero bytes, and a
 * successful reply stores the capacity, which getReceiveBytes returns.
 */
package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public class QueryDeviceSingleDataReceptionCapacityCommand extends Command {

    private int mReceiveBytes;

    public QueryDeviceSingleDataReceptionCapacityCommand() {
        super(Constants.CMD_QUERY_DEVICE_SINGLE_DATA_RECEPTION_CAPACITY);

        int contentLen = 2;

        content = new byte[contentLen];
    }

    @Override
    protected boolean isAvailableResponse(int responseId) {
        return responseId == Constants.CMD_QUERY_DEVICE_SINGLE_DATA_RECEPTION_CAPACITY_RESPONSE;
    }

    @Override
    protected int handleResponse() {
        int reasonCode = responseData[4] & 0xff;

        if (reasonCode != 0) {
            return -1;
        }
        // The capacity is a 4-byte value in bytes 5–8, right after the reason code. If the reason
        // code is non-zero, the previous value stays, which is 0 before the first success.
        mReceiveBytes = Utils.getFourBytesData(responseData, 5);

        return 0;
    }

    @Override
    public byte[] getData() {
        return super.getCommandData();
    }

    public int getReceiveBytes() {
        return mReceiveBytes;
    }
}
