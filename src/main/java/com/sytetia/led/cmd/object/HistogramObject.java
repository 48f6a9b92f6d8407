/*
 * Encodes a histogram as a 2-byte count followed by each value widened to 2 bytes. Replies are
 * ignored.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;
import com.sytetia.led.util.Utils;

public class HistogramObject extends Object{

    public HistogramObject() {
        super(Constants.ID_HISTOGRAM);
    }

    @Override
    public void handleData(byte[] responseData) {

    }

    public void setContent(byte[] histogram) {
        int length = histogram.length;
        content = new byte[2 + length * 2];
        Utils.setTwoBytesData(content, length, 0);

        int index = 2;
        for (byte data : histogram) {
            // The & 0xff reads each byte as unsigned. Example: {5, -1} becomes count 2 followed by
            // 5 and 255, 6 bytes in all.
            Utils.setTwoBytesData(content, data & 0xff, index);
            index += 2;
        }
    }

    /**
     * Returns the content array itself, without the length/id header and checksum that getData
     * adds.
     */
    public byte[] getContentData() {
        return content;
    }
}
