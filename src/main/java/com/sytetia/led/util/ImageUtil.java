/*
 * Converts between bitmaps, JPEG bytes and Base64 strings, builds looping GIFs from lists of
 * frames, and scales, compresses or samples bitmaps into pixel arrays. Work items become a GIF in
 * three steps: each one is drawn by a GridSquareView into a Base64 image, that image is decoded
 * back to a bitmap, and all the frames go to AnimatedGifEncoder. Every Base64 call here uses the
 * DEFAULT flag, so strings made by byteToBase64 and bitmapToBase64 decode in showImage and
 * base64ToBitmap.
 */
package com.sytetia.led.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sytetia.led.LEDApplication;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.util.gif.AnimatedGifEncoder;
import com.sytetia.led.view.GridSquareView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageUtil {

    /**
     * Renders every work item and encodes the frames with a delay value of 100 each; the items'
     * stored images are overwritten along the way.
     */
    public static String getImage(Device device, List<SingleWork> singleWorks) {
        final byte[] gifBytes = createGif(device, singleWorks);
        return byteToBase64(gifBytes);
    }

    /**
     * Encodes the given frames as they are, with a delay value of 100 each.
     */
    public static String getImage(List<Bitmap> bitmaps) {
        final byte[] gifBytes = createGif(bitmaps, 100);
        return byteToBase64(gifBytes);
    }

    /**
     * Glide loads the decoded bytes asynchronously; using the application context ties the load to
     * the application's lifecycle rather than to an activity's.
     */
    public static void showImage(String base64, ImageView imgView) {
        Context context = LEDApplication.getContext();
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Glide.with(context).load(bytes).into(imgView);
    }

    /**
     * Overwrites the work's image. init runs before bitmapToBase64 so that the fresh view has the
     * device and the work to draw.
     */
    public static void setGraffitiBase64(Device device, SingleWork singleWork) {
        GridSquareView gridSquareView = new GridSquareView(LEDApplication.getContext());
        gridSquareView.init(device, singleWork);
        singleWork.setImage(gridSquareView.bitmapToBase64());
    }

    public static String byteToBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static Bitmap base64ToBitmap(String base64) {
        // A sample size of 2 halves each dimension, so a 64x32 image decodes as 32x16.
        return base64ToBitmap(base64, 2);
    }

    public static Bitmap base64ToBitmap(String base64, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 压缩图像大小（减少图像内存）
        options.inSampleSize = inSampleSize;
        // BitmapFactory treats a value of 1 or less as full size, so createGif passes 0 to keep
        // frames at their rendered size.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // Returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap, 100);
    }

    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        byte[] bytes = bitmapToBytes(bitmap, quality);
        // A null bitmap yields null rather than an empty string.
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return bitmapToBytes(bitmap, 100);
    }

    /**
     * JPEG output carries no alpha channel. Returns null for a null bitmap or when an IOException
     * is thrown; the finally block flushes and closes again, which has no effect on a
     * ByteArrayOutputStream.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, int quality) {
        if (bitmap != null) {
            ByteArrayOutputStream stream = null;
            try {
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                stream.flush();
                stream.close();
                return stream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /*
     * 创建GIF
     */
    public static byte[] createGif(Device device, List<SingleWork> singleWorks) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (SingleWork singleWork : singleWorks) {
            // Each work's image is replaced before it is read back on the next line, so frames
            // always reflect the current drawing.
            setGraffitiBase64(device, singleWork);
            bitmaps.add(base64ToBitmap(singleWork.getImage(), 0));
        }
        return createGif(bitmaps, 100);
    }

    public static byte[] createGif(List<Bitmap> bitmaps, int delay) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 生成Gif
        AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
        // 设置输出流
        gifEncoder.start(bos);
        // 无限循环播放
        gifEncoder.setRepeat(0);
        // 每帧延时
        gifEncoder.setDelay(delay);

        for (Bitmap bitmap : bitmaps) {
            gifEncoder.addFrame(bitmap, false);
        }

        // The bytes are read only after finish has completed the GIF stream.
        gifEncoder.finish();
        return bos.toByteArray();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Separate x and y factors stretch the image to exactly w by h; for example, 200x100 to
        // 50x50 scales by 0.25 and 0.5.
        matrix.postScale((float)w / width, (float)h / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float rateOld = (float) bitmap.getWidth() / bitmap.getHeight();
        float rateNew = (float) w / h;
        float scaleWidth = (float) w / bitmap.getWidth();
        float scaleHeight = (float) h / bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Uses one factor so the aspect ratio is kept and the result fits inside w by h: 200x100
        // into 50x50 has ratios 2 and 1, so the width factor 0.25 gives 50x25, while 100x200 takes
        // the height factor and gives 25x50.
        if (rateOld < rateNew) {
            //宽度不足，以高度缩放
            matrix.postScale(scaleHeight, scaleHeight);
        } else {
            //高度不足，以宽度缩放
            matrix.postScale(scaleWidth, scaleWidth);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 质量压缩，直到图片不超过maxSize（KB）
     */
    public static Bitmap compressImage(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The quality-100 pass is only the size check; if it is already at most maxSize KB, it is
        // decoded and returned without further passes. Integer division means a 1500-byte result
        // counts as 1 KB.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        // 此处可以改进，根据不同的情况采用不同的起始值
        int quality = 50;
        // 循环判断如果压缩后图片是否大于maxSize，大于继续压缩
        while (bos.toByteArray().length / 1024 > maxSize && quality > 0) {
            // 重置bos,避免底层内存流缓存
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos); // 这里压缩quality%，把压缩后的数据存放到bos中
            // Quality steps 50, 48 and so on down to 2; once it reaches 0 the loop stops, so the
            // result can still exceed maxSize.
            quality = Math.max(quality - 2, 0);
        }
        // Decodes the last compressed bytes, so the returned bitmap carries that pass's JPEG loss.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, null);
    }

    public static int[] getBitmapPixels(Bitmap bitmap, int width, int height) {
        bitmap = scaleBitmap(bitmap, width, height);
        return getPixels(bitmap);
    }

    public static int[] getPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixelsColor = new int[width * height];
        // A stride equal to width packs rows back to back, so pixel (x, y) lands at index y *
        // width + x.
        bitmap.getPixels(pixelsColor, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixelsColor.length; i++) {
            // Each packed colour is replaced in place by the value from Utils.rgbToInt.
            pixelsColor[i] = Utils.rgbToInt(pixelsColor[i]);
        }
        return pixelsColor;
    }

}
