/*
 * Builds a frame animation. The 2-byte content is the frame count, and followContent is all frames
 * back to back, then time, then the optional speed and special effects.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;
import com.sytetia.led.util.Utils;

import java.util.List;

public class FrameAnimationObject extends Object {


    public FrameAnimationObject() {
        super(Constants.ID_FRAME_ANIMATION);

        int contentLen = 2;

        content = new byte[contentLen];
    }

    @Override
    public void handleData(byte[] responseData) {

    }

    public void setContent(List<LatticeFrameObject> latticeFrames,
                           TimeObject time,
                           SpeedObject speed,
                           SpecialEffectsObject specialEffects) {
        // The count is the list size. Example: 3 frames of 20 bytes each write 3 here and put 60
        // frame bytes at the start of followContent.
        Utils.setTwoBytesData(content, latticeFrames.size(), 0);

        byte[] latticeFrameData = getLatticeFrameData(latticeFrames);
        byte[] timeData = time.getData();
        byte[] speedData = getObjectData(speed);
        byte[] specialEffectsData = getObjectData(specialEffects);

        // The sum adds speed before time, but the copies put time before speed; the total length
        // is the same either way. time is dereferenced directly, so it must not be null.
        followContent = new byte[latticeFrameData.length + speedData.length + timeData.length + specialEffectsData.length];
        int startIndex = 0;
        System.arraycopy(latticeFrameData, 0, followContent, startIndex, latticeFrameData.length);

        startIndex += latticeFrameData.length;
        System.arraycopy(timeData, 0, followContent, startIndex, timeData.length);

        startIndex += timeData.length;
        // A null speed or special effects contributes an empty array to the sum, so skipping its
        // copy still fills the buffer exactly.
        if (speed != null) {
            System.arraycopy(speedData, 0, followContent, startIndex, speedData.length);
            startIndex += speedData.length;
        }

        if (specialEffects != null) {
            System.arraycopy(specialEffectsData, 0, followContent, startIndex, specialEffectsData.length);
        }
    }

    /**
     * Concatenates each frame's framed data in list order. The first pass sizes the buffer and the
     * second copies into it, so each frame's getData must give the same length both times.
     */
    private byte[] getLatticeFrameData(List<LatticeFrameObject> latticeFrames) {
        int length = 0;
        for (LatticeFrameObject latticeFrame : latticeFrames) {
            length += latticeFrame.getData().length;
        }

        byte[] datas = new byte[length];
        int startIndex = 0;

        for (LatticeFrameObject latticeFrame : latticeFrames) {
            byte[] data = latticeFrame.getData();
            System.arraycopy(data, 0, datas, startIndex, data.length);
            startIndex += data.length;
        }

        return datas;
    }

    /**
     * Same two-pass concatenation as getLatticeFrameData, for a list of dynamic colour frames.
     */
    private byte[] getDynamicColorFrameData(List<DynamicColorFrameObject> dynamicColorFrames) {
        int length = 0;
        for (DynamicColorFrameObject dynamicColorFrame : dynamicColorFrames) {
            length += dynamicColorFrame.getData().length;
        }

        byte[] datas = new byte[length];
        int startIndex = 0;

        for (DynamicColorFrameObject dynamicColorFrame : dynamicColorFrames) {
            byte[] data = dynamicColorFrame.getData();
            System.arraycopy(data, 0, datas, startIndex, data.length);
            startIndex += data.length;
        }

        return datas;
    }

    /**
     * Mapping null to an empty array keeps the length sum in setContent valid when speed or
     * special effects are left out.
     */
    private byte[] getObjectData(Object object) {
        if (object == null) {
            return new byte[0];
        }
        return object.getData();
    }
}
