package com.jd.lib.coupon.lib.integrate;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.Screen;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntegrateJobTest {
    static View floor(android.app.Activity a) {
        return Screen.findText(a.getWindow().getDecorView(), "大牌家电");
    }
    @Test
    public void explore() {
        Screen.server();
        LoginUserBase.setLoginUserName("int_user");
        CouponCenterActivity a = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        Screen.settle(4000);
        View t = floor(a);
        System.out.println("FLOOR " + t);
        ListView lv = null;
        View p = a.findViewById(R.id.select_header_exc);
        while (p != null && !(p instanceof ListView)) p = (View) p.getParent();
        lv = (ListView) p;
        System.out.println("LV " + lv + " count " + (lv != null ? lv.getCount() : -1));
        for (int i = 0; i < 6 && floor(a) == null; i++) { lv.setSelection(lv.getFirstVisiblePosition() + 3); Screen.settle(300); }
        View f = floor(a);
        while (f != null && f.getId() != R.id.coupon_item_all) f = (View) f.getParent();
        System.out.println("FLOORROW " + (f == null ? null : Screen.texts(f)));
        View more = f.findViewById(R.id.more_coupons);
        System.out.println("MORE " + more + " vis " + more.getVisibility());
        View left = f.findViewById(R.id.coupon_left);
        left.performClick();
        Screen.settle(2000);
        System.out.println("RECV " + Screen.server().isReceived("int_user", "110002"));
        System.out.println("NEXT " + shadowOf(a).peekNextStartedActivity());
        f = floor(a); while (f != null && f.getId() != R.id.coupon_item_all) f = (View) f.getParent();
        more = f.findViewById(R.id.more_coupons);
        System.out.println("BTN " + shadowOf(((android.widget.ImageView) f.findViewById(R.id.coupon_left).findViewById(R.id.coupon_get)).getDrawable()).getCreatedFromResId() + " want " + R.drawable.integrate_get_1);
        more.performClick();
        Screen.settle(300);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("STARTED " + started.intent + " " + started.intent.getExtras() + " " + started.requestCode);
        MoreActivity m = Robolectric.buildActivity(MoreActivity.class, started.intent).setup().get();
        Screen.settle(3000);
        System.out.println("MORE " + Screen.texts(m));
        View take = Screen.findText(m.getWindow().getDecorView(), "立即领取");
        System.out.println("TAKE " + take);
        while (take != null && !take.hasOnClickListeners()) take = (View) take.getParent();
        take.performClick();
        Screen.settle(3000);
        System.out.println("MORE2 " + Screen.texts(m));
        Intent res = shadowOf(m).getResultIntent();
        System.out.println("RESULT " + shadowOf(m).getResultCode() + " " + (res != null ? res.getExtras() : null));
        shadowOf(a).receiveResult(started.intent, shadowOf(m).getResultCode(), res);
        Screen.settle(1000);
        f = floor(a); while (f != null && f.getId() != R.id.coupon_item_all) f = (View) f.getParent();
        System.out.println("BTN2 " + shadowOf(((android.widget.ImageView) f.findViewById(R.id.coupon_middle).findViewById(R.id.coupon_get)).getDrawable()).getCreatedFromResId() + " want " + R.drawable.integrate_get_1);
    }
}
