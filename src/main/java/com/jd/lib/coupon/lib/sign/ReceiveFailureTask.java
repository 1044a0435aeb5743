/*
 * Runs when the loop sign request fails. If the view is a LoopSignView, it re-enables the get
 * button and sends a failure exposure event carrying the view's current rate; otherwise it does
 * nothing.
 */
package com.jd.lib.coupon.lib.sign;

import android.content.Context;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ReceiveFailureTask implements Runnable {
  final LoopReceiveListener listener;

  ReceiveFailureTask(LoopReceiveListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    if(listener.presenter.callback instanceof LoopSignView){
      ((LoopSignView)listener.presenter.callback).getGetButton().setEnabled(true);
      Context context = JdSdk.getInstance().getApplicationContext();
      JDMtaUtils.sendExposureData(context, "CouponCenterActivity",
              "Coupons_GetCenter", "", "CouponCenter_SignCouponFailure", ((LoopSignView) listener.presenter.callback).getRate(), "", "", "");
    }
  }
}
