package com.sytetia.led.entity;

import java.io.Serializable;

/**
 * A Bluetooth LED device by name and MAC address.
 */
public class Bluetooth implements Serializable {

    private String name;
    private String mac;

    public Bluetooth(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
