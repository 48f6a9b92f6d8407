/*
 * Pulls length-prefixed frames out of the circular buffer. It peeks at a big-endian length field
 * at a fixed offset from the read position without consuming anything. It consumes bytes only once
 * the whole frame is buffered; otherwise it returns null so that later writes can complete the
 * frame.
 */
package com.sytetia.led.bytesdecoder;

public class LengthFieldBasedBytesDecoder extends BytesDecoder {

    private int fieldOffset;

    private int fieldLength;


    public LengthFieldBasedBytesDecoder(int length, int fieldOffset, int fieldLength) {
        super(length);
        this.fieldOffset = fieldOffset;
        this.fieldLength = fieldLength;
    }

    @Override
    public byte[] getAvailableBytes() {
        if(readableBytesLength() < fieldOffset + fieldLength) {

            return null;
        }
        byte[] fieldBytes = new byte[this.fieldLength];
        int readPos = (getReadIndex() + this.fieldOffset) % length();
        for(int i = 0; i < this.fieldLength; i++) {
            fieldBytes[i] = byteAtPosition(readPos);
            readPos = nextReadPos(readPos);
        }

        int length = 0;
        // Big-endian: the last field byte is shifted by 0 and each earlier byte by 8 more, so
        // bytes {0, 5} give 5. The value counts the whole frame from the read position, prefix
        // included, because read(length) starts there.
        for(int i = fieldBytes.length - 1, j = 0; i >= 0; i--, j += 8) {
            length  |= ((fieldBytes[i] & 0xff) << j);
        }

        if(readableBytesLength() < length) {
            return null;
        }

        return read(length);
    }


    public static void main(String args[]) {
        LengthFieldBasedBytesDecoder decoder = new LengthFieldBasedBytesDecoder(5, 0, 2);
        decoder.write(new byte[] {0, 1, 1, 1, 2, 3, 4, 5});
        decoder.getAvailableBytes();
        decoder.getAvailableBytes();

    }

}
