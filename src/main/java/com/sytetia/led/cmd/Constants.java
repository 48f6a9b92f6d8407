/*
 * Numeric ids for the command layer: command and response ids, object ids used in content
 * payloads, and OTA command ids. Every request that has a response id here is paired with the
 * value one higher, such as 0x10 with 0x11 and 0x8006 with 0x8007. The executor compares response
 * ids with the id it reads from a reply, and picks the write channel from the data-object and OTA
 * ids.
 */
package com.sytetia.led.cmd;

public class Constants {

    public static final int CMD_QUERY_DEVICE_VERSION = 0x10;

    public static final int CMD_QUERY_DEVICE_VERSION_RESPONSE = 0x11;

    public static final int CMD_QUERY_DEVICE_SCREEN_INFORMATION = 0x12;

    public static final int CMD_QUERY_DEVICE_SCREEN_INFORMATION_RESPONSE = 0x13;

    public static final int CMD_QUERY_DEVICE_SINGLE_DATA_RECEPTION_CAPACITY = 0x14;

    public static final int CMD_QUERY_DEVICE_SINGLE_DATA_RECEPTION_CAPACITY_RESPONSE = 0x15;

    public static final int CMD_START_SENDING_NOTIFICATION = 0x01;

    public static final int CMD_START_SENDING_NOTIFICATION_RESPONSE = 0x02;

    public static final int CMD_QUERY_DEVICE_FONT = 0x16;

    public static final int CMD_QUERY_DEVICE_FONT_RESPONSE = 0X17;

    public static final int CMD_END_SENDING_NOTIFICATION = 0x03;

    public static final int CMD_END_SENDING_NOTIFICATION_RESPONSE = 0x04;

    public static final int CMD_QUERY_RECIPIENT_STATUS = 0x05;

    public static final int CMD_QUERY_RECIPIENT_STATUS_RESPONSE = 0x06;

    /**
     * The disconnect command sends this id in the one-byte framing.
     */
    public static final int CMD_DISCONNECT = 0xED;

    public static final int CMD_CONDITIONAL_QUERY_CHILD_DEVICE_OBJECT = 0x8006;

    public static final int CMD_CONDITIONAL_QUERY_CHILD_DEVICE_OBJECT_RESPONSE = 0x8007;

    public static final int CONTENT_POS = 4;

    /**
     * The executor sends this id through dataWrite. Only this id drives the progress and done
     * callbacks, and its replies are read from byte 1.
     */
    public static final int CMD_SET_DATA_OBJECT = 0x8004;

    public static final int CMD_QUERY_DEVICE_OBJECT = 0x8000;

    public static final int CMD_QUERY_DEVICE_OBJECT_RESPONSE = 0x8001;

    public static final int CMD_DEVICE_REPORT_DATA_OBJECT = -96;

    /**
     * Negative so that it equals byte 1 read as signed 0xFF. It lets the executor resume from a
     * device offset after a pause.
     */
    public static final int CMD_CONTINUE_DATA_TRANSMISSION = -1;

    /**
     * Byte 1 read as signed 0xFE. It makes the executor set the offset to -1 and stall the writer.
     */
    public static final int CMD_PAUSE_DATA_TRANSMISSION = -2;

    /**
     * ID_ values are numbered apart from CMD_ values and overlap them; ID_TEXT and
     * CMD_END_SENDING_NOTIFICATION are both 3, for example.
     */
    public static final int ID_TIME = 0x7;

    public static final int ID_TEXT = 0x3;

    public static final int ID_SPECIAL_EFFECTS = 0x8;

    public static final int ID_SPEED = 0x9;

    public static final int ID_HISTOGRAM = 0xA;

    public static final int ID_FRAME_ANIMATION = 0xB;

    public static final int ID_RECTANGLE = 0xC;

    public static final int ID_FONT = 0xD;

    public static final int ID_BRIGHTNESS = 0xE;

    public static final int ID_SCREEN_FLIP_STATE = 0x0F;

    public static final int ID_SCREEN_VISIBLE_POINT = 0x10;

    public static final int ID_CHILD_DEVICE = 0x15;

    public static final int ID_DYNAMIC_COLOR_FRAME = 0x60;

    public static final int ID_DEVICE_MODEL = 0x00;

    public static final int ID_RESOLUTION = 0x01;

    public static final int ID_COLOR = 0x02;

    public static final int ID_CHARACTER_STRING = 0x04;

    public static final int ID_WORD_STOCK = 0x05;

    public static final int ID_LATTICE_FRAME = 0x06;

    /**
     * The executor routes 0x50, 0x51 and 0x53 to otaWrite and 0x52 to otaDataWrite.
     */
    public static final int CMD_QUERY_DEVICE_OTA_WHETHER_READY = 0x50;

    public static final int CMD_GET_SENT_BYTES_NUMBER = 0x51;

    public static final int CMD_SET_DATA_SEND = 0x52;

    public static final int CMD_QUERY_DEVICE_OTA_WHETHER_COMPLETE = 0x53;
}
