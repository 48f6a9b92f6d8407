/*
 * Encodes a child device's state. A fixed 10-byte head holds identifier, type, flag, change and a
 * 4-byte data length, and a type-specific data block follows.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;
import com.sytetia.led.entity.ChildDevice;
import com.sytetia.led.util.Utils;

public class ChildDeviceObject extends Object {

    public ChildDeviceObject() {
        super(Constants.ID_CHILD_DEVICE);
    }

    @Override
    public void handleData(byte[] responseData) {

    }

    public void setContent(ChildDevice childDevice) {
        int length = getDataLength(childDevice);
        // The 10-byte head is 6 bytes of fields plus the 4-byte length. Example: a fan has 1 byte
        // of data, giving 11 bytes; other types have 3, giving 13.
        content = new byte[6 + 4 + length];

        Utils.setTwoBytesData(content, childDevice.getIdentifier(), 0);
        Utils.setTwoBytesData(content, childDevice.getType(), 2);
        content[4] = (byte) (childDevice.getFlag() & 0xff);
        content[5] = (byte) (childDevice.getChange() & 0xff);

        Utils.setFourBytesData(content, length, 6);
        setData(childDevice);
    }

    // Type 1 carries a single byte of data, every other type three bytes
    private int getDataLength(ChildDevice childDevice) {
        return childDevice.getType() == com.sytetia.led.Constants.TYPE_FAN ? 1 : 3;
    }

    /**
     * Data starts at offset 10. Power supply writes three single bytes (power type, electricity,
     * charging). Work indicator writes the colour as a 3-byte value. A type matching no branch
     * keeps its 3 data bytes at zero.
     */
    private void setData(ChildDevice childDevice) {
        if (childDevice.getType() == com.sytetia.led.Constants.TYPE_POWER_SUPPLY) {
            content[6 + 4] = (byte) (childDevice.getPowerType() & 0xff);
            content[7 + 4] = (byte) (childDevice.getElectricity() & 0xff);
            content[8 + 4] = (byte) (childDevice.getCharging() & 0xff);
        } else if (childDevice.getType() == com.sytetia.led.Constants.TYPE_FAN) {
            content[6 + 4] = (byte) (childDevice.getRotatingSpeed() & 0xff);
        } else if (childDevice.getType() == com.sytetia.led.Constants.TYPE_WORK_INDICATOR) {
            Utils.setThreeBytesData(content, childDevice.getColor(), 6 + 4);
        }
    }
}
