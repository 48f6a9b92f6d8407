/*
 * Wraps an object for sending. The object's framed data plus its follow content become followData,
 * and the 4-byte content announces their combined length.
 */
package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public class SetDataObjectCommand extends Command {

    public SetDataObjectCommand() {
        super(Constants.CMD_SET_DATA_OBJECT);

        int contentLen = 4;

        content = new byte[contentLen];
    }

    public void setContent(com.sytetia.led.cmd.object.Object object) {
        byte[] headByte = object.getData();
        byte[] followContent = object.getFollowContent();
        // Example: a 10-byte framed object with 20 bytes of follow content gives a 30-byte
        // followData, and 30 is written into content.
        followData = new byte[headByte.length + followContent.length];
        System.arraycopy(headByte, 0, followData, 0, headByte.length);
        System.arraycopy(followContent, 0, followData, headByte.length, followContent.length);
        Utils.setFourBytesData(content, followData.length, 0);
    }
}
