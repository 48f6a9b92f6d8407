/*
 * Stand-in for the content side of the LED display (a BLE peripheral that cannot be had here): it
 * decodes the set-data-object transfers that LedDeviceStandIn reassembles, keeps what the display
 * now shows and logs it in readable form.
 */
package com.sytetia.led.host;

import static com.sytetia.led.host.LedDeviceStandIn.checkSum;
import static com.sytetia.led.host.LedDeviceStandIn.u16;
import static com.sytetia.led.host.LedDeviceStandIn.u32;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Decodes the follow data of one 0x8004 transfer: a data object frame ([0..3] length L, [4..5]
 * object id, content, [L-1] checksum) directly followed by its follow content, itself a row of
 * such frames. Every frame's length and checksum are checked and the frames must fill the stream
 * exactly; a transfer that fails a check changes nothing and is logged as refused.
 * <ul>
 * <li>word stock 0x05 [count 2]: count fonts 0x0D [charset][width 2][height 2][code 2]
 * [bytes per glyph][glyph: height rows of (width + 7) / 8 bytes, MSB first]. The glyphs are kept
 * by code, adding to those received before.</li>
 * <li>character string 0x04 [page 2][action flag]: page pairs of colour 0x02 [R][G][B] and text
 * 0x03 [UTF-16BE 2], then speed 0x09 [speed], time 0x07 [type][time 2], special effects 0x08
 * [mode].</li>
 * <li>frame animation 0x0B [count 2]: count frames, lattice 0x06 [x 2][y 2][RGB888 per point] or
 * dynamic colour 0x60 [x 2][y 2][type] with type 32 RGB888, 16 RGB565, 8 RRRGGBBB, 1 one bit per
 * point (MSB first, the last byte padded) or 0 no data; then time, and speed and special effects
 * when present.</li>
 * </ul>
 * Speed, time and mode are those of what was shown last, text or animation.
 */
public class LedDisplayDecoder {
    private static final int COLOR = 0x02;
    private static final int TEXT = 0x03;
    private static final int CHARACTER_STRING = 0x04;
    private static final int WORD_STOCK = 0x05;
    private static final int LATTICE_FRAME = 0x06;
    private static final int TIME = 0x07;
    private static final int SPECIAL_EFFECTS = 0x08;
    private static final int SPEED = 0x09;
    private static final int FRAME_ANIMATION = 0x0B;
    private static final int FONT = 0x0D;
    private static final int DYNAMIC_COLOR_FRAME = 0x60;

    private final LedDeviceStandIn device;
    private final Map<Character, byte[]> glyphs = new HashMap<>();
    private String text;
    private int[] colors;
    private List<int[]> frames = new ArrayList<>();
    private int frameColumns;
    private int frameRows;
    private int speed;
    private int time;
    private int mode;

    public LedDisplayDecoder(LedDeviceStandIn device) {
        this.device = device;
    }

    /**
     * Decodes one transfer's follow data and logs what the display now shows, or why the
     * transfer was refused.
     */
    public synchronized void decode(byte[] stream) {
        try {
            List<DataObject> objects = parse(stream);
            if (objects.isEmpty()) {
                throw new IllegalArgumentException("no data object");
            }
            int id = objects.get(0).id;
            if (id == WORD_STOCK) {
                decodeWordStock(objects);
            } else if (id == CHARACTER_STRING) {
                decodeCharacterString(objects);
            } else if (id == FRAME_ANIMATION) {
                decodeFrameAnimation(objects);
            } else {
                throw new IllegalArgumentException(String.format(Locale.ROOT, "object 0x%02X is not shown", id));
            }
        } catch (IllegalArgumentException e) {
            device.log("display: refused, %s", e.getMessage());
        }
    }

    /**
     * The last text shown, or null.
     */
    public synchronized String getText() {
        return text;
    }

    /**
     * One 0xRRGGBB per character of the last text, or null.
     */
    public synchronized int[] getColors() {
        return colors == null ? null : colors.clone();
    }

    /**
     * The frames of the last animation, one 0xRRGGBB per point, row by row.
     */
    public synchronized List<int[]> getFrames() {
        return new ArrayList<>(frames);
    }

    public synchronized int getFrameColumns() {
        return frameColumns;
    }

    public synchronized int getFrameRows() {
        return frameRows;
    }

    public synchronized int getSpeed() {
        return speed;
    }

    public synchronized int getTime() {
        return time;
    }

    public synchronized int getMode() {
        return mode;
    }

    /**
     * The glyph received for this character, or null.
     */
    public synchronized byte[] getGlyph(char c) {
        byte[] glyph = glyphs.get(c);
        return glyph == null ? null : glyph.clone();
    }

    private void decodeWordStock(List<DataObject> objects) {
        int count = u16(objects.get(0).content(WORD_STOCK, 2), 0);
        expectObjects(objects, 1 + count, count + " fonts");
        Map<Character, byte[]> received = new HashMap<>();
        StringBuilder codes = new StringBuilder();
        int width = 0;
        int height = 0;
        for (int i = 1; i <= count; i++) {
            byte[] font = objects.get(i).content(FONT, -1);
            if (font.length < 8) {
                throw new IllegalArgumentException("font " + i + " of " + font.length + " bytes");
            }
            width = u16(font, 1);
            height = u16(font, 3);
            char code = (char) u16(font, 5);
            int bytes = font[7] & 0xFF;
            if (bytes != (width + 7) / 8 * height || font.length != 8 + bytes) {
                throw new IllegalArgumentException(String.format(Locale.ROOT,
                        "glyph of '%c': %d bytes, %d announced, for %d x %d", code, font.length - 8, bytes, width, height));
            }
            received.put(code, Arrays.copyOfRange(font, 8, font.length));
            codes.append(code);
        }
        glyphs.putAll(received);
        device.log("display: word stock, %d glyphs of %d x %d for \"%s\" (%d known)", count, width, height, codes, glyphs.size());
    }

    private void decodeCharacterString(List<DataObject> objects) {
        int page = u16(objects.get(0).content(CHARACTER_STRING, 3), 0);
        expectObjects(objects, 1 + 2 * page + 3, page + " characters");
        StringBuilder shown = new StringBuilder();
        int[] shownColors = new int[page];
        for (int i = 0; i < page; i++) {
            byte[] color = objects.get(1 + 2 * i).content(COLOR, 3);
            shownColors[i] = (color[0] & 0xFF) << 16 | u16(color, 1);
            shown.append((char) u16(objects.get(2 + 2 * i).content(TEXT, 2), 0));
        }
        int shownSpeed = objects.get(1 + 2 * page).content(SPEED, 1)[0] & 0xFF;
        int shownTime = u16(objects.get(2 + 2 * page).content(TIME, 3), 1);
        int shownMode = objects.get(3 + 2 * page).content(SPECIAL_EFFECTS, 1)[0] & 0xFF;

        text = shown.toString();
        colors = shownColors;
        speed = shownSpeed;
        time = shownTime;
        mode = shownMode;
        StringBuilder missing = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (!glyphs.containsKey(c) && missing.indexOf(String.valueOf(c)) < 0) {
                missing.append(c);
            }
        }
        device.log("display: text \"%s\" in %s, mode %d (%s), speed %d, time %d%s", text, colorNames(colors), mode,
                modeName(mode), speed, time, missing.length() == 0 ? "" : ", no glyph for \"" + missing + "\"");
    }

    private void decodeFrameAnimation(List<DataObject> objects) {
        int count = u16(objects.get(0).content(FRAME_ANIMATION, 2), 0);
        if (objects.size() < 1 + count + 1) {
            throw new IllegalArgumentException((objects.size() - 1) + " objects after the animation, "
                    + count + " frames and time announced");
        }
        List<int[]> shownFrames = new ArrayList<>();
        int columns = 0;
        int rows = 0;
        for (int i = 1; i <= count; i++) {
            DataObject frame = objects.get(i);
            boolean lattice = frame.id == LATTICE_FRAME;
            byte[] content = frame.content(lattice ? LATTICE_FRAME : DYNAMIC_COLOR_FRAME, -1);
            if (content.length < (lattice ? 4 : 5)) {
                throw new IllegalArgumentException("frame " + i + " of " + content.length + " bytes");
            }
            if (i > 1 && (u16(content, 0) != columns || u16(content, 2) != rows)) {
                throw new IllegalArgumentException("frame " + i + " is not " + columns + " x " + rows);
            }
            columns = u16(content, 0);
            rows = u16(content, 2);
            shownFrames.add(points(columns * rows, lattice ? 32 : content[4] & 0xFF,
                    Arrays.copyOfRange(content, lattice ? 4 : 5, content.length), i));
        }
        int next = 1 + count;
        int shownTime = u16(objects.get(next++).content(TIME, 3), 1);
        int shownSpeed = 0;
        int shownMode = 0;
        if (next < objects.size() && objects.get(next).id == SPEED) {
            shownSpeed = objects.get(next++).content(SPEED, 1)[0] & 0xFF;
        }
        if (next < objects.size() && objects.get(next).id == SPECIAL_EFFECTS) {
            shownMode = objects.get(next++).content(SPECIAL_EFFECTS, 1)[0] & 0xFF;
        }
        expectObjects(objects, next, count + " frames");

        frames = shownFrames;
        frameColumns = columns;
        frameRows = rows;
        speed = shownSpeed;
        time = shownTime;
        mode = shownMode;
        device.log("display: animation, %d frames of %d x %d, time %d, speed %d, mode %d (%s)", count, columns, rows,
                time, speed, mode, modeName(mode));
    }

    /**
     * The points of one frame as 0xRRGGBB, each channel scaled back to 0..255.
     */
    private static int[] points(int count, int type, byte[] data, int frame) {
        int bytes = type == 32 ? count * 3 : type == 16 ? count * 2 : type == 8 ? count : type == 1 ? (count + 7) / 8
                : type == 0 ? 0 : -1;
        if (bytes < 0 || data.length != bytes) {
            throw new IllegalArgumentException(String.format(Locale.ROOT,
                    "frame %d: %d bytes for %d points of colour type %d", frame, data.length, count, type));
        }
        int[] points = new int[count];
        for (int i = 0; i < count && type != 0; i++) {
            if (type == 32) {
                points[i] = (data[i * 3] & 0xFF) << 16 | u16(data, i * 3 + 1);
            } else if (type == 16) {
                int v = u16(data, i * 2);
                points[i] = rgb((v >> 11) * 255 / 31, (v >> 5 & 63) * 255 / 63, (v & 31) * 255 / 31);
            } else if (type == 8) {
                int v = data[i] & 0xFF;
                points[i] = rgb((v >> 5) * 255 / 7, (v >> 3 & 3) * 255 / 3, (v & 7) * 255 / 7);
            } else {
                points[i] = (data[i / 8] & 0x80 >> i % 8) != 0 ? 0xFFFFFF : 0;
            }
        }
        return points;
    }

    private static int rgb(int red, int green, int blue) {
        return red << 16 | green << 8 | blue;
    }

    /**
     * Splits the stream into its data object frames, checking each length and checksum.
     */
    private static List<DataObject> parse(byte[] stream) {
        List<DataObject> objects = new ArrayList<>();
        int offset = 0;
        while (offset < stream.length) {
            int length = stream.length - offset >= 6 ? u32(stream, offset) : -1;
            if (length < 7 || length > stream.length - offset) {
                throw new IllegalArgumentException(String.format(Locale.ROOT,
                        "object at byte %d: length %d, %d bytes left", offset, length, stream.length - offset));
            }
            int id = u16(stream, offset + 4);
            if (stream[offset + length - 1] != checkSum(stream, offset, length)) {
                throw new IllegalArgumentException(String.format(Locale.ROOT,
                        "object 0x%02X at byte %d: bad checksum", id, offset));
            }
            objects.add(new DataObject(id, Arrays.copyOfRange(stream, offset + 6, offset + length - 1)));
            offset += length;
        }
        return objects;
    }

    private static void expectObjects(List<DataObject> objects, int count, String announced) {
        if (objects.size() != count) {
            throw new IllegalArgumentException((objects.size() - 1) + " objects after the first, " + announced
                    + " announced");
        }
    }

    /**
     * "#RRGGBB" when every character has that colour, else the colour of each character.
     */
    private static String colorNames(int[] colors) {
        StringBuilder names = new StringBuilder();
        boolean same = true;
        for (int i = 0; i < colors.length; i++) {
            names.append(i == 0 ? "" : " ").append(String.format(Locale.ROOT, "#%06X", colors[i]));
            same &= colors[i] == colors[0];
        }
        return same && colors.length > 0 ? String.format(Locale.ROOT, "#%06X", colors[0]) : "colours " + names;
    }

    private static String modeName(int mode) {
        switch (mode) {
            case 0:
                return "slide";
            case 2:
                return "top down";
            case 3:
                return "right to left";
            case 4:
                return "left to right";
            default:
                return "unknown";
        }
    }

    /**
     * One data object frame: its id and content, without length and checksum.
     */
    private static final class DataObject {
        final int id;
        final byte[] content;

        DataObject(int id, byte[] content) {
            this.id = id;
            this.content = content;
        }

        /**
         * The content, once the id is expected and the content has this length (-1: any).
         */
        byte[] content(int expectedId, int length) {
            if (id != expectedId) {
                throw new IllegalArgumentException(String.format(Locale.ROOT, "object 0x%02X where 0x%02X belongs",
                        id, expectedId));
            }
            if (length >= 0 && content.length != length) {
                throw new IllegalArgumentException(String.format(Locale.ROOT, "object 0x%02X with %d content bytes, not %d",
                        id, content.length, length));
            }
            return content;
        }
    }
}
