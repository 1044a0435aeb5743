/*
 * Runs through activity.post from SignListener, parses the signInCoupon response into a
 * SignResult, and either toasts its message or hands the result to the view's showSignResult.
 */
package com.jd.lib.coupon.lib.sign;

import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.lib.coupon.lib.model.SignResult;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.widget.ToastUtils;

final class SignResponseTask implements Runnable {
  final SignListener listener;
  final HttpResponse response;

  SignResponseTask(SignListener listener, HttpResponse response) {
    this.listener = listener;
    this.response = response;
  }

  @Override
  public final void run() {
    String json = "";
    if (null != response.getFastJsonObject()) {
      json = response.getFastJsonObject().toString();
    }
    // An empty body or a failed parse does nothing beyond printing the exception when Log.D is
    // set.
    if (!TextUtils.isEmpty(json)) {
      SignResult result = null;
      try {
        result = JDJSON.parseObject(json, SignResult.class);
      } catch (Exception e) {
        if (Log.D) e.printStackTrace();
      }
      if (result != null) {
        // Here signtyle "1" is the toast-only case, the reverse of LoopReceiveResponseTask, where
        // "0" is; any other value, null included, reaches showSignResult.
        if ("1".equals(result.signtyle)) {
          if (!TextUtils.isEmpty(result.signmsg))
            ToastUtils.shortToast(listener.presenter.activity, result.signmsg);
        } else {
          listener.presenter.callback.showSignResult(result);
        }
      }
    }
  }
}
