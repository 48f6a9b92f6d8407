/*
 * Command object tagged ID_SPEED that holds the playback speed in one content byte; only the low 8
 * bits of the argument are kept.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;

public class SpeedObject extends Object {

    public SpeedObject() {
        super(Constants.ID_SPEED);
        content = new byte[1];
    }

    public void setContent(int speed) {
        content[0] = (byte) (speed & 0x00ff);
    }

    @Override
    public void handleData(byte[] data) {

    }

}
