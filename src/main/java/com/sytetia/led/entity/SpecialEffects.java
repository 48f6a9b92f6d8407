package com.sytetia.led.entity;

import java.io.Serializable;

/**
 * Speed and scroll mode of a work (mode 0 slide, 2 top down, 3 right to left, 4 left to right).
 */
public class SpecialEffects implements Serializable {

    private int speed;
    private int mode;

    public SpecialEffects() {
    }

    public SpecialEffects(int speed, int mode) {
        this.speed = speed;
        this.mode = mode;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
