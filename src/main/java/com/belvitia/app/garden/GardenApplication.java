package com.belvitia.app.garden;

import android.app.Application;

import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.BasketUtils;
import com.belvitia.app.garden.utils.FileUtils2;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.belvitia.app.garden.utils.UserSession;

/**
 * The app's Application. The static helpers that keep the session, the basket, the chosen store
 * and the cached data take no Context from their callers, so they get the application context
 * here, before any screen runs.
 */
public class GardenApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsUtils.init(this);
        UserSession.init(this);
        AppUtils.init(this);
        BasketUtils.init(this);
        FileUtils2.init(this);
    }
}
