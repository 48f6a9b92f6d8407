/*
 * Command object tagged ID_SCREEN_VISIBLE_POINT whose constructor sets only the ID and allocates
 * no content bytes.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;

/**
 * 屏幕可视点
 *
 */
public class ScreenVisiblePointObject extends Object {

    public ScreenVisiblePointObject(){
        super(Constants.ID_SCREEN_VISIBLE_POINT);
    }

    @Override
    public void handleData(byte[] data) {

    }
}
