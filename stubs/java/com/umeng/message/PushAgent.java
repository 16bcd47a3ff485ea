/*
 * Stand-in for Umeng Push's PushAgent. The served SDK (com.umeng.umsdk:push) can't run on this host:
 * its old bytecode fails verification under Robolectric, and the push service it talks to can't be
 * had here. Only the members the app calls; no alias is ever registered.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Reports at once that the alias was not set: there is no push service to register it with. */
    public void setAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (callBack != null) {
            callBack.onMessage(false, "push service not available");
        }
    }
}
