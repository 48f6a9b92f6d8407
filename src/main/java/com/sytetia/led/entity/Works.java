package com.sytetia.led.entity;

import java.io.Serializable;

/**
 * A saved work: a text (type 1) or an animation (type 2) made of single works, with the device it
 * was made for and a Base64 GIF preview.
 */
public class Works implements Serializable {

    /** Database id; 0 for a work not saved yet. */
    private int id;
    /** 0 graffiti, 1 text, 2 animation. */
    private int type;
    private String name;
    private SingleWork[] items;
    private Device device;
    /** Base64 GIF preview. */
    private String image;
    /** Display time sent with the work (seek bar progress for texts). */
    private int keepTime;

    public Works() {
    }

    public Works(int id, int type, String name, SingleWork[] items, Device device) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.items = items;
        this.device = device;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SingleWork[] getItems() {
        return items;
    }

    public void setItems(SingleWork[] items) {
        this.items = items;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getKeepTime() {
        return keepTime;
    }

    public void setKeepTime(int keepTime) {
        this.keepTime = keepTime;
    }
}
