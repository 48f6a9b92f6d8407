/*
 * Command object tagged ID_SPECIAL_EFFECTS that carries an effect code in one content byte;
 * setContent keeps the low 8 bits, so values above 255 wrap.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;

public class SpecialEffectsObject extends Object {

    private int type;

    public SpecialEffectsObject() {
        super(Constants.ID_SPECIAL_EFFECTS);
        content = new byte[1];
    }

    /**
     * @param effects 特效
     */
    public void setContent(int effects) {
        content[0] = (byte) (effects & 0x00ff);
    }

    @Override
    public void handleData(byte[] data) {

    }

}
