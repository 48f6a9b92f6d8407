/*
 * Circular buffer base whose subclasses pull whole frames out through getAvailableBytes, using
 * nextReadPos to step a peek index that wraps at capacity.
 */
package com.sytetia.led.bytesdecoder;

public abstract class BytesDecoder extends BytesBuffer {


    public BytesDecoder(int length) {
        super(length);
    }

    public abstract byte[] getAvailableBytes();

    protected int nextReadPos(int readPos) {
        readPos += 1;
        if(readPos == length()) {
            readPos = 0;
        }
        return readPos;
    }


}
