/*
 * Stand-in for OpenInstall's AppData (an attribution service SDK that no registry serves): the
 * data a wake-up link carried (OpenInstall here reports no wake-up).
 */
package com.fm.openinstall.model;

public class AppData {
    private String data;

    public String getData() {
        return data;
    }
}
