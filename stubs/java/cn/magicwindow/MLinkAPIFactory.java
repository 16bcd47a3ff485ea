/*
 * Stand-in for MagicWindow mLink's MLinkAPIFactory (a deep-link service SDK that no registry
 * serves): hands out the MLink router.
 */
package cn.magicwindow;

import android.content.Context;

public class MLinkAPIFactory {

    private MLinkAPIFactory() {
    }

    public static MLink createAPI(Context context) {
        return new MLink();
    }
}
