package com.sytetia.led.cmd.object;

/**
 * 屏幕可视点
 *
 */
public class ScreenVisiblePointObject extends Object {

    /**
     * Allocates no content here and offers no setter for it.
     */
    public ScreenVisiblePointObject(){
        super(16);
    }

    @Override
    public void handleData(byte[] data) {

    }
}
