/*
 * Base for every encodable object. Subclasses fill content and optionally followContent, and
 * getData wraps content in a length/id header and a trailing checksum. SetDataObjectCommand sends
 * that framed data followed by followContent. length is only stored and returned; getData does not
 * use it.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.util.Utils;

import java.io.Serializable;

public abstract class Object implements Serializable {

    protected int id;
    protected byte[] content;
    protected int length;

    /**
     * Starts empty rather than null, so callers can concatenate it without a null check when a
     * subclass sets no follow content.
     */
    protected byte[] followContent = new byte[0];

    public Object (int id) {
        this.id = id;
    }

    /**
     * The frame is a 4-byte total length, a 2-byte id, the content, and a 1-byte checksum.
     * Example: 3 content bytes give dataLen 4 + 2 + 3 + 1 = 10. A null content returns null
     * instead of a frame.
     */
    public byte[] getData() {
        byte[] contentData = getContent();
        if (contentData == null) {
            return null;
        }
        int headerLen = 4 + 2;
        int afterContent = 1;
        int dataLen = headerLen + contentData.length + afterContent;

        byte[] data = new byte[dataLen];

        Utils.setFourBytesData(data, dataLen, 0);
        Utils.setTwoBytesData(data, id, 4);
        System.arraycopy(contentData, 0, data, 6, contentData.length);
        // The checksum is taken before its own slot is written, so the last byte is still zero
        // when the sum is computed.
        data[dataLen - 1] = Utils.checkSum(data);

        return data;
    }

    public byte[] getFollowContent() {
        return followContent;
    }

    protected byte[] getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public abstract void handleData(byte[] responseData);

}
