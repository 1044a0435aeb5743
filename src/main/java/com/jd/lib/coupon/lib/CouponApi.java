/*
 * Static entry points for the coupon center's network calls. Each method fills an HttpSetting with
 * the virtual host, a function id and JSON params. It then attaches a listener from this package
 * that turns the reply into LoadListener calls, and queues it on the shared asynchronous HttpGroup
 * pool; getOperationRule uses the activity's own pool when one is given. The home, bean, finance
 * and white claims share requestSpecialCoupon and SpecialCouponListener, while operation coupons
 * go through receiveRvcCoupon. Helpers for exposure reporting, error Toasts and debouncing clicks
 * sit alongside.
 */
package com.jd.lib.coupon.lib;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.RuleEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.location.LocationCache;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpRequest;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.widget.ToastUtils;

/**
 * 领券中心接口调用
 *
 */
@SuppressWarnings("rawtypes")
public class CouponApi {

	private static final String TAG = CouponApi.class.getSimpleName();

	/**
	 * 特殊券领取
	 * 
	 * @param activity
	 * @param type 券领取动作类型
	 * @param entity 券实体对象
	 * @param callback 结果回调
	 * @param dredgeCallback 开通回调，可为null
	 */
	private static void requestSpecialCoupon(BaseActivity activity, String type, CouponEntity entity, LoadListener callback, CouponCallbacks.OnResultListener dredgeCallback) {
		HttpSetting setting = new HttpSetting();
		setting.setHost(Configuration.getVirtualHost());
		setting.setFunctionId("specialCouponRec");
		setting.setUseFastJsonParser(true);
		// entity is dereferenced here, so a null entity throws before anything is queued. Only
		// receiveWhiteCoupon checks for null first.
		setting.putJsonParam("key", entity.ruleKey);
		setting.putJsonParam("type", type);
		// Only finance claims send the entity's sortType as operation; home, bean and white always
		// send 2.
		if ("finance".equals(type)) {
			setting.putJsonParam("operation", entity.sortType);
		} else {
			setting.putJsonParam("operation", 2);
		}
		// financeId is sent only when it is non-empty, so a null id and an empty id produce the
		// same request.
		if (!TextUtils.isEmpty(entity.financeId)) {
			setting.putJsonParam("financeId", entity.financeId);
		}
		CouponUtils.putCommonParams(activity, setting);
		// The listener keeps type and entity so that its onEnd can branch on the claim type and
		// report the entity's batch id.
		setting.setListener(new SpecialCouponListener(activity, callback, dredgeCallback, type, entity));
		HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * 主会场券领取（特殊券）
	 * 
	 * @param activity 根活动
	 * @param entity 券实体对象
	 * @param callback 结果回调
	 */
	public static void getHomeCoupons(BaseActivity activity, CouponEntity entity, LoadListener callback) {
		requestSpecialCoupon(activity, "home", entity, callback, null);
	}

	/**
	 * bean类型券领取（特殊券）
	 * 
	 * @param activity 根活动
	 * @param entity 券实体对象
	 * @param callback 结果回调
	 */
	public static void getBeanCoupons(BaseActivity activity, CouponEntity entity, LoadListener callback) {
		requestSpecialCoupon(activity, "bean", entity, callback, null);
	}

	/**
	 * 金融券领取（特殊券）
	 * 
	 * @param activity 根活动
	 * @param entity 券实体对象
	 * @param callback 结果回调
	 */
	public static void getFinanceCoupons(BaseActivity activity, CouponEntity entity, LoadListener callback) {
		requestSpecialCoupon(activity, "finance", entity, callback, null);
	}

	/**
	 * 券成功领取曝光上报
	 * 
	 * @param activity 上下文
	 * @param batchId 优惠券批次号
	 * @param categoryName 优惠券栏目名称
	 * @param topCategoryNum 一级栏目序号
	 * @param style 栏目样式
	 * @param biimpr biimpr
	 */
	public static void sendReceiveExposure(Context activity, String batchId, String categoryName, String topCategoryNum, int style, String biimpr) {
		if (activity != null) {
			// The exposure value joins five fields with underscores in a fixed order. For example,
			// batch B1, category Food, top 2, style 3 and biimpr x give B1_Food_2_3_x. A null
			// string appears as the text null.
			JDMtaUtils.sendExposureData(activity, CouponCenterActivity.class.getSimpleName(), "Coupons_GetCenter", "",
					"CouponCenter_GetCouponSuccess", new StringBuilder(64).append(batchId).append("_").append(categoryName).append("_").append(topCategoryNum).append("_").append(style).append("_").append(biimpr).toString(), "", "", "");
		}
	}

	/**
	 * 获取分类列表
	 * 
	 * @param activity
	 * @param toptab 一级栏目
	 * @param categoryId 二级栏目
	 * @param fixtab fixtab
	 * @param callback 回调函数
	 */
	public static void getCouponSortList(BaseActivity activity, String toptab, String categoryId, String fixtab, LoadListener callback) {
		HttpSetting setting = new HttpSetting();
		setting.setHost(Configuration.getVirtualHost());
		setting.setFunctionId("getCcCouponSortList");
		// Each of the three ids is added only when non-empty, so callers may pass null for any
		// level.
		if (!TextUtils.isEmpty(toptab)) {
			setting.putJsonParam("toptab", toptab);
		}
		if (!TextUtils.isEmpty(categoryId)) {
			setting.putJsonParam("categoryId", categoryId);
		}
		if (!TextUtils.isEmpty(fixtab)) {
			setting.putJsonParam("fixtab", fixtab);
		}
		setting.setNotifyUser(true);
		setting.setEffect(1);
		setting.setUseFastJsonParser(true);
		// CategoryListListener turns the categoryItem array into a CouponCategoryResult, or toasts
		// the error text.
		setting.setListener(new CategoryListListener(activity, callback));
		HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * 使View暂时不可用（1秒后恢复），防止连续点击
	 * 
	 * @param v
	 * @param activity 用于延时恢复View
	 */
	public static void disableViewTemporarily(View v, IMyActivity activity) {
		if (v != null && activity != null) {
			// The view stays disabled until EnableViewRunnable runs on the activity 1000 ms later.
			// If v or activity is null, nothing is disabled, so nothing needs re-enabling.
			v.setEnabled(false);
			activity.post(new EnableViewRunnable(v), 1000);
		}
	}

	/**
	 * 获取福利专区优惠券列表
	 * 
	 * @param activity
	 * @param callback
	 * @return 请求对象
	 */
	public static HttpRequest getWelfareCouponList(CouponCenterActivity activity, LoadListener callback) {
		HttpSetting setting = new HttpSetting();
		setting.setHost(Configuration.getVirtualHost());
		setting.setFunctionId("welfareCouponList");
		setting.setUseFastJsonParser(true);
		setting.setNotifyUser(false);
		setting.setEffect(0);
		setting.setListener(new WelfareListListener(activity, callback));
		// Returns the queued HttpRequest so the caller can keep a handle on the pending list
		// request.
		return HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * 领取福利券
	 * 
	 * @param activity 根活动
	 * @param couponId 券id
	 * @param type 券领取类型
	 * @param callback 回调处理
	 */
	public static void receiveWelfareCoupon(BaseActivity activity, String couponId, String type, LoadListener<JDJSONObject> callback) {
		HttpSetting setting = new HttpSetting();
		setting.setHost(Configuration.getVirtualHost());
		setting.setFunctionId("welfareReceive");
		setting.setUseFastJsonParser(true);
		// couponId and type are put without empty checks, so null values go straight to
		// putJsonParam.
		setting.putJsonParam("couponId", couponId);
		setting.putJsonParam("type", type);
		CouponUtils.putCommonParams(activity, setting);
		setting.setNotifyUser(false);
		setting.setEffect(0);
		// WelfareReceiveListener posts a reply to the activity through WelfareResultRunnable and a
		// failure through WelfareErrorRunnable.
		setting.setListener(new WelfareReceiveListener(activity, callback));
		HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * 领取运营券
	 * 
	 * @param activity 根活动
	 * @param entity 券实体对象
	 * @param callback 结果收集
	 * @param bsid bsid，可为空
	 * @param style 领取类型(rcType)
	 */
	public static void receiveRvcCoupon(BaseActivity activity, CouponEntity entity, LoadListener callback, String bsid, int style) {
		HttpSetting setting = new HttpSetting();
		setting.setHost(Configuration.getVirtualHost());
		setting.setFunctionId("newReceiveRvcCoupon");
		setting.setUseFastJsonParser(true);
		// entity must be non-null, because its receiveKey becomes the extend param.
		setting.putJsonParam("extend", entity.receiveKey);
		setting.putJsonParam("source", "couponCenter_app");
		// style is sent as text, so 1 becomes "1". It is also handed to RvcCouponListener as its
		// rcType.
		setting.putJsonParam("rcType", String.valueOf(style));
		// bsid is optional; null or empty omits it, which is how both Mode wrappers call this
		// method.
		if (!TextUtils.isEmpty(bsid)) {
			setting.putJsonParam("bsid", bsid);
		}
		CouponUtils.putCommonParams(activity, setting);
		setting.setListener(new RvcCouponListener(callback, activity, entity, style));
		HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * 领取运营券（rcType为1）
	 * 
	 * @param activity 根活动
	 * @param entity 券实体对象
	 * @param callback 结果收集
	 */
	public static void receiveRvcCouponMode1(BaseActivity activity, CouponEntity entity, LoadListener callback) {
		receiveRvcCoupon(activity, entity, callback, null, 1);
	}

	/**
	 * 领取运营券（rcType为2）
	 * 
	 * @param activity 根活动
	 * @param entity 券实体对象
	 * @param callback 结果收集
	 */
	public static void receiveRvcCouponMode2(BaseActivity activity, CouponEntity entity, LoadListener callback) {
		receiveRvcCoupon(activity, entity, callback, null, 2);
	}

	/**
	 * 请求预抢券人数信息
	 * 
	 * @param id
	 */
	public static void requestForePeopleNum(long id) {
		HttpSetting setting = new HttpSetting();
		setting.setFunctionId("forePeopleNum");
		setting.setUseFastJsonParser(true);
		setting.setNotifyUser(false);
		setting.setEffect(0);
		setting.setHost(Configuration.getVirtualHost());
		setting.putJsonParam("id", id);
		HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * 以Toast显示网络错误信息
	 * 
	 * @param context
	 * @param errorInfo
	 */
	public static void showHttpError(Context context, HttpError errorInfo) {
		if (errorInfo != null && context != null) {
			// A finishing BaseActivity suppresses the Toast. Any other Context, such as the
			// application context that SpecialCouponListener passes, always gets it.
			if (context instanceof BaseActivity) {
				if (((BaseActivity) context).isFinishing()) {
					return;
				}
			}
			String info = errorInfo.getMessage();
			// Null or empty messages are dropped, so an error without text shows nothing.
			if (!TextUtils.isEmpty(info)) {
				ToastUtils.shortToast(info);
			}
		}
	}

	/**
	 * 白条券领取
	 * 
	 * @param activity 根活动
	 * @param entity 券实体对象
	 * @param callback 结果收集
	 */
	public static void receiveWhiteCoupon(BaseActivity activity, CouponEntity entity, LoadListener callback) {
		// Unlike the other special claims, white claims return early on a null or finishing
		// activity or a null entity, so no request is sent.
		if (activity == null || activity.isFinishing() || entity == null) {
            return;
        }
		// This is the only caller of requestSpecialCoupon that passes a non-null dredge callback.
		// SpecialCouponListener hands it dredge_white on resCode 20018.
		requestSpecialCoupon(activity, "white", entity, callback, new OpenMemberCallback(activity));
	}

	/**
	 * 获取活动规则详细信息
	 * 
	 * @param activity 根活动，可为null
	 * @param operationCode tabId
	 * @param categoryId 分类id
	 * @param launchTag ffp
	 * @param callback 回调处理
	 */
	public static void getOperationRule(BaseActivity activity, String operationCode, String categoryId, String launchTag, LoadListener<RuleEntity> callback) {
		HttpSetting setting = new HttpSetting();
		setting.setFunctionId("operationRule");
		setting.setUseFastJsonParser(true);
		if (!TextUtils.isEmpty(operationCode)) {
			setting.putJsonParam("tabId", operationCode);
		}
		if (!TextUtils.isEmpty(categoryId)) {
			setting.putJsonParam("downtab", categoryId);
		}
		if (!TextUtils.isEmpty(launchTag)) {
			setting.putJsonParam("ffp", launchTag);
		}
		// Latitude and longitude are sent as text, so 39.9 becomes "39.9". An exception here skips
		// the remaining location fields, but the request is still sent.
		try {
			setting.putJsonParam("lat", String.valueOf(LocationCache.latitude));
			setting.putJsonParam("lng", String.valueOf(LocationCache.longitude));
		} catch (Exception e) {
			if (Log.D) {
				e.printStackTrace();
			}
		}
		setting.setNotifyUser(false);
		setting.setHost(Configuration.getVirtualHost());
		setting.setEffect(1);
		setting.setListener(new RuleLoadListener(activity, callback));
		// With an activity, the request joins that activity's own HttpGroup pool; a null activity
		// falls back to the shared pool.
		if (activity != null) {
			activity.getHttpGroupaAsynPool().add(setting);
		} else {
			HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
		}
	}

}
