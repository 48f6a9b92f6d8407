/*
 * Unit tests of LengthFieldBasedBytesDecoder splitting written bytes into frames by a one-byte
 * length field whose value counts the whole frame.
 */
package com.sytetia.led.bytesdecoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The decoding of the LED's replies into frames by their length field.
 */
public class LengthFieldBasedBytesDecoderTest {

    @Test
    public void framesReadUpToTheBufferEndLeaveNothingToDecode() {
        LengthFieldBasedBytesDecoder decoder = new LengthFieldBasedBytesDecoder(4, 0, 1);
        decoder.write(new byte[] {2, 9, 2, 8});

        // The length 2 at offset 0 gives {2,9} and then {2,8}, which end at the fourth and last
        // byte; a third read finds nothing and returns null.
        assertArrayEquals(new byte[] {2, 9}, decoder.getAvailableBytes());
        assertArrayEquals(new byte[] {2, 8}, decoder.getAvailableBytes());
        assertNull(decoder.getAvailableBytes());
    }

    @Test
    public void lengthFieldPastTheBufferEndIsReadFromItsStart() {
        LengthFieldBasedBytesDecoder decoder = new LengthFieldBasedBytesDecoder(8, 1, 1);
        decoder.write(new byte[] {0, 7, 1, 2, 3, 4, 5});
        assertArrayEquals(new byte[] {0, 7, 1, 2, 3, 4, 5}, decoder.getAvailableBytes());

        // Seven of eight bytes are used, so the 0 takes the last slot and the length 3 at offset 1
        // comes from the first.
        decoder.write(new byte[] {0, 3, 9});
        assertArrayEquals(new byte[] {0, 3, 9}, decoder.getAvailableBytes());
    }
}
