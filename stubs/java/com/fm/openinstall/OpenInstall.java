/*
 * Stand-in for OpenInstall (an attribution service SDK that no registry serves). The service
 * that would match a launch to the link behind it can't be reached here, so no wake-up data
 * arrives and the listener is never called.
 */
package com.fm.openinstall;

import android.content.Intent;

import com.fm.openinstall.listener.AppWakeUpAdapter;

public class OpenInstall {

    private OpenInstall() {
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
    }
}
