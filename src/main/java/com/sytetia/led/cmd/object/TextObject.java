/*
 * Command object tagged ID_TEXT that holds one character as two content bytes; extra bytes in utf
 * are ignored, and a shorter array throws ArrayIndexOutOfBoundsException.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;

/**
 * Unicode 码，2 byte
 */
public class TextObject extends Object {

    public TextObject() {
        super(Constants.ID_TEXT);
        content = new byte[2];
    }

    /**
     * 取 Unicode 码的前两个字节
     */
    public void setContent(byte[] utf) {
        content[0] = utf[0];
        content[1] = utf[1];
    }


    @Override
    public void handleData(byte[] data) {

    }

}
