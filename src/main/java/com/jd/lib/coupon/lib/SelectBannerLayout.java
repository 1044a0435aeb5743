/*
 * RelativeLayout that gives its banner a fixed aspect ratio. Before the normal measure pass, each
 * child with the coupon_banner_view id is set to the full spec width and to a height of that width
 * divided by 3.75.
 */
package com.jd.lib.coupon.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.lib.coupon.R;

public class SelectBannerLayout extends RelativeLayout {

	public SelectBannerLayout(Context context) {
		super(context);
	}

	public SelectBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectBannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(21)
	public SelectBannerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure
			(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cnt = getChildCount();
		View view;
		for (int i = 0; i < cnt; i++) {
			view = getChildAt(i);
			if (view.getId() == R.id.coupon_banner_view) {
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.width = width;
				float scale = 3.75f;
				// A 1080 px wide spec gives a 1080 by 288 px banner. The int cast truncates, so a
				// 1000 px width gives 266 px.
				layoutParams.height = (int) (layoutParams.width / scale);
			}
		}
		// The layout params are written before this call, so the base measure pass already sees
		// the banner's new size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
