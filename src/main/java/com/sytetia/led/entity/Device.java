package com.sytetia.led.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * An LED device as reported by the device itself, or the default 48 x 22 device. Stored and sent
 * as JSON through its getters; the keys "col" and "row" are also matched in SQL by WorksDao.
 */
public class Device implements Serializable {

    /** Number of LED rows (screen height). */
    private int row;
    /** Number of LED columns (screen width). */
    private int col;
    /** Most frames an animation may have. */
    private int maxNumberOfFrames;
    /** True for the default device used while none is connected. */
    private boolean defaultDevice;
    private int hardwareType;
    private int hardwareVersion;
    private int firmwareVersion;
    /** Colour type of the screen, see ObjectFactory. */
    private int colorType;
    private int brightness;
    /** 2 when the device has its own font, otherwise the glyphs are sent. */
    private int wordStock;
    /** Bytes the device takes before it asks to continue; 0 for no limit. */
    private int receiveBytes;
    /** Child devices (for example the battery) by identifier. */
    private Map<Integer, ChildDevice> childDeviceMap;
    private int protocolVersion;

    public Device() {
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getMaxNumberOfFrames() {
        return maxNumberOfFrames;
    }

    public void setMaxNumberOfFrames(int maxNumberOfFrames) {
        this.maxNumberOfFrames = maxNumberOfFrames;
    }

    public boolean isDefault() {
        return defaultDevice;
    }

    public void setDefault(boolean defaultDevice) {
        this.defaultDevice = defaultDevice;
    }

    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    public int getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getWordStock() {
        return wordStock;
    }

    public void setWordStock(int wordStock) {
        this.wordStock = wordStock;
    }

    public int getReceiveBytes() {
        return receiveBytes;
    }

    public void setReceiveBytes(int receiveBytes) {
        this.receiveBytes = receiveBytes;
    }

    public Map<Integer, ChildDevice> getChildDeviceMap() {
        return childDeviceMap;
    }

    public void setChildDeviceMap(Map<Integer, ChildDevice> childDeviceMap) {
        this.childDeviceMap = childDeviceMap;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
}
