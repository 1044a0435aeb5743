/*
 * Applies the navigation rule response to the shared CouponConfig singleton and to the activity,
 * then builds the tabs. It does nothing if the entity is null or the activity is finishing. Order
 * matters: activity.tabs is filled before initTabs runs and before xview tab names are looked up,
 * and the xview infos are stored in the config before the xview for the default tab is shown.
 */
package com.jd.lib.coupon.lib;

import android.text.TextUtils;

import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.model.NavigationTab;
import com.jd.lib.coupon.lib.model.RuleEntity;
import com.jd.lib.coupon.lib.model.XviewInfo;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;

/**
 * Completion callback for fetching navigation rule / tab configuration.
 * Parses the response entity, populates CouponConfig, initializes the tab
 * structure, and shows the Xview for the default tab.
 */
final class RuleEntityCallback implements LoadListener {

	final CouponCenterActivity activity;

	RuleEntityCallback(CouponCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadResult(Object obj) {
		RuleEntity info = (RuleEntity) obj;
		if (activity.isFinishing() || info == null) {
			return;
		}
		if (!TextUtils.isEmpty(info.smallTip)) {
			CouponConfig.getInstance().saleUrl = info.smallTip;
		}
		if (!TextUtils.isEmpty(info.ruleUrl)) {
			CouponConfig.getInstance().proUrl = info.ruleUrl;
		}
		// With no tabs in the response, a single tab with id "0" and type "coupon" is built, so
		// initTabs always receives at least one tab.
		if (info.nvgTabs == null || info.nvgTabs.isEmpty()) {
			activity.tabs = new ArrayList<NavigationTab>();
			NavigationTab coupon = new NavigationTab();
			coupon.tabId = "0";
			coupon.type = "coupon";
			activity.tabs.add(coupon);
		} else {
			activity.tabs = info.nvgTabs;
		}
		CouponConfig.getInstance().applySearchRule(info);

		CouponConfig.getInstance().showBanner = info != null ? info.marketShowIds : true;
		if (info != null) {
			CouponConfig.getInstance().ruleUrl = info.plusDialogBoxAndroid;
			CouponConfig.getInstance().helpUrl = info.plusDialogTextLeft;
			CouponConfig.getInstance().bannerUrl = info.plusDialogTextRight;
		}
		if (info != null && (!TextUtils.isEmpty(info.upSkin) || !TextUtils.isEmpty(info.downSkin))) {
			CouponConfig.getInstance().signUrl = info.upSkin;
			CouponConfig.getInstance().discountUrl = info.downSkin;
		}
		CouponConfig.getInstance().pageTitle = info.androidChannelImg;
		if (info != null && !TextUtils.isEmpty(info.notifyTime)) {
			try {
				// notifyTime is read as minutes and turned into milliseconds; for example "1.5"
				// gives 90000. A non-numeric value throws before either field is assigned, which
				// leaves both unchanged.
				CouponConfig.getInstance().refreshInterval = Math.round(Double.valueOf(info.notifyTime) * 60000.0);
				CouponConfig.getInstance().defaultTab = info.notifyTime;
			} catch (Exception e) {
				if (Log.D) {
					e.printStackTrace();
				}
			}
		}
		CouponConfig.getInstance().variant = info.signShowStyle;
		CouponConfig.getInstance().forceRefresh = info.useJDImage;
		activity.showShare = info.isShowShare;
		activity.updateNavigationBg();
		activity.initTabs();
		activity.initPromotion();

		// The message icon is turned on only while the market tab is not selected;
		// TabChangeListener turns it off again.
		if (info.redPoint && !activity.isMarketTabSelected()) {
			activity.setMsgIconVisible(true);
		}

		// Copies each xview's tab name from the tab whose tabId matches xviewShowTab. If several
		// tabs share that id, the last match wins; with no match the name stays as it was.
		if (info.xviewInfos != null && info.xviewInfos.size() > 0
				&& activity.tabs != null && activity.tabs.size() > 0) {
			for (int i = 0; i < info.xviewInfos.size(); i++) {
				XviewInfo xviewInfo = info.xviewInfos.get(i);
				if (xviewInfo != null && xviewInfo.xviewShowTab != null) {
					for (int j = 0; j < activity.tabs.size(); j++) {
						if (activity.tabs.get(j) != null && xviewInfo.xviewShowTab.equals(activity.tabs.get(j).tabId)) {
							xviewInfo.xviewShowTabName = activity.tabs.get(j).tabName;
						}
					}
				}
			}
		}
		CouponConfig.getInstance().xviewInfos = info.xviewInfos;
		// Records when this configuration arrived.
		CouponConfig.getInstance().lastRequestTime = System.currentTimeMillis();

		// A categoryIndex of -1 is passed as an empty string, and any other index is passed as its
		// decimal text.
		activity.showXviewForTab(activity.defaultTab, activity.categoryIndex == -1 ? "" : activity.categoryIndex + "");
	}

	/**
	 * No navigation data came: the network error view with its retry button replaces the tabs.
	 */
	@Override
	public final void onLoadComplete() {
		if (!activity.isFinishing()) {
			activity.setErrorLayoutVisible(true);
		}
	}
}
