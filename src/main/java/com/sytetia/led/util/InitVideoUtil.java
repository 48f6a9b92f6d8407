/*
 * Builds the built-in animation list from the files in the "gif" assets folder. Each file is
 * decoded frame by frame, and each frame becomes a SingleWork whose pixels are scaled to
 * Constants.COLUMNS by Constants.ROWS. The frames of one file become one animation Works, with a
 * preview GIF re-encoded from the full-size frames. The finished list is stored on
 * ApplicationContext; if listing the assets fails, Utils.setInitVideo receives an empty string
 * instead.
 */
package com.sytetia.led.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.Constants;
import com.sytetia.led.LEDApplication;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.SpecialEffects;
import com.sytetia.led.entity.Works;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class InitVideoUtil {

    private static final String GIF = "gif";

    public static void init() {
        try {
            // The start and end times are printed to measure how long the whole build takes.
            long currentTime = System.currentTimeMillis();
            System.out.println(" currentTime = " + currentTime);
            Context context = LEDApplication.getContext();
            AssetManager assets = context.getResources().getAssets();
            String[] gifs = assets.list(GIF);
            List<Works> listWorks = new ArrayList<>();
            for (String gif : gifs) {
                String gifFile = GIF + "/" + gif;
                List<SingleWork> listSingleWork = new ArrayList<>();
                List<Bitmap> bitmaps = new ArrayList<>();
                // getSingleWork catches its own exceptions, so a file that fails to decode still
                // adds a Works with empty item and bitmap lists.
                getSingleWork(context, gifFile, listSingleWork, bitmaps);
                listWorks.add(newWorks(listSingleWork, bitmaps));
            }
            long endTime = System.currentTimeMillis();
            System.out.println(" endTime = " + endTime + ", result = " + (endTime - currentTime));
            ApplicationContext.getInstance().setInitVideo(listWorks);
        } catch (IOException e) {
            e.printStackTrace();
            Utils.setInitVideo("");
        }
    }

    private static void getSingleWork(Context context, String gifFile, List<SingleWork> listSingleWork, List<Bitmap> listBitmap) {
        try {
            GifDrawable gifDrawable = new GifDrawable(context.getAssets().open(gifFile));
            int numberOfFrames = gifDrawable.getNumberOfFrames();
            // Caps the frame count, so with a cap of N only frames 0 to N-1 are kept.
            numberOfFrames = Math.min(Constants.MAX_NUMBER_OF_FRAMES, numberOfFrames);
            for (int j = 0; j < numberOfFrames; j++) {
                Bitmap bitmap = gifDrawable.seekToFrameAndGet(j);
                listSingleWork.add(newSingleWork(bitmap));
                listBitmap.add(bitmap);
            }
            // The frames are copies, so the decoder and its asset stream can be released now.
            gifDrawable.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SingleWork newSingleWork(Bitmap bitmap) {
        // 获取图像数据
        int[] pixels = ImageUtil.getBitmapPixels(bitmap, Constants.COLUMNS, Constants.ROWS);
        // 特效
        SpecialEffects specialEffects = new SpecialEffects(0, Constants.MODE_SLIDE);
        // 单个作品
        return new SingleWork(0, "", pixels, specialEffects);
    }

    private static Works newWorks(List<SingleWork> listSingleWork, List<Bitmap> listBitmap) {
        // Every Works targets the device that is current in ApplicationContext when init runs.
        Device device = ApplicationContext.getInstance().getDevice();

        Works works = new Works();
        works.setType(Constants.TYPE_ANIMATION);
        // Items keep frame order, matching the order of the preview bitmaps.
        works.setItems(listSingleWork.toArray(new SingleWork[0]));
        works.setDevice(device);
        // The preview is encoded from the original frames, not from the scaled pixel arrays.
        works.setImage(ImageUtil.getImage(listBitmap));
        return works;
    }
}
