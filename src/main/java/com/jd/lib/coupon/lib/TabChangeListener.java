/*
 * Logs a click event on each tab switch, then shows the xview for the new tab. When the activity's
 * defaultTab is "1", every switch logs one CouponMarket_BottomTab event carrying the tab name.
 * Otherwise the event name and parameter depend on the tab id, and ids other than 0, 1, 2, 4 and 5
 * log nothing.
 */
package com.jd.lib.coupon.lib;

import android.widget.TabHost;

import com.jd.lib.coupon.common.CouponConfig;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Listener fired when the user selects a different tab.
 * Routes the MTA click event to the correct tracking scheme based on the current default tab,
 * then shows the Xview for the newly selected tab.
 */
final class TabChangeListener implements TabHost.OnTabChangeListener {

	final CouponCenterActivity activity;

	TabChangeListener(CouponCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabChanged(String tabId) {
		if ("1".equals(activity.defaultTab)) {
			JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponMarket_BottomTab", "CouponCenterActivity",
					activity.getTabNameWithIndex(tabId) + "", "", "Coupons_CouponMarket");
			// Opening tab 1 hides the message icon that RuleEntityCallback may have shown for a
			// red point.
			if ("1".equals(tabId)) {
				activity.setMsgIconVisible(false);
			}
		} else if ("0".equals(tabId)) {
			JDMtaUtils.onClickWithPageId(
					activity,
					"CouponCenter_ReceiveCouponTab",
					CouponCenterActivity.class.getSimpleName(),
					activity.getTabPosition(tabId) + "",
					"Coupons_GetCenter");
		} else if ("1".equals(tabId)) {
			// The parameter joins the login-required flag and the tab position; for example, "1_2"
			// means login required at position 2.
			JDMtaUtils.onClickWithPageId(
					activity,
					"CouponCenter_CouponMarketTab",
					CouponCenterActivity.class.getSimpleName(),
					(CouponConfig.getInstance().loginRequired ? "1" : "0") + "_"
							+ activity.getTabPosition(tabId),
					"Coupons_GetCenter");
			activity.setMsgIconVisible(false);
		} else if ("2".equals(tabId)) {
			JDMtaUtils.onClickWithPageId(activity, "CouponCenter_GodCouponDay", CouponCenterActivity.class.getSimpleName(), activity.getTabJumpUrlWithIndex(tabId) + "", "", "Coupons_GetCenter");
		} else if ("4".equals(tabId)) {
			JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_CutGodCoupon", "CouponCenterActivity", activity.getTabJumpUrlWithIndex(tabId) + "", "", "Coupons_GetCenter");
		} else if ("5".equals(tabId)) {
			JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_NearbyDiscountTab", "CouponCenterActivity", "", "", "Coupons_GetCenter");
		}
		// An empty category is passed here, whereas the first call in RuleEntityCallback may pass
		// the activity's category index.
		activity.showXviewForTab(tabId, "");
	}
}
