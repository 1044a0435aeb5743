package com.jd.lib.coupon;

import com.facebook.soloader.SoLoader;
import com.weltetia.common.BaseApplication;

/**
 * Robolectric's Application (robolectric.properties): the manifest's host Application, with SoLoader in
 * test mode first, since Robolectric has no native library folder for Fresco.
 */
public class TestApp extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
