/*
 * Sends text and frame animations to the LED device. Each play method first checks the device with
 * Utils.checkDevice; on failure it reports -1 to the LED service and posts the callback. Otherwise
 * it builds command objects through ObjectFactory and hands them to playData. playData disables
 * the triggering view and writes the objects to the LED on a background thread, sending a word
 * stock first for text when the device's word-stock value is not 2. It then re-enables the view
 * and runs the callback on the main thread through the shared handler.
 */
package com.sytetia.led.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.Constants;
import com.sytetia.led.LED;
import com.sytetia.led.cmd.object.CharacterStringObject;
import com.sytetia.led.cmd.object.ColorObject;
import com.sytetia.led.cmd.object.FontObject;
import com.sytetia.led.cmd.object.LatticeFrameObject;
import com.sytetia.led.cmd.object.ObjectFactory;
import com.sytetia.led.cmd.object.SpecialEffectsObject;
import com.sytetia.led.cmd.object.SpeedObject;
import com.sytetia.led.cmd.object.TextObject;
import com.sytetia.led.cmd.object.TimeObject;
import com.sytetia.led.cmd.object.WordStockObject;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.SpecialEffects;
import com.sytetia.led.entity.Works;

import java.util.ArrayList;
import java.util.List;

public class PlayUtil {

    /**
     * A main-looper handler, so callbacks and view updates posted from the worker thread run on
     * the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private final static String WORD_STOCK = "Unicode_22x22_FontSize14_MsSong.DZK";

    public static void playCharacterString(Context context, View view, Device device, SingleWork singleWork, int keepTime, Runnable callback) {
        if (!Utils.checkDevice(context, device)) {
            ApplicationContext.getInstance().getLedService().onDone(-1);
            callback(callback);
            return;
        }
        String text = singleWork.getText();
        TextObject[] textObjects = ObjectFactory.getText(text);
        ColorObject[] color = ObjectFactory.getColor(text, singleWork.getColors());
        SpecialEffects effects = singleWork.getEffects();
        SpeedObject speed = ObjectFactory.getSpeed(effects.getSpeed());
        TimeObject time = ObjectFactory.getTime(0, keepTime);
        SpecialEffectsObject specialEffectsObject = ObjectFactory.getSpecialEffects(effects.getMode());
        // text.length() counts UTF-16 units, the same units getWordStock walks with charAt.
        CharacterStringObject characterString = ObjectFactory.getCharacterString(text.length(), 1, color, textObjects, speed, time, specialEffectsObject);
        characterString.setSingleWork(singleWork);
        // The text is passed on so playData can build the glyphs for its characters.
        playData(view, characterString, text, device, callback);
    }

    public static void playAnimation(Context context, View view, Works works, Runnable callback) {
        Device device = works.getDevice();
        SingleWork[] items = works.getItems();
        int keepTime = works.getKeepTime();
        // Non-graffiti works play with speed 0 and mode 0; graffiti works take both from their
        // first item's effects, so an empty item array throws there.
        int speed = 0;
        int mode = 0;
        if (works.getType() == Constants.TYPE_GRAFFITI) {
            SpecialEffects effects = items[0].getEffects();
            speed = effects.getSpeed();
            mode = effects.getMode();
        }
        playAnimation(context, view, device, items, keepTime, speed, mode, callback);
    }

    public static void playAnimation(Context context, View view, Device device, SingleWork[] singleWorks,
            int keepTime, int speed, int mode, Runnable callback) {

        if (!Utils.checkDevice(context, device)) {
            ApplicationContext.getInstance().getLedService().onDone(-1);
            callback(callback);
            return;
        }

        TimeObject timeObject = ObjectFactory.getTime(0, keepTime);
        SpeedObject speedObject = ObjectFactory.getSpeed(speed);
        SpecialEffectsObject specialEffectsObject = ObjectFactory.getSpecialEffects(mode);

        List<LatticeFrameObject> latticeFrames = new ArrayList<>();
        for (SingleWork singleWork : singleWorks) {
            // Every frame is built with the device's column and row counts, whatever size the
            // work's colour data has.
            LatticeFrameObject latticeFrame = ObjectFactory.getLatticeFrame(
                    device.getCol(), device.getRow(), singleWork.getColors());
            latticeFrames.add(latticeFrame);
        }
        // A null text is safe here, because a frame animation is not a CharacterStringObject and
        // so never reaches getWordStock.
        playData(view, ObjectFactory.getFrameAnimation(latticeFrames,
                timeObject, speedObject, specialEffectsObject), null, device, callback);
    }

    public static WordStockObject getWordStock(String text, Device device, CharacterStringObject characterStringObject) {
        // The glyph box is square, with a side equal to the smaller of columns and rows; a 32x16
        // device gives 16.
        int fontWidth = Math.min(device.getCol(), device.getRow());
        int fontHeight = Math.min(device.getCol(), device.getRow());
        int fontSize = Math.min(fontWidth, fontHeight);
        int lineColumn = Utils.getMultiplesOf8(fontSize);
        // Each glyph row takes lineColumn bits, so the byte count is lineColumn times fontSize
        // over 8; with lineColumn 16 and fontSize 16 this gives 32 bytes.
        int byteLen = lineColumn * fontSize / 8;
        List<FontObject> fonts = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            // One FontObject is made per character, so a repeated character is encoded once for
            // each time it occurs.
            String tmpText = String.valueOf(text.charAt(i));
            byte[] code = Utils.getUnicode(tmpText);
            byte[] data = Utils.getUnicodeData(lineColumn, fontHeight, WORD_STOCK, tmpText);
            FontObject fontObject = new FontObject();
            fontObject.setContent(1, fontWidth, fontHeight, code, byteLen, data);
            fonts.add(fontObject);
        }
        WordStockObject wordStockObject = new WordStockObject();
        wordStockObject.setContent(fonts);
        return wordStockObject;
    }

    private static void playData(View view, com.sytetia.led.cmd.object.Object object, Device device) {
        playData(view, object, null, device, null);
    }

    private static void playData(View view, com.sytetia.led.cmd.object.Object object, String text, Device device, Runnable callback) {
        System.out.println("------------start playData------------");
        if (view != null) {
            // The view stays disabled until the worker thread finishes, so it cannot start an
            // overlapping send.
            view.setEnabled(false);
        }
        new Thread() {
            @Override
            public void run() {
                LED led = ApplicationContext.getInstance().getLed();
                if (object instanceof CharacterStringObject) {
                    CharacterStringObject characterStringObject = (CharacterStringObject) object;
                    // Devices with a word-stock value of 2 get no glyphs; any other value gets the
                    // glyph table, written before the string object.
                    if (device.getWordStock() != 2) {
                        WordStockObject wordStock = getWordStock(text, device, characterStringObject);
                        led.setDataObject(wordStock);
                    }
                }
                led.setDataObject(object);
                // Posts back to the main looper, because view.setEnabled and the callback must run
                // on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("------------end playData------------");
                        if (view != null) {
                            view.setEnabled(true);
                        }
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
            }
        }.start();
    }

    private static void callback(Runnable callback) {
        if (callback != null) {
            // Posting, instead of running directly, puts even early-failure callbacks on the main
            // thread, after the current call returns.
            handler.post(callback);
        }
    }

}
