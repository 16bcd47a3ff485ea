/*
 * Stand-in for Tencent Bugly (com.tencent.bugly:crashreport_upgrade), the crash-report and app
 * upgrade service. The served SDK installs a crash handler for the whole process, keeps threads
 * alive and calls its own servers, which can't be had here. Only the members the app calls.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    /** Nothing to start: there is no report or upgrade service to register with. */
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
