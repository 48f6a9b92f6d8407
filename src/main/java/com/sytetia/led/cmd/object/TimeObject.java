/*
 * Command object tagged ID_TIME with three content bytes: byte 0 holds the low 8 bits of the
 * timing type, and bytes 1-2 hold the time, written by Utils.setTwoBytesData.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;
import com.sytetia.led.util.Utils;

public class TimeObject extends Object {

    public TimeObject() {
        super(Constants.ID_TIME);
        content = new byte[3];
    }

    /**
     * @param type 计时类型
     * @param time 已设置时间
     */
    public void setContent(int type, int time) {
        content[0] = (byte) (type & 0xff);
        Utils.setTwoBytesData(content, time, 1);
    }

    @Override
    public void handleData(byte[] data) {

    }
}
