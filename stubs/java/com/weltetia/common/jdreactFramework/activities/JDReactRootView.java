// Stand-in for the host platform's React Native root view
// (com.weltetia.common.jdreactFramework.activities.JDReactRootView). The React runtime is a host service:
// the stand-in is an empty FrameLayout that shows the module name as its content description
// ("react:<module>"); it renders nothing and ignores the props. getJDReact() gives the back handling of a
// page without a JS back handler: the Activity's default back.
package com.weltetia.common.jdreactFramework.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.ReactPackage;

public class JDReactRootView extends FrameLayout {

    public interface JDReactCallback {
        void enablePVMta(boolean enable);

        boolean isOpenLoadingView();

        void clearFresco();

        void downloadFailed();

        ReactPackage getReactPackageManger();
    }

    /** The React instance of the view, as far as the code uses it. */
    public static class JDReact {
        private final Activity activity;

        JDReact(Activity activity) {
            this.activity = activity;
        }

        public void onBackPressed() {
            activity.onBackPressed();
        }
    }

    private final JDReact jdReact;
    private JDReactCallback callback;

    public JDReactRootView(Context context, String moduleName, String bundleName, Bundle props, int flag) {
        super(context);
        this.jdReact = context instanceof Activity ? new JDReact((Activity) context) : null;
        setContentDescription("react:" + moduleName);
    }

    public void setJDReactCallback(JDReactCallback callback) {
        this.callback = callback;
    }

    public JDReact getJDReact() {
        return jdReact;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
