package com.sytetia.led.entity;

import java.io.Serializable;

/**
 * Access token sent to the server as a Bearer authorization.
 */
public class Token implements Serializable {

    private String access;

    public Token() {
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }
}
