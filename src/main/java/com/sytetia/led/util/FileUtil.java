package com.sytetia.led.util;

import android.content.Context;
import android.net.Uri;

import com.sytetia.led.LEDApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files in the app's private storage, and reading whole files into memory.
 */
public class FileUtil {

    /**
     * Returns the bytes of the file at path, or null when it cannot be read.
     */
    public static byte[] getFileData(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file name at the end of a URL, without any query: "https://host/a/fw.bin?x=1" gives
     * "fw.bin".
     */
    public static String getRealFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Creates an empty file of that name in the app's private files folder, replacing an existing
     * one, and returns its absolute path.
     */
    public static String createAPPFile(String fileName) {
        Context context = LEDApplication.getContext();
        File file = new File(context.getFilesDir(), fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns the bytes behind a content or file URI, or a plain file path, or null when they
     * cannot be read.
     */
    public static byte[] getUriData(String uri) {
        Uri parsed = Uri.parse(uri);
        try (InputStream in = parsed.getScheme() == null
                ? new FileInputStream(uri)
                : LEDApplication.getContext().getContentResolver().openInputStream(parsed)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
