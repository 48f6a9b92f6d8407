package com.sytetia.led.entity;

import java.io.Serializable;

/**
 * One text, or one animation frame, of a work. Stored as JSON, so every property has a getter and
 * a setter.
 */
public class SingleWork implements Serializable {

    /** 1 text, 0 animation frame. */
    private int type;
    private String text;
    /** One 0xRRGGBB per UTF-16 char of a text, or one per pixel (row by row) of a frame. */
    private int[] colors;
    private SpecialEffects effects;
    /** Base64 JPEG of the rendered grid. */
    private String image;

    public SingleWork() {
    }

    public SingleWork(int type, String text, int[] colors, SpecialEffects effects) {
        this.type = type;
        this.text = text;
        this.colors = colors;
        this.effects = effects;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public SpecialEffects getEffects() {
        return effects;
    }

    public void setEffects(SpecialEffects effects) {
        this.effects = effects;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
