/*
 * Builds a full-size view tree from an XML layout inflated under a wrapped theme, exposes its
 * CoordinatorLayout, and tracks the app bar's scroll position. The constructor inflates and
 * attaches the tree, then registers an AppBarOffsetListener that keeps verticalOffset current.
 */
package com.jd.lib.newcoupon.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.lib.coupon.R;
import com.weltetia.common.model.smarttablayout.SmartTabLayout;

public final class CouponCoordinatorLayout extends FrameLayout implements SmartTabLayout.OnTabClickListener {

    private int tabIndex = 0;

    private Context context;

    /**
     * Written by AppBarOffsetListener; AppBarLayout reports 0 when fully expanded and negative
     * values as it collapses.
     */
    public int verticalOffset = 0;

    private FragmentActivity activity;

    public CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;

    public CouponCoordinatorLayout(Context context) {
        super(context);
        this.context = context;

        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        // Inflating through this wrapper makes the views resolve attributes from R.style.AppTheme
        // instead of the host context's theme.
        Context contextThemeWrapper = new ContextThemeWrapper(this.context, R.style.AppTheme);
        View layout = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.new_coupon_coordinator_layout, null);
        coordinatorLayout = (CoordinatorLayout) layout.findViewById(R.id.coordinator_layout);
        // Inflating with a null parent drops the root's XML layout params, so it gets MATCH_PARENT
        // in both directions here.
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(layout);
        // Looked up from this view, so it only resolves after addView has attached the inflated
        // tree.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);

        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }

    @Override
    public void onTabClicked(int index) {

    }

}
