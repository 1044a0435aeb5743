package com.jd.lib.coupon.lib.exc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExcJobTest {
    @Test
    public void explore() {
        Screen.server();
        LoginUserBase.setLoginUserName("exc_user");
        CouponCenterActivity a = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        Screen.settle(4000);
        View h = a.findViewById(R.id.select_header_exc);
        System.out.println("HEADER " + Screen.texts(h));
        h.performClick();
        Screen.settle(200);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("STARTED " + started.intent + " " + started.requestCode);
        ExcActivity e = Robolectric.buildActivity(ExcActivity.class, started.intent).setup().get();
        Screen.settle(3000);
        System.out.println("EXC " + Screen.texts(e));
        TextView take = Screen.findText(e.getWindow().getDecorView(), "立即领取");
        System.out.println("TAKE " + take);
        if (take != null) { take.performClick(); Screen.settle(2000); }
        System.out.println("EXC2 " + Screen.texts(e) + " rec " + Screen.server().isReceived("exc_user", "160001"));
        View gift = Screen.findText(e.getWindow().getDecorView(), "新人礼包");
        while (gift != null && !gift.hasOnClickListeners()) gift = (View) gift.getParent();
        System.out.println("GIFT " + gift);
        if (gift != null) { gift.performClick(); Screen.settle(2000); }
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + (d != null ? Screen.texts(d.getWindow().getDecorView()) : ""));
        if (d != null) { d.dismiss(); Screen.settle(1500); }
        System.out.println("EXC3 " + Screen.texts(e));
        Intent res = shadowOf(e).getResultIntent();
        System.out.println("RESULT " + shadowOf(e).getResultCode() + " " + (res != null ? res.getExtras() : null));
        shadowOf(a).receiveResult(started.intent, shadowOf(e).getResultCode(), res);
        Screen.settle(1000);
        System.out.println("HEADER2 " + Screen.texts(a.findViewById(R.id.select_header_exc)));
    }
}
