/*
 * Stand-in for android-gif-drawable's Android-only native decoder (GifInfoHandle's native
 * methods) under Robolectric. Registered through shadows= in src/test/resources/robolectric.properties.
 */
package com.sytetia.led.shadows;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.droidsonroids.gif.GifIOException;

/**
 * Pure-Java stand-in for android-gif-drawable's native decoder (libpl_droidsonroids_gif.so is built for
 * Android's bionic libc only and cannot be loaded on the JVM). Decodes with javax.imageio, composites
 * the frames (offsets + disposal) and serves them through GifInfoHandle's native entry points.
 * Natives not implemented here become no-ops returning 0/false/null (Robolectric instrumentation).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Gif> GIFS = new ConcurrentHashMap<>();

    static final class Gif {
        int width;
        int height;
        final List<int[]> frames = new ArrayList<>();
        final List<Integer> durations = new ArrayList<>();
        int loopCount;
        String comment;
        long sourceLength;
        int current = -1;
        int currentLoop;
    }

    // no System.loadLibrary / ReLinker
    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected static long openByteArray(byte[] bytes) throws GifIOException {
        return open(bytes);
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws GifIOException {
        ByteBuffer b = buffer.duplicate();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        return open(bytes);
    }

    @Implementation
    protected static long openStream(InputStream stream) throws GifIOException {
        try {
            return open(stream.readAllBytes());
        } catch (IOException e) {
            throw gifError(GifIOException_READ_FAILED, e.getMessage());
        }
    }

    @Implementation
    protected static long openFile(String path) throws GifIOException {
        try {
            return open(Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            throw gifError(GifIOException_OPEN_FAILED, e.getMessage());
        }
    }

    // GifDrawable(Resources, int), (AssetFileDescriptor), (FileDescriptor) end here
    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginalDescriptor)
            throws GifIOException {
        // The closeOriginalDescriptor flag is ignored in this stub, so the given descriptor is
        // never closed here, unlike the library, which closes the original descriptor when the
        // flag is true.
        try {
            FileChannel ch = new FileInputStream(fd).getChannel();
            ch.position(offset);
            return open(Channels.newInputStream(ch).readAllBytes());
        } catch (IOException e) {
            throw gifError(GifIOException_READ_FAILED, e.getMessage());
        }
    }

    @Implementation protected static int getWidth(long p) { return gif(p).width; }
    @Implementation protected static int getHeight(long p) { return gif(p).height; }
    @Implementation protected static int getNumberOfFrames(long p) { return gif(p).frames.size(); }
    @Implementation protected static int getLoopCount(long p) { return gif(p).loopCount; }
    @Implementation protected static String getComment(long p) { return gif(p).comment; }
    @Implementation protected static long getSourceLength(long p) { return gif(p).sourceLength; }
    @Implementation protected static int getCurrentFrameIndex(long p) { return Math.max(gif(p).current, 0); }
    @Implementation protected static int getCurrentLoop(long p) { return gif(p).currentLoop; }
    /**
     * This stub always returns false, so every GIF counts as having transparency, unlike the
     * library, which reports true when the decoded GIF has no transparent pixels.
     */
    @Implementation protected static boolean isOpaque(long p) { return false; }
    @Implementation protected static void free(long p) { GIFS.remove(p); }
    @Implementation protected static long getAllocationByteCount(long p) { return (long) gif(p).width * gif(p).height * 4; }

    @Implementation
    protected static int getDuration(long p) {
        return gif(p).durations.stream().mapToInt(Integer::intValue).sum();
    }

    @Implementation
    protected static int getFrameDuration(long p, int index) {
        return gif(p).durations.get(index);
    }

    @Implementation
    protected static int getCurrentPosition(long p) {
        Gif g = gif(p);
        int t = 0;
        for (int i = 0; i < g.current; i++) {
            t += g.durations.get(i);
        }
        return t;
    }

    @Implementation
    protected static boolean reset(long p) {
        Gif g = gif(p);
        g.current = -1;
        g.currentLoop = 0;
        return true;
    }

    @Implementation
    protected static boolean isAnimationCompleted(long p) {
        Gif g = gif(p);
        return g.loopCount != 0 && g.currentLoop >= g.loopCount;
    }

    /** Draws the next frame; returns the delay before the one after it, or -1 when the animation is over. */
    @Implementation
    protected static long renderFrame(long p, Bitmap bitmap) {
        Gif g = gif(p);
        if (isAnimationCompleted(p)) {
            return -1;
        }
        g.current++;
        if (g.current >= g.frames.size()) {
            g.current = 0;
            g.currentLoop++;
        }
        draw(g, g.current, bitmap);
        return g.durations.get(g.current);
    }

    @Implementation
    protected static void seekToFrame(long p, int index, Bitmap bitmap) {
        Gif g = gif(p);
        g.current = index;
        draw(g, index, bitmap);
    }

    @Implementation
    protected static void seekToTime(long p, int millis, Bitmap bitmap) {
        Gif g = gif(p);
        int i = 0;
        for (int t = 0; i < g.frames.size() - 1 && t + g.durations.get(i) <= millis; i++) {
            t += g.durations.get(i);
        }
        seekToFrame(p, i, bitmap);
    }

    private static void draw(Gif g, int index, Bitmap bitmap) {
        bitmap.setPixels(g.frames.get(index), 0, g.width, 0, 0, g.width, g.height);
    }

    private static Gif gif(long p) {
        Gif g = GIFS.get(p);
        if (g == null) {
            throw new IllegalStateException("GIF handle " + p + " is freed or unknown");
        }
        return g;
    }

    // GifError codes used by the native library (D_GIF_ERR_OPEN_FAILED = 101, D_GIF_ERR_READ_FAILED = 102,
    // D_GIF_ERR_NOT_GIF_FILE = 103)
    private static final int GifIOException_OPEN_FAILED = 101;
    private static final int GifIOException_READ_FAILED = 102;
    private static final int GifIOException_NOT_GIF = 103;

    private static GifIOException gifError(int code, String message) {
        try {
            java.lang.reflect.Constructor<GifIOException> c =
                    GifIOException.class.getDeclaredConstructor(int.class, String.class);
            c.setAccessible(true);
            return c.newInstance(code, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long open(byte[] bytes) throws GifIOException {
        try {
            Gif g = decode(bytes);
            long handle = NEXT.getAndIncrement();
            GIFS.put(handle, g);
            return handle;
        } catch (IOException | RuntimeException e) {
            throw gifError(GifIOException_NOT_GIF, String.valueOf(e.getMessage()));
        }
    }

    static Gif decode(byte[] bytes) throws IOException {
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
        ImageReader reader = readers.next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            reader.setInput(in, false, false);
            Gif g = new Gif();
            g.sourceLength = bytes.length;
            Node stream = reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0");
            Node screen = child(stream, "LogicalScreenDescriptor");
            g.width = intAttr(screen, "logicalScreenWidth", 0);
            g.height = intAttr(screen, "logicalScreenHeight", 0);
            int count = reader.getNumImages(true);
            int[] canvas = null;
            for (int i = 0; i < count; i++) {
                BufferedImage img = reader.read(i);
                Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Node desc = child(meta, "ImageDescriptor");
                int x = intAttr(desc, "imageLeftPosition", 0);
                int y = intAttr(desc, "imageTopPosition", 0);
                if (canvas == null) {
                    if (g.width <= 0 || g.height <= 0) {
                        g.width = x + img.getWidth();
                        g.height = y + img.getHeight();
                    }
                    canvas = new int[g.width * g.height];
                }
                Node gce = child(meta, "GraphicControlExtension");
                String disposal = gce == null ? "none" : attr(gce, "disposalMethod", "none");
                int delay = gce == null ? 0 : intAttr(gce, "delayTime", 0) * 10;
                g.durations.add(delay <= 10 ? 100 : delay);
                int[] before = "restoreToPrevious".equals(disposal) ? canvas.clone() : null;
                for (int row = 0; row < img.getHeight(); row++) {
                    for (int col = 0; col < img.getWidth(); col++) {
                        int cx = x + col;
                        int cy = y + row;
                        int argb = img.getRGB(col, row);
                        if (cx < g.width && cy < g.height && (argb >>> 24) != 0) {
                            canvas[cy * g.width + cx] = argb;
                        }
                    }
                }
                g.frames.add(canvas.clone());
                if ("restoreToBackgroundColor".equals(disposal)) {
                    for (int row = y; row < Math.min(g.height, y + img.getHeight()); row++) {
                        Arrays.fill(canvas, row * g.width + x, row * g.width + Math.min(g.width, x + img.getWidth()), 0);
                    }
                } else if (before != null) {
                    canvas = before;
                }
            }
            readStreamExtras(reader, g, count);
            return g;
        } finally {
            reader.dispose();
        }
    }

    private static void readStreamExtras(ImageReader reader, Gif g, int count) throws IOException {
        // NETSCAPE2.0 loop count and comments live in the per-image metadata in javax.imageio
        for (int i = 0; i < count; i++) {
            IIOMetadata md = reader.getImageMetadata(i);
            Node meta = md.getAsTree("javax_imageio_gif_image_1.0");
            Node apps = child(meta, "ApplicationExtensions");
            if (apps != null) {
                NodeList list = apps.getChildNodes();
                for (int k = 0; k < list.getLength(); k++) {
                    Node app = list.item(k);
                    Object user = ((javax.imageio.metadata.IIOMetadataNode) app).getUserObject();
                    if ("NETSCAPE".equals(attr(app, "applicationID", "")) && user instanceof byte[]
                            && ((byte[]) user).length >= 3) {
                        byte[] b = (byte[]) user;
                        g.loopCount = (b[1] & 0xff) | ((b[2] & 0xff) << 8);
                    }
                }
            }
            Node comments = child(meta, "CommentExtensions");
            if (comments != null && comments.getFirstChild() != null && g.comment == null) {
                g.comment = attr(comments.getFirstChild(), "value", null);
            }
        }
    }

    private static Node child(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getNodeName())) {
                return n;
            }
        }
        return null;
    }

    private static String attr(Node n, String name, String dflt) {
        Node a = n.getAttributes() == null ? null : n.getAttributes().getNamedItem(name);
        return a == null ? dflt : a.getNodeValue();
    }

    private static int intAttr(Node n, String name, int dflt) {
        String v = n == null ? null : attr(n, name, null);
        return v == null ? dflt : Integer.parseInt(v);
    }
}
