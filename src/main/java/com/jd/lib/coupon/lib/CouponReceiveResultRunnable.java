/*
 * Interprets the server reply to a coupon claim and drives the UI response. Nothing visible
 * happens unless the reply has code "0" and a result object. result.optCode then picks a branch
 * that toasts result.desc (or a fixed fallback text), shows a dialog, hands an rvc object to
 * RvcUtils, or marks the claim for a refresh. Two flags carry the outcome to the tail:
 * shouldRefresh triggers callback.onLoadResult with the batch id, and showCustomMessage chooses
 * between toasting desc and sending the receive exposure. Any exception, such as a null
 * owner.entity, ends in callback.onLoadComplete instead.
 */
package com.jd.lib.coupon.lib;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.search.ResultActivity;
import com.jd.rvc.common.RvcSuccessListener;
import com.weltetia.common.rvc.RvcUtils;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.widget.ToastUtils;

final class CouponReceiveResultRunnable implements Runnable {
    final HttpResponse response;
    final RvcCouponListener owner;

    CouponReceiveResultRunnable(RvcCouponListener owner,HttpResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {

        try{
            // Starts false, so every branch that does not set it ends without a reload.
            boolean shouldRefresh = false;
            // Starts true and is cleared by every branch that gives its own feedback. At the tail
            // it only matters when shouldRefresh is set.
            boolean showCustomMessage = true;
            String errMsg = null;
            JDJSONObject jSONObject=response.getFastJsonObject();
            String code = jSONObject.optString("code");
            JDJSONObject result = jSONObject.optJSONObject("result");
            if (result != null) {
                // desc is read before code is checked, but it is only shown on the code "0" paths.
                errMsg = result.optString("desc");
                if ("0".equals(code)) {
                    // 返回代码为0才表示该接口正常，但是具体到活动和优惠券Id的状态，需要单独判断
                    String optCode = result.optString("optCode");
                    if ("9000".equals(optCode)) {//成功
                        shouldRefresh = true;
                        showCustomMessage = false;
                    } else if ("9001".equals(optCode)) {
                        // realName, and plus with a non-empty url, open dialogs; any other qType
                        // toasts desc or the fallback text.
                        String qType = result.optString("qType");
                        String url = result.optString("url");
                        if ("realName".equals(qType)) {
                            JDDialog dlg = JDDialogFactory.getInstance().createJdDialogWithStyle1(owner.activity, "您选择的优惠券需要实名认证后才可以领取，请进入我的商城->账户管理进行实名认证。", "好的");
                            dlg.show();
                            showCustomMessage = false;
                        } else if ("plus".equals(qType) && !TextUtils.isEmpty(url)) {// plus会员
                            // The plus dialog gets the url plus the entity's batchId and
                            // biInfoOrder. A separate exposure event follows, carrying batchId as
                            // text.
                            new PlusMemberDialog(owner.activity, url, owner.entity.batchId, owner.entity.biInfoOrder).show();
                            //plus会员对话框埋点
                            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "CouponCenterActivity", "Coupons_GetCenter", "", "CouponCenter_OpenMemberExpo", owner.entity.batchId + "", "", "", "");
                            showCustomMessage = false;
                        } else {
                            if (TextUtils.isEmpty(errMsg)) {
                                errMsg = "领取失败！";
                            }
                            showCustomMessage = false;
                            ToastUtils.showToast(errMsg);
                        }
                    } else if ("9002".equals(optCode)) {
                        String authenUrl = result.optString("authenUrl");
                        String processStatus = result.optString("processStatus");
                        // Statuses 14 and 15 refresh but keep showCustomMessage true, so the tail
                        // toasts a non-empty desc and sends no receive exposure. For example,
                        // status "14" with desc "X" gives onLoadResult(batchId), then a toast of
                        // "X".
                        if ("14".equals(processStatus) || "15".equals(processStatus)) {
                            shouldRefresh = true;
                        } else if ("54".equals(processStatus)) {
                            // Status 54 needs both authenUrl and desc. If either is empty, nothing
                            // is shown and no refresh follows.
                            if (!TextUtils.isEmpty(authenUrl) && !TextUtils.isEmpty(errMsg)) {
                                JDDialog dlg = JDDialogFactory.getInstance().createJdDialogWithStyle2(owner.activity, errMsg, "稍后再说", "去实名");
                                // The right button opens authenUrl through
                                // AuthDialogConfirmListener; the left button only dismisses.
                                dlg.setOnRightButtonClickListener(
                                        new AuthDialogConfirmListener(this,dlg,authenUrl));
                                dlg.setOnLeftButtonClickListener(new AuthDialogCancelListener(this,dlg));
                                dlg.show();
                                showCustomMessage = false;
                            }
                        } else {
                            if (TextUtils.isEmpty(errMsg)) {
                                errMsg = "领取失败！";
                            }
                            showCustomMessage = false;
                            ToastUtils.showToast(errMsg);
                        }
                    } else if ("9003".equals(optCode)) {
                        JDJSONObject rvc = result.optJSONObject("rvc");
                        if (rvc != null) {
                            RvcSuccessListener listener = new RvcResultListener(this);
                            // This runnable is handed to RvcResultListener so that a success can
                            // re-send the claim with the owner's data.
                            RvcUtils.rvc(owner.activity, null, rvc, listener, "1");
                        }
                        // Returns before the tail, so a 9003 reply never refreshes, and with a
                        // null rvc object the user sees nothing.
                        return;
                    } else if ("9004".equals(optCode)) {
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = "领取失败！";
                        }
                        showCustomMessage = false;
                        ToastUtils.showToast(errMsg);
                    } else if ("9005".equals(optCode)) {
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = "领取失败！";
                        }
                        showCustomMessage = false;
                        ToastUtils.showToast(errMsg);
                    } else {
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = "领取失败！";
                        }
                        showCustomMessage = false;
                        ToastUtils.showToast(errMsg);
                    }
                }
            }
            if (shouldRefresh) {
                // 领取成功则重新加载数据
                if (owner.callback != null) {
                    owner.callback.onLoadResult(owner.entity.batchId);
                }
                if (showCustomMessage && !TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showToast(errMsg);
                }
                if (!showCustomMessage) {
                    // Together with the checks above, this means the receive exposure is sent only
                    // on the 9000 path, and never from ResultActivity.
                    if (!(owner.activity instanceof ResultActivity)) {
                        CouponApi.sendReceiveExposure(owner.activity, owner.entity.batchId, owner.entity.categoryName, owner.entity.topCategoryNum, owner.entity.style, owner.entity.biimpr);
                    }
                }
            }

        }catch(Exception e){
            if(Log.D){
                e.printStackTrace();
            }
            // onLoadComplete is reached only here; the failure paths without an exception never
            // call it.
            if (owner.callback != null) {
                owner.callback.onLoadComplete();
            }

        }
    }




}
