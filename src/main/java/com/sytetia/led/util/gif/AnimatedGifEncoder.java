package com.sytetia.led.util.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes an animated GIF (GIF89a) to a stream, one Bitmap per frame. Each frame gets its own
 * colour table of at most 256 colours: the frame's exact colours when they fit, else a median-cut
 * palette. Use: start, setRepeat and setDelay, addFrame for each frame, then finish.
 */
public class AnimatedGifEncoder {

    private static final int MAX_CODES = 4096;
    private static final int HASH_SIZE = 8191;

    private OutputStream out;
    private boolean started;
    private boolean firstFrame = true;
    /** Loop count written in the NETSCAPE2.0 extension; 0 loops forever, -1 writes none. */
    private int repeat = -1;
    /** Frame delay in hundredths of a second. */
    private int delay;

    /** LZW string table: key (prefix code << 8 | index) and its code, by open addressing. */
    private final int[] hashKeys = new int[HASH_SIZE];
    private final int[] hashCodes = new int[HASH_SIZE];

    /** Bits waiting to be written, and the current data sub-block. */
    private int bitBuffer;
    private int bitCount;
    private final byte[] block = new byte[255];
    private int blockSize;

    /**
     * Starts a GIF on os, which is not closed by finish.
     */
    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        try {
            writeString("GIF89a");
            started = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return started;
    }

    /**
     * @param repeat number of extra plays; 0 loops forever. Set before the first frame.
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * @param ms delay after each frame added from now on, in milliseconds
     */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10.0f);
    }

    /**
     * Adds a frame. The first frame sets the size of the whole GIF. The bitmap is read, not
     * changed or recycled.
     *
     * @param transparent whether pixels with less than half alpha are written as transparent;
     *                    otherwise every pixel is opaque
     */
    public boolean addFrame(Bitmap bitmap, boolean transparent) {
        if (!started || bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        try {
            if (firstFrame) {
                writeScreenDescriptor(width, height);
                if (repeat >= 0) {
                    writeNetscapeExtension();
                }
                firstFrame = false;
            }
            writeFrame(argb, width, height, transparent);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the trailer and flushes the stream.
     */
    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void writeScreenDescriptor(int width, int height) throws IOException {
        writeShort(width);
        writeShort(height);
        // No global colour table (each frame has its own), colour resolution 8 bits.
        out.write(0x70);
        out.write(0);
        out.write(0);
    }

    private void writeNetscapeExtension() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    private void writeFrame(int[] argb, int width, int height, boolean transparent) throws IOException {
        // Palette of the opaque colours, and each pixel's index into it.
        int[] rgb = new int[argb.length];
        int opaque = 0;
        for (int pixel : argb) {
            if (!transparent || (pixel >>> 24) >= 0x80) {
                rgb[opaque++] = pixel & 0xffffff;
            }
        }
        int[] colors = Arrays.copyOf(rgb, opaque);
        Arrays.sort(colors);
        int distinct = 0;
        int[] counts = new int[opaque];
        for (int i = 0; i < opaque; i++) {
            if (distinct == 0 || colors[distinct - 1] != colors[i]) {
                colors[distinct++] = colors[i];
            }
            counts[distinct - 1]++;
        }
        colors = Arrays.copyOf(colors, distinct);
        counts = Arrays.copyOf(counts, distinct);

        int maxColors = transparent ? 255 : 256;
        int[] colorIndex = new int[distinct];
        int[] palette = quantize(colors, counts, maxColors, colorIndex);
        int transparentIndex = palette.length;
        int used = transparent ? palette.length + 1 : palette.length;
        int depth = 1;
        while ((1 << depth) < used) {
            depth++;
        }

        byte[] indices = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int pixel = argb[i];
            if (transparent && (pixel >>> 24) < 0x80) {
                indices[i] = (byte) transparentIndex;
            } else {
                indices[i] = (byte) colorIndex[Arrays.binarySearch(colors, pixel & 0xffffff)];
            }
        }

        // Graphic control extension: transparent frames clear to the background before the next.
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        out.write(transparent ? (2 << 2) | 1 : 0);
        writeShort(delay);
        out.write(transparent ? transparentIndex : 0);
        out.write(0);

        // Image descriptor with a local colour table of 2^depth entries.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0x80 | (depth - 1));
        for (int i = 0; i < (1 << depth); i++) {
            int color = i < palette.length ? palette[i] : 0;
            out.write((color >> 16) & 0xff);
            out.write((color >> 8) & 0xff);
            out.write(color & 0xff);
        }

        writeLzw(indices, Math.max(2, depth));
    }

    /**
     * Reduces the sorted distinct colours (with their pixel counts) to at most maxColors by median
     * cut, fills colorIndex with each colour's palette index and returns the palette.
     */
    private static int[] quantize(int[] colors, int[] counts, int maxColors, int[] colorIndex) {
        int n = colors.length;
        if (n <= maxColors) {
            for (int i = 0; i < n; i++) {
                colorIndex[i] = i;
            }
            return colors;
        }
        // Boxes are ranges of order, which holds indices into colors.
        int[] order = new int[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        int[] boxStart = new int[maxColors];
        int[] boxEnd = new int[maxColors];
        int[] boxRange = new int[maxColors];
        int[] boxShift = new int[maxColors];
        boxEnd[0] = n;
        measureBox(colors, order, boxStart, boxEnd, boxRange, boxShift, 0);
        int boxes = 1;
        long[] keys = new long[n];
        while (boxes < maxColors) {
            // Split the box with the widest channel range.
            int best = 0;
            for (int b = 1; b < boxes; b++) {
                if (boxRange[b] > boxRange[best]) {
                    best = b;
                }
            }
            if (boxRange[best] == 0) {
                break;
            }
            int from = boxStart[best];
            int to = boxEnd[best];
            int shift = boxShift[best];
            for (int i = from; i < to; i++) {
                keys[i] = ((long) ((colors[order[i]] >> shift) & 0xff) << 32) | order[i];
            }
            Arrays.sort(keys, from, to);
            long total = 0;
            for (int i = from; i < to; i++) {
                order[i] = (int) keys[i];
                total += counts[order[i]];
            }
            // Cut where half of the box's pixels lie below, keeping both halves non-empty.
            int cut = from + 1;
            long sum = counts[order[from]];
            while (cut < to - 1 && sum * 2 < total) {
                sum += counts[order[cut++]];
            }
            boxStart[boxes] = cut;
            boxEnd[boxes] = to;
            boxEnd[best] = cut;
            measureBox(colors, order, boxStart, boxEnd, boxRange, boxShift, best);
            measureBox(colors, order, boxStart, boxEnd, boxRange, boxShift, boxes);
            boxes++;
        }
        // Each box becomes its pixel-weighted mean colour.
        int[] palette = new int[boxes];
        for (int b = 0; b < boxes; b++) {
            long r = 0;
            long g = 0;
            long bl = 0;
            long total = 0;
            for (int i = boxStart[b]; i < boxEnd[b]; i++) {
                int c = colors[order[i]];
                int count = counts[order[i]];
                r += (long) ((c >> 16) & 0xff) * count;
                g += (long) ((c >> 8) & 0xff) * count;
                bl += (long) (c & 0xff) * count;
                total += count;
                colorIndex[order[i]] = b;
            }
            palette[b] = (int) (r / total) << 16 | (int) (g / total) << 8 | (int) (bl / total);
        }
        return palette;
    }

    /**
     * Stores the widest channel range of box b and that channel's bit shift (0 blue, 8 green, 16
     * red).
     */
    private static void measureBox(int[] colors, int[] order, int[] boxStart, int[] boxEnd,
                                   int[] boxRange, int[] boxShift, int b) {
        boxRange[b] = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int min = 255;
            int max = 0;
            for (int i = boxStart[b]; i < boxEnd[b]; i++) {
                int v = (colors[order[i]] >> shift) & 0xff;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
            if (max - min > boxRange[b]) {
                boxRange[b] = max - min;
                boxShift[b] = shift;
            }
        }
    }

    /**
     * Writes the LZW-compressed indices as the image data: the minimum code size, the data
     * sub-blocks and the block terminator.
     */
    private void writeLzw(byte[] indices, int minCodeSize) throws IOException {
        out.write(minCodeSize);
        int clearCode = 1 << minCodeSize;
        int endCode = clearCode + 1;
        int codeSize = minCodeSize + 1;
        int nextCode = clearCode + 2;
        Arrays.fill(hashKeys, -1);
        bitBuffer = 0;
        bitCount = 0;
        blockSize = 0;

        writeCode(clearCode, codeSize);
        int prefix = indices[0] & 0xff;
        for (int i = 1; i < indices.length; i++) {
            int k = indices[i] & 0xff;
            int key = (prefix << 8) | k;
            int slot = findSlot(key);
            if (hashKeys[slot] == key) {
                prefix = hashCodes[slot];
                continue;
            }
            // A reader reading this code knows one code fewer than written so far, so the width
            // grows once nextCode passes the current limit.
            if (nextCode > (1 << codeSize) && codeSize < 12) {
                codeSize++;
            }
            writeCode(prefix, codeSize);
            if (nextCode < MAX_CODES) {
                hashKeys[slot] = key;
                hashCodes[slot] = nextCode++;
            } else {
                writeCode(clearCode, codeSize);
                Arrays.fill(hashKeys, -1);
                codeSize = minCodeSize + 1;
                nextCode = clearCode + 2;
            }
            prefix = k;
        }
        if (nextCode > (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        writeCode(prefix, codeSize);
        // The reader adds a string on reading the last code, which may widen the end code.
        if (nextCode < MAX_CODES) {
            nextCode++;
        }
        if (nextCode > (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        writeCode(endCode, codeSize);
        if (bitCount > 0) {
            writeByte(bitBuffer & 0xff);
        }
        flushBlock();
        out.write(0);
    }

    private int findSlot(int key) {
        int slot = (key * 31 + (key >>> 12)) % HASH_SIZE;
        if (slot < 0) {
            slot += HASH_SIZE;
        }
        while (hashKeys[slot] != -1 && hashKeys[slot] != key) {
            slot = slot + 1 == HASH_SIZE ? 0 : slot + 1;
        }
        return slot;
    }

    private void writeCode(int code, int size) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void writeByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        if (blockSize == block.length) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }
}
