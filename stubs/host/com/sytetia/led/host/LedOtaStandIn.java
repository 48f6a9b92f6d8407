/*
 * Stand-in for the over-the-air upgrade half (service FF10) of the LED display's firmware, which
 * cannot be had here. The LED device stand-in hands it the writes on FF11 and FF12 and sends its
 * replies as FF11 notifications.
 */
package com.sytetia.led.host;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * Answers the app's OTA commands (0x50 ready, 0x51 bytes per confirmation, 0x52 data, 0x53
 * complete) from what it received. 0x53 succeeds only when the received image has the length and
 * the CRC-16/XMODEM announced in 0x50; the device then takes the version the image starts with
 * (hardwareType 2 bytes, hardwareVersion 4, firmwareVersion 4, big-endian).
 */
public class LedOtaStandIn {
    public static final UUID SERVICE = UUID.fromString("0000FF10-0000-1000-8000-00805F9B34FB");
    public static final UUID INSTRUCTION = UUID.fromString("0000FF11-0000-1000-8000-00805F9B34FB");
    public static final UUID DATA = UUID.fromString("0000FF12-0000-1000-8000-00805F9B34FB");

    /**
     * Two of the app's 910-byte chunks (5 packets of 182 bytes at MTU 185) per confirmation.
     */
    private static final int BYTES_PER_CONFIRMATION = 1820;

    /**
     * Delivers one notification on FF11. It must deliver it from another thread than the one
     * writing, as the app waits for the reply only after its write returns.
     */
    public interface Notifier {
        void notifyInstruction(byte[] value);
    }

    private final Notifier notifier;
    private int hardwareType;
    private int hardwareVersion;
    private int firmwareVersion;
    private int announcedCrc;
    private int announcedLength;
    private ByteArrayOutputStream received = new ByteArrayOutputStream();
    private boolean corrupting;
    private int reportedBytesPerConfirmation = BYTES_PER_CONFIRMATION;

    public LedOtaStandIn(int hardwareType, int hardwareVersion, int firmwareVersion, Notifier notifier) {
        this.hardwareType = hardwareType;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
        this.notifier = notifier;
    }

    public synchronized int getHardwareType() {
        return hardwareType;
    }

    public synchronized int getHardwareVersion() {
        return hardwareVersion;
    }

    public synchronized int getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * When set, the first data byte of each image is received altered, as over a bad link, so the
     * CRC check of 0x53 fails.
     */
    public synchronized void setCorrupting(boolean corrupting) {
        this.corrupting = corrupting;
    }

    /**
     * The count the 0x51 reply reports (BYTES_PER_CONFIRMATION unless set); data is still
     * confirmed every BYTES_PER_CONFIRMATION bytes.
     */
    public synchronized void setReportedBytesPerConfirmation(int bytes) {
        reportedBytesPerConfirmation = bytes;
    }

    /**
     * A write on FF11: [0] length, [1..2] command id (low byte first), [3..] content.
     */
    public synchronized void onInstructionWrite(byte[] value) {
        if (value.length < 3) {
            return;
        }
        switch (value[1] & 0xFF) {
            case 0x50:
                // [3..4] CRC, [5..7] length
                announcedCrc = ((value[3] & 0xFF) << 8) | (value[4] & 0xFF);
                announcedLength = ((value[5] & 0xFF) << 16) | ((value[6] & 0xFF) << 8) | (value[7] & 0xFF);
                received = new ByteArrayOutputStream();
                notifier.notifyInstruction(new byte[] {0x04, 0x50, 0x00, 0x00});
                break;
            case 0x51:
                // reason at [3], as in the other OTA replies, then the byte count
                notifier.notifyInstruction(new byte[] {0x06, 0x51, 0x00, 0x00,
                        (byte) (reportedBytesPerConfirmation >> 8), (byte) reportedBytesPerConfirmation});
                break;
            case 0x53:
                notifier.notifyInstruction(new byte[] {0x04, 0x53, 0x00, (byte) complete()});
                break;
            default:
                break;
        }
    }

    /**
     * A write on FF12: raw image bytes. Every BYTES_PER_CONFIRMATION bytes, and at the announced
     * end, it confirms with 0x52.
     */
    public synchronized void onDataWrite(byte[] value) {
        int before = received.size();
        received.write(value, 0, value.length);
        if (corrupting && before == 0 && value.length > 0) {
            byte[] bytes = received.toByteArray();
            bytes[0] ^= 0x01;
            received = new ByteArrayOutputStream();
            received.write(bytes, 0, bytes.length);
        }
        int size = received.size();
        if (size / BYTES_PER_CONFIRMATION > before / BYTES_PER_CONFIRMATION
                || (before < announcedLength && size >= announcedLength)) {
            notifier.notifyInstruction(new byte[] {0x04, 0x52, 0x00, 0x00});
        }
    }

    /**
     * 0 and the image's version taken when length and CRC match, else 1.
     */
    private int complete() {
        byte[] image = received.toByteArray();
        if (image.length != announcedLength || image.length < 10 || crc(image) != announcedCrc) {
            return 1;
        }
        hardwareType = ((image[0] & 0xFF) << 8) | (image[1] & 0xFF);
        hardwareVersion = readInt(image, 2);
        firmwareVersion = readInt(image, 6);
        return 0;
    }

    private static int readInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }

    /**
     * CRC-16/XMODEM: polynomial 0x1021, initial value 0, MSB first, no final XOR.
     */
    static int crc(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
