/*
 * Asks the device for child-device objects of one type and parses the reply into a map keyed by
 * child type. The reply comes through the four-byte length decoder, with the response id at bytes
 * 4-5 and a two-byte status at 6-7. When the status is zero, a record count at byte 12 is followed
 * by length-prefixed records. Each record becomes a ChildDevice with common fields plus extra
 * fields for power supply, fan and work indicator types.
 */
package com.sytetia.led.cmd;

import com.sytetia.led.entity.ChildDevice;
import com.sytetia.led.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class ConditionalQueryChildDeviceObjectCommand extends Command {

    private Map<Integer, ChildDevice> childDeviceMap = new HashMap<Integer, ChildDevice>();

    public ConditionalQueryChildDeviceObjectCommand() {
        super(Constants.CMD_CONDITIONAL_QUERY_CHILD_DEVICE_OBJECT);
    }

    public void setContent(int type) {
        content = new byte[1];
        content[0] = (byte) (type & 0xff);
    }

    public Map<Integer, ChildDevice> getChildDeviceMap() {
        return childDeviceMap;
    }

    @Override
    protected int handleResponse() {
        // A non-zero status becomes the result, and the records are not parsed.
        int value = Utils.getTwoBytesData(responseData, 6);
        if (value != 0) {
            return value;
        }
        getChildDevice();
        return value;
    }

    private void getChildDevice() {
        if (responseData.length < 13) {
            return;
        }
        // The count is one unsigned byte, so at most 255 records.
        int childDeviceNum = responseData[12] & 0xff;
        int position = 13;
        for (int i = 0; i < childDeviceNum; i++) {
            if (responseData.length - position < 4) {
                break;
            }
            int length = Utils.getFourBytesData(responseData, position);
            // Stops at a record shorter than 12 bytes, which could not hold the fixed fields at
            // 6-11, or at one claiming more bytes than remain. Any later records are skipped.
            if (length < 12 || length > responseData.length - position) {
                break;
            }
            setChildDevice(position, length);
            position += length;
        }
    }

    private void setChildDevice(int position, int length) {
        byte[] data = new byte[length];
        System.arraycopy(responseData, position, data, 0, length);

        // Record layout: bytes 0-3 hold the length, 6-7 the identifier, 8-9 the type, 10 the flag
        // and 11 the change value. Type-specific fields start at 16.
        int identifier = Utils.getTwoBytesData(data, 6);
        int type = Utils.getTwoBytesData(data, 8);
        int flag = data[10] & 0xff;
        int change = data[11] & 0xff;

        ChildDevice device = new ChildDevice(identifier, type, flag, change);
        setChildDevice(device, data);
        // Keyed by type, so a second record of the same type replaces the first.
        childDeviceMap.put(device.getType(), device);
    }

    private void setChildDevice(ChildDevice device, byte[] data) {
        if (device.getType() == com.sytetia.led.Constants.TYPE_POWER_SUPPLY) {
            // Power needs bytes 16-18, so 19 in all. The fan needs 17, and the indicator's
            // three-byte color also needs 19.
            if (data.length < 19) {
                return;
            }
            int powerType = data[16] & 0xff;
            int electricity = data[17] & 0xff;
            int ischarging = data[18] & 0xff;
            device.setPowerType(powerType);
            device.setElectricity(electricity);
            device.setCharging(ischarging);
        } else if (device.getType() == com.sytetia.led.Constants.TYPE_FAN) {
            if (data.length < 17) {
                return;
            }
            int rotatingSpeed = data[16] & 0xff;
            device.setRotatingSpeed(rotatingSpeed);
        } else if (device.getType() == com.sytetia.led.Constants.TYPE_WORK_INDICATOR) {
            if (data.length < 19) {
                return;
            }
            int color = Utils.getThreeBytesData(data, 16);
            device.setColor(color);
        }
    }

    @Override
    protected boolean isAvailableResponse(int responseId) {
        // Matches the response id 0x8007, not the command id 0x8006 that the base class would
        // compare.
        if (responseId == Constants.CMD_CONDITIONAL_QUERY_CHILD_DEVICE_OBJECT_RESPONSE) {
            return true;
        }
        return false;
    }
}
