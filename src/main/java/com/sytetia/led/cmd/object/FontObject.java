/*
 * Encodes one font glyph: charset at 0, width at 1–2, height at 3–4, other information at 5–6,
 * character set at 7, and the glyph bytes from 8 on. Replies are ignored.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;
import com.sytetia.led.util.Utils;

public class FontObject extends Object{

    public FontObject() {
        super(Constants.ID_FONT);
    }

    @Override
    public void handleData(byte[] responseData) {

    }

    public void setContent(int charset, int width, int height, byte[] otherInformation, int characterSet, byte[] hexCharacter) {
        // The fixed part is 8 bytes, which leaves exactly two bytes, 5 and 6, for otherInformation
        // before characterSet is written at 7.
        content = new byte[8 + hexCharacter.length];
        content[0] = (byte) (charset & 0xff);
        Utils.setTwoBytesData(content, width, 1);
        Utils.setTwoBytesData(content, height, 3);
        System.arraycopy(otherInformation, 0, content, 5, otherInformation.length);
        content[7] = (byte) (characterSet & 0xff);
        System.arraycopy(hexCharacter, 0, content, 8, hexCharacter.length);
    }
}
