/*
 * Parses the receiveSignCoupon response body into a ReceiveResult and passes it to the presenter's
 * view through showReceiveResult.
 */
package com.jd.lib.coupon.lib.sign;

import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.lib.coupon.lib.model.ReceiveResult;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class ReceiveResponseTask implements Runnable {
  final ReceiveListener listener;
  final HttpResponse response;

  ReceiveResponseTask(ReceiveListener listener, HttpResponse response) {
    this.listener = listener;
    this.response = response;
  }

  @Override
  public final void run() {
    String json = "";
    if (null != response.getFastJsonObject()) {
      json = response.getFastJsonObject().toString();
    }
    // An empty body, or one JDJSON cannot parse, leaves the view untouched, and the parse
    // exception is not logged.
    if (!TextUtils.isEmpty(json)) {
      ReceiveResult result = null;
      try {
        result = JDJSON.parseObject(json, ReceiveResult.class);
      } catch (Exception ignored) {
      }
      if (result != null) {
        listener.presenter.callback.showReceiveResult(result);
      }
    }
  }
}
