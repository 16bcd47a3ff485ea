/*
 * Stand-in for MagicWindow mLink's router (a deep-link service SDK that no registry serves). The
 * link service that would resolve a link to a route can't be reached here, so no link ever
 * resolves and nothing is routed.
 */
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

public class MLink {

    MLink() {
    }

    public void registerWithAnnotation(Context context) {
    }

    public void deferredRouter() {
    }

    public void router(Uri uri) {
    }

    public void checkYYB() {
    }
}
