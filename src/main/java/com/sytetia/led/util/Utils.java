/*
 * Provides static helpers for byte-level encoding (big-endian integers, checksum, CRC, character
 * codes and glyph bitmaps read from asset font files), number, date and JSON conversion, checks
 * against the connected LED device, persisted settings, and Android view and intent shortcuts. The
 * class holds no fields of its own. Shared state is read from the ApplicationContext singleton
 * (LED service, current device, config) and from the "setting_share" preferences file reached
 * through LEDApplication. Glyph data flows from getUnicodeData to getFontData to getFontFileData,
 * which loads a whole font asset; the resulting bitmap is then packed eight dots per byte. Several
 * check helpers show a toast and return false, so callers can stop early.
 */
package com.sytetia.led.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.CursorWindow;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.sytetia.led.ApplicationContext;
import com.sytetia.led.Constants;
import com.sytetia.led.LED;
import com.sytetia.led.LEDApplication;
import com.sytetia.led.R;
import com.sytetia.led.activity.WebViewActivity;
import com.sytetia.led.entity.CountryRegion;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.Works;
import com.sytetia.led.service.LEDService;
import com.hjq.toast.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class Utils {

    public static boolean isEmptyString(String str) {
        // Whitespace-only input also counts as empty, because trim() leaves length 0.
        return str == null || "".equals(str) || str.trim().length() == 0;
    }

    public static void main(String[] args) {

    }

    /**
     * Query values are appended with their toString() form, without encoding, in the map's
     * iteration order.
     */
    public static String getUrl(String url, Map<String, Object> requestParams) {
        if (requestParams == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        // Drops the last character. That is the trailing "&", or the "?" when the map is empty:
        // "a" with {x=1, y=2} gives "a?x=1&y=2", and "a" with an empty map gives "a".
        return sb.substring(0, sb.length() - 1);
    }

    public static String hexToString(byte[] bytes) {
        // the output format of the hexadecimal digits
        char[] hexdigits = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift is needed because bytes are signed: for -1 (0xFF), b >> 4
            // is still -1, and & 0x0f turns it into 15, giving "FF".
            sb.append(hexdigits[(b >> 4) & 0x0f]);
            sb.append(hexdigits[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Keeps the low 24 bits as red, green and blue and forces alpha to 0xFF. For example, 0x123456
     * becomes 0xFF123456, which is negative as an int.
     */
    public static int rgb(int rgb) {
        int res = 255 << 24;
        int red = (rgb & 0xff0000) >> 16;
        int green = (rgb & 0xff00) >> 8;
        int blue = (rgb & 0xff);
        return res + (red << 16) + (green << 8) + blue;
    }

    public static int rgb(int red, int green, int blue) {
        int res = 255 << 24;
        // The final mask clears the alpha bits again, so (0x12, 0x34, 0x56) gives 0x123456.
        // Components above 255 spill into the neighbouring channel.
        return (res | (red << 16) | (green << 8) | blue) & 0xffffff;
    }

    /**
     * Writes the low 16 bits big-endian: data 0x1234 puts 0x12 at offset and 0x34 at offset + 1.
     * Higher bits are dropped, and the array must have room for offset + 1.
     */
    public static void setTwoBytesData(byte[] arr, int data, int offset) {
        arr[offset] = (byte) ((data & 0xFF00) >> 8 & 0xFF);
        arr[offset + 1] = (byte) (data & 0xFF);
    }

    public static void setThreeBytesData(byte[] arr, int data, int offset) {
        arr[offset] = (byte) ((data & 0xFF0000) >> 16 & 0xFF);
        arr[offset + 1] = (byte) ((data & 0xFF00) >> 8 & 0xFF);
        arr[offset + 2] = (byte) (data & 0xFF);
    }

    public static void setFourBytesData(byte[] arr, int data, int offset) {
        // The top byte is masked again after the shift because >> 24 sign-extends when bit 31 is
        // set.
        arr[offset] = (byte) ((data & 0xFF000000) >> 24 & 0xFF);
        arr[offset + 1] = (byte) ((data & 0xFF0000) >> 16 & 0xFF);
        arr[offset + 2] = (byte) ((data & 0xFF00) >> 8 & 0xFF);
        arr[offset + 3] = (byte) (data & 0xFF);
    }

    public static int getTwoBytesData(byte[] arr, int offset) {
        // Each byte is masked with 0xff before shifting so that sign extension cannot leak into
        // the result: 0xFF, 0x01 reads as 0xFF01 = 65281, not a negative value.
        return (arr[offset] & 0xff) << 8 | (arr[offset + 1] & 0xff);
    }

    public static int getThreeBytesData(byte[] arr, int offset) {
        return (arr[offset] & 0xff) << 16 | (arr[offset + 1] & 0xff) << 8 | (arr[offset + 2] & 0xff);
    }

    public static int getFourBytesData(byte[] arr, int offset) {
        // The result is negative whenever the first byte has its top bit set, since all 32 bits
        // are used.
        return (arr[offset] & 0xff) << 24 | (arr[offset + 1] & 0xff) << 16 | (arr[offset + 2] & 0xff) << 8 | (arr[offset + 3] & 0xff);
    }

    public static int rgbToInt(int alphaRgb) {
        return alphaRgb & 0xffffff;
    }

    /**
     * Sums the unsigned byte values. A sum up to 255 is returned as is; otherwise the two's
     * complement of the sum's low byte is returned. For {0xF0, 0x20} the sum is 272, the low byte
     * is 0x10, and 0xff - 0x10 + 1 = 0xF0. For {1, 2} the result is 3, and an empty array gives 0.
     */
    public static byte checkSum(byte[] message) {
        int cs = 0;
        for (byte bb : message) {
            int b = bb & 0xFF;
            cs += b;
        }
        if (cs > 255) {
            cs = 0xff - (cs & 0xff) + 1;
        }
        // Needed for sums whose low byte is 0: 256 gives 0xff - 0 + 1 = 256, which this mask turns
        // into 0.
        cs = cs & 0xff;
        return (byte) cs;
    }

    /**
     * Only 4- and 8-character strings are accepted; null or any other length returns 0. Characters
     * other than 0 and 1 make Integer.parseInt throw NumberFormatException.
     */
    public static byte bitToByte(String byteStr) {
        if (byteStr == null) {
            return 0;
        }
        int re, len;
        len = byteStr.length();
        if (len != 4 && len != 8) {
            return 0;
        }
        if (len == 8) {// 8 bit
            if (byteStr.charAt(0) == '0') {// 正数
                re = Integer.parseInt(byteStr, 2);
            } else {// 负数
                // A leading 1 in eight bits is read as two's complement: "11111111" parses to 255,
                // and subtracting 256 gives -1.
                re = Integer.parseInt(byteStr, 2) - 256;
            }
        } else {//4 bit
            re = Integer.parseInt(byteStr, 2);
        }
        return (byte) re;
    }

    /**
     * Takes only the first UTF-16 code unit and writes it big-endian, so "A" gives {0x00, 0x41}. A
     * surrogate pair yields only its high half, and an empty string throws.
     */
    public static byte[] getUnicode(String oneChar) {
        char c = oneChar.toCharArray()[0];
        byte[] chars = new byte[2];
        chars[0] = (byte) ((c & 0xFF00) >> 8 & 0xFF);
        chars[1] = (byte) (c & 0xFF);
        return chars;
    }

    public static float divide(int num1, int num2) {
        // Rounds to two decimals, so divide(1, 3) gives 0.33.
        return divide(num1, num2, 2);
    }

    public static float divide(float num1, float num2, int scale) {
        if (scale < 0) {
            // 这里主要是用来判断scale的值是否正常，精确的位数，一般都是大于零的
            scale = 0;
        }
        // Going through Float.toString keeps the short decimal form: 0.1f becomes "0.1" instead of
        // the exact binary expansion. A divisor of zero makes BigDecimal throw
        // ArithmeticException.
        BigDecimal bg1 = new BigDecimal(Float.toString(num1));
        BigDecimal bg2 = new BigDecimal(Float.toString(num2));
        bg1 = bg1.divide(bg2, scale, BigDecimal.ROUND_HALF_UP);
        return bg1.floatValue();
    }

    public static int round(float a) {
        if (Double.isInfinite(a) || Double.isNaN(a)) {
            // a is either positive infinity, negative infinity, or NaN
            return 0;
        }
        // HALF_UP rounds ties away from zero, so 2.5f gives 3 and -0.5f gives -1. A value outside
        // the int range makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(round(a, 0));
    }

    public static String round(float a, int scale) {
        // new BigDecimal(float) uses the exact binary value of the float, unlike divide, so the
        // rounding works on that value.
        BigDecimal bg = new BigDecimal(a);
        bg = bg.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bg.toString();
    }

    /**
     * Serializes the object with fastjson and parses the text back into a new instance of clazz.
     * Only what fastjson writes out survives the round trip.
     */
    public static <T> T parseObject(T object, Class<T> clazz) {
        String jsonString = JSON.toJSONString(object);
        return parseJsonToObj(jsonString, clazz);
    }

    public static <T> T parseJsonToObj(String jsonString, Class<T> clazz) {
        return JSON.parseObject(jsonString, clazz);
    }

    public static <T> List<T> parseJsonToList(String jsonStr, Class<T> clazz) {
        return JSON.parseArray(jsonStr, clazz);
    }

    /**
     * Returns null when the text does not match yyyy-MM-dd. The format object is created per call.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        Date t = null;
        try {
            t = ft.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static int birthdayToAge(Date birthday) {
        Calendar cBir = Calendar.getInstance();
        cBir.setTime(birthday);
        int bir_year = cBir.get(Calendar.YEAR);
        int bir_month = cBir.get(Calendar.MONTH) + 1;
        int bir_day = cBir.get(Calendar.DATE);

        Calendar cNow = Calendar.getInstance();
        int now_year = cNow.get(Calendar.YEAR);
        int now_month = cNow.get(Calendar.MONTH) + 1;
        int now_day = cNow.get(Calendar.DATE);

        // Starts from the year difference and subtracts one if this year's birthday has not come
        // yet: an earlier current month, or the same month with an earlier day. A birth year not
        // before the current year gives 0.
        int age = now_year - bir_year;
        int month = now_month - bir_month;
        int day = now_day - bir_day;

        if (age <= 0) {
            age = 0;
        } else if (month < 0) {
            age--;
        } else if (month == 0) {
            if (day < 0) {
                age--;
            }
        }
        return age;
    }

    public static int dp2px(Context context, int dpVal) {
        // The cast truncates toward zero: 10 dp at density 2.75 gives 27 px, not 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density);
    }

    public static float dp2px(Context context, float dpVal) {
        return (dpVal * context.getResources().getDisplayMetrics().density);
    }

    public static void sleep(long timeMillis) {
        try {
            Thread.sleep(timeMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a text asset as UTF-8 and appends "\n" after every line, so the result always ends
     * with a newline and CRLF endings become LF. On any exception it returns whatever was read
     * before the failure.
     */
    public static String getFileContent(String abName) {
        StringBuilder sb = new StringBuilder();
        try {
            Context context = LEDApplication.getContext();
            InputStream inputStream;
            inputStream = context.getAssets().open(abName);
            InputStreamReader in = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(in);
            String data;
            while ((data = reader.readLine()) != null) {
                sb.append(data);
                sb.append("\n");
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static int getMultiplesOf8(int num) {
        if (num % 8 == 0) {
            return num;
        }
        // Rounds up to the next multiple of 8: 13 gives 16, while 16 and 0 stay unchanged. For
        // negatives the integer division truncates toward zero, so -3 gives 8.
        return (num / 8 + 1) * 8;
    }

    /**
     * Returns one glyph as a packed 1-bit bitmap of width * height / 8 bytes, row by row, eight
     * dots per byte with the first dot in the high bit. A 16x16 glyph gives 32 bytes. Any
     * exception, including an index error when width * height is not a multiple of 8, yields an
     * all-zero array of that size.
     */
    public static byte[] getUnicodeData(int width, int height, String ttfName, String oneChar) {
        try {
            byte[] fontData = getFontData(width, height, ttfName, oneChar);
            if (fontData == null) {
                return new byte[width * height / 8];
            }
            byte[] font = new byte[width * height];
            byte[] result = new byte[width * height / 8];
            for (int i = 0; i < fontData.length; i++) {
                // getFontData returns each dot as its masked bit value (0x80, 0x40 and so on), so
                // it is reduced to 0 or 1 here before the bits are joined as text.
                font[i] = (fontData[i] & 0xFF) == 0 ? (byte) 0 : (byte) 1;
            }
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (font[i * width + j] == 0) {
                        // Prints the glyph to standard output as rows of white and black squares.
                        // The bitmap itself is not affected.
                        System.out.print("⬜");
                    } else {
                        System.out.print("⬛");
                    }
                }
                System.out.println();
            }
            StringBuilder sb = new StringBuilder();
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < width * height; i++) {
                byte f = font[i];
                // A group of eight digits is stored only when the next dot arrives, so the last
                // group is still in sb after the loop and is added below.
                if (sb.length() != 8) {
                    sb.append(f);
                } else {
                    String byteStr = sb.toString();
                    strings.add(byteStr);
                    sb.delete(0, sb.length());
                    sb.append(f);
                }
            }

            if (sb.length() != 0) {
                String byteStr = sb.toString();
                strings.add(byteStr);
            }
            for (int i = 0; i < strings.size(); i++) {
                String str = strings.get(i);
                // A short final group is parsed as is and lands in the low bits. For example,
                // "101" becomes 5, not 0xA0.
                result[i] = (byte) (Integer.parseInt(str, 2) & 0xff);
            }
            return result;
        } catch (Exception exception) {
            exception.printStackTrace();
            return new byte[width * height / 8];
        }
    }

    /**
     * Get the dot matrix of one character from a font file in the assets.
     * Each entry stands for one dot: 0 means no dot is drawn, non-zero means a dot is drawn.
     */
    public static byte[] getFontData(int width, int height, String ttfName, String oneChar) {
        byte[] ttfData = getFontFileData(ttfName);
        if (ttfData == null || ttfData.length == 0) {
            // A missing or empty font gives an all-zero array with one entry per character of
            // oneChar, not width * height entries.
            return new byte[oneChar.length()];
        }

        return getFontData(width, height, oneChar, ttfData);
    }

    public static byte[] getFontFileData(String ttfName) {
        if (isEmptyString(ttfName)) {
            return null;
        }

        Context context = LEDApplication.getContext();
        byte[] ttfData;
        // The buffer size comes from available() and is filled by a single read call. An empty
        // name or an IOException returns null.
        try (InputStream open = context.getAssets().open(ttfName)) {
            int length = open.available();
            ttfData = new byte[length];
            open.read(ttfData);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return ttfData;
    }

    /**
     * Treats ttfData as a flat table of fixed-size glyphs indexed by the first char code. Each
     * glyph takes width * height / 8 bytes. For 16x16 and 'A' (65), that is 32 bytes starting at
     * offset 2080. A table too short for that glyph returns all zeros.
     */
    public static byte[] getFontData(int width, int height, String oneChar, byte[] ttfData) {
        char[] chars = oneChar.toCharArray();
        char c = chars[0];
        byte[] result = new byte[width * height];
        int bytesPerChar = width * height / 8;
        int offset = c * bytesPerChar;
        if (ttfData.length < offset + bytesPerChar) {
            return result;
        }
        for (int i = 0; i < result.length; i++) {
            int firstIndex = offset + i / 8;
            byte source = ttfData[firstIndex];
            // Dots are read most significant bit first, so dot i uses bit 7 - i % 8 of byte offset
            // + i / 8. The stored value is the masked bit itself, and for the high bit it casts to
            // -128.
            int offsetFlag = 1 << (7 - i % 8);
            result[i] = (byte) (source & offsetFlag);
        }
        return result;
    }

    /**
     * Returns start raised by one step of offset once the percentage reaches start + offset, or
     * 100 at completion. For total 100, start 20 and offset 10: number 30 gives 30, while number
     * 25 leaves 20. Each call advances at most one step, and a total of 0 throws
     * ArithmeticException.
     */
    public static int getPercent(int number, int total, int start, int offset) {
        // number * 100 is computed in int before widening to long.
        long percent = number * 100 / total;
        if (percent - offset >= start) {
            start += offset;
            if (percent == 100) {
                start = 100;
            }
        }
        return start;
    }

    /**
     * Prefers the device stored with the works item and falls back to the application's current
     * device when works is null.
     */
    public static Device getDevice(Works works) {
        Device device;
        if (works != null) {
            device = works.getDevice();
        } else {
            device = ApplicationContext.getInstance().getDevice();
        }
        return device;
    }

    /**
     * Builds a device from the Constants row, column and frame limits and marks it as default.
     */
    public static Device getDefaultDevice() {
        Device device = new Device();
        device.setRow(Constants.ROWS);
        device.setCol(Constants.COLUMNS);
        device.setMaxNumberOfFrames(Constants.MAX_NUMBER_OF_FRAMES);
        device.setDefault(true);
        return device;
    }

    /**
     * Checks the connection before the size match, so only the first failing check shows its
     * toast.
     */
    public static boolean checkDevice(Context context, Device device) {
        if (!isLEDAvailable(context)) {
            return false;
        }
        if (!isMatch(context, device)) {
            return false;
        }
        return true;
    }

    public static boolean isLEDAvailable(Context context) {
        if (!isLEDAvailable()) {
            ToastUtils.show(context.getString(R.string.bluetooth_not_connected));
            return false;
        }
        return true;
    }

    public static boolean isLEDAvailable() {
        LEDService ledService = ApplicationContext.getInstance().getLedService();

        // No service object counts the same as an unavailable LED.
        if (ledService == null || !ledService.isLEDAvailable()) {
            return false;
        }

        return true;
    }

    public static boolean isMatch(Context context, Device myDevice) {
        if (!isMatch(myDevice)) {
            ToastUtils.show(context.getString(R.string.unsupported_device));
            return false;
        }
        return true;
    }

    /**
     * Needs both the LED object and the current device. It compares only columns and rows, so a
     * null myDevice throws NullPointerException once those two are present.
     */
    public static boolean isMatch(Device myDevice) {
        LED led = ApplicationContext.getInstance().getLed();
        Device toDevice = ApplicationContext.getInstance().getDevice();
        if (led == null) {
            return false;
        }

        if (toDevice == null) {
            return false;
        }

        if (myDevice.getCol() != toDevice.getCol()
                || myDevice.getRow() != toDevice.getRow()) {
            return false;
        }

        return true;
    }

    /**
     * Uses reflection to set CursorWindow's private static size field to 100 * 1024 * 1024 bytes.
     * Any failure, such as the field not existing on a platform version, is printed and ignored.
     */
    public static void setCursorWindowSize() {
        try {
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 100 * 1024 * 1024);//the 100MB is the new size
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the resource cannot be decoded, so callers must check for it.
     */
    public static GifDrawable newGifDrawable(Context context, int res) {
        GifDrawable gifDrawable = null;
        try {
            gifDrawable = new GifDrawable(context.getResources(), res);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gifDrawable;
    }

    /**
     * Applies both the bold typeface and fake bold on the paint, so text still looks bold if the
     * font has no bold face.
     */
    public static void setBoldText(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.getPaint().setFakeBoldText(true);
    }

    public static void setBackgroundColor(TextView target, int color) {
        // The view's background must be a GradientDrawable, or the cast throws ClassCastException.
        // Only the fill color changes; the shape and its other settings stay.
        GradientDrawable myGrad = (GradientDrawable) target.getBackground();
        myGrad.setColor(color);
    }

    public static void hideSoftKeyboard(Context context, View... views) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each view's own window token is used, so any view attached to the right window hides the
        // keyboard.
        for (View view : views) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
        }
    }

    /**
     * Get the true screen width
     */
    public static int getScreenWidth() {
        Display display = ((WindowManager) LEDApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes system bars, while the fallback getSize reports only the area
        // available to apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point.x;
    }

    /**
     * Get the true screen height
     */
    public static int getScreenHeight() {
        Display display = ((WindowManager) LEDApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point.y;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // If the window service is missing, the metrics stay at their default of 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * All the settings accessors below share the "setting_share" file, and each key defaults to an
     * empty string when unset. Setters use commit(), which writes synchronously on the calling
     * thread.
     */
    public static String getLanguage() {
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        return preferences.getString("language", "");
    }

    public static void setLanguage(String country) {
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("language", country);
        edit.commit();
    }

    public static CountryRegion getCountryRegion() {
        CountryRegion countryRegion = null;
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        String prefString = preferences.getString("country_region", "");
        // The region is stored as a JSON string, so setCountryRegion must receive text that parses
        // as CountryRegion. Nothing stored returns null.
        if (!TextUtils.isEmpty(prefString)) {
            countryRegion = Utils.parseJsonToObj(prefString, CountryRegion.class);
        }
        return countryRegion;
    }

    public static void setCountryRegion(String prefString) {
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("country_region", prefString);
        edit.commit();
    }

    public static String getBirthdate() {
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        return preferences.getString("birthdate", "");
    }

    public static void setBirthdate(String birthdate) {
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("birthdate", birthdate);
        edit.commit();
    }

    public static String getInitVideo() {
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        return preferences.getString("initVideo", "");
    }

    public static void setInitVideo(String initVideo) {
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("initVideo", initVideo);
        edit.commit();
    }

    public static void setLocationPermission(String bol) {
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("get_location_permission", bol);
        edit.commit();
    }

    public static String getLocationPermission() {
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        return preferences.getString("get_location_permission", "");
    }

    public static void setLocationPermission2(String bol) {
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("get_location_permission2", bol);
        edit.commit();
    }

    public static String getLocationPermission2() {
        SharedPreferences preferences = LEDApplication.getInstance().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        return preferences.getString("get_location_permission2", "");
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // startActivity throws ActivityNotFoundException if no app handles the URL.
        context.startActivity(intent);
    }

    //判断是否开启了定位
    public static boolean isOpenGPS(Context context) {
        if (!isOpen(context)) {
            ToastUtils.show(context.getString(R.string.please_open_the_location_information));
            return false;
        }
        return true;
    }

    //判断是否开启了定位
    public static boolean isOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being enabled counts as location on.
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Matches when the name contains either fixed substring, ignoring case. A null name throws
     * NullPointerException.
     */
    public static boolean isContainsName(String name) {
        String searchName = "spotled";
        if (name.toLowerCase().contains(searchName.toLowerCase())) {
            return true;
        }
        searchName = "MHENCSL01";
        if (name.toLowerCase().contains(searchName.toLowerCase())) {
            return true;
        }
        return false;
    }

    public static boolean isContainsName(String name, String searchName) {
        if (name.toLowerCase().contains(searchName.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Brings up the home screen; the activity itself is not finished.
     */
    public static void exit(Activity act) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        act.startActivity(home);
    }

    public static void webSetting(WebView webView) {
        webView.setBackgroundColor(ContextCompat.getColor(LEDApplication.getContext(), R.color.white));
        WebSettings webSetting = webView.getSettings();
        // A secure page loads no plain-HTTP resources. Mixed content mode exists only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSetting.setJavaScriptEnabled(true); // 允许使用js
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setSaveFormData(true);
        webSetting.setSupportZoom(true); // 允许缩放
        // Combined with setBuiltInZoomControls(true) below, pinch zoom works but the on-screen
        // zoom buttons stay hidden.
        webSetting.setDisplayZoomControls(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setLoadsImagesAutomatically(true); // 加载加载图片
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDomStorageEnabled(true);  // 启用本地缓存，如应用程序缓存
        webSetting.setBuiltInZoomControls(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);
        // Pages loaded from file URLs may read other file URLs, but the next line keeps them from
        // reaching other origins.
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
    }

    public static void startWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The target activity reads the address from the "url" extra.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static int getAnimationSpeed(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        return getAnimationSpeed(progress);
    }

    /**
     * Any progress other than 100 maps inversely: 0 gives 400 and 99 gives 301, while 100 returns
     * 100.
     */
    public static int getAnimationSpeed(int progress) {
        if (progress == 100) {
            return progress;
        }
        return 400 - progress;
    }


    /**
     * Runs a bitwise CRC over the data, most significant bit first, with polynomial 0x1021 and a
     * zero start value. Empty input gives 0.
     */
    public static int crc(byte[] data) {
        int crc, temp;
        int crc_t = 0;

        for (byte b : data) {
            for (int j = 0; j < 8; j++) {
                // Each step compares the register's top bit with the next data bit. If they
                // differ, the register is shifted and then XORed with the polynomial.
                crc = crc_t >> 15 & 1;
                temp = (b >> 7 - j) & 0x1;
                crc_t <<= 1;
                if ((temp ^ crc) != 0) {
                    crc_t ^= 0x1021;
                }
            }
        }
        // The int register grows past 16 bits as it shifts, so only the low 16 bits form the
        // result.
        return crc_t & 0xffff;
    }

    public static String getOssHost() {
        // Reads the "OSS_HOST" entry from the application config.
        return ApplicationContext.getInstance().getConfig("OSS_HOST");
    }

    public static boolean checkPackInfo(Context context, String packname) {
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException leaves packageInfo null, so an app that is not installed gives
            // false.
            packageInfo = context.getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void startGooglePlay(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!isEmptyString(url)) {
            intent.setData(Uri.parse(url));
        }
        // Restricts the intent to the Play Store package. Without a URL the intent carries no
        // data. If that package is missing, startActivity throws.
        intent.setPackage("com.android.vending");
        context.startActivity(intent);
    }

    public static void startApplication(Context context, String packageName) {

        PackageManager packageManager = context.getPackageManager();
        Intent it = packageManager.getLaunchIntentForPackage(packageName);
        if (it == null) {
            return;
        }
        // NEW_TASK lets this start from a non-Activity context. If there is no launcher intent,
        // the method returns silently.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static void initVideo() {
        // Runs InitVideoUtil.init on a new background thread and returns at once without waiting
        // for it.
        new Thread() {
            @Override
            public void run() {
                InitVideoUtil.init();
            }
        }.start();
    }


}
