/*
 * Builds the tab views for the coupon category bar of a SmartTabLayout. For each position it finds
 * the category behind the pager item and inflates one of two tabs. An image tab has its picture
 * loaded by Fresco with a CategoryImageListener2; a text tab is styled from the tab-layout
 * attributes passed in. Both layouts carry an icon view, shown only when the category's
 * redPointVisible flag is set.
 */
package com.jd.lib.coupon.lib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.smarttablayout.SmartTabLayout;
import com.jd.lib.coupon.lib.smarttablayout.pager.FragmentPagerItemAdapter;
import com.jd.lib.coupon.lib.smarttablayout.pager.PagerItem;

/**
 * 获取分类导航Tab视图View
 */
public final
class CouponTabViewCreator implements SmartTabLayout.TabProvider {
    /**
     * Created once from the constructor's context and reused for every tab.
     */
    private final LayoutInflater inflater;
    private Context context;

    public CouponTabViewCreator(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View createTabView(ViewGroup container, int position, PagerAdapter adapter, ColorStateList tabTextColor, float tabTextSize, boolean tabTextBold, int tabBackgroundResId, boolean tabTextAllCaps, int tabPadding, int tabMinWidth) {
        // Only a FragmentPagerItemAdapter holding CategoryPagerItem entries yields a tab view; anything else
        // returns null.
        if (adapter instanceof FragmentPagerItemAdapter) {
            PagerItem item = ((FragmentPagerItemAdapter) adapter).getPagerItem(position);
            if (item instanceof CategoryPagerItem) {
                CategoryPagerItem categoryPagerItem = (CategoryPagerItem) item;
                CouponCategory category = categoryPagerItem.getCategory();
                // A category pager item without a category also yields no tab.
                if (category == null) {
                    return null;
                }


                View tabView;
                View tabIcon;
                // A non-empty nameImg selects the image layout, and the page title is then not
                // shown.
                if (!TextUtils.isEmpty(category.nameImg)) {
                    tabView = inflater.inflate(R.layout.tab_img, container, false);
                    SimpleDraweeView title = (SimpleDraweeView) tabView.findViewById(R.id.tab_img_view);
                    tabIcon = tabView.findViewById(R.id.tab_icon_view);
                    // Each tab gets its own listener bound to its category, so the play-once
                    // animation flag is kept per category.
                    CategoryImageListener2 listener=new CategoryImageListener2(this,category);
                    AbstractDraweeController controoler=Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(Uri.parse(category.nameImg)).build();
                    title.setController(controoler);
                } else {
                    tabView = inflater.inflate(R.layout.tab_text, container, false);
                    TextView title = (TextView) tabView.findViewById(R.id.tab_title);
                    tabIcon = tabView.findViewById(R.id.tab_icon_view);

                    // A single line with an end ellipsis keeps long category names to one row.
                    title.setGravity(Gravity.CENTER);
                    title.setSingleLine(true);
                    title.setEllipsize(TextUtils.TruncateAt.END);

                    title.setText(adapter.getPageTitle(position));
                    title.setTextColor(tabTextColor);
                    // tabTextSize arrives in pixels, so COMPLEX_UNIT_PX keeps it from being scaled
                    // again.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                    title.setTypeface(Typeface.DEFAULT, tabTextBold ? Typeface.BOLD : Typeface.NORMAL);

                    // -1 means no background resource was given, and the title keeps the layout's
                    // own background.
                    if (tabBackgroundResId != -1) {
                        title.setBackgroundResource(tabBackgroundResId);
                    } else {
                        int sdkInt = Build.VERSION.SDK_INT;
                    }

                    // setAllCaps exists only from API 14, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        title.setAllCaps(tabTextAllCaps);
                    }
                    // Padding is horizontal only, and a tabMinWidth of 0 or less leaves the
                    // layout's minimum width in place.
                    title.setPadding(tabPadding, 0, tabPadding, 0);
                    if (tabMinWidth > 0) {
                        title.setMinWidth(tabMinWidth);
                    }
                    title.setText(adapter.getPageTitle(position));
                }
                // Both tab layouts must contain tab_icon_view, since it is used here without a
                // null check.
                tabIcon.setVisibility(category.redPointVisible ? View.VISIBLE : View.GONE);
                return tabView;
            }
        }
        return null;
    }
}
