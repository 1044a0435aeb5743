// Stand-in for the host platform's React Native entry (com.weltetia.common.jdreactFramework.JDReactAuraHelper).
// The React runtime is a host service: preparing the packages does nothing, and the React pages are deep
// links com.weltetia.deeplink.moviehomeactivity / jdreactcommonactivity (see DeepLinkCommonHelper).
package com.weltetia.common.jdreactFramework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;

public class JDReactAuraHelper {
    private static final JDReactAuraHelper INSTANCE = new JDReactAuraHelper();

    public static JDReactAuraHelper getInstance() {
        return INSTANCE;
    }

    public void setPackageManger() {
    }

    public void launchMovieHomeActivity(Context context, Intent intent) {
        DeepLinkCommonHelper.startIntentDirect(context, "moviehomeactivity", intent != null ? intent : new Intent());
    }

    /** bundle: modulename, appname, param (JSON text), ishidden. */
    public void launchJDReactCommonActivity(Context context, Bundle bundle) {
        DeepLinkCommonHelper.startActivityDirect(context, "jdreactcommonactivity", bundle);
    }
}
