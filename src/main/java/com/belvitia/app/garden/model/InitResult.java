/*
 * Carries one initialization record as five strings: code, value, description, type and image URL.
 * Its setters and getters store and return them unchanged. No field is parsed or checked, so empty
 * or null values come back exactly as they were set.
 */
package com.belvitia.app.garden.model;

import java.io.Serializable;

public class InitResult implements Serializable {
    private String initCode;
    private String initValue;
    private String descript;
    private String type;
    private String imgUrl;

    public void setInitCode(String initCode) {
        this.initCode = initCode;
    }

    public void setInitValue(String initValue) {
        this.initValue = initValue;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getInitCode() {
        return initCode;
    }

    public String getInitValue() {
        return initValue;
    }

    public String getDescript() {
        return descript;
    }

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
