/*
 * A brightness setting carried in one content byte. setContent keeps only the low 8 bits, so 300
 * is stored as 44, and replies are ignored.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;

public class BrightnessObject extends Object {

    public BrightnessObject() {
        super(Constants.ID_BRIGHTNESS);

        int contentLen = 1;

        content = new byte[contentLen];
    }

    @Override
    public void handleData(byte[] responseData) {

    }

    public void setContent(int brightness){
        content[0] = (byte)(brightness & 0xff);
    }

}
