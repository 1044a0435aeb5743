// Stand-in for the host platform's tab strip (com.weltetia.common.model.smarttablayout.SmartTabLayout): the
// code only implements its tab click callback (newcoupon.view.CouponCoordinatorLayout); the strip itself is
// not used.
package com.weltetia.common.model.smarttablayout;

public class SmartTabLayout {

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }
}
