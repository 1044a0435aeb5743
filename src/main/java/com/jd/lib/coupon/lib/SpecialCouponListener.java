/*
 * Handles replies to the special claim requests built by CouponApi.requestSpecialCoupon, and
 * ignores errors and replies once the activity is null or finishing. A successful reply reports
 * the entity's batch id to the callback and sends a claim-success exposure event. A failed white
 * or finance claim is routed by resCode to the dredge callback, an open-service dialog or a Toast.
 * A failed claim of any other type just shows a Toast.
 */
package com.jd.lib.coupon.lib;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.widget.ToastUtils;

/**
 * 券领取
 */
final class SpecialCouponListener implements HttpGroup.OnCommonListener {
	
	final BaseActivity activity;
	final LoadListener callback;
	/**
	 * Non-null only for white claims. It also decides whether the error and success runnables are
	 * posted.
	 */
	final CouponCallbacks.OnResultListener dredgeCallback;
	final String type;
	final CouponEntity entity;

	SpecialCouponListener(BaseActivity activity, LoadListener callback, CouponCallbacks.OnResultListener dredgeCallback, String type, CouponEntity entity) {
		this.activity = activity;
		this.callback = callback;
		this.dredgeCallback = dredgeCallback;
		this.type = type;
		this.entity = entity;
	}

	@Override
	public void onReady(HttpGroup.HttpSettingParams params) {
	}

	@Override
	public void onError(HttpError error) {
		if (activity == null || activity.isFinishing()) {
            return;
        }
		if (callback != null) {
			callback.onLoadComplete();
		}
		if (dredgeCallback != null) {
			activity.post(new SpecialCouponErrorRunnable(this));
		}
		// The application context is never a finishing BaseActivity, so showHttpError's check does
		// not apply; the activity check above covers it.
		CouponApi.showHttpError(JdSdk.getInstance().getApplicationContext(), error);
	}

	@Override
	public void onEnd(HttpResponse response) {
		if (activity == null || activity.isFinishing()) {
            return;
        }
		try {
			boolean isSuccess;
			String info;
			String resCode;
			JDJSONObject result = response.getFastJsonObject();
			// A null result object throws here and is handled by the catch, which only ends the
			// loading state.
			isSuccess = result.optBoolean("isSuccess");
			info = result.optString("info");
			resCode = result.optString("resCode");

			if (type.equals("white") || type.equals("finance")) {
				if (isSuccess) {
					if (callback != null) {
						callback.onLoadResult(entity.batchId);
					}
					if(dredgeCallback != null) {
						activity.post(new SpecialCouponSuccessRunnable(this));
					}
					CouponApi.sendReceiveExposure(activity, entity.batchId, entity.categoryName, entity.topCategoryNum, entity.style, entity.biimpr);
				} else {
					// Example: a failed finance claim with resCode 0180 posts the open-service
					// dialog with dredge_url and info. A resCode of 9999 shows info or the default
					// failure text instead.
					if (resCode.equals("20018")) {
						String dredge_white = result.optString("dredge_white");
						activity.post(new DredgeWhiteRunnable(this, info, dredge_white));
					} else if (resCode.equals("0170") || resCode.equals("0180") || resCode.equals("0011")) {
						// 需先开通，弹窗引导前往开通页面
						String dredge_url = result.optString("dredge_url");
						activity.post(new DredgeDialogRunnable(this, dredge_url, info));
					} else {
						// An empty info falls back to a fixed retry-later message, so the user
						// always sees some text.
						ToastUtils.showToast(TextUtils.isEmpty(info) ? "领取失败，请稍后重试！" : info);
					}
				}
			} else {
				if (isSuccess) {
					if (callback != null) {
						callback.onLoadResult(entity.batchId);
					}
					CouponApi.sendReceiveExposure(activity, entity.batchId, entity.categoryName, entity.topCategoryNum, entity.style, entity.biimpr);
				} else {
					ToastUtils.showToast(TextUtils.isEmpty(info) ? "领取失败，请稍后重试！" : info);
				}
			}
		} catch (Exception e) {
			// A failure here prints the stack trace without checking Log.D. It calls
			// onLoadComplete instead of onLoadResult, so the caller can end its loading state.
			e.printStackTrace();
			if (callback != null) {
				callback.onLoadComplete();
			}
		}
	}
	
}
