/*
 * Sends one raw chunk of OTA data. setContent copies the bytes, getData returns them unframed, and
 * handleResponse returns the reason code itself rather than mapping it to -1.
 */
package com.sytetia.led.cmd;

public class SetOTADataSendCommand extends Command {

    public SetOTADataSendCommand() {
        super(Constants.CMD_SET_DATA_SEND);
    }

    @Override
    protected int handleResponse() {
        return responseData[3] & 0xff;
    }

    @Override
    public byte[] getData() {
        return super.getContent();
    }

    public void setContent(byte[] bytes) {
        // Copying keeps later changes to the caller's array out of the bytes that get sent.
        content = new byte[bytes.length];
        System.arraycopy(bytes, 0, content, 0, bytes.length);
    }
}
