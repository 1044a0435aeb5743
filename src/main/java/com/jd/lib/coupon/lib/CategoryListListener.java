/*
 * Handles the reply to the category list request sent by CouponApi.getCouponSortList. On success
 * it parses the categoryItem array into CouponCategory objects, marks only the first one as new,
 * wraps them in a CouponCategoryResult and passes that to the LoadListener. On error it posts a
 * CategoryErrorToastRunnable. Both paths do nothing once the activity is null or finishing.
 */
package com.jd.lib.coupon.lib;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

final class CategoryListListener implements HttpGroup.OnAllListener {
	
	final BaseActivity activity;
	final LoadListener callback;

	CategoryListListener(BaseActivity activity, LoadListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(int progress, int max) {
	}

	@Override
	public void onError(HttpError error) {
		if (activity != null && !activity.isFinishing()) {
            if(error != null) {
				activity.post(new CategoryErrorToastRunnable(this, error));
			}
        }
	}

	@Override
	public void onEnd(HttpResponse httpResponse) {
		if (activity != null && !activity.isFinishing()) {
			CouponCategory couponCategory;
			// Any exception while parsing is caught here, including a null response object or a
			// null array. The stack trace is printed only when Log.D is set, and the callback then
			// gets neither a result nor a completion.
			try {
				JDJSONObject result = httpResponse.getFastJsonObject();
				JDJSONArray array = result.getJSONArray("categoryItem");
				String Biimpr = result.optString("Biimpr");

				final ArrayList<CouponCategory> items = new ArrayList<CouponCategory>();
				for (int i = 0, size = array.size(); i < size; i++) {
						couponCategory = new CouponCategory(array.getJSONObject(i), (byte) 0);
					// Index 0 gets isNew true and every later item gets false, so a list of three
					// yields true, false, false.
					if (i == 0) {
						couponCategory.isNew = true;
					} else {
						couponCategory.isNew = false;
					}
					items.add(couponCategory);
				}
				if (callback != null) {
					callback.onLoadResult(new CouponCategoryResult(items));
				}
			} catch (Exception e) {
				if (Log.D) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
