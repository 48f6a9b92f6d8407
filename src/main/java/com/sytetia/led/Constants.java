/*
 * Holds the app's shared constants: permission groups, string keys, local page paths, LED panel
 * size, timing values, type and mode codes, and protocol byte values. MTU is the one mutable
 * field: BluetoothGattWrapper writes it after connecting and again when the MTU callback arrives.
 * The two server getters let a single system property redirect both servers.
 */
package com.sytetia.led;

import android.Manifest;

public class Constants {
    /**
     * Permission groups; the Bluetooth group holds the scan, advertise and connect permissions
     * that are granted at run time.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    public static final String[] BLUETOOTH_PERMISSIONS = new String[] {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT,
    };
    public static final String APP = "app";
    public static final String DATA = "data";
    public static final String URL = "url";
    public static final String FIRMWARE_URL = "firmwareUrl";
    public static final String BIRTHDATE = "birthdate";
    public static final String COUNTRY_REGION = "country_region";
    public static final String FILE_NAME = "fileName";
    public static final String DEVICE = "device";
    public static final String LEGAL_TERMS = "file:///android_asset/html/legalTerms.html";
    public static final String TERMS_AND_CONDITIONS_OF_USE = "file:///android_asset/html/termsAndConditionsOfUse.html";
    public static final String WINE_IN_MODERATION = "http://www.wineinmoderation.eu";
    public static final String RESPONSIBLE_DRINKING = "https://www.responsibledrinking.eu";
    public static final String DISCUS = "http://www.discus.org";
    public static final float FONT_SCALE = 1f;
    /**
     * Type codes belong to separate groups and repeat values across them (TYPE_FAN and TYPE_TEXT
     * are both 1), so a code must be compared only within its own group.
     */
    public static final int TYPE_POWER_SUPPLY = 0;
    public static final int TYPE_FAN = 1;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_ANIMATION = 2;
    public static final int TYPE_GRAFFITI = 0;
    public static final int TYPE_WORK_INDICATOR = 2;

    public final static int RESULT_CODE = 1;

    // default color when to initialize
    public static final int DEFAULT_COLOR = 0xFFFFFF;

    // the maximum number of frames of a motion type
    public static final int MAX_NUMBER_OF_FRAMES = 100;

    /**
     * Display mode codes; the values are not contiguous.
     */
    public static final int MODE_SLIDE = 0;
    public static final int MODE_SCROLL_DOWN = 2;
    public static final int MODE_SCROLL_LEFT = 3;
    public static final int MODE_SCROLL_RIGHT = 4;
    public static final String OSS_HOST = "OSS_HOST";

    // country name table file
    public static final String FILE_COUNTRY= "country_name_table.txt";

    // LED lamp board number width
    public static final int COLUMNS = 48;

    // LED lamp board number height
    public static final int ROWS = 22;

    // the time default is 6s
    public static final int DEFAULT_TIME = 6000;

    /**
     * Both delays are in milliseconds.
     */
    public static final int DEFAULT_DELAY_MILLIS = 1000;
    public static final int DELAY_MILLIS = 100;

    public static final String DEVICE_NAME = "spotled";
    public static final String DEVICE_NAME2 = "MHENCSL01";
    /**
     * Payload bytes per write. It starts at 182, which is 185 minus the 3-byte ATT header;
     * connectAndDiscover then sets 182 or 20, and onMtuChanged sets the granted MTU minus 3.
     */
    public static int MTU = 185 - 3;

    /**
     * Fixed: SERVER_PROPERTY does not change this address.
     */
    public static final String GATEWAY = "https://gateway.example/";
    /**
     * System property that replaces the scheme and host of the configuration server and of the
     * firmware server, e.g. "http://127.0.0.1:8080". It is read at each request.
     */
    public static final String SERVER_PROPERTY = "sytetia.server";

    public static String getConfigServer() {
        // Both getters read the same property, so once it is set they return the same value;
        // otherwise each returns its own default.
        return System.getProperty(SERVER_PROPERTY, "https://config.example");
    }

    public static String getLedServer() {
        return System.getProperty(SERVER_PROPERTY, "https://led-server.example");
    }
    public static final String SYTETIA_GLOBE_URL = "http://play.google.com/store/apps/details?id=com.linkiing.bigball";
    public static final String SYTETIA_GLOBE_PACKAGE_NAME = "com.linkiing.bigball";
    public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

    public static final int ONE_BIT = 0x10;

    public static final int TWO_BYTE = 0xEE;

    public static final int THREE_BYTE = 0xFF;

    public static final int ONE_BYTE = 0x80;

    /**
     * Ordinal positions 1 to 6.
     */
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;
    public static final int FIFTH = 5;
    public static final int SIXTH = 6;

    public static final int UNICODE = 2;
    public static final int OTHER_COLOR_TYPE = 0x31;
}
