/*
 * Parcelable creator that rebuilds BaseFragmentTabHost.SavedState from a parcel and allocates
 * typed SavedState arrays.
 */
package com.jd.lib.coupon.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Static factory for SavedState
 */
final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new BaseFragmentTabHost.SavedState(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new BaseFragmentTabHost.SavedState[size];
	}
}
