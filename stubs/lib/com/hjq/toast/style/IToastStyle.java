/*
 * Stand-in for the style type of the toast library (com.hjq.toast), which no registry reached here
 * serves. Written from the app's callers: BlackStyle implements it and is passed to ToastUtils.init.
 */
package com.hjq.toast.style;

/**
 * Look of the toasts shown by ToastUtils.
 */
public interface IToastStyle {

    /**
     * Background colour of the toast, as ARGB.
     */
    int getBackgroundColor();

    /**
     * Colour of the toast text, as ARGB.
     */
    int getTextColor();
}
