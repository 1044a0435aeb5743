/*
 * Handles a tap on the sign dialog's banner: it opens the sign result's bannerURL as a web page
 * from the dialog's activity, then records a click event for the coupon center page.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 签到弹窗的广告条点击：打开链接并上报点击；<br>
 * {@link #onClick(android.view.View)}
 * */
final class BannerClickListener implements View.OnClickListener{
  final SignDialog signItem;

  BannerClickListener(SignDialog signItem) {
    this.signItem = signItem;
  }

  @Override
  public final void onClick(View v) {
    CouponUtils.openWebPage(signItem.activity, signItem.signResult.bannerURL);
    JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),"CouponCenter_SignBanner", "CouponCenterActivity", "", "", "Coupons_GetCenter");

  }
}
