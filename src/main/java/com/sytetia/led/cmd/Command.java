/*
 * Base for device commands. It holds the command id, payload content, optional follow data and the
 * parsed response, and builds outgoing bytes in one of three framings. getData adds 11 bytes of
 * framing around the content. getCommandData and getOTAData build short frames with a one-byte
 * length and a one- or two-byte id. The executor hands a reply to setResponse, which runs the
 * subclass's handleResponse to set result.
 */
package com.sytetia.led.cmd;

import com.sytetia.led.util.Utils;

public abstract class Command {
    protected int id;

    protected byte[] responseData;

    /**
     * Stays -1 until a response arrives or the executor sets it while writing and waiting.
     */
    protected int result = -1;

    protected byte[] content;

    protected int length;

    protected byte[] followData;

    private static byte SN;

    private static byte serialNumber;

    private boolean isCommandData = false;

    public Command(int id) {
        this.id = id;
    }

    public byte[] getData() {
        byte[] content = getContent();

        if (content == null) {
            return null;
        }

        // Layout: bytes 0-3 hold the total length, 4-5 the id, 6-9 the sequence number, content
        // starts at 10, and the last byte is the checksum. A 3-byte content gives a 14-byte frame.
        int length = content.length + 11;
        byte[] data = new byte[length];

        Utils.setFourBytesData(data, length, 0);
        Utils.setTwoBytesData(data, id, 4);
        Utils.setFourBytesData(data, getSN(), 6);

        System.arraycopy(content, 0, data, 10, content.length);
        data[length - 1] = Utils.checkSum(data);
        // Follow data is appended after the checksum and is not counted in the length field.
        byte[] followData = this.followData;
        if (followData != null) {
            byte[] dataWithFollow = new byte[length + followData.length];
            System.arraycopy(data, 0, dataWithFollow, 0, length);
            System.arraycopy(followData, 0, dataWithFollow, length, followData.length);
            return dataWithFollow;
        }
        return data;
    }

    public byte[] getCommandData() {
        byte[] content = getContent();
        if (content == null) {
            return null;
        }
        int length = content.length + 2;
        byte[] datas = new byte[length];

        // Only the low byte of the total is kept, and the id is cut to one byte.
        datas[0] = (byte) (length & 0xff);
        datas[1] = (byte) (id & 0xff);

        System.arraycopy(content, 0, datas, 2, content.length);
        // Marks that the short framing was used; the executor then takes the reply id from byte 1.
        isCommandData = true;
        return datas;
    }

    public byte[] getOTAData(){
        byte[] content = getContent();
        if (content == null) {
            return null;
        }
        int length = content.length + 3;
        byte[] datas = new byte[length];

        datas[0] = (byte) (length & 0xff);
        datas[1] = (byte) (id & 0xff);
        // The id goes out low byte first, then high byte, after the one-byte length.
        datas[2] = (byte) ((id &0xff00)>>8&0xff);

        System.arraycopy(content, 0, datas, 3, content.length);
        return datas;
    }

    /**
     * Overwrites the first two content bytes, so content must already hold at least two bytes.
     */
    public void setSerialNumber(int serialNumber) {
        Utils.setTwoBytesData(content, serialNumber, 0);
    }

    public int getId() {
        return id;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    protected byte[] getContent() {
        return content;
    }

    protected byte[] getFollowData() {
        return followData;
    }

    protected boolean isAvailableResponse(int responseId) {
        return id == responseId;
    }

    protected int handleResponse() {
        // By default the third response byte is the result code.
        return responseData[2] & 0xff;
    }

    public void setResponse(byte[] response) {
        this.responseData = response;
        result = handleResponse();
    }

    public boolean isCommandData() {
        return isCommandData;
    }

    /**
     * The post-increment runs under the class lock, so concurrent frames get distinct values that
     * wrap after 256 calls.
     */
    private static synchronized byte getSN() {
        return SN++;
    }

    public static synchronized byte getSerialNumber() {
        return serialNumber++;
    }

}
