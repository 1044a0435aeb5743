/*
 * Hosts a CouponMoreFragment, handing it every launch extra as its arguments and keeping the floor
 * position from parentPos.
 */
package com.jd.lib.coupon.lib.integrate;

import android.os.Bundle;
import android.widget.ImageView;

import com.jd.lib.coupon.R;
import com.weltetia.common.BaseActivity;

/**
 * 整合接口更多优惠券列表页面
 *
 */
public class MoreActivity extends BaseActivity {
    private int parentPos;//楼层在优惠券首页所处位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_layout);
        ImageView mTitleBack = (ImageView) findViewById(R.id.title_back);
        setTitleBack(mTitleBack);
        setUseBasePV(false);//本类不加载基类的PV
        CouponMoreFragment more = new CouponMoreFragment();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without extras the fragment gets no arguments and parentPos stays 0.
            more.setArguments(getIntent().getExtras());
            parentPos = getIntent().getExtras().getInt("parentPos", 0);
        }

        getSupportFragmentManager().beginTransaction().add(R.id.more_fragment, more, "more_coupons").commitAllowingStateLoss();
    }

    /**
     * Not calling super skips saving fragment state, so a recreated activity adds a fresh fragment
     * in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存
    }

    public final int getParentPos() {
        return parentPos;
    }

}
