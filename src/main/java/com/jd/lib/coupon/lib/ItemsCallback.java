/*
 * Receives the first-page header items built by CouponListLoader2, each a type number paired with
 * its data, or null when the response had no body.
 */
package com.jd.lib.coupon.lib;

import java.util.ArrayList;

public interface ItemsCallback {
    void onItemsLoaded(ArrayList<KeyedValue> items);
}
