/*
 * Reads one object back from the device: setContent records the object and puts its 2-byte id into
 * the content, and the reply is handed to that same object to decode.
 */
package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public class QueryDeviceObjectCommand extends Command{

    private com.sytetia.led.cmd.object.Object mObject;

    public QueryDeviceObjectCommand() {
        super(Constants.CMD_QUERY_DEVICE_OBJECT);

        int contentLen = 2;

        content = new byte[contentLen];
    }

    @Override
    protected boolean isAvailableResponse(int responseId) {
        return responseId == Constants.CMD_QUERY_DEVICE_OBJECT_RESPONSE;
    }

    @Override
    protected int handleResponse() {
        // mObject is assigned only in setContent, so setContent must run before a reply is
        // handled. The object gets the whole raw reply, and no reason code is checked here, so
        // this always reports 0.
        mObject.handleData(responseData);
        return 0;
    }

    public void setContent(com.sytetia.led.cmd.object.Object object) {
        mObject = object;
        Utils.setTwoBytesData(content, object.getId(), 0);
    }
}
