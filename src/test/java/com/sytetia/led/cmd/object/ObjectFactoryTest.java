/*
 * Robolectric tests of the byte arrays that ObjectFactory and ScreenInformationObject build. A
 * lattice frame's encoding depends on the colour type of the device held by the shared
 * ApplicationContext, so the frame helper sets that device and tearDown clears it. The content
 * helper strips the six header bytes and the last byte, leaving only the encoded values.
 */
package com.sytetia.led.cmd.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.cmd.Constants;
import com.sytetia.led.entity.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The object encodings the text and animation jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectFactoryTest {

    @After
    public void tearDown() {
        ApplicationContext.getInstance().setDevice(null);
    }

    @Test
    public void colourObjectCarriesTheRgbUnderIdColor() {
        ColorObject color = ObjectFactory.getColor(0x12AB34);

        assertEquals(Constants.ID_COLOR, color.getId());
        // The fourth byte is 10, the length of the whole array, and the colour's three bytes
        // follow the six-byte header in order.
        assertArrayEquals(new byte[] {0, 0, 0, 10, 0, 2, 0x12, (byte) 0xAB, 0x34, (byte) 0xFD}, color.getData());
    }

    @Test
    public void framePointsAreEncodedForTheDeviceColourType() {
        // Packing 255, 128, 64: RRRGGBBB gives 7<<5 | 1<<3 | 1 = 0xE9, and RGB565 gives 31<<11 |
        // 31<<5 | 7 = 0xFBE7. The black second point is zero in every encoding.
        int[] points = {0xFF8040, 0x000000};

        LatticeFrameObject lattice = frame(0x31, points);
        assertEquals(0x06, lattice.getId());
        // The content starts with width 2 and height 1 as two-byte values, then three bytes a
        // point for this colour type.
        assertArrayEquals(new byte[] {0, 2, 0, 1, (byte) 0xFF, (byte) 0x80, 0x40, 0, 0, 0}, content(lattice));

        LatticeFrameObject rgb888 = frame(0xFF, points);
        assertEquals(0x60, rgb888.getId());
        // This colour type adds a byte after the size, 32 here, and the types below put 8, 16 and
        // 1 in that place before their points.
        assertArrayEquals(new byte[] {0, 2, 0, 1, 32, (byte) 0xFF, (byte) 0x80, 0x40, 0, 0, 0}, content(rgb888));

        // RRRGGBBB: 255 -> 7, 128 -> 1, 64 -> 1
        assertArrayEquals(new byte[] {0, 2, 0, 1, 8, (byte) 0xE9, 0}, content(frame(0x80, points)));
        // RGB565, two bytes a point: 255 -> 31, 128 -> 31, 64 -> 7
        assertArrayEquals(new byte[] {0, 2, 0, 1, 16, (byte) 0xFB, (byte) 0xE7, 0, 0}, content(frame(0xEE, points)));
        // one bit a point, the first point in the top bit
        assertArrayEquals(new byte[] {0, 2, 0, 1, 1, (byte) 0x80}, content(frame(0x10, points)));
    }

    @Test
    public void histogramAndScreenInformationCarryTheirValues() {
        // an entry above 127 keeps a zero high byte
        assertArrayEquals(new byte[] {0, 2, 0, (byte) 200, 0, 5},
                ObjectFactory.getHistogram(new byte[] {(byte) 200, 5}).getContentData());

        ScreenInformationObject screen = new ScreenInformationObject();
        screen.setContent(48, 22, 3);
        // 48 * 22 = 0x420 points, then the number
        assertArrayEquals(new byte[] {0, 0, 4, 0x20, 3}, content(screen));
    }

    /**
     * getLatticeFrame takes no colour type, so the device on the shared context carries it; width
     * 2 and height 1 match the two points.
     */
    private static LatticeFrameObject frame(int colorType, int[] points) {
        Device device = new Device();
        device.setColorType(colorType);
        ApplicationContext.getInstance().setDevice(device);
        return ObjectFactory.getLatticeFrame(2, 1, points);
    }

    private static byte[] content(Object object) {
        byte[] data = object.getData();
        return Arrays.copyOfRange(data, 6, data.length - 1);
    }
}
