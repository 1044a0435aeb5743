/*
 * Carries the parsed category list to LoadListener.onLoadResult. The constructor leaves shareInfo
 * null, so readers must handle a missing share object.
 */
package com.jd.lib.coupon.lib;

import com.jd.lib.coupon.lib.model.CouponShareInfo;

import java.util.ArrayList;

/**
 * 券分类获取的结果包装类
 */
public final class CouponCategoryResult {

	/**
	 * 券栏目数据对象
	 */
	public ArrayList<CouponCategory> categories;
	
	/**
	 * 领券中心分享数据对象
	 */
	public CouponShareInfo shareInfo;

	public CouponCategoryResult(ArrayList<CouponCategory> categories) {
		this.categories = categories;
		shareInfo = null;
	}

}
