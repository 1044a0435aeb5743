/*
 * Restyles the custom tab views of an EnhanceTabLayout whenever a tab is selected, using its text,
 * selected-text and indicator colours; unselect and reselect do nothing.
 */
package com.jd.lib.newcoupon.utile;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.coupon.R;

final class EnhanceTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final EnhanceTabLayout tabLayout;

    EnhanceTabSelectedListener(EnhanceTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Walks every tab by index and compares it with the selected tab's position, so a single
        // call updates the styling of all tabs.
        for (int i = 0; i < tabLayout.tabLayout.getTabCount(); i++) {
            View view = tabLayout.tabLayout.getTabAt(i).getCustomView();
            if (view == null) {
                // The loop stops at the first tab without a custom view, so that tab and any after
                // it keep their old styling.
                break;
            }
            TextView text = (TextView) view.findViewById(R.id.tab_item_text);
            View indicator = view.findViewById(R.id.tab_item_indicator);
            if (i == tab.getPosition()) {
                text.setTextColor(tabLayout.selectedTextColor);
                indicator.setBackgroundColor(tabLayout.indicatorColor);
                indicator.setVisibility(View.VISIBLE);
            } else {
                text.setTextColor(tabLayout.textColor);
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

}
