/*
 * Turns the view's sign, receive and loop-sign actions into network requests or login-gated tasks.
 * The activity, model and callback fields are package-visible so that the listener and task
 * classes read them directly: listeners post through activity, response tasks report to callback,
 * and LoginCallbackTask calls model. The view type decides the sign path: a LoopSignView gets the
 * loop listener and effect 1, and any other view gets the plain listener and effect 0.
 */
package com.jd.lib.coupon.lib.sign;

import android.text.TextUtils;

import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.lib.CouponListFragment;
import com.jd.lib.coupon.lib.model.LoopSign;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

public final class SignPresenter implements SignContract.SignPresenter {
  CouponListFragment model;
  BaseActivity activity;
  SignContract.SignView callback ;

  public SignPresenter(BaseActivity activity, CouponListFragment model,SignContract.SignView callback) {
    this.callback = callback;
    this.activity = activity;
    this.model = model;
  }


  @Override
  public final void signWithKey(String receivingKey) {
    // The login state is read once here and again inside the call below, so refresh is true only
    // when the state changed between the two reads.
    boolean loginStateBefore = LoginUserBase.hasLogin();
    if (loginStateBefore) {
      if(callback instanceof LoopSignView){
          doSignWithListener(activity, !loginStateBefore == LoginUserBase.hasLogin(), receivingKey, 1, new LoopReceiveListener(this, activity));
      }else{
          doSignWithListener(activity, !loginStateBefore == LoginUserBase.hasLogin(), receivingKey, 0, new SignListener(this, activity));
      }
    } else {
      // With no user logged in, no request is sent now; LoginCallbackTask is handed to the login
      // helper instead.
      LoginUserHelper.getInstance().executeLoginRunnable(activity, new LoginCallbackTask(this));
    }
  }

  /** 签到请求，登录状态变化时带上refresh */
  private static void doSignWithListener(BaseActivity activity, boolean refresh, String receivingKey, int effect, HttpGroup.OnAllListener listener) {
    HttpSetting httpSetting = new HttpSetting();
    httpSetting.setHost(Configuration.getVirtualHost());
    httpSetting.setFunctionId("signInCoupon");
    httpSetting.setUseFastJsonParser(true);
    if (!TextUtils.isEmpty(receivingKey))
        httpSetting.putJsonParam("receiveKey", receivingKey);
    if (refresh)
        httpSetting.putJsonParam("refresh", true);
    CouponUtils.putCommonParams(activity, httpSetting);
    httpSetting.setNotifyUser(false);
    httpSetting.setEffect(effect);
    httpSetting.setListener(listener);
    HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
  }

  @Override
  public final void receiveWithKey(String receivingKey) {
    // Receiving and loop signing always go through the login helper, while signWithKey does so
    // only when logged out.
    LoginUserHelper.getInstance().executeLoginRunnable(activity, new ReceiveCouponTask(this, receivingKey));
  }

  @Override
  public final void startLoopSign(LoopSign loopSign) {
    LoginUserHelper.getInstance().executeLoginRunnable(activity, new LoopSignTask(this, loopSign));
  }
}
