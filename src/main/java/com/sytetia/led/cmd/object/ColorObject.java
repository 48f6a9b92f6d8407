package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;
import com.sytetia.led.util.Utils;

/**
 * Colour of the text object that follows it, 3 bytes R, G, B.
 */
public class ColorObject extends Object {

    public ColorObject() {
        super(Constants.ID_COLOR);
        content = new byte[3];
    }

    /**
     * @param rgb colour as 0xRRGGBB; bits above 24 are dropped
     */
    public void setContent(int rgb) {
        Utils.setThreeBytesData(content, rgb, 0);
    }

    @Override
    public void handleData(byte[] data) {

    }

}
