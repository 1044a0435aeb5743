/*
 * Parcelable creator that rebuilds CouponCategory objects through their Parcel constructor and
 * makes typed CouponCategory arrays.
 */
package com.jd.lib.coupon.lib;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponCategoryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CouponCategory(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CouponCategory[size];
    }
}
