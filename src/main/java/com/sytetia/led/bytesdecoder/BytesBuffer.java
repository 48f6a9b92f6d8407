/*
 * A fixed-size circular byte buffer. The read and write positions wrap to zero at the array end,
 * and a full flag tells the empty state from the full state when the two positions are equal.
 * Writers append with write and readers consume with read. readableBytesLength works out the
 * pending count from both positions. Subclasses look at raw slots through byteAtPosition and
 * getReadIndex without consuming them. Every public method is synchronized on the instance, so the
 * positions and the flag are always seen together.
 */
package com.sytetia.led.bytesdecoder;

public class BytesBuffer {

    private  byte[] buffer;

    private int readIndex;

    public synchronized int getWriteIndex() {
        return writeIndex;
    }

    private int writeIndex;

    /**
     * Set only when a non-empty write ends exactly on readIndex, and cleared by any non-empty
     * read. Without it, equal positions would always count as empty.
     */
    private boolean full;

    public BytesBuffer(int length) {
        buffer = new byte[length];
    }

    public synchronized void write(byte[] data) {
        for(int i = 0; i < data.length; i++) {
            buffer[writeIndex++] = data[i];
            if(writeIndex >= buffer.length) {
                writeIndex = 0;
            }
        }
        // Example with capacity 10: writing 5 bytes and then 5 more brings writeIndex back to 0,
        // which equals readIndex 0, so full becomes true.
        if(data.length > 0 && writeIndex == readIndex) {
            full = true;
        }
    }

    public synchronized byte[] read(int length) {
        byte[] data = new byte[length];
        // The requested length is not compared with readableBytesLength, so callers such as the
        // length-field decoder check the count before reading.
        for(int i = 0; i < length; ) {
            data[i++] = buffer[readIndex++];
            if(readIndex >= buffer.length) {
                readIndex = 0;
            }
        }
        if(length > 0) {
            full = false;
        }
        return data;
    }

    public synchronized int readableBytesLength() {
        if(readIndex == writeIndex) {
            return full ? buffer.length : 0;
        }
        // The data wraps past the array end here. With capacity 10, readIndex 8 and writeIndex 3
        // give 10 - 8 + 3 = 5 bytes.
        if(readIndex > writeIndex) {
            return buffer.length - readIndex + writeIndex;
        } else {
            return writeIndex - readIndex;
        }
    }

    public synchronized int getReadIndex() {
        return readIndex;
    }

    public synchronized byte byteAtPosition(int position) {
        return buffer[position];
    }

    public synchronized int length() {
        return buffer.length;
    }


    /**
     * Fills the buffer to exactly its capacity, drains it, then writes and reads again across the
     * wrap, keeping the positions and counts only in locals.
     */
    public static void main(String args[]) {
        BytesBuffer buffer = new BytesBuffer(10);
        int readIndex = 0;

        buffer.write(new byte[]{1, 2, 3, 4, 5});
        readIndex = buffer.getReadIndex();
        int writeIndex = buffer.getWriteIndex();
        int length = buffer.readableBytesLength();


        buffer.write(new byte[]{6, 7, 8, 9, 10});
        readIndex = buffer.getReadIndex();
        writeIndex = buffer.getWriteIndex();
        length = buffer.readableBytesLength();

        byte[] data = buffer.read(10);
        readIndex = buffer.getReadIndex();
        writeIndex = buffer.getWriteIndex();
        length = buffer.readableBytesLength();

        buffer.write(new byte[]{11, 12, 13, 14, 15});
        readIndex = buffer.getReadIndex();
        writeIndex = buffer.getWriteIndex();
        length = buffer.readableBytesLength();

        data = buffer.read(1);
        readIndex = buffer.getReadIndex();
        writeIndex = buffer.getWriteIndex();
        length = buffer.readableBytesLength();

    }

}
