/*
 * Callback that turns a JSON reply into the fragment's couponList and this callback's actList,
 * then posts a CouponActsLoadedTask through the fragment. Coupons come from the "couponItem" array
 * and activities from "activityItem"; a null reply posts CouponLoadFailedTask instead and stops.
 * Coupons whose couponTag is 4 get reminderTime set from startTime and their reminder state looked
 * up.
 */
package com.jd.lib.coupon.lib;

import android.os.Parcel;
import android.text.TextUtils;
import android.widget.ListView;

import com.jd.framework.json.JDJSON;
import com.jd.lib.coupon.lib.model.CouponAct;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.utils.JDReminderUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.JSONObjectProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

class CouponCategoryFragment$7 implements CouponCallback {
	/**
	 * Filled by onResult from "activityItem"; set to null when that array is absent or reading the
	 * reply failed.
	 */
	List<CouponAct> actList;
	final CouponCategoryFragment fragment;
	final ListView listView;

	CouponCategoryFragment$7(CouponCategoryFragment fragment, ListView listView) {
		this.fragment = fragment;
		this.listView = listView;
	}

	public int describeContents() {
		return 0;
	}

	public final void onCancel() {
	}

	public final void onResult(Object result) {
		JSONArray couponArray = null;
		JSONArray activityArray;

		try {
			// A result of another type throws ClassCastException, caught below, which leaves both
			// arrays null so both lists end up null.
			JSONObjectProxy json = (JSONObjectProxy) result;
			if (json == null) {
				this.fragment.post(new CouponLoadFailedTask(this));
				return;
			}
			couponArray = json.optJSONArray("couponItem");
			activityArray = json.optJSONArray("activityItem");
		} catch (Exception e) {
			if (Log.D) {
				e.printStackTrace();
			}
			activityArray = null;
		}
		if (couponArray != null) {
			fragment.couponList = JDJSON.parseArray(couponArray.toString(), CouponEntity.class);
			if ((fragment.couponList != null) && (fragment.couponList.size() > 0)) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				for (int i = 0; i < fragment.couponList.size(); i++) {
					CouponEntity entity = (CouponEntity) fragment.couponList.get(i);
					if ((entity != null) && (entity.couponTag == 4)) {
						String startTime = entity.startTime;
						// The start time is parsed only when present and leftTime is positive; a
						// value that does not match the pattern, such as one without seconds,
						// throws ParseException and leaves reminderTime unchanged.
						if ((!TextUtils.isEmpty(startTime)) && (entity.leftTime > 0L)) {
							Date date;
							try {
								date = format.parse(startTime);
							} catch (ParseException e) {
								if (Log.D) {
									e.printStackTrace();
								}
								date = null;
							}
							if (date != null) {
								entity.reminderTime = date.getTime();
							}
						}
						// This runs even when parsing was skipped or failed, so a reminderTime
						// already set on the entity is still checked.
						if (entity.reminderTime > 0L) {
							entity.isSetReminders = JDReminderUtils.checkReminder(JDReminderUtils.Type.COUPON, entity.id, entity.reminderTime);
						}
					}
				}
			}
		} else {
			this.fragment.couponList = null;
		}
		if (activityArray != null) {
			this.actList = JDJSON.parseArray(activityArray.toString(), CouponAct.class);
		} else {
			this.actList = null;
		}
		// Posted on every non-null reply, even when both lists are null.
		this.fragment.post(new CouponActsLoadedTask(this));
	}

	public void writeToParcel(Parcel parcel, int flags) {
	}
}
