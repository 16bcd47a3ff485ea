/*
 * Stand-in for Bugly's upgrade module (see com.tencent.bugly.Bugly): the settings the app sets and
 * the upgrade check, which never finds an upgrade since there is no upgrade service here.
 */
package com.tencent.bugly.beta;

import java.io.File;

public class Beta {
    public static boolean autoCheckUpgrade;
    public static long upgradeCheckPeriod;
    public static long initDelay;
    public static int largeIconId;
    public static int smallIconId;
    public static File storageDir;
    public static boolean showInterruptedStrategy;

    public static void checkUpgrade() {
    }

    /** The upgrade the last check found: none. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
