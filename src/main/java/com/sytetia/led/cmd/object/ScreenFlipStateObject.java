/*
 * Command object tagged ID_SCREEN_FLIP_STATE that carries the mirror state in a single content
 * byte; setContent keeps only the low 8 bits, so 256 is stored as 0.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;

/**
 * 幕布镜像
 */
public class ScreenFlipStateObject extends Object {

    public ScreenFlipStateObject() {
        super(Constants.ID_SCREEN_FLIP_STATE);
        content = new byte[1];
    }

    /**
     * 1 byte
     *
     * @param mirrorState 镜像模式
     */
    public void setContent(int mirrorState) {
        content[0] = (byte) (mirrorState & 0x00ff);
    }

    @Override
    public void handleData(byte[] data) {

    }

}
