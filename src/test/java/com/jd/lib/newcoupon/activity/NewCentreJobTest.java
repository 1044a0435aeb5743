package com.jd.lib.newcoupon.activity;

import android.content.Intent;

import com.jd.lib.coupon.Screen;
import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewCentreJobTest {
    @Test
    public void explore() {
        Screen.server();
        LoginUserBase.setLoginUserName("j18_user");
        NewCouponCenterActivity a = Robolectric.buildActivity(NewCouponCenterActivity.class, new Intent()).setup().get();
        Screen.settle(4000);
        System.out.println("TEXTS " + Screen.texts(a));
        System.out.println("TW " + a.tabWidget.getChildCount() + " " + a.tabWidget.getTabCount() + " " + (a.tabWidget == a.tabHost.getTabWidget()) + " navs=" + a.bottomNavigations.size());
        NewCouponCenterActivity.showTabs(a, null);
        System.out.println("TW2 " + a.tabWidget.getChildCount());
        System.out.println("TABS " + a.tabHost.getTabWidget().getTabCount() + " cur=" + a.tabHost.getCurrentTabTag());
    }
}
