/*
 * Popup and floating-badge settings for the coupon center: where and how often to show it, its
 * float image, button texts for the timed and untimed states, and how a click opens it.
 */
package com.jd.lib.coupon.lib.model;

import com.weltetia.common.XView.XViewEntity;

public class XviewInfo extends XViewEntity {

	public String xviewId = "";
	public String xviewUrl = "";
	public String xviewShowType = "";
	public String xviewShowTab = "";
	public String xviewShowTabName = "";
	public String xviewShowSecondTabId = "";
	public String xviewFloatImg = "";
	public int xviewShowCount = 0;
	public String haveTimeButtonName = "";
	public String noTimeButtonName = "";
	public long leftTime;//领券中心悬浮窗倒计时
	public String jumpFlag = "";//优惠券跳转的标记
	/**
	 * Compared against OPEN_TYPE_WEB and OPEN_TYPE_X when the badge is clicked; any other value
	 * makes the click do nothing.
	 */
	public int openType;
	public static final int OPEN_TYPE_X = 1;
	public static final int OPEN_TYPE_WEB = 2;


}
