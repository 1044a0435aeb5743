/*
 * Inflates and fills the coupon business header: a background image plus up to three
 * BusinessItemLayout items in a container. The constructor finds the views, sets initial ratios
 * and tags the root view with an id and this holder. bind shows one item per entry of the module's
 * list and recomputes the item ratios from how many are visible. It then gives each paired item's
 * banner a click listener and image.
 */
package com.jd.lib.coupon.lib.business;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.BusinessModule;
import com.jd.lib.coupon.lib.model.BusinessSpe;
import com.weltetia.common.BaseActivity;

/**
 * 券商家模块的视图持有者
 *
 */
public final class BusinessModuleHolder {
    /**
     * 父容器
     */
    private final ViewGroup root;
    /**
     * 模块根View
     */
    private ViewGroup headerView;

    private SimpleDraweeView backgroundView;
    /**
     * 子项容器
     */
    private ViewGroup itemContainer;


    private BusinessItemLayout item1;
    private BusinessItemLayout item2;
    private BusinessItemLayout item3;

    /**
     * 所在的Activity
     */
    BaseActivity activity;

    public BusinessModuleHolder(BaseActivity baseActivity, ViewGroup rootView) {
        activity = baseActivity;
        this.root = rootView;
        // Passing root with attachToRoot false gives the inflated view the parent's layout params
        // type without adding it to the parent.
        this.headerView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.coupon_business_layout,root, false);
        this.backgroundView = (SimpleDraweeView) headerView.findViewById(R.id.business_bg_iv);
        this.itemContainer = (ViewGroup) headerView.findViewById(R.id.item_container);
        this.item1 = (BusinessItemLayout) itemContainer.findViewById(R.id.business_item_1);
        this.item2 = (BusinessItemLayout) itemContainer.findViewById(R.id.business_item_2);
        this.item3 = (BusinessItemLayout) itemContainer.findViewById(R.id.business_item_3);
        updateItemRatios();
        headerView.setId(R.id.select_header_business);
        headerView.setTag(R.id.select_header_business_object, this);
    }

    public final View getView() {
        return headerView;
    }


    /**
     * 根据可见子项数目更新宽高比：
     * 一个时宽高比例是4.42，两个时是2.18，其余是1.43
     *
     */
    private void updateItemRatios() {
        // 需要展示的图片数目
        int count = 0;
        for (int i = 0, total = itemContainer.getChildCount(); i < total; i++) {
            View v = itemContainer.getChildAt(i);
            // Only GONE items are excluded, so INVISIBLE items still count toward the ratio.
            if (v.getVisibility() != View.GONE) {
                count++;
            }
        }
        float ratio;
        // A count of zero also takes the last branch.
        if (count == 1) {
            ratio = 4.42f;
        } else if (count == 2) {
            ratio = 2.18f;
        } else {
            ratio = 1.43f;
        }
        item1.setRatio(ratio);
        item2.setRatio(ratio);
        item3.setRatio(ratio);
    }


    public final void bind(BusinessModule businessModule) {
        // A null or empty list returns early, leaving earlier visibility, ratios and listeners in
        // place.
        if (businessModule == null || businessModule.speModuleList == null || businessModule.speModuleList.isEmpty()) {
            return;
        }
        // For example, two entries show item1 and item2, hide item3, and updateItemRatios then
        // picks 2.18.
        item1.setVisibility(businessModule.speModuleList.size() > 0 ? View.VISIBLE : View.GONE);
        item2.setVisibility(businessModule.speModuleList.size() > 1 ? View.VISIBLE : View.GONE);
        item3.setVisibility(businessModule.speModuleList.size() > 2 ? View.VISIBLE : View.GONE);
        updateItemRatios();
        // Children and entries are paired by position and the loop stops at the shorter of the
        // two, so extra entries are ignored.
        for (int i = 0, total = Math.min(itemContainer.getChildCount(), businessModule.speModuleList.size()); i < total; i++) {
            View v = itemContainer.getChildAt(i);
            BusinessSpe spe = businessModule.speModuleList.get(i);
            SimpleDraweeView display = (SimpleDraweeView) v.findViewById(R.id.coupon_banner_view);
            display.setOnClickListener(new BusinessItemClickListener(this, spe));
            // An empty image URL leaves whatever image the view already showed.
            if (!TextUtils.isEmpty(spe.androidImg)) {
                ImageUtils.loadDraweeImage(spe.androidImg, display);
            }
        }
        if (!TextUtils.isEmpty(businessModule.androidBackImg)) {
            ImageUtils.loadDraweeImage(businessModule.androidBackImg, backgroundView);
        }
    }
}
