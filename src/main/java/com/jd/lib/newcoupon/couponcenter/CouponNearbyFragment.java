/*
 * Lazily loaded fragment for the nearby-discounts page that hosts a React root view. onCreateViews
 * reads the page arguments and copies the ones that are set into a bundle of initial props. Only
 * when the React module is available does it add a full-size root view to the inflated layout;
 * otherwise the layout is returned without it. Resume, pause and destroy are forwarded to the root
 * view once it exists.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.LazyLoadFragment;
import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.weltetia.common.jdreactFramework.JDReactAuraHelper;
import com.weltetia.common.jdreactFramework.activities.JDReactRootView;
import com.weltetia.common.jdreactFramework.utils.ReactModuleAvailabilityUtils;
import com.weltetia.corelib.utils.Log;

public class CouponNearbyFragment extends LazyLoadFragment {
    JDReactRootView reactRootView;
    /**
     * -1 marks a missing or non-numeric argument and keeps the value out of the props bundle.
     */
    private int lbsChannel = -1;
    private int couponType = -1;
    private String couponId = null;
    private String storeId = null;
    private NewCouponCenterActivity activity = null;

    public CouponNearbyFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stays null if the host is not NewCouponCenterActivity. The cast failure is caught and
        // printed only in debug logging.
        try {
            this.activity = (NewCouponCenterActivity) activity;
        } catch (Throwable e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
    }

    public final JDReactRootView getReactRootView() {
        return this.reactRootView;
    }

    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        this.setPageId("Coupons_NearbyDiscount");
        Bundle parames = this.getArguments();
        if (parames != null) {
            try {
                // A missing key gives an empty string, which parseInt rejects, so both missing and
                // malformed values end as -1.
                this.lbsChannel = Integer.parseInt(parames.getString("lbschannel", ""));
            } catch (NumberFormatException e) {
                this.lbsChannel = -1;
            }

            try {
                this.couponType = Integer.parseInt(parames.getString("nearbyCouponType", ""));
            } catch (NumberFormatException e) {
                this.couponType = -1;
            }

            // Missing ids become empty strings, which are left out of the bundle below.
            this.couponId = parames.getString("nearbyCouponId", "");
            this.storeId = parames.getString("nearbyStoreId", "");
        }

        LinearLayout view = (LinearLayout) LayoutInflater.from(this.thisActivity).inflate(R.layout.near_fragment, null);
        if (ReactModuleAvailabilityUtils.getModuleAvailability("JDReactCCNearBy")) {
            JDReactAuraHelper.getInstance().setPackageManger();
            Bundle bundle = new Bundle();
            if (this.couponType != -1) {
                bundle.putInt("couponType", this.couponType);
            }

            if (this.lbsChannel != -1) {
                bundle.putInt("lbschannel", this.lbsChannel);
            }

            if (!TextUtils.isEmpty(this.couponId)) {
                bundle.putString("couponId", this.couponId);
            }

            if (!TextUtils.isEmpty(this.storeId)) {
                bundle.putString("storeId", this.storeId);
            }

            // Uses the activity saved in onAttach, not thisActivity.
            this.reactRootView = new JDReactRootView(this.activity, "JDReactCCNearBy", "JDReactCCNearBy", bundle, 1);
            this.reactRootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            view.addView(this.reactRootView);
            // The callback hides this root view if the module download fails.
            this.reactRootView.setJDReactCallback(new ReactRootCallback(this));
        }

        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // Null when the module was unavailable, since the view was then never created.
        if (this.reactRootView != null) {
            this.reactRootView.onDestroy();
        }

    }

    public void onResume() {
        super.onResume();
        // Forwarded so the React view follows the fragment lifecycle.
        if (this.reactRootView != null) {
            this.reactRootView.onResume();
        }

    }

    public void onPause() {
        super.onPause();
        if (this.reactRootView != null) {
            this.reactRootView.onPause();
        }

    }
}
