package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;
import com.sytetia.led.util.Utils;

public class ScreenInformationObject extends Object {

    private int x;
    private int y;

    public ScreenInformationObject() {
        super(Constants.ID_RESOLUTION);
        content = new byte[5];
    }

    /**
     * 屏幕尺寸
     *
     * @param x 屏幕宽度
     * @param y 屏幕高度
     */
    public void setContent(int x, int y, int num) {
        // Bytes 0-3 hold x * y and byte 4 the low byte of num.
        this.x = x;
        this.y = y;
        Utils.setFourBytesData(content, x * y, 0);
        content[content.length - 1] = (byte) (num & 0xff);
    }

    @Override
    public byte[] getContent() {
        // The bytes stored by setContent, with x * y from the x and y fields.
        byte[] data = content.clone();
        Utils.setFourBytesData(data, x * y, 0);
        return data;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public void handleData(byte[] data) {

    }
}
