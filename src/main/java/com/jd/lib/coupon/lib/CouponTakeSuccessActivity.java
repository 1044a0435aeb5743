/*
 * Screen shown after a coupon is taken: it reads a CouponEntity from the launching intent or saved
 * state, shows a share icon when the coupon has a shareUrl, wires the action button in the page
 * and in a list header, and pages in recommendations for the coupon's batchId. Recommendations
 * load through a RecommendPageLoader calling "getCouponRecommend", ten per page in two columns;
 * access$600 and access$700 post the loaded and failed tasks.
 */
package com.jd.lib.coupon.lib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.resources;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.NextPageLoader;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponTakeSuccessActivity extends BaseActivity {

	View couponCardView;
	View activityCardView;
	View bottomBar;
	ListView listView;
	CouponEntity coupon;
	String fromSource;
	private TextView titleView;
	private ImageView shareIcon;

	static void access$600(CouponTakeSuccessActivity activity) {
		activity.post(new RecommendLoadedTask(activity));
	}

	static void access$700(CouponTakeSuccessActivity activity) {
		activity.post(new RecommendFailedTask(activity));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before content is set,
		// hence before setContentView below.
		requestWindowFeature(1);
		super.onCreate(bundle);
		this.setPageId("Coupons_GetCenterSpecial");
		View console = ImageUtil.inflate(resources.Layout.takeSuccessPage, null);
		setContentView(console);
		Intent intent = getIntent();
		// The intent takes priority; the saved bundle is read only when the intent lacks the
		// extra, and a failed cast just leaves coupon null.
		if ((intent != null) && (intent.hasExtra("couponJSON"))) {
			try {
				this.coupon = ((CouponEntity) intent.getParcelableExtra("couponJSON"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((bundle != null) && (bundle.containsKey("couponJSON"))) {
			try {
				this.coupon = ((CouponEntity) bundle.getParcelable("couponJSON"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		fromSource = getIntent().getStringExtra("from");
		setTitleBack((ImageView) findViewById(resources.Id.titleBack));
		titleView = (TextView) findViewById(resources.Id.titleText);
		titleView.setText(resources.StringRes.takeSuccessTitle);
		shareIcon = (ImageView) findViewById(resources.Id.titleShare);
		// With no coupon the share icon keeps the visibility its layout gives it.
		if (this.coupon != null) {
			if (TextUtils.isEmpty(this.coupon.shareUrl)) {
				shareIcon.setVisibility(View.GONE);
			} else {
				shareIcon.setVisibility(View.VISIBLE);
				shareIcon.setImageResource(resources.Drawable.shareIcon);
				shareIcon.setOnClickListener(this.shareClickListener);
			}
		}
		View activity = ImageUtil.inflate(this, resources.Layout.takeSuccessHeader, null);
		// Both the page and the header hold an actionButton, so each gets a label and listener
		// from the same coupon.
		bindActionButton(console);
		bindActionButton(activity);
		this.couponCardView = console.findViewById(resources.Id.couponCard);
		this.activityCardView = activity.findViewById(resources.Id.couponCard);
		this.bottomBar = findViewById(resources.Id.bottomBar);
		this.listView = ((ListView) findViewById(resources.Id.recommendList));
		this.listView.addHeaderView(activity);
		if (this.coupon != null) {
			String batchId = this.coupon.batchId;
			// Recommendations load only for a non-empty batchId, which is sent both as a request
			// parameter and to the loader.
			if (!TextUtils.isEmpty(batchId)) {
				JSONObject params = new JSONObject();
				try {
					params.put("batchId", batchId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				NextPageLoader loader = new RecommendPageLoader(this, this, this.listView, ImageUtil.inflate(resources.Layout.recommendLoading, null), "getCouponRecommend",
						params, batchId);
				loader.setHost(Configuration.getVirtualHost());
				loader.setPageSize(10);
				loader.setPageSizeParamKey("pageSize");
				loader.setPageNumParamKey("page");
				loader.setColSize(2);
				loader.setEffect(true);
				loader.setHttpNotifyUser(false);
				loader.showPageOne();
			}
		}
	}

	private View.OnClickListener shareClickListener = new ShareClickListener(this);

	/**
	 * Any failure, such as a null coupon, a missing button or a jumpFlag that is not an integer,
	 * is caught and leaves the button with no label change and no listener.
	 */
	private void bindActionButton(View view) {
		try {
			Button button = (Button) view.findViewById(resources.Id.actionButton);
			int jumpFlag = Integer.parseInt(this.coupon.jumpFlag);
			// Example: jumpFlag "0" labels the button 去看看 ("take a look"); any other integer, such
			// as "1", labels it 去使用 ("use it").
			switch (jumpFlag) {
			case 0:
				button.setText("去看看");
				break;
			default:
				button.setText("去使用");
			}

			button.setOnClickListener(new ActionButtonClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK; the return click is logged and the default back
		// handling still runs.
		if (4 == keyCode) {
			JDMtaUtils.onClickWithPageId(this, "CouponGet_Return", "CouponTakeSuccessActivity", "Coupons_GetCenterSpecial");
		}
		return super.onKeyDown(keyCode, event);
	}
}
