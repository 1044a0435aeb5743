/*
 * Controls the draggable promotion badge inside a container and the popup it can open.
 * showXViewDelayed finds the DragLayout once, clears the previous countdown and any pending click
 * reset, binds the new info and shows the badge. bindPromotion chooses between a running countdown
 * and a plain button, then attaches the click listener. showXView uses a stored record to decide
 * whether the popup may show again, and blocks badge clicks for two seconds while it opens. The
 * helper classes in this package read activity and dragLayout directly and call back into
 * bindPromotion and showXView.
 */
package com.jd.lib.coupon.lib.promotion;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CountdownController;
import com.jd.lib.coupon.common.CouponMarker;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.model.XviewInfo;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.XView.IXView;
import com.weltetia.common.XView.XViewHelper;
import com.weltetia.common.utils.CommonBase;

import org.json.JSONObject;

/**
 * 活动浮标控制类
 */
public class PromotionController implements PromotionContract.PromotionView {

	private static final String TAG = PromotionController.class.getSimpleName();
	private PromotionContract.PromotionPresenter presenter;
	/**
	 * Must not be null: removeXView calls getHandler on it without a check, and the helper classes
	 * use it for lifecycle checks and jumps.
	 */
	final BaseActivity activity;

	/**活动浮标*/
	/*package*/DragLayout dragLayout;

	/**
	 * At most one countdown runs, because bindPromotion cancels and drops the previous one before
	 * starting another.
	 */
	private CountdownController countDownTimer = null;

	/**最外层容器*/
	private final ViewGroup container;

	@Override
	public final void setPresenter(PromotionContract.PromotionPresenter marker) {
		presenter = marker;
	}

	public PromotionController(BaseActivity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
	}

	/**隐藏X活动事件*/
	@Override
	public final void hideXView() {
		//移除活动view
		removeXView();
		if (dragLayout != null) {
			//这里不论是不是H5活动都需要隐藏
			dragLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void showXViewDelayed(XviewInfo xviewInfo, final long time) {
		// Does nothing when container or info is null. The container must hold a promotion_view
		// DragLayout, which is looked up once and given the container as its snap parent.
		// removeXView runs before binding, so an older countdown or click reset cannot touch the
		// new badge.
		if (container != null && xviewInfo != null) {
			if (dragLayout == null) {
				dragLayout = container.findViewById(R.id.promotion_view);
				dragLayout.setParentLayout(container);
			}
			removeXView();
			bindPromotion(xviewInfo, time);
			dragLayout.setVisibility(View.VISIBLE);
		}
	}

	/*package*/void bindPromotion(final XviewInfo xviewInfo, final long time) {
		// Expects the badge to hold the icon, plain-text and countdown views. leftTime is in
		// seconds, and time is the milliseconds already elapsed.
		if (dragLayout != null) {
			SimpleDraweeView iconImg = dragLayout.findViewById(R.id.promotion_icon_iv);
			TextView normalText = dragLayout.findViewById(R.id.promotion_normal);
			View ccText = dragLayout.findViewById(R.id.promotion_count_down_layout);
			final TextView cdText = ccText.findViewById(R.id.promotion_cd_text_tv);
			if (!TextUtils.isEmpty(xviewInfo.xviewFloatImg)) {
				ImageUtils.loadDraweeImage(xviewInfo.xviewFloatImg,iconImg);
			} else {
				// Clearing the image stops an earlier promotion's icon from staying on the reused
				// badge.
				iconImg.setImageDrawable(null);
			}
			//如果当前正在倒计时，清除
			if (countDownTimer != null) {
				countDownTimer.cancelCountdown();
				countDownTimer = null;
			}
			if (xviewInfo.leftTime > 0) {
				ccText.setVisibility(View.VISIBLE);
				normalText.setVisibility(View.GONE);
				View ccAmount = ccText.findViewById(R.id.promotion_count_down);
				TextView ccHour = ccAmount.findViewById(R.id.coupon_hh);
				TextView ccMinute = ccAmount.findViewById(R.id.coupon_mm);
				TextView ccSecond = ccAmount.findViewById(R.id.coupon_ss);
				// The texts start at 00 until the first tick arrives.
				ccHour.setText("00");
				ccMinute.setText("00");
				ccSecond.setText("00");
				//剩余时长减去已经过的时间
				final long dur = xviewInfo.leftTime * 1000 - (time + 1l);
				final long delay = 0 - (time + 1l);
				if (dur > 0) {
					countDownTimer = new CountdownController();
					if (countDownTimer.isStopped()) {
						countDownTimer.startCountdown(delay, dur, new CountDownListener(this, ccHour, ccMinute, ccSecond, xviewInfo));
					}
					// This branch leaves the clickable flag as it was; only showNoTimeButton turns
					// clicks back on here.
					cdText.setText(xviewInfo.haveTimeButtonName);
				} else {
					showNoTimeButton(xviewInfo, normalText, ccText);
				}
			} else {
				showNoTimeButton(xviewInfo, normalText, ccText);
			}
			//设置监听
			dragLayout.setOnClickListener(new PromotionClickListener(this, xviewInfo));
		}
	}

	/**展示没有时长的按钮*/
	private void showNoTimeButton(XviewInfo xviewInfo, TextView normalText, View ccText) {
		ccText.setVisibility(View.GONE);
		normalText.setVisibility(View.VISIBLE);
		normalText.setText(xviewInfo.noTimeButtonName);
		dragLayout.setClickable(true);
	}

	@Override
	public final void showXView(XviewInfo xviewInfo) {
		// The stored record is JSON holding the last popup id under xviewId and its shown count
		// under xviewType. The popup shows only while the allowed count exceeds the stored one:
		// stored 1 with allowed 2 shows it and passes 2 to the callback, while stored 2 with
		// allowed 2 does not. A new id, no record or a parse error shows it with a count of 1.
		boolean ynshowXview = false;
		String strXview = CommonBase.getStringFromPreference("lib_coupon_pref_x_view", "");
		int xviewShowCount = 0;
		if (!TextUtils.isEmpty(strXview)) {
			try {
				JSONObject json = new JSONObject(strXview);
				if (json.optString("xviewId").equals(xviewInfo.xviewId)) {
					xviewShowCount = json.optInt("xviewType");
					if (xviewInfo.xviewShowCount > xviewShowCount) {
						ynshowXview = true;
					}
				} else {
					ynshowXview = true;//设置了新的ID，需要展示x活动
				}
			} catch (Exception e) {
				ynshowXview = true;
			}
		} else {
			ynshowXview = true;
		}
		if (ynshowXview) {
			xviewShowCount++;
			// Copies the URL into the inherited url field before the info goes to XViewHelper.
			xviewInfo.url = xviewInfo.xviewUrl;
			//设置为不可点击，两秒后恢复
			if (dragLayout != null){
				dragLayout.setClickable(false);
				if (activity.getHandler() != null){
					// Removing first makes repeated shows restart the two-second window instead of
					// queueing several resets.
					activity.getHandler().removeCallbacks(resetClickableTask);
					activity.getHandler().postDelayed(resetClickableTask, 2000l);
				}
			}

			IXView view = XViewHelper.createXView(activity, container, CouponCenterActivity.class.getSimpleName(), xviewInfo ,new XViewDisplayCallback(this, xviewInfo, xviewShowCount));
			// Nothing is shown when createXView returns null.
			if (view != null) {
				view.autoShowXView();
			}
		}
	}

	/**恢复点击的任务*/
	private Runnable resetClickableTask = new ResetClickableTask(this);

	@Override
	public final void removeXView() {
		// The timer is cancelled but kept, and bindPromotion drops it later. removeCallbacks below
		// matches the pending reset because the same Runnable instance is always posted.
		if (countDownTimer != null) {
			countDownTimer.cancelCountdown();
		}
		if (activity.getHandler() != null) {
			activity.getHandler().removeCallbacks(resetClickableTask);
		}
	}
}
