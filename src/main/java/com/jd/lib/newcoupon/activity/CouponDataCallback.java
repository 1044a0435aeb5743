/*
 * Handles the coupon-center configuration load by parsing each JSON section into activity fields
 * or the shared CouponCenterConfig singleton. It pairs with CouponListCallback through the
 * activity's tabsLoaded and itemsLoaded flags: the callback that finds the other's flag already
 * set posts the runnable that calls showTabs. View changes are wrapped in runnables handed to
 * activity.post. onLoadComplete resets the tab, ends pull-to-refresh and shows the error layout.
 */
package com.jd.lib.newcoupon.activity;

import android.view.View;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.XviewInfo;
import com.jd.lib.newcoupon.entity.CategoryInfo;
import com.jd.lib.newcoupon.layout.PullToRefreshCoordinatorLayout;
import com.jd.lib.newcoupon.model.BottomNavigation;
import com.jd.lib.newcoupon.model.ChannelSkin;
import com.jd.lib.newcoupon.model.MoreInfoDomain;
import com.jd.lib.newcoupon.model.SearchInfoDomain;
import com.jd.lib.newcoupon.model.SignInfoDomain;
import com.jd.lib.newcoupon.model.TopBanner;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;

import java.util.ArrayList;
import java.util.List;

final class CouponDataCallback implements LoadListener {
	final NewCouponCenterActivity activity;
	final PullToRefreshCoordinatorLayout layout;

	CouponDataCallback(NewCouponCenterActivity activity, PullToRefreshCoordinatorLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}


	@Override
	public final void onLoadResult(Object object) {
		// Any result that is not a JDJSONObject fails here with a ClassCastException.
		JDJSONObject json = (JDJSONObject) object;
		int i = 0;
		activity.tabsLoaded = true;

		activity.categoryList = JDJSONArray.parseArray(json.getString("categoryInfoDomain"), CategoryInfo.class);

		JDJSONObject data = json.getJSONObject("signInfoDomain");
		if (data != null) {
			SignInfoDomain domain = JDJSON.parseObject(data.toString(), SignInfoDomain.class);
			if (domain != null && domain.signTextDomain != null) {
				CouponCenterConfig.getInstance().setSignInfo(domain);
			}
		}
		// The bottom navigation list is rebuilt from scratch only when the array is present;
		// otherwise the activity keeps its previous list.
		JDJSONArray array = json.getJSONArray("bottomNavigationDomain");
		if (array != null) {
			activity.bottomNavigations = new ArrayList<BottomNavigation>();
			for (int j = 0; j < array.size(); j++) {
				BottomNavigation link = JDJSON.parseObject(array.get(j).toString(), BottomNavigation.class);
				activity.bottomNavigations.add(link);
			}
		}
		// More-info links reach the shared config only when the array exists; an empty array
		// stores an empty list.
		JDJSONArray array2 = json.getJSONArray("moreInfoDomain");

		List<MoreInfoDomain> links = new ArrayList<MoreInfoDomain>();
		if (array2 != null) {
			for (; i < array2.size(); i++) {
				links.add(JDJSON.parseObject(array2.get(i).toString(), MoreInfoDomain.class));
			}

			CouponCenterConfig.getInstance().setMoreInfoList(links);
		}

		JDJSONObject data2 = json.getJSONObject("searchInfoDomain");
		if (data2 != null) {
			SearchInfoDomain domain2 = JDJSON.parseObject(data2.toString(), SearchInfoDomain.class);
			CouponCenterConfig.getInstance().updateSearchInfo(domain2);
		}

		JDJSONArray array3 = json.getJSONArray("topBannerDomain");
		if (array3 != null) {
			List<TopBanner> list3 = new ArrayList<TopBanner>();
			// Null entries in the banner array are skipped rather than parsed.
			for (Object jsonn : array3) {
				if (jsonn != null) {
					TopBanner topBanner = JDJSONObject.parseObject(jsonn.toString(), TopBanner.class);
					list3.add(topBanner);
				}
			}
			CouponCenterConfig.getInstance().setTopBanners(list3);
		}

		JDJSONObject data3 = json.getJSONObject("channelSkinDomain");
		if (data3 != null) {
			ChannelSkin cs = JDJSON.parseObject(data3.toString(), ChannelSkin.class);
			CouponCenterConfig.getInstance().setSkin(cs);
		}

		// Both fields are assigned on every load, so each response replaces the previous static
		// values.
		CouponCenterConfig.configJson = json.getJSONObject("plusFloatWindow");
		CouponCenterConfig.extraJson = json.getJSONObject("beltResourceDomain");

		JDJSONObject data4 = json.getJSONObject("floatingWindowDomain");
		if (data4 != null) {
			// The four fields are copied as they are; ShowFloatWindowRunnable shows the window
			// only if none of them is empty.
			XviewInfo xviewInfo = new XviewInfo();
			xviewInfo.xviewId = data4.getString("id");
			xviewInfo.xviewShowTabName = data4.getString("title");
			xviewInfo.xviewFloatImg = data4.getString("imgUrl");
			xviewInfo.xviewUrl = data4.getString("jumpUrl");
			activity.post(new ShowFloatWindowRunnable(this, xviewInfo));
		}
		// The list load finished first, so this callback is the one that triggers showTabs.
		if (activity.itemsLoaded) {
			activity.post(new RefreshCouponListRunnable(this));
		}
	}


	@Override
	public final void onLoadComplete() {
		// Completion selects tab "0", ends the layout's refresh only when a layout was given, and
		// makes the error layout visible.
		activity.tabHost.setCurrentTabByTag("0");
		if (layout != null) {
			activity.post(new RefreshCompleteRunnable(this));
		}
		activity.setErrorLayoutVisibility(View.VISIBLE);
	}
}
