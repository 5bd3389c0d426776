// Stand-in for LitePal's LitePalApplication (org.litepal), which no registry serves: the application
// class that keeps the app's context for LitePal and for the callers of getContext().
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /** The application's context; it throws until the application has been created. */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication has not been created yet.");
        }
        return sContext;
    }
}
