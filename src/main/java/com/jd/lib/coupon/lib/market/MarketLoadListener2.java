/*
 * Callback through which MarketPageLoader reports each loaded page.
 */
package com.jd.lib.coupon.lib.market;

import com.jd.lib.coupon.lib.LoaderCallback;

public interface MarketLoadListener2 extends LoaderCallback {

    void onPageLoaded(boolean needStop, boolean refresh);
}
