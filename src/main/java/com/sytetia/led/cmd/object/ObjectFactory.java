/*
 * Builds the command objects for the LED device: each public factory creates one object, fills it
 * through its setContent and returns it. Text strings become one TextObject and one ColorObject
 * per char. Lattice frames turn an array of RGB ints into pixel bytes, and the format is picked by
 * the color type of the device held by the ApplicationContext singleton. That conversion packs
 * monochrome pixels eight to a byte, scales channels into 3-2-3 or 5-6-5 bit fields, or writes the
 * ints three bytes each through Utils.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.Constants;
import com.sytetia.led.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ObjectFactory {

    /**
     * 获取字符串对象
     *
     * @param color   文本颜色，长度为 {@param text} 的长度
     * @param text    文本
     * @param speed   播放速度
     * @param time    时间
     * @param effects 特效
     */
    public static CharacterStringObject getCharacterString(int x, int y, ColorObject[] color, TextObject[] text, SpeedObject speed, TimeObject time, SpecialEffectsObject effects) {
        CharacterStringObject s = new CharacterStringObject();
        s.setContent(x, y, color, text, speed, time, effects);
        return s;
    }

    /**
     * 获取帧动画对象
     *
     * @param latticeFrames 格栅帧对象
     * @param time          时间
     * @param speed         播放速度
     * @param effects       特效
     */
    public static FrameAnimationObject getFrameAnimation(List<LatticeFrameObject> latticeFrames, TimeObject time, SpeedObject speed, SpecialEffectsObject effects) {
        FrameAnimationObject f = new FrameAnimationObject();
        f.setContent(latticeFrames, time, speed, effects);
        return f;
    }

    /**
     * 获取格栅帧对象
     *
     * @param x      格栅帧宽度
     * @param y      格栅帧高度
     * @param colors 格栅帧内容的颜色
     */
    public static LatticeFrameObject getLatticeFrame(int x, int y, int[] colors) {
        // The frame's class and byte layout come from the device's color type at call time, not
        // from the arguments.
        return getLatticeFrameObject(x, y, colors);
    }

    /**
     * 获取时间对象
     *
     * @param type 计时类型
     * @param time 已设置时间
     */
    public static TimeObject getTime(int type,int time){
        TimeObject timeObject = new TimeObject();
        timeObject.setContent(type,time);
        return timeObject;
    }

    /**
     * 获取速度对象
     *
     * @param speed 速度
     */
    public static SpeedObject getSpeed(int speed){
        SpeedObject sp = new SpeedObject();
        sp.setContent(speed);
        return sp;
    }

    /**
     * 获取特效对象
     *
     * @param effects 特效
     */
    public static SpecialEffectsObject getSpecialEffects(int effects){
        SpecialEffectsObject so = new SpecialEffectsObject();
        so.setContent(effects);
        return so;
    }
    /**
     * 获取文本对象
     *
     * @param utf 文本的 Unicode
     */
    public static TextObject getText(byte[] utf) {
        TextObject t = new TextObject();
        // Only utf[0] and utf[1] are kept, so utf needs at least two bytes; getText(String) checks
        // that before calling here.
        t.setContent(utf);
        return t;
    }

    /**
     * 获取颜色对象
     *
     * @param rgb 颜色
     */
    public static ColorObject getColor(int rgb) {
        ColorObject c = new ColorObject();
        c.setContent(rgb);
        return c;
    }

    /**
     * 获取亮度对象
     *
     * @param brightness 亮度
     */
    public static BrightnessObject getBrightness(int brightness) {
        BrightnessObject b = new BrightnessObject();
        b.setContent(brightness);
        return b;
    }

    /**
     * 获取幕布翻转状态
     * @param state 翻转状态
     * @return 配置翻转的命令
     */
    public static ScreenFlipStateObject getScreenFlipState(int state) {
        ScreenFlipStateObject so = new ScreenFlipStateObject();
        so.setContent(state);
        return so;
    }

    /**
     * 获取直方图对象
     */
    public static HistogramObject getHistogram(byte[] histogram){
        HistogramObject ho = new HistogramObject();
        ho.setContent(histogram);
        return ho;
    }

    /**
     * 新建子设备对象
     */
    public static ChildDeviceObject newChildDeviceObject() {
        return new ChildDeviceObject();
    }

    /**
     * 获取文本数组
     *
     * @param text 文本字符串
     * @return 文本数组
     */
    public static TextObject[] getText(String text) {
        // There is one slot per char, that is per UTF-16 unit, so a character outside the Basic
        // Multilingual Plane fills two slots and each half is converted on its own.
        TextObject[] array = new TextObject[text.length()];
        byte[] theByte;
        for (int i = 0; i < text.length(); i++) {
            theByte = Utils.getUnicode(String.valueOf(text.charAt(i)));
            // Returning at once means the result is either complete or zero-length, never partly
            // filled with nulls.
            if (theByte.length < 2)
                return new TextObject[0]; // 某一个 unicode 字符有误，则返回空数组
            array[i] = getText(theByte);
        }
        return array;
    }

    /**
     * 获取颜色数组
     *
     * @param text  文本字符串
     * @param array 按照 text 顺序排列的，每个文本的颜色数组
     * @return 颜色数组
     */
    public static ColorObject[] getColor(String text, int[] array) {
        // Only the length of text is used. array needs at least that many entries or the loop
        // throws ArrayIndexOutOfBoundsException, and extra entries are ignored.
        ColorObject[] colorObjects = new ColorObject[text.length()];
        for (int i = 0; i < text.length(); i++) {
            colorObjects[i] = getColor(array[i]);
        }
        return colorObjects;
    }

    /**
     * @param x        格栅帧宽度
     * @param y        格栅帧高度
     * @param rgbArray 颜色数组
     * @return 格栅帧对象
     */
    private static LatticeFrameObject getLatticeFrameObject(int x, int y, int[] rgbArray) {
        LatticeFrameObject o = null;
        // If the color type matches none of the four branches, these defaults yield a
        // DynamicColorFrameObject with type 0 and empty data.
        byte[] data = new byte[0];
        int type = 0;
        int colorType = ApplicationContext.getInstance().getDevice().getColorType();
        // OTHER_COLOR_TYPE gives a plain LatticeFrameObject with three bytes per pixel and no type
        // value; every other color type gives a DynamicColorFrameObject.
        if (colorType == Constants.OTHER_COLOR_TYPE) {
            o = new LatticeFrameObject();
            o.setContent(x, y, getColorData(rgbArray, 3));
        } else {
            if (colorType == Constants.ONE_BIT) {
                data = getMonochromaticData(rgbArray);
                // type records the format chosen: 1 here, then 8, 16 or 32 in the branches below.
                type = 1;
            } else if (colorType == Constants.ONE_BYTE) { // 323
                data = getColorData(rgbArray, 1, 7, 3, 7);
                type = 8;
            } else if (colorType == Constants.TWO_BYTE) { // 565
                data = getColorData(rgbArray, 2, 31, 63, 31);
                type = 16;
            } else if (colorType == Constants.THREE_BYTE) { // 888
                data = getColorData(rgbArray, 3);
                type = 32;
            }
            o = new DynamicColorFrameObject();
            ((DynamicColorFrameObject) o).setContent(x, y, type, data);
        }
        return o;
    }

    /**
     * 根据色彩数据类型自动转化数据
     *
     * @param colorArray 颜色数组
     * @return 色值数据
     */
    private static byte[] getColorData(int[] colorArray) {
        byte[] data = new byte[0];
        int colorType = ApplicationContext.getInstance().getDevice().getColorType();
        if (colorType == Constants.ONE_BIT) {
            data = getMonochromaticData(colorArray);
        } else if (colorType == Constants.ONE_BYTE) { // 323
            data = getColorData(colorArray, 1, 7, 3, 7);
        } else if (colorType == Constants.TWO_BYTE) { // 565
            data = getColorData(colorArray, 2, 31, 63, 31);
        } else if (colorType == Constants.THREE_BYTE) {
            data = getColorData(colorArray, 3);
        } else if (colorType == Constants.OTHER_COLOR_TYPE) {
            data = getColorData(colorArray, 3);
        }
        return data;
    }

    /**
     * 获取单色数据
     *
     * @param colorArray 颜色数组，0 表示这个点不亮，非 0 表示这个点亮
     * @return 色值数组
     */
    private static byte[] getMonochromaticData(int[] colorArray) {
        // Rounds up to whole bytes: 10 pixels give ceil(10 / 8) = 2 bytes, and an empty array
        // gives none.
        int number = (int) Math.ceil((double) colorArray.length / 8);
        List<String> bitList = new ArrayList<>();
        StringBuilder bit = new StringBuilder();
        for (int i = 0; i < colorArray.length; i++) {
            // Each pixel becomes a '0' or '1' character in input order, so the first pixel of a
            // group is the leftmost character passed to Utils.bitToByte.
            bit.append(colorArray[i] == 0 ? 0 : 1);
            if ((i + 1) % 8 == 0) {
                bitList.add(bit.toString());
                bit.delete(0, bit.length());
            }
        }
        // A last partial group is padded on the right with '0'. With 10 pixels the final two, say
        // "10", become "10000000", so the trailing bits stay off.
        if (bit.length() > 0) {
            while (bit.length() < 8) {
                bit.append("0");
            }
            bitList.add(bit.toString());
        }
        byte[] data = new byte[number];
        for (int i = 0; i < bitList.size(); i++) {
            data[i] = Utils.bitToByte(bitList.get(i));
        }
        return data;
    }

    /**
     * Scales each channel from 0..255 to 0..max with integer division, rounding down. It then
     * packs red, green and blue into adjoining bit fields whose widths are the binary lengths of
     * the maxima: 7 gives 3 bits, 3 gives 2, 31 gives 5, 63 gives 6. With maxima 7, 3, 7 and rgb
     * 0xFF8000, red 255*7/255 = 7 is 111, green 128*3/255 = 1 is padded to 01, and blue 0 is 000,
     * so the pixel is 11101000 = 232.
     */
    private static byte[] getColorData(int[] rgbArray, int byteNumber, int redNumber, int greenNumber, int blueNumber) {
        byte[] data = new byte[rgbArray.length * byteNumber];
        int[] colorArray = new int[rgbArray.length];
        for (int i = 0; i < rgbArray.length; i++) {
            int rgb = rgbArray[i];
            String red = Integer.toBinaryString(((rgb & 0xff0000) >> 16) * redNumber / 255);
            String green = Integer.toBinaryString(((rgb & 0xff00) >> 8) * greenNumber / 255);
            String blue = Integer.toBinaryString((rgb & 0xff) * blueNumber / 255);
            int bitRed = Integer.toBinaryString(redNumber).length();
            int bitGreen = Integer.toBinaryString(greenNumber).length();
            int bitBlue = Integer.toBinaryString(blueNumber).length();
            // Red lands in the highest bits and blue in the lowest; the callers' fields total 8 or
            // 16 bits, so parseInt stays in range.
            int color = Integer.parseInt(completion(red, bitRed) + completion(green, bitGreen) + completion(blue, bitBlue), 2);
            // This one byte per pixel is the result for the 3-2-3 format. A 16-bit value does not
            // fit in it, so colorArray keeps the whole value for the second pass.
            data[i] = (byte) (color & 0xff);
            colorArray[i] = color;
        }
        // For 5-6-5, 0xFF8000 gives red 31 (11111), green 128*63/255 = 31 (011111) and blue 0
        // (00000), that is 0xFBE0. That value is rewritten as two bytes per pixel, and the data
        // array above is dropped.
        if (byteNumber == 2) {
            return getColorData(colorArray, byteNumber);
        }
        return data;
    }

    /**
     * Writes each int at offset i * byteNumber in a buffer of length * byteNumber; 2 selects
     * Utils.setTwoBytesData and any other value selects Utils.setThreeBytesData.
     */
    private static byte[] getColorData(int[] colorArray, int byteNumber) {
        byte[] data = new byte[colorArray.length * byteNumber];
        for (int i = 0; i < colorArray.length; i++) {
            if (byteNumber == 2) {
                Utils.setTwoBytesData(data, colorArray[i], i * byteNumber);
            } else {
                Utils.setThreeBytesData(data, colorArray[i], i * byteNumber);
            }
        }
        return data;
    }

    /**
     * Left-pads with zeros to width characters, and a longer sequence is returned unchanged.
     * Scaled values never exceed the max, so they always fit.
     */
    private static String completion(String sequence, int width) {
        if (sequence.length() == width)
            return sequence;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < width - sequence.length(); i++) {
            builder.append("0");
        }
        builder.append(sequence);
        return builder.toString();
    }
}
