/*
 * Handles a loop sign response: it re-enables the get button, parses the JSON body into
 * LoopReceive, then either toasts a message or shows the result and sends an exposure event
 * listing the received coupons.
 */
package com.jd.lib.coupon.lib.sign;

import android.content.Context;
import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.LoopReceive;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.util.ArrayList;

final class LoopReceiveResponseTask implements Runnable {
  final LoopReceiveListener listener;
  final HttpResponse response;

  LoopReceiveResponseTask(LoopReceiveListener listener, HttpResponse response) {
    this.listener = listener;
    this.response = response;
  }

  @Override
  public final void run() {
    try {
      // The button is re-enabled before any parsing, so it is usable again even when the body is
      // empty or unreadable.
      if(listener.presenter.callback instanceof LoopSignView)
        ((LoopSignView)listener.presenter.callback).getGetButton().setEnabled(true);
      String json = "";
      if (null != response.getFastJsonObject()) {
        json = response.getFastJsonObject().toString();
      }
      if (!TextUtils.isEmpty(json)) {
        LoopReceive result = null;
        try {
          result = JDJSON.parseObject(json, LoopReceive.class);
        } catch (Exception ignored) {
        }
        if (result != null) {
          // signtyle "0" only toasts signmsg (if non-empty) and returns before the exposure event;
          // any other value, null included, shows the result.
          if ("0".equals(result.signtyle)) {
            if (!TextUtils.isEmpty(result.signmsg))
              ToastUtils.shortToast(listener.presenter.activity, result.signmsg);
            return;
          } else {
            listener.presenter.callback.showLoopReceive(result);
          }
        } else {
          return;
        }
        ArrayList<CouponEntity> couponEntities = result.loopSignResult.signReceiveCoupons;
        String pageParm1 = "";
        if (couponEntities != null) {
          // pageParm1 is rate#count# followed by type_batchId& for each coupon, with type 1 when
          // couponType equals 0 and 2 otherwise; rate 80 with coupons (type 0, batch 11) and (type
          // 1, batch 22) gives "80#2#1_11&2_22&".
          pageParm1 = result.reFreshInfo.rate + "#" + couponEntities.size() + "#";
          for (CouponEntity c : couponEntities) {
            pageParm1 += (Integer.valueOf((0)).equals(c.couponType) ? 1 : 2) + "_" + c.batchId + "&";
          }
        }
        Context context = JdSdk.getInstance().getApplicationContext();
        JDMtaUtils.sendExposureData(context, "CouponCenterActivity",
                "Coupons_GetCenter", "", "CouponCenter_SignCouponSuccess", pageParm1, "", "", "");
      }
    } catch (Exception e) {
      if (Log.D) e.printStackTrace();
    }
  }
}
