package com.belvitia.app.garden.model;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of every response: status 0 means success, msg is the text shown on failure, and data
 * is always a list, even for a single object. Serializable so a whole response can be cached.
 */
public class BaseBean<T> implements Serializable {

    private int status;
    private String msg;
    private List<T> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
