package com.sytetia.led.util;

import java.io.Serializable;

/**
 * Reply of the servers: code 0 means success, msg explains a failure and data carries the payload
 * as JSON text.
 */
public class Result implements Serializable {

    private int code;
    private String msg;
    private String data;

    public Result() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
