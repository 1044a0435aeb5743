/*
 * Shows the coupon_market layout and puts a new CouponMarketFragment in its
 * content_market_fragment container.
 */
package com.jd.lib.coupon.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.market.CouponMarketFragment;
import com.weltetia.common.BaseActivity;

public class MarketActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coupon_market);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, including one restored after
        // recreation, so only the new instance remains.
        fragmentTransaction.replace(R.id.content_market_fragment, new CouponMarketFragment());
        fragmentTransaction.commit();
    }
}
