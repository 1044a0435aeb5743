package com.jd.lib.coupon;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host side: Robolectric's own TabHost shadow puts each tab indicator into the TabHost itself (over the
 * page) and keeps its own tab list. These empty shadows take its place, so Android's TabHost and TabSpec
 * code runs as on a device (indicators in the TabWidget). Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
