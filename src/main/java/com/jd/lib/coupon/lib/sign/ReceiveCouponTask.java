/*
 * Builds and queues the receiveSignCoupon request for SignPresenter.receiveWithKey; the response
 * goes to ReceiveListener.
 */
package com.jd.lib.coupon.lib.sign;

import android.text.TextUtils;

import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

final class ReceiveCouponTask implements Runnable {
  final SignPresenter presenter;
  final String receiveKey;

  ReceiveCouponTask(SignPresenter presenter, String receiveKey) {
    this.presenter = presenter;
    this.receiveKey = receiveKey;
  }

  @Override
  public final void run() {
    //领取操作
    HttpSetting httpSetting = new HttpSetting();
    httpSetting.setHost(Configuration.getVirtualHost());
    httpSetting.setFunctionId("receiveSignCoupon");
    httpSetting.setUseFastJsonParser(true);
    // A null or empty receiveKey is left out of the request rather than sent as an empty value.
    if (!TextUtils.isEmpty(receiveKey))
        httpSetting.putJsonParam("receiveKey", receiveKey);
    httpSetting.setNotifyUser(false);
    // The sign request's effect is 0 or 1 depending on the view, but this request always uses
    // effect 0 and never notifies the user.
    httpSetting.setEffect(0);
    CouponUtils.putCommonParams(presenter.activity, httpSetting);
    httpSetting.setListener(new ReceiveListener(presenter));
    HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
  }
}
