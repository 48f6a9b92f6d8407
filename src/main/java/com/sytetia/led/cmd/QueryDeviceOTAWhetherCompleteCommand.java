/*
 * Asks whether OTA is complete, using the two-byte-id framing with empty content, which makes a
 * three-byte frame. A zero in reply byte 3 gives result 0; anything else gives -1.
 */
package com.sytetia.led.cmd;

public class QueryDeviceOTAWhetherCompleteCommand extends Command{

    public QueryDeviceOTAWhetherCompleteCommand() {
        super(Constants.CMD_QUERY_DEVICE_OTA_WHETHER_COMPLETE);
        content = new byte[0];
    }

    @Override
    public byte[] getData(){
        return super.getOTAData();
    }

    @Override
    protected int handleResponse(){
        if((responseData[3] & 0xFF) != 0){
            return -1;
        }
        return 0;
    }

}
