/*
 * Tracks the selected page on the host fragment and keeps the first-tab title and its indicator in
 * step with pager movement. A drag records its start position, and selecting a page clears that
 * category's red dot. When the pager settles after a drag onto a different page, a slide event is
 * logged. It shares currentPosition, dragStartPosition and slidePending with the host and other
 * listeners.
 */
package com.jd.lib.coupon.lib;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final CouponCenterHost mainFragment;
    /**
     * Both colours are resolved once at construction, so the host must already have resources.
     */
    int selectedColor;
    int unselectedColor;

    PageChangeListener(CouponCenterHost mainFragment) {
        this.mainFragment = mainFragment;
        this.selectedColor = mainFragment.getResources().getColor(com.weltetia.common.R.color.c_F23030);
        this.unselectedColor = mainFragment.getResources().getColor(com.weltetia.common.R.color.c_252525);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {
        if (Log.D) {
            Log.d(
                    "MainFragment",
                    "onPageScrolled position = " + position
                            + " positionOffset = " + positionOffset
                            + " positionOffsetPixels = "
                            + positionOffsetPixels);
        }
        // The indicator hides as soon as page 0 moves by any pixel and returns when the offset is
        // back to 0.
        if (position == 0) {
            if (positionOffsetPixels > 0) {
                mainFragment.indicatorView.setVisibility(View.GONE);
            } else {
                mainFragment.indicatorView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (Log.D) {
            Log.d("MainFragment", "onPageSelected position = "
                    + position);
        }

        // The title goes back to the unselected colour and is re-highlighted below only for page
        // 0.
        mainFragment.titleText.setTextColor(this.unselectedColor);
        mainFragment.slidePending = false;
        if (mainFragment.categories != null && position >= 0 && position < mainFragment.categories.size()) {
            CouponCategory category = mainFragment.categories.get(position);
            if (category != null && category.redPointVisible) {
                // 有红点的话，更新数据标志
                if (mainFragment.dragStartPosition != -1) {
                    // The flag is set only when a drag is in progress, so picks from taps or the
                    // filter leave it false.
                    mainFragment.slidePending = true;
                }
                if (mainFragment.tabLayout != null) {
                    View view = mainFragment.tabLayout.getTabAt(position);
                    if (view != null) {
                        View icon = view.findViewById(R.id.tab_icon_view);
                        if (icon != null) {
                            icon.setVisibility(View.GONE);
                        }
                    }
                    if (position == 0 && mainFragment.tabIconView != null) {
                        mainFragment.tabIconView.setVisibility(View.GONE);
                    }
                }
                CouponUtils.markCategoryUpdated(category);
            }
        }
        if (position == 0) {
            mainFragment.titleText.setTextColor(this.selectedColor);
            mainFragment.indicatorView.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            // currentPosition still holds the previous page here: coming down from 2 to 1 hides
            // the indicator with GONE, while coming up from 0 to 1 makes it INVISIBLE.
            if (mainFragment.currentPosition > position) {
                mainFragment.indicatorView.setVisibility(View.GONE);
            } else {
                //保证从0向1过渡的时候OK
                mainFragment.indicatorView.setVisibility(View.INVISIBLE);
            }
        } else {
            mainFragment.indicatorView.setVisibility(View.INVISIBLE);
        }
        // Updated last, so the comparison above sees the previous page.
        mainFragment.currentPosition = position;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        if (Log.D) {
            Log.d("MainFragment", "onPageScrollStateChanged i = "
                    + i);
        }
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            //滑动结束
            if (mainFragment.dragStartPosition != -1 && mainFragment.currentPosition != mainFragment.dragStartPosition) {
                CouponCategory category = null;
                if (mainFragment.categories != null && mainFragment.categories.size() > mainFragment.currentPosition) {
                    category = mainFragment.categories.get(mainFragment.currentPosition);
                    if (category != null) {
                        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_ClassifyTabSlid", "CouponCenterActivity", category.categoryName + "_" + (TextUtils.isEmpty(category.nameImg) ? 0 : 1) + "_" + (mainFragment.slidePending ? 1 : 0) + "_" + mainFragment.currentPosition, category.biInfoOrder + "", "Coupons_GetCenter");
                    }
                }
            }
            // Reset on idle, so later programmatic page changes are not taken for drags.
            mainFragment.dragStartPosition = -1;
        } else if (i == ViewPager.SCROLL_STATE_DRAGGING) {
            mainFragment.dragStartPosition = mainFragment.currentPosition;
        }
    }
}
