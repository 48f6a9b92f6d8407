/*
 * A lattice frame with a colour-type byte. Because it extends LatticeFrameObject, it can go in the
 * frame list FrameAnimationObject serialises.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;
import com.sytetia.led.util.Utils;

public class DynamicColorFrameObject extends LatticeFrameObject {

    public DynamicColorFrameObject() {
        super(Constants.ID_DYNAMIC_COLOR_FRAME);
    }

    public void setContent(int x, int y, int colorType, byte[] datas) {
        // 2-byte x, 2-byte y and 1-byte colour type, then the pixel bytes. Example: 100 data bytes
        // make 105 bytes of content.
        content = new byte[5 + datas.length];
        Utils.setTwoBytesData(content, x, 0);
        Utils.setTwoBytesData(content, y, 2);
        content[4] = (byte) (colorType & 0xff);
        System.arraycopy(datas, 0, content, 5, datas.length);
    }

    @Override
    public void handleData(byte[] responseData) {

    }
}
