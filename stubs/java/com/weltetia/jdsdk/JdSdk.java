// Stand-in for the host platform's SDK entry (com.weltetia.jdsdk.JdSdk): hands out the application context of
// the running process (the manifest's BaseApplication, or whatever Application a test runs).
package com.weltetia.jdsdk;

import android.app.Application;
import android.content.Context;

import com.weltetia.common.BaseApplication;

public class JdSdk {
    private static final JdSdk INSTANCE = new JdSdk();

    public static JdSdk getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        Application app = null;
        try {
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // not reachable: fall back to the manifest's application
        }
        if (app == null) {
            app = BaseApplication.getInstance();
        }
        return app.getApplicationContext();
    }
}
