/*
 * Serializable data holder for one sub-device's number, type, state, power and motion readings and
 * color, all kept as ints behind plain getters and setters with no checks or derived values.
 */
package com.sytetia.led.entity;

import java.io.Serializable;

/** 子设备 */
public class ChildDevice implements Serializable {

    /** 子设备编号 */
    private int identifier;
    /** 子设备类型 */
    private int type;
    /** 工作状态 */
    private int flag;
    /** 电量变化 */
    private int change;
    /** 电源类型 */
    private int powerType;
    /** 电量 */
    private int electricity;
    /** 电池是否在充电 */
    private int charging;
    /** 转速 */
    private int rotatingSpeed;
    /** 颜色 */
    private int color;

    /**
     * Leaves every field at 0 until the setters fill it.
     */
    public ChildDevice() {
    }

    /**
     * Sets only identifier, type, flag and change; power type, electricity, charging, rotating
     * speed and color stay 0 until their setters are called.
     */
    public ChildDevice(int identifier, int type, int flag, int change) {
        this.identifier = identifier;
        this.type = type;
        this.flag = flag;
        this.change = change;
    }

    public int getIdentifier() {
        return identifier;
    }

    /**
     * The setters store values exactly as given, with no range checks, so any int is accepted and
     * read back unchanged.
     */
    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public int getPowerType() {
        return powerType;
    }

    public void setPowerType(int powerType) {
        this.powerType = powerType;
    }

    public int getElectricity() {
        return electricity;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    /**
     * charging is held as an int rather than a boolean, so whatever number was set is returned as
     * is.
     */
    public int getCharging() {
        return charging;
    }

    public void setCharging(int charging) {
        this.charging = charging;
    }

    public int getRotatingSpeed() {
        return rotatingSpeed;
    }

    public void setRotatingSpeed(int rotatingSpeed) {
        this.rotatingSpeed = rotatingSpeed;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
