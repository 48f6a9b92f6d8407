/*
 * Stand-in for the LED display, a BLE peripheral with services FF20 and FF10, which cannot be had
 * here. It plays the peripheral under Robolectric's Bluetooth shadows: it advertises, accepts the
 * GATT connection, and computes every answer from its own state and the bytes the app wrote.
 */
package com.sytetia.led.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;

/**
 * One simulated LED display, 48 x 22 RGB888, with a battery.
 * <p>
 * {@link #install()} creates the two devices the app can find, {@value #SPOTLED_NAME} at
 * {@value #SPOTLED_MAC} and {@value #MHENCSL01_NAME} at {@value #MHENCSL01_MAC}, and registers
 * them with the shadows: a scan finds them and connectGatt reaches them. Each device answers on
 * its own thread, once the app's writing thread has begun to wait for the answer, and prints each
 * command it understood to stdout, prefixed "[LED name]"; {@link #getLog()} keeps those lines.
 * <p>
 * Command protocol (FF21 notifications): a transfer opens with the start notification 0x01, which
 * gets the device's serial; queries 0x10, 0x12, 0x14 and 0xED carry that serial; 0x8006 and 0x8004
 * arrive as long frames on FF22; the end notification 0x03 closes the transfer. Lengths, serials
 * and checksums are checked; a failed check gets reason 1. OTA writes on FF11 and FF12 go to
 * {@link LedOtaStandIn}.
 */
public class LedDeviceStandIn {
    public static final String SPOTLED_NAME = "spotled-A1B2";
    public static final String SPOTLED_MAC = "C0:4E:30:00:A1:B2";
    public static final String MHENCSL01_NAME = "MHENCSL01-C3D4";
    public static final String MHENCSL01_MAC = "C0:4E:30:00:C3:D4";

    private static final int COLUMNS = 48;
    private static final int ROWS = 22;
    private static final int COLOR_TYPE = 0xFF;
    private static final int MAX_FRAMES = 100;
    /**
     * Not 2: the device has no font of its own, so the app sends the glyphs it shows.
     */
    private static final int WORD_STOCK = 0;
    /**
     * 0 disables the app's flow-control waits.
     */
    private static final int RECEIVE_BYTES = 0;
    private static final int PROTOCOL_VERSION = 1;

    private static final int START = 0x01;
    private static final int END = 0x03;
    private static final int VERSION = 0x10;
    private static final int SCREEN = 0x12;
    private static final int CAPACITY = 0x14;
    private static final int DISCONNECT = 0xED;
    private static final int SET_DATA_OBJECT = 0x8004;
    private static final int CHILD_DEVICES = 0x8006;

    private static final List<LedDeviceStandIn> INSTALLED = new CopyOnWriteArrayList<>();

    private final String name;
    private final String mac;
    private final LedOtaStandIn ota;
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final ExecutorService radio;
    private volatile LedGattLink link;
    private ScanResult advertisement;
    private volatile int brightness = 50;
    private volatile int batteryLevel = 80;
    private volatile byte[] lastDataObject;
    private final LedDisplayDecoder display = new LedDisplayDecoder(this);

    // The transfer opened by the last start notification; touched only on the device's thread.
    private int serial = -1;
    private int nextSerial;
    private int channel;
    private int announcedLength;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private boolean dataComplete;
    private boolean disconnectRequested;
    private int otaBytes;

    public LedDeviceStandIn(String name, String mac, int hardwareType, int hardwareVersion, int firmwareVersion) {
        this.name = name;
        this.mac = mac;
        this.radio = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "LED " + name);
            thread.setDaemon(true);
            return thread;
        });
        this.ota = new LedOtaStandIn(hardwareType, hardwareVersion, firmwareVersion, this::onOtaReply);
    }

    /**
     * Creates and registers the two devices, both hardware type 1, hardware version 0x00010000,
     * firmware 5. Call it once the application exists, before the app scans.
     */
    public static List<LedDeviceStandIn> install() {
        INSTALLED.clear();
        new LedDeviceStandIn(SPOTLED_NAME, SPOTLED_MAC, 1, 0x00010000, 5).register();
        new LedDeviceStandIn(MHENCSL01_NAME, MHENCSL01_MAC, 1, 0x00010000, 5).register();
        advertise();
        return new ArrayList<>(INSTALLED);
    }

    /**
     * The installed device with this MAC or name, or null.
     */
    public static LedDeviceStandIn get(String macOrName) {
        for (LedDeviceStandIn device : INSTALLED) {
            if (device.mac.equals(macOrName) || device.name.equals(macOrName)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Gives the shadowed BluetoothDevice this name, intercepts its GATT connections, and makes
     * its advertisement (flags, the FF20 service, the complete local name).
     */
    public void register() {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(this::onGattConnection);

        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[7 + 2 + nameBytes.length];
        System.arraycopy(new byte[] {0x02, 0x01, 0x06, 0x03, 0x03, 0x20, (byte) 0xFF}, 0, bytes, 0, 7);
        bytes[7] = (byte) (nameBytes.length + 1);
        bytes[8] = 0x09;
        System.arraycopy(nameBytes, 0, bytes, 9, nameBytes.length);
        advertisement = new ScanResult(device, ScanRecord.parseFromBytes(bytes), -50, 0);
        INSTALLED.add(this);
    }

    /**
     * Advertises every installed device that is not connected, in the order installed, as
     * peripherals do: every 500 ms each running scan hears them again, on the main thread where
     * Android delivers scan results.
     */
    private static void advertise() {
        Handler main = new Handler(Looper.getMainLooper());
        ShadowBluetoothLeScanner scanner = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeScanner());
        List<LedDeviceStandIn> devices = new ArrayList<>(INSTALLED);
        Thread thread = new Thread(() -> {
            while (INSTALLED.equals(devices)) {
                main.post(() -> {
                    for (LedDeviceStandIn device : devices) {
                        if (!device.isConnected()) {
                            for (ScanCallback callback : scanner.getScanCallbacks()) {
                                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, device.advertisement);
                            }
                        }
                    }
                });
                LockSupport.parkNanos(500_000_000L);
            }
        }, "advertising");
        thread.setDaemon(true);
        thread.start();
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public boolean isConnected() {
        LedGattLink current = link;
        return current != null && current.isUp();
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getHardwareType() {
        return ota.getHardwareType();
    }

    public int getHardwareVersion() {
        return ota.getHardwareVersion();
    }

    public int getFirmwareVersion() {
        return ota.getFirmwareVersion();
    }

    /**
     * The OTA half, e.g. to make it receive a corrupted image.
     */
    public LedOtaStandIn getOta() {
        return ota;
    }

    /**
     * The follow data of the last complete set-data-object transfer, or null.
     */
    public byte[] getLastDataObject() {
        return lastDataObject;
    }

    /**
     * What the display shows, decoded from the set-data-object transfers.
     */
    public LedDisplayDecoder getDisplay() {
        return display;
    }

    /**
     * The lines printed so far, without the "[LED name] " prefix.
     */
    public List<String> getLog() {
        return new ArrayList<>(log);
    }

    /**
     * Waits up to timeoutMillis for a log line containing text.
     */
    public boolean awaitLog(String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            for (String line : log) {
                if (line.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /**
     * Hook for the decoding of a complete 0x8004 transfer. stream is its follow data: one data
     * object frame ([0..3] length, [4..5] object id, content, checksum) directly followed by that
     * object's follow content. Here it is kept and its size and first object logged.
     */
    protected void onDataObject(byte[] stream) {
        lastDataObject = stream;
        int id = stream.length >= 6 ? u16(stream, 4) : -1;
        log("set data object -> %d bytes, object 0x%02X (%s)", stream.length, id, objectName(id));
        display.decode(stream);
    }

    void log(String format, Object... args) {
        String line = String.format(Locale.ROOT, format, args);
        log.add(line);
        System.out.println("[LED " + name + "] " + line);
    }

    /**
     * Runs task on the device's thread once caller, the app thread that triggered it, waits (at
     * most 500 ms), so an answer never comes before the app listens for it.
     */
    void post(final Thread caller, final Runnable task) {
        radio.execute(() -> {
            long end = System.currentTimeMillis() + 500;
            while (caller.isAlive() && caller.getState() != Thread.State.WAITING
                    && caller.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < end) {
                LockSupport.parkNanos(100_000);
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    private void onGattConnection(BluetoothGatt gatt) {
        link = new LedGattLink(this, gatt);
        radio.execute(() -> {
            serial = -1;
            data.reset();
        });
    }

    /**
     * A write from the app, on the device's thread. Writes from an older connection are ignored.
     */
    void onWrite(LedGattLink from, UUID uuid, byte[] value) {
        if (from != link) {
            return;
        }
        if (LedGattLink.COMMAND.equals(uuid)) {
            onCommand(value);
        } else if (LedGattLink.COMMAND_DATA.equals(uuid)) {
            onCommandData(value);
        } else if (LedOtaStandIn.INSTRUCTION.equals(uuid)) {
            onOtaInstruction(value);
        } else if (LedOtaStandIn.DATA.equals(uuid)) {
            otaBytes += value.length;
            ota.onDataWrite(value);
        }
    }

    /**
     * A short frame on FF21: [0] length, [1] command id, [2..] content.
     */
    private void onCommand(byte[] frame) {
        if (frame.length < 2 || (frame[0] & 0xFF) != frame.length) {
            log("FF21 frame dropped, length byte does not match %d bytes: %s", frame.length, hex(frame));
            return;
        }
        int id = frame[1] & 0xFF;
        if (id == START) {
            onStart(frame);
        } else if (id == END) {
            onEnd(frame);
        } else if (id == VERSION || id == SCREEN || id == CAPACITY || id == DISCONNECT) {
            onQuery(id, frame);
        } else {
            log("unknown command 0x%02X dropped: %s", id, hex(frame));
        }
    }

    /**
     * 0x01 [app serial 2][channel 2][length 4] opens a transfer and gets the device's serial:
     * 05 02 [protocol version][serial] [reason].
     */
    private void onStart(byte[] frame) {
        if (frame.length != 10) {
            log("start notification of %d bytes refused: %s", frame.length, hex(frame));
            reply(new byte[] {0x05, 0x02, 0x00, 0x00, 0x01});
            return;
        }
        channel = u16(frame, 4);
        announcedLength = u32(frame, 6);
        serial = PROTOCOL_VERSION << 8 | (nextSerial++ & 0xFF);
        data.reset();
        dataComplete = false;
        disconnectRequested = false;
        log("start %s, %d bytes -> serial 0x%04X", commandName(channel), announcedLength, serial);
        reply(new byte[] {0x05, 0x02, (byte) (serial >> 8), (byte) serial, 0x00});
    }

    /**
     * 0x03 [serial 2][channel 2][length 4] closes the transfer: 05 04 [serial 2] [reason]. After
     * a disconnect command the device then drops the link.
     */
    private void onEnd(byte[] frame) {
        int sn = frame.length == 10 ? u16(frame, 2) : -1;
        String problem = frame.length != 10 ? "a frame of " + frame.length + " bytes"
                : sn != serial ? String.format(Locale.ROOT, "serial 0x%04X, not 0x%04X", sn, serial)
                : u16(frame, 4) != channel || u32(frame, 6) != announcedLength ? "not the announced command or length"
                : channel == SET_DATA_OBJECT && !dataComplete ? "data incomplete" : null;
        log("end %s -> %s", commandName(channel), problem == null ? "ok" : "refused, " + problem);
        reply(new byte[] {0x05, 0x04, (byte) (sn >> 8), (byte) sn, (byte) (problem == null ? 0 : 1)});
        boolean drop = problem == null && channel == DISCONNECT && disconnectRequested;
        serial = -1;
        if (drop) {
            LedGattLink current = link;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            log(current.isUp() ? "link dropped" : "link already closed by the app");
            current.drop();
        }
    }

    /**
     * 0x10, 0x12, 0x14 and 0xED: [length 04][id][serial 2], the serial of the open transfer.
     * Replies are [length][id + 1][serial 2][reason][fields]; 0xED gets none.
     */
    private void onQuery(int id, byte[] frame) {
        int sn = frame.length == 4 ? u16(frame, 2) : -1;
        boolean valid = frame.length == 4 && sn == serial && channel == id && announcedLength == frame.length;
        byte[] reply;
        if (id == VERSION) {
            reply = new byte[15];
            putU16(reply, 5, ota.getHardwareType());
            putU32(reply, 7, ota.getHardwareVersion());
            putU32(reply, 11, ota.getFirmwareVersion());
            log("version query -> hw type %d, hw version 0x%08X, fw %d%s", ota.getHardwareType(),
                    ota.getHardwareVersion(), ota.getFirmwareVersion(), valid ? "" : ", refused: " + hex(frame));
        } else if (id == SCREEN) {
            reply = new byte[13];
            putU16(reply, 5, COLUMNS);
            putU16(reply, 7, ROWS);
            reply[9] = (byte) COLOR_TYPE;
            reply[10] = (byte) MAX_FRAMES;
            reply[11] = (byte) brightness;
            reply[12] = (byte) WORD_STOCK;
            log("screen info query -> %d x %d, colour type 0x%02X, %d frames, brightness %d, word stock %d%s",
                    COLUMNS, ROWS, COLOR_TYPE, MAX_FRAMES, brightness, WORD_STOCK, valid ? "" : ", refused: " + hex(frame));
        } else if (id == CAPACITY) {
            reply = new byte[9];
            putU32(reply, 5, RECEIVE_BYTES);
            log("receive capacity query -> %d%s", RECEIVE_BYTES, valid ? "" : ", refused: " + hex(frame));
        } else {
            disconnectRequested = valid;
            log("disconnect command%s", valid ? "" : " refused: " + hex(frame));
            return;
        }
        reply[0] = (byte) reply.length;
        reply[1] = (byte) (id + 1);
        putU16(reply, 2, sn);
        reply[4] = (byte) (valid ? 0 : 1);
        reply(reply);
    }

    /**
     * FF22 bytes of the open transfer, collected up to the announced length, then checked as one
     * long frame: [0..3] L [4..5] id [6..9] SN [10..L-2] content [L-1] checksum, and the follow
     * data after it.
     */
    private void onCommandData(byte[] value) {
        if (serial < 0 || (channel != SET_DATA_OBJECT && channel != CHILD_DEVICES)) {
            log("FF22 data outside a transfer dropped: %d bytes", value.length);
            return;
        }
        data.write(value, 0, value.length);
        if (data.size() < announcedLength) {
            return;
        }
        byte[] stream = data.toByteArray();
        data.reset();
        String problem = checkLongFrame(stream);
        if (channel == CHILD_DEVICES) {
            onChildDeviceQuery(stream, problem);
        } else if (problem != null) {
            log("set data object refused: %s", problem);
        } else {
            dataComplete = true;
            onDataObject(Arrays.copyOfRange(stream, 15, stream.length));
        }
    }

    private String checkLongFrame(byte[] stream) {
        if (stream.length != announcedLength) {
            return stream.length + " bytes, " + announcedLength + " announced";
        }
        int length = stream.length >= 11 ? u32(stream, 0) : -1;
        if (length < 11 || length > stream.length) {
            return "frame length " + length + " of " + stream.length + " bytes";
        }
        if (u16(stream, 4) != channel) {
            return String.format(Locale.ROOT, "command 0x%04X, not 0x%04X", u16(stream, 4), channel);
        }
        if (stream[length - 1] != checkSum(stream, 0, length)) {
            return "bad checksum: " + hex(Arrays.copyOf(stream, length));
        }
        if (channel == SET_DATA_OBJECT && (length != 15 || u32(stream, 10) != stream.length - length)) {
            return "follow length " + u32(stream, 10) + " of " + (stream.length - length) + " bytes";
        }
        if (channel == CHILD_DEVICES && length != stream.length) {
            return "unexpected follow data";
        }
        return null;
    }

    /**
     * 0x8006 with content [type] gets one 0x8007 notification: [0..3] length [4..5] 80 07
     * [6..7] reason [8..11] 0 [12] count, then per child device [0..3] 20 [4..5] 00 15
     * [6..7] identifier [8..9] type [10] flag [11] change [12..15] 3 [16] power type
     * [17] level % [18] charging [19] checksum. The battery is the only child device, type 0.
     */
    private void onChildDeviceQuery(byte[] stream, String problem) {
        int type = problem == null ? stream[10] & 0xFF : -1;
        int count = type == 0 ? 1 : 0;
        byte[] reply = new byte[13 + 20 * count];
        putU32(reply, 0, reply.length);
        putU16(reply, 4, 0x8007);
        putU16(reply, 6, problem == null ? 0 : 1);
        reply[12] = (byte) count;
        if (count == 1) {
            putU32(reply, 13, 20);
            putU16(reply, 17, 0x15);
            putU16(reply, 19, 1);
            putU16(reply, 21, 0);
            reply[23] = 1;
            putU32(reply, 25, 3);
            reply[29] = 1;
            reply[30] = (byte) batteryLevel;
            reply[32] = checkSum(reply, 13, 20);
        }
        if (problem != null) {
            log("child devices query refused: %s", problem);
        } else {
            log("child devices query (type %d) -> %s", type, count == 1 ? "battery " + batteryLevel + " %" : "none");
        }
        reply(reply);
    }

    private void onOtaInstruction(byte[] value) {
        int id = value.length >= 3 ? (value[1] & 0xFF) | (value[2] & 0xFF) << 8 : -1;
        if (id == 0x50 && value.length == 8) {
            otaBytes = 0;
            log("OTA ready query: %d bytes, CRC 0x%04X", value[5] << 16 & 0xFF0000 | u16(value, 6), u16(value, 3));
        } else if (id == 0x51) {
            log("OTA bytes per confirmation query");
        } else if (id == 0x53) {
            log("OTA complete query after %d bytes", otaBytes);
        } else {
            log("OTA instruction: %s", hex(value));
        }
        ota.onInstructionWrite(value);
    }

    /**
     * LedOtaStandIn's answers, called on the device's thread: [0] length [1] id ...
     */
    private void onOtaReply(byte[] value) {
        int id = value[1] & 0xFF;
        if (id == 0x51) {
            log("  -> %d bytes per confirmation", u16(value, 4));
        } else if (id == 0x52) {
            log("  OTA data confirmed at %d bytes", otaBytes);
        } else if (id == 0x53) {
            log("  -> reason %d, now hw type %d, fw %d", value[3], ota.getHardwareType(), ota.getFirmwareVersion());
        } else {
            log("  -> reason %d", value[3]);
        }
        link.notify(link.otaInstruction, value);
    }

    private void reply(byte[] value) {
        link.notify(link.command, value);
    }

    /**
     * The checksum rule of the protocol over bytes[offset .. offset + length - 2], the last byte
     * counted as 0: the sum of the unsigned bytes if it is at most 255, else 0x100 minus its low
     * byte.
     */
    static byte checkSum(byte[] bytes, int offset, int length) {
        int sum = 0;
        for (int i = offset; i < offset + length - 1; i++) {
            sum += bytes[i] & 0xFF;
        }
        return (byte) (sum > 255 ? 0x100 - (sum & 0xFF) : sum);
    }

    static int u16(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) << 8 | (bytes[offset + 1] & 0xFF);
    }

    static int u32(byte[] bytes, int offset) {
        return u16(bytes, offset) << 16 | u16(bytes, offset + 2);
    }

    static void putU16(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) (value >> 8);
        bytes[offset + 1] = (byte) value;
    }

    static void putU32(byte[] bytes, int offset, int value) {
        putU16(bytes, offset, value >>> 16);
        putU16(bytes, offset + 2, value);
    }

    static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(Locale.ROOT, "%02X ", b));
        }
        return builder.toString().trim();
    }

    private static String commandName(int id) {
        switch (id) {
            case VERSION:
                return "version query";
            case SCREEN:
                return "screen info query";
            case CAPACITY:
                return "receive capacity query";
            case DISCONNECT:
                return "disconnect";
            case SET_DATA_OBJECT:
                return "set data object";
            case CHILD_DEVICES:
                return "child devices query";
            default:
                return String.format(Locale.ROOT, "command 0x%04X", id);
        }
    }

    private static String objectName(int id) {
        switch (id) {
            case 0x04:
                return "character string";
            case 0x05:
                return "word stock";
            case 0x0B:
                return "frame animation";
            default:
                return "other";
        }
    }
}
