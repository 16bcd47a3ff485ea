/*
 * Stand-in for OpenInstall's AppWakeUpAdapter (an attribution service SDK that no registry
 * serves): told the data of the link that woke the app.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
