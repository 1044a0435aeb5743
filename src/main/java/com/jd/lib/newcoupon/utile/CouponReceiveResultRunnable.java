/*
 * Interprets the coupon-receive response and decides what the user sees and what the LoadListener
 * gets. The body's code and result.optCode pick a branch: success, a qualification failure
 * answered by a dialog or toast, an authorization status with its own sub-cases, a verification
 * step that restarts the receive, or a failure toast. Branches set type (0, 1 or 2 goes to
 * onLoadResult; -1 means onLoadComplete) and two flags that control a final message toast. Any
 * exception, a null body included, ends in onLoadComplete.
 */
package com.jd.lib.newcoupon.utile;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.rvc.RvcUtils;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.widget.ToastUtils;

final class CouponReceiveResultRunnable implements Runnable {
    final CouponReceiveListener request;
    final HttpResponse response;

    CouponReceiveResultRunnable(CouponReceiveListener request, HttpResponse response) {
        this.request = request;
        this.response = response;
    }

    public void run() {
        try {
            // isShowMessage is cleared by every branch that shows its own dialog or toast.
            // showStatusMessage is set only for processStatus 14 or 15, so the trailing toast can
            // fire only there.
            boolean isShowMessage = true;
            boolean showStatusMessage = false;
            final JDJSONObject json = response.getFastJsonObject();
            String code = json.optString("code");
            JDJSONObject result = json.optJSONObject("result");
            // -1 means there is no result to report. onLoadResult receives 0 for optCode 9000, 1
            // for processStatus 14 or 15, and 2 for processStatus 16 or 17.
            int type = -1;
            String message = null;
            // A missing result object shows a fixed failure toast and completes the load.
            if (null != result) {
                message = result.optString("desc");
                // A non-"0" code with a result present clears isShowMessage, shows nothing, and
                // completes the load.
                if ("0".equals(code)) {
                    final String optCode = result.optString("optCode");
                    // On 9000 no toast appears: isShowMessage stays true but showStatusMessage
                    // stays false.
                    if ("9000".equals(optCode)) {
                        type = 0;
                    } else if ("9001".equals(optCode)) {
                        final String qType = result.optString("qType");
                        final String url = result.optString("url");
                        // The realName case shows a fixed one-button dialog instead of the
                        // server's desc.
                        if ("realName".equals(qType)) {/**实名**/
                            isShowMessage = false;
                            /**弹窗*/
                            JDDialogFactory.getInstance().createJdDialogWithStyle1(request.activity, "您选择的优惠券需要实名认证后才可以领取，请进入我的示例商城->账户管理进行实名认证。", "好的").show();
                        } else if ("plus".equals(qType) && !TextUtils.isEmpty(url)) {
                            // The plus case needs a url in the result and both imgUrl and jumpUrl
                            // in the shared CouponCenterConfig.configJson. With all of these it
                            // opens a PlusDialog for this coupon; otherwise it shows a fixed
                            // toast.
                            if (CouponCenterConfig.configJson != null && !TextUtils.isEmpty(CouponCenterConfig.configJson.optString("imgUrl")) && !TextUtils.isEmpty(CouponCenterConfig.configJson.optString("jumpUrl"))) {
                                isShowMessage = false;
                                new PlusDialog(request.activity,request.couponId,CouponCenterConfig.configJson.optString("imgUrl"),CouponCenterConfig.configJson.optString("jumpUrl")).show();
                            } else {
                                isShowMessage = false;
                                ToastUtils.showToast("领取失败，请开通Plus会员");
                            }
                        } else {
                            // Any other qType toasts desc, or a fixed failure text when desc is
                            // empty. A plus qType with an empty url also lands here.
                            isShowMessage = false;
                            if (TextUtils.isEmpty(message)) {
                                message = "领取失败！";
                            }
                            ToastUtils.showToast(message);
                        }
                    } else if ("9002".equals(optCode)) {
                        final String authenUrl = result.optString("authenUrl");
                        String processStatus = result.optString("processStatus");
                        // Statuses 14 and 15 report type 1 and leave the desc toast to the final
                        // check, which runs after the callback.
                        if ("14".equals(processStatus) || "15".equals(processStatus)) {
                            showStatusMessage = true;
                            type = 1;
                        } else if ("54".equals(processStatus)) {
                            isShowMessage = false;
                            // The two-button dialog needs both authenUrl and desc. If either is
                            // empty nothing is shown, yet the load still completes because type
                            // stays -1.
                            if (!TextUtils.isEmpty(authenUrl) && !TextUtils.isEmpty(message)) {
                                /**弹窗*/
                                final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(request.activity, message, "稍后再说", "去实名");
                                // The right button dismisses the dialog and opens authenUrl; the
                                // left button only dismisses.
                                dialog.setOnRightButtonClickListener(new OpenUrlClickListener(this, dialog, authenUrl));
                                dialog.setOnLeftButtonClickListener(new DismissDialogClickListener(this, dialog));
                                dialog.show();
                            }
                        } else if ("16".equals(processStatus) || "17".equals(processStatus)) {
                            isShowMessage = false;
                            // Statuses 16 and 17 report type 2 and toast desc here, but only when
                            // it is non-empty.
                            type = 2;
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showToast(message);
                            }
                        } else {
                            isShowMessage = false;
                            if (TextUtils.isEmpty(message)) {
                                message = "领取失败！";
                            }
                            ToastUtils.showToast(message);
                        }
                    } else if ("9003".equals(optCode)) {
                        // An "rvc" object starts a verification flow whose success callback
                        // retries the receive with the returned key. The listener keeps this
                        // runnable so it can read the original request.
                        JDJSONObject rvcJson = result.optJSONObject("rvc");
                        if (null != rvcJson) {
                            RvcSuccessCallbackListener listener = new RvcSuccessCallbackListener(this);
                            RvcUtils.rvc(request.activity, null, rvcJson, listener,"1");
                        }
                        // The early return skips the callback and the final toast, so the
                        // LoadListener hears nothing until the retried request answers.
                        return;
                    } else if ("9004".equals(optCode)) {
                        if (TextUtils.isEmpty(message)) {
                            message = "领取失败！";
                        }
                        isShowMessage = false;
                        ToastUtils.showToast(message);
                    } else if ("9005".equals(optCode)) {
                        if (TextUtils.isEmpty(message)) {
                            message = "领取失败！";
                        }
                        isShowMessage = false;
                        ToastUtils.showToast(message);
                    } else {/**其它**/
                        if (TextUtils.isEmpty(message)) {
                            message = "领取失败！";
                        }
                        isShowMessage = false;
                        ToastUtils.showToast(message);
                    }
                } else {
                    isShowMessage = false;
                }
            } else {
                isShowMessage = false;
                ToastUtils.showToast("领取失败！");
            }
            // Runs after each branch has done its user-facing work. When a callback is set,
            // exactly one of onLoadResult or onLoadComplete is called.
            if (null != request.callback && type != -1) {
                request.callback.onLoadResult(type);
            } else if (null != request.callback) {
                request.callback.onLoadComplete();
            }
            // All three conditions hold only on the 14/15 path with a non-empty desc, so that
            // toast appears after onLoadResult(1).
            if (isShowMessage && showStatusMessage && !TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message);
            }
        } catch (Exception e) {
            // The stack trace prints only when Log.D is set. The load is still completed, so the
            // caller is not left waiting.
            if(Log.D) {
                e.printStackTrace();
            }
            if (null != request.callback) {
                request.callback.onLoadComplete();
            }
        }
    }
}
