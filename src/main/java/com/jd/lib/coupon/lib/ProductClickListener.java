/*
 * Opens the product list for a bean coupon's batch when the dialog's product area is tapped. It
 * passes a search tip built from the coupon's quota and denomination, then records the click.
 */
package com.jd.lib.coupon.lib;

import android.os.Bundle;
import android.view.View;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final
/**
 * 豆券 选购商品
 */
class ProductClickListener implements View.OnClickListener {
    final CouponEntity entity;
    final BaseActivity activity;

    ProductClickListener(CouponEntity couponEntity, BaseActivity activity) {
        this.entity = couponEntity;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        String strTitleJD = "" + entity.denomination;
        String strDescJD = "" + entity.quota;
        // Unlike flag 9 in CouponJumper, there is no productListTip or empty check here. Any quota
        // other than "0" uses the two-value text; for example, quota 99 and denomination 10 format
        // searching1 with "99" and "10". Otherwise only the denomination is used, even when it is
        // 0.
        if (!strDescJD.trim().equals("0")) {
            bundle.putString("tip", String.format(activity.getString(R.string.my_coupon_text_for_searching1), strDescJD, strTitleJD));
        } else {
            bundle.putString("tip", String.format(activity.getString(R.string.my_coupon_text_for_searching2), strTitleJD));
        }
        bundle.putString("CouponbatchID", entity.batchId);
        bundle.putInt("inlet", 10);
        DeepLinkCommonHelper.startProductListActivity(activity, bundle, true);
        JDMtaUtils.onClickWithPageId(activity, "CouponCenter_JDBeanProduct", activity.getClass().getSimpleName(), "", "Coupons_GetCenter");
    }
}
