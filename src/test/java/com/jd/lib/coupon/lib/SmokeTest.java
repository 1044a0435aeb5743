package com.jd.lib.coupon.lib;

import com.jd.lib.coupon.Screen;
import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        Screen.server();
        LoginUserBase.setLoginUserName("coupon_user");
        CouponCenterActivity a = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        Screen.settle(4000);
        System.out.println("TEXTS " + Screen.texts(a));
    }
}
