/*
 * Builds and binds the coupon center's banner pages. createView inflates a page and sizes its
 * image view, and bindView loads the item's banner URL into that view.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.newcoupon.banner.CustomBanner;
import com.jd.lib.newcoupon.model.TopBanner;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.sdk.utils.DPIUtil;

final class BannerItemViewFactory implements CustomBanner.BannerViewFactory {
    final CouponCenterFragment owner;
    final int position;

    BannerItemViewFactory(CouponCenterFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * Expects a TopBanner item; any other type throws ClassCastException.
     */
    public final void bindView(View view, Object item) {
        TopBanner model = (TopBanner)item;
        SimpleDraweeView image = view.findViewById(R.id.image);
        image.setImageURI(model.banner);
    }

    /**
     * Margins and height are design values for a 750-wide layout, scaled by DPIUtil to the screen.
     * The top margin also adds the fragment's headerOffset.
     */
    public final View createView(Context context) {
        UnStatusBarTintUtil.getStatusBarHeight(context);
        View view = LayoutInflater.from(context).inflate(R.layout.new_coupon_layout_viewpager, null);
        SimpleDraweeView image = view.findViewById(R.id.image);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)image.getLayoutParams();
        params.topMargin = owner.headerOffset + DPIUtil.getWidthByDesignValue750(owner.thisActivity, 20);
        params.leftMargin = DPIUtil.getWidthByDesignValue750(owner.thisActivity, 20);
        params.rightMargin = DPIUtil.getWidthByDesignValue750(owner.thisActivity, 20);
        // The position given at construction picks the height: 340 design units for 0, 260 for any
        // other.
        if (position == 0) {
            params.height = DPIUtil.getWidthByDesignValue750(owner.thisActivity, 340);
        } else {
            params.height = DPIUtil.getWidthByDesignValue750(owner.thisActivity, 260);
        }
        image.setLayoutParams(params);
        return view;
    }
}
