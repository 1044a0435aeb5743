/*
 * Supplies a list of coupon categories to a list widget as filter tabs, each drawn either as an
 * image from dropImg or as a text button. Selection is kept in each category's isNew flag.
 * selectCategory clears the flag everywhere and sets it on one item, and getView reads it to check
 * the button or to draw a border around the image. Both tab forms share one
 * CategoryTabClickListener per position, and a red dot follows redPointVisible. Neither
 * setCategories nor selectCategory notifies the widget, so callers must refresh it themselves.
 */
package com.jd.lib.coupon.lib;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.ui.CouponJDButtonR;
import com.jd.lib.coupon.lib.ui.ViewCache;

import java.util.ArrayList;

public final class CouponFilterAdapter extends BaseAdapter {
    private Context context;
    ArrayList<CouponCategory> categories;
    OnFilterSelectedListener listener;
    private int selectedIndex;

    /**
     * Clears isNew on every category, then sets it on the one at position. An out-of-range
     * position or an empty list makes getItem throw after the clearing; the exception is caught,
     * so no tab is left selected and selectedIndex keeps the bad value.
     */
    public final void selectCategory(int position) {
        try {
            this.selectedIndex = position;
            for (int i = 0; i < categories.size(); ++i) {
                categories.get(i).isNew = false;
            }
            CouponCategory category = (CouponCategory) getItem(selectedIndex);
            category.isNew = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CouponFilterAdapter(Context context) {
        this.context = context;
        categories = new ArrayList<CouponCategory>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen here. A null argument leaves the list empty.
     */
    public final void setCategories(ArrayList<CouponCategory> categories) {
        if (this.categories == null) {
            this.categories = new ArrayList<CouponCategory>();
        } else {
            this.categories.clear();
        }

        if (categories != null) {
            this.categories.addAll(categories);
        }
    }

    @Override
    public final int getCount() {
        return categories.size();
    }

    @Override
    public final Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setCategories calls.
        return position;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int currPosition, boolean isUserAction);
    }

    public final void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Reuses convertView and looks up its children through ViewCache. Any exception is caught and
     * printed, and the view is returned in whatever state it reached.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = LinearLayout.inflate(context, R.layout.coupon_filter_item, null);
            }

            CouponJDButtonR btn = (CouponJDButtonR) ViewCache.findCachedView(convertView, R.id.coupon_filter_item_name);
            final SimpleDraweeView imageBtn = (SimpleDraweeView) ViewCache.findCachedView(convertView, R.id.coupon_filter_item_img);

            View rp = ViewCache.findCachedView(convertView, R.id.coupon_filter_item_red_point);
            final CouponCategory category = categories.get(position);
            View.OnClickListener onClickListener = new CategoryTabClickListener(this,position);
            // A non-empty dropImg switches the tab to image mode. The text button becomes
            // INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (!TextUtils.isEmpty(category.dropImg)) {
                btn.setVisibility(View.INVISIBLE);
                imageBtn.setVisibility(View.VISIBLE);
                CategoryImageListener listener = new CategoryImageListener(this,category);
                // The controller listener is attached before setUri and build, so it observes this
                // load.
                PipelineDraweeControllerBuilder draweeBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setControllerListener(listener);
                AbstractDraweeController controller = draweeBuilder.setUri(Uri.parse(category.dropImg)).build();
                GenericDraweeHierarchy gdh = (GenericDraweeHierarchy) imageBtn.getHierarchy();
                if (gdh != null) {
                    // The border changes only when the hierarchy already has rounding params:
                    // width 1 for the selected category, 0 otherwise, which shows no border.
                    if (gdh.getRoundingParams() != null) {
                        RoundingParams roundingParams = gdh.getRoundingParams();
                        roundingParams.setBorder(0xFFF13F3A, category.isNew ? 1.0f : 0.0f);
                        gdh.setRoundingParams(roundingParams);
                    }
                    imageBtn.setHierarchy(gdh);
                }
                imageBtn.setController(controller);

            } else {
                btn.setVisibility(View.VISIBLE);
                imageBtn.setVisibility(View.GONE);
                btn.setChecked(category.isNew);
                btn.setLabel(category.categoryName);
            }
            // Both views get the listener whatever mode is active, since a reused convertView can
            // show either one.
            btn.setOnClickListener(onClickListener);
            imageBtn.setOnClickListener(onClickListener);
            // Set in both directions because a recycled view may still carry the previous row's
            // dot.
            if (category.redPointVisible) {
                rp.setVisibility(View.VISIBLE);
            } else {
                rp.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
