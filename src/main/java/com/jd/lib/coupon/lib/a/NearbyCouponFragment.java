/*
 * Lazily loaded fragment that shows nearby coupons by embedding the JDReactCCNearBy React Native
 * module. When its views are created, it parses lbschannel, nearbyCouponType, nearbyCouponId and
 * nearbyStoreId from the arguments and inflates near_fragment. Only when the module is reported
 * available does it add a JDReactRootView built from those values, with a NearbyReactCallback
 * attached. Resume, pause and destroy are forwarded to that view; if the module is unavailable,
 * the layout is returned empty and reactView stays null.
 */
package com.jd.lib.coupon.lib.a;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.LazyLoadFragment;
import com.weltetia.common.jdreactFramework.JDReactAuraHelper;
import com.weltetia.common.jdreactFramework.activities.JDReactRootView;
import com.weltetia.common.jdreactFramework.utils.ReactModuleAvailabilityUtils;
import com.weltetia.corelib.utils.Log;

public class NearbyCouponFragment extends LazyLoadFragment {
	private CouponCenterActivity activity;
	// 频道
	private int lbsChannel = -1;
	private int couponType = -1;//优惠券类型
	private String couponId = null;//优惠券id
	private String storeId = null;//商家id
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails when the host is not a CouponCenterActivity; the error is only
			// printed in debug builds and the field is left unassigned, yet it is still passed to
			// the React view later.
			this.activity = (CouponCenterActivity) activity;
		} catch(Throwable e) {
			if (Log.D) {
				e.printStackTrace();
			}
		}
	}

	JDReactRootView reactView;
	public final JDReactRootView getReactView() {
		return reactView;
	}
	
	public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
		setPageId("Coupons_NearbyDiscount");
		Bundle bundle = getArguments();
		if (bundle != null) {
			try {
				// A missing or non-numeric value falls back to -1, which later keeps the key out
				// of the React bundle.
				lbsChannel = Integer.parseInt((bundle.getString("lbschannel", "")));
			} catch (NumberFormatException e) {
				lbsChannel = -1;
			}
			try {
				couponType = Integer.parseInt((bundle.getString("nearbyCouponType", "")));
			} catch (NumberFormatException e) {
				couponType = -1;
			}
			couponId = bundle.getString("nearbyCouponId", "");
			storeId = bundle.getString("nearbyStoreId", "");
		}
		LayoutInflater mInflater = LayoutInflater.from(thisActivity);
		LinearLayout nearbyCouponLayout = (LinearLayout) mInflater.inflate(R.layout.near_fragment, null);
		if (ReactModuleAvailabilityUtils.getModuleAvailability("JDReactCCNearBy")) {
			JDReactAuraHelper.getInstance().setPackageManger();
			Bundle reactBundle = new Bundle();
			// Each value is passed only when it was supplied: -1 and empty strings mark absent
			// arguments.
			if (couponType != -1) {
				reactBundle.putInt("couponType", couponType);
			}
			if (lbsChannel != -1) {
				reactBundle.putInt("lbschannel", lbsChannel);
			}
			if (!TextUtils.isEmpty(couponId)) {
				reactBundle.putString("couponId", couponId);
			}
			if (!TextUtils.isEmpty(storeId)) {
				reactBundle.putString("storeId", storeId);
			}
			reactView = new JDReactRootView(activity,"JDReactCCNearBy","JDReactCCNearBy", reactBundle, 1);
			// The React view fills the layout.
			reactView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			nearbyCouponLayout.addView(reactView);
			// The callback hides this view when the module download fails.
			reactView.setJDReactCallback(new NearbyReactCallback(this));
		}
		return nearbyCouponLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// reactView is null when the module was unavailable, so each lifecycle forward checks for
		// it first.
		if (reactView != null) {
			reactView.onDestroy();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if (reactView != null) {
			reactView.onResume();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (reactView != null) {
			reactView.onPause();
		}
	}

}
