package com.sytetia.led;

import com.hjq.toast.style.IToastStyle;

/**
 * Toast style of the app: white text on a nearly opaque black background.
 */
public class BlackStyle implements IToastStyle {

    @Override
    public int getBackgroundColor() {
        return 0xEC000000;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }
}
