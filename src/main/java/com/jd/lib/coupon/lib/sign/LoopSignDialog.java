/*
 * Builds a full-screen sign-in reward dialog from either a pending loop sign (LoopSign) or a
 * finished receive result (LoopReceive), and the sign wins when both are given. The public
 * constructor first runs the private one, which inflates the layout and sizes the window. It then
 * fills the top titles and three coupon slots through bindCoupon, and afterwards picks the bottom
 * area: share buttons through bindShareChannel, or a banner or message block. The click listener
 * classes keep this dialog and use its activity field, and a finished share reaches the callback
 * stored by setCallback.
 */
package com.jd.lib.coupon.lib.sign;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponBaseDialog;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.LoopReceive;
import com.jd.lib.coupon.lib.model.LoopSign;
import com.jd.lib.coupon.lib.model.ShareSign;
import com.jd.lib.coupon.lib.ui.AutoScaleTextView;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.DpiUtil;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;

public final class LoopSignDialog extends CouponBaseDialog {

	public boolean receivedFlag = false;

	/**
	 * flag for the sign with twinkle button or not!
	 */
	public boolean twinkleFlag = false;
	
	/**
	 * the sign callback
	 */
	SignContract.SignCallback callback;

	/**
	 * Activity the dialog was built for. bindShareChannel loads icons and converts dp through it,
	 * and each view click listener in this package opens pages or starts sharing with it.
	 */
	BaseActivity activity;
	
	/**
	 * The chained this(...) call must run first, because it sets the content view that every
	 * findViewById below depends on. loopSign is checked before receive, so a non-null loopSign
	 * takes priority even when receive is also passed. Its shareSign, or receive's loopSignResult,
	 * must be non-null. Otherwise the exception is caught at the end and the rest of the binding
	 * is skipped.
	 */
	public LoopSignDialog(BaseActivity mContext, LoopReceive receive, LoopSign loopSign) {
		this(mContext, R.style.JD_Dialog_gift);
		activity = mContext;

        View topLayout = findViewById(R.id.sign_top_content);
        View signBottomLayout = findViewById(R.id.sign_dialog_bottom_layout);
        View shareLayout = findViewById(R.id.sign_dialog_share_layout);

        try {
            if(loopSign != null) {
	            topLayout.findViewById(R.id.sign_dialog_top_bg_iv);
	            
	            TextView mainTitle = (TextView)topLayout.findViewById(R.id.main_title);
	            TextView subTitle = (TextView)topLayout.findViewById(R.id.sub_title);
	            TextView loopBottom = (TextView) topLayout.findViewById(R.id.coupon_loop_sign_notice);
	            View ruleView = topLayout.findViewById(R.id.sub_title_ic);
	
	            // buttonTwinkle "0" selects the twinkle state. Its titles come from the prize-day
	            // labels when rate is "2" and from the normal-day labels for any other rate, and
	            // twinkleFlag is raised. Any other buttonTwinkle, including null, takes the else
	            // branch with the pre-day labels.
	            if ("0".equals(loopSign.buttonTwinkle)) {
	            	if("2".equals(loopSign.rate))
	            	{
	            		mainTitle.setText(loopSign.shareSign.prizeDayLabelTop);
	            		subTitle.setText(loopSign.shareSign.prizeDayLabelMid);
	            		loopBottom.setText(loopSign.shareSign.prizeDayLabelBtm);
	            	}
	            	else
	            	{
	                    mainTitle.setText(loopSign.shareSign.normalDayLabelTop);
	                    subTitle.setText(loopSign.shareSign.normalDayLabelMid);
	                    loopBottom.setText(loopSign.shareSign.normalDayLabelBtm);
	            	}
	            	twinkleFlag = true;
	            } else {
                    mainTitle.setText(loopSign.shareSign.preDayLabelTop);
                    subTitle.setText(loopSign.shareSign.preDayLabelMid);
                    loopBottom.setText("");
	            	// The notice text is cleared and its background shows the forecast image
	            	// chosen by rate: "1" gives day2 and "2" gives day3. "0", null or any other
	            	// value gives day1.
	            	if(!"0".equals(loopSign.rate))
	            	{
	            		if("1".equals(loopSign.rate))
	            			loopBottom.setBackgroundResource(R.drawable.coupon_forecast_day2);
	            		else if("2".equals(loopSign.rate))
	            			loopBottom.setBackgroundResource(R.drawable.coupon_forecast_day3);
	            		else
	            			loopBottom.setBackgroundResource(R.drawable.coupon_forecast_day1);
	            	}
	            	else
	            			loopBottom.setBackgroundResource(R.drawable.coupon_forecast_day1);
	            }
	
	            View couponsVG = findViewById(R.id.loop_sign_dialog_coupon_layout);
	            RelativeLayout coupuonLayout1 = (RelativeLayout)couponsVG.findViewById(R.id.loop_sign_dialog_success_coupon_1);
	            RelativeLayout coupuonLayout2 = (RelativeLayout)couponsVG.findViewById(R.id.loop_sign_dialog_success_coupon_2);
	            RelativeLayout coupuonLayout3 = (RelativeLayout)couponsVG.findViewById(R.id.loop_sign_dialog_success_coupon_3);
	
	            // The twinkle state shows a single coupon drawn gray (true). For rate "2" only the
	            // fixed label is set, so bindCoupon finds no amount and shows the gift icon. For
	            // other rates it carries explain and limit, plus the day-two amount when rate is
	            // "1" or the day-one amount otherwise. Slots 2 and 3 are hidden.
	            if("0".equals(loopSign.buttonTwinkle)) {
	            	CouponEntity entity = new CouponEntity();
	            	if("2".equals(loopSign.rate))
	            		entity.limitStr = "神秘礼包";
	            	else
	            	{
	            		entity.limitStr = loopSign.shareSign.explain;
		                entity.quotaString = loopSign.shareSign.limit;
		                if("1".equals(loopSign.rate))
		                    entity.denoString = loopSign.shareSign.dayTwoMoney;
		                else
		                    entity.denoString = loopSign.shareSign.dayOneMoney;
	            	}
		            bindCoupon(coupuonLayout1, entity, true);
	            	coupuonLayout2.setVisibility(View.GONE);
	            	coupuonLayout3.setVisibility(View.GONE);
	            } else {
	            	CouponEntity entity1 = new CouponEntity();
	                entity1.limitStr = loopSign.shareSign.explain;
	                entity1.quotaString = loopSign.shareSign.limit;
	                entity1.denoString = loopSign.shareSign.dayOneMoney;
	            	CouponEntity entity2 = new CouponEntity();
	                entity2.limitStr = loopSign.shareSign.explain;
	                entity2.quotaString = loopSign.shareSign.limit;
	                entity2.denoString = loopSign.shareSign.dayTwoMoney;
	            	CouponEntity entity3 = new CouponEntity();
	                entity3.limitStr = "神秘礼包";

	                // The non-twinkle state fills slot 1 with day one, slot 2 with day two and
	                // slot 3 with the fixed gift label. rate decides which slots are drawn in
	                // color (false). For example, rate "1" colors only slot 1 and rate "2" colors
	                // slots 1 and 2. Slot 3 stays gray in every case, and rate "0" or any other
	                // value grays all three.
	                if(!"0".equals(loopSign.rate))
	                {
	                	if("1".equals(loopSign.rate))
	                	{
	                		 bindCoupon(coupuonLayout1, entity1, false);
	                		 bindCoupon(coupuonLayout2, entity2, true);
	                		 bindCoupon(coupuonLayout3, entity3, true);
	                	}
	                	else if("2".equals(loopSign.rate))
	                	{
	                   		 bindCoupon(coupuonLayout1, entity1, false);
	                		 bindCoupon(coupuonLayout2, entity2, false);
	                		 bindCoupon(coupuonLayout3, entity3, true);
                		}
	                	else
	                	{
	                    	 bindCoupon(coupuonLayout1, entity1, true);
	                		 bindCoupon(coupuonLayout2, entity2, true);
	                		 bindCoupon(coupuonLayout3, entity3, true);	
	                	}
	                }
	                else
	                {
	                     bindCoupon(coupuonLayout1, entity1, true);
	                	 bindCoupon(coupuonLayout2, entity2, true);
	                	 bindCoupon(coupuonLayout3, entity3, true);	
	                }
	            }
	
	            // The rule icon appears only when there is a ruleUrl to open. Otherwise it is GONE
	            // and has no listener.
	            if (TextUtils.isEmpty(loopSign.shareSign.ruleUrl)) {
	                ruleView.setVisibility(View.GONE);
	            } else {
	                ruleView.setVisibility(View.VISIBLE);
	                ruleView.setOnClickListener(new SignRuleClickListener2(this, loopSign));
	            }
            } else if (receive != null) {
	            // The receive branch reads everything from loopSignResult. The top image view is
	            // kept here so the success image can replace its content at the end of this
	            // branch.
	            SimpleDraweeView topBgIv = (SimpleDraweeView)topLayout.findViewById(R.id.sign_dialog_top_bg_iv);

	            TextView mainTitle = (TextView)topLayout.findViewById(R.id.main_title);
	            TextView subTitle = (TextView)topLayout.findViewById(R.id.sub_title);
	            TextView loopBottom = (TextView) topLayout.findViewById(R.id.coupon_loop_sign_notice);
	            View ruleView = topLayout.findViewById(R.id.sub_title_ic);

	            mainTitle.setText(receive.loopSignResult.mainTitle);
	            subTitle.setText(receive.loopSignResult.subTitle);
	            // In this branch the notice line gets a fixed text instead of a label taken from
	            // the result.
	            loopBottom.setText("今日奖励预计2小时内到账");

	            View couponsVG = findViewById(R.id.loop_sign_dialog_coupon_layout);
	            // A null or empty coupon list hides the whole coupon row with INVISIBLE rather
	            // than GONE, so the row keeps its space in the layout. A non-empty list makes the
	            // row visible again.
	            if (receive.loopSignResult.signReceiveCoupons != null
	            		&& receive.loopSignResult.signReceiveCoupons.size() != 0) {
	            	couponsVG.setVisibility(View.VISIBLE);
	            	RelativeLayout coupuonLayout1 = (RelativeLayout)couponsVG.findViewById(R.id.loop_sign_dialog_success_coupon_1);
	            	RelativeLayout coupuonLayout2 = (RelativeLayout)couponsVG.findViewById(R.id.loop_sign_dialog_success_coupon_2);
	            	RelativeLayout coupuonLayout3 = (RelativeLayout)couponsVG.findViewById(R.id.loop_sign_dialog_success_coupon_3);
	            	// up to three received coupons, missing ones are hidden
	            	bindCoupon(coupuonLayout1, receive.loopSignResult.signReceiveCoupons.size() > 0
	            			? receive.loopSignResult.signReceiveCoupons.get(0) : null, false);
	            	bindCoupon(coupuonLayout2, receive.loopSignResult.signReceiveCoupons.size() > 1
	            			? receive.loopSignResult.signReceiveCoupons.get(1) : null, false);
	            	// All received coupons are drawn in color. With a list of two, size() > 2 is
	            	// false, so null is passed and bindCoupon sets slot 3 GONE. A fourth coupon or
	            	// any later one is never shown.
	            	bindCoupon(coupuonLayout3, receive.loopSignResult.signReceiveCoupons.size() > 2
	            			? receive.loopSignResult.signReceiveCoupons.get(2) : null, false);
	            } else {
	            	couponsVG.setVisibility(View.INVISIBLE);
	            }

	            if (TextUtils.isEmpty(receive.loopSignResult.ruleUrl)) {
	                ruleView.setVisibility(View.GONE);
	            } else {
	                ruleView.setVisibility(View.VISIBLE);
	                ruleView.setOnClickListener(new ReceiveRuleClickListener(this, receive));
	            }

	            // The top background is replaced only when successImg is non-empty. Otherwise the
	            // image set in the layout stays.
	            if (!TextUtils.isEmpty(receive.loopSignResult.successImg)) {
	            	ImageUtils.loadDraweeImage(receive.loopSignResult.successImg, topBgIv);
	            }
            }

            // Second pass chooses the bottom area. The "0" sign state shows share channels. Other
            // signs and receive results show the bottom layout, hidden again when successShowType
            // is neither "2" nor "3". Each branch sets the share layout's visibility explicitly.
            if (loopSign != null) {
                if ("0".equals(loopSign.buttonTwinkle)) {
                    LinearLayout shareTitle1 = (LinearLayout)shareLayout.findViewById(R.id.sign_coupon_sharelist1);
                    LinearLayout shareTitle2 = (LinearLayout)shareLayout.findViewById(R.id.sign_coupon_sharelist2);
                    TextView btnShareTitle1 = (TextView)shareLayout.findViewById(R.id.sign_coupon_share1);
                    TextView btnShareTitle2 = (TextView)shareLayout.findViewById(R.id.sign_coupon_share2);
                    TextView btnShareTitle3 = (TextView)shareLayout.findViewById(R.id.sign_coupon_share3);
                    TextView btnShareTitle4 = (TextView)shareLayout.findViewById(R.id.sign_coupon_share4);
                    TextView btnShareTitle5 = (TextView)shareLayout.findViewById(R.id.sign_coupon_share5);
                    // A null or empty channel list hides both share rows. shareSize also counts
                    // null as zero, so the loop below does nothing in that case.
                    if(loopSign.shareSign.shareChannels == null
                    || loopSign.shareSign.shareChannels.size() == 0)
                    {
                        shareTitle1.setVisibility(View.GONE);
                        shareTitle2.setVisibility(View.GONE);
                    }
                    int shareSize = loopSign.shareSign.shareChannels == null ? 0 : loopSign.shareSign.shareChannels.size();
                    // The second row appears only with five or more channels. For example, three
                    // channels keep row 2 GONE and bind buttons 1 to 3, and the remaining buttons
                    // keep their layout state. The loop binds at most five buttons, so a sixth
                    // channel or any later one is ignored.
                    if(shareSize < 5)
                    {
                    	shareTitle2.setVisibility(View.GONE);
                    }
                    else
                    {
                    	shareTitle2.setVisibility(View.VISIBLE);
                    }
                    for(int i = 0;i < shareSize;i++)
                    {
                    	if(i == 0)
                    	{
                    		bindShareChannel(btnShareTitle1, loopSign.shareSign.shareChannels.get(i));
                    	}
                    	else if(i == 1)
                    	{
                    		bindShareChannel(btnShareTitle2, loopSign.shareSign.shareChannels.get(i));
                    	}
                    	else if(i == 2)
                    	{
                    		bindShareChannel(btnShareTitle3, loopSign.shareSign.shareChannels.get(i));
                    	}
                    	else if(i == 3)
                    	{
                    		bindShareChannel(btnShareTitle4, loopSign.shareSign.shareChannels.get(i));
                    	}
                    	else if(i == 4)
                    	{
                    		bindShareChannel(btnShareTitle5, loopSign.shareSign.shareChannels.get(i));
                    	}
                    }

                    // The twinkle state replaces the bottom block with the share area, so exactly
                    // one of the two is visible.
                    shareLayout.setVisibility(View.VISIBLE);
                    
            		signBottomLayout.setVisibility(View.GONE);
                } else {
                    // The bottom layout is made visible first and may be hidden again below for
                    // unrecognised show types. The last setVisibility call wins.
                    signBottomLayout.setVisibility(View.VISIBLE);
                    TextView couponTitle = (TextView) signBottomLayout.findViewById(R.id.sign_coupon_title);
                    TextView msgAd = (TextView) signBottomLayout.findViewById(R.id.sign_dialog_ad_tv);
                    SimpleDraweeView signBannerIv = (SimpleDraweeView)signBottomLayout.findViewById(R.id.sign_dialog_banner_iv);

                    // successShowType "2" hides the coupon title and shows the banner only when
                    // bannerImg is set. It makes the banner clickable only when bannerUrl is set,
                    // so an image without a URL stays inert. "3" shows successMsg. Any other
                    // value, including null, hides the whole bottom layout.
                    if ("2".equals(loopSign.shareSign.successShowType)) {
                        couponTitle.setVisibility(View.GONE);

                        //banner
                        if(!TextUtils.isEmpty(loopSign.shareSign.bannerImg))
                        {
                            signBannerIv.setVisibility(View.VISIBLE);
                        	ImageUtils.loadDraweeImage(loopSign.shareSign.bannerImg, signBannerIv);	
                        }

                        if(!TextUtils.isEmpty(loopSign.shareSign.bannerUrl))
                        {
                        	signBannerIv.setOnClickListener(new SignBannerClickListener(this, loopSign));
                        }
                    } else {
                    	//message
                        if ("3".equals(loopSign.shareSign.successShowType)) {
                            msgAd.setVisibility(View.VISIBLE);
                            msgAd.setText(loopSign.shareSign.successMsg);
                        }
                        else
                        {
                        	signBottomLayout.setVisibility(View.GONE);
                        }
                    }

                    shareLayout.setVisibility(View.GONE);
                }
            } else if (receive != null) {
                // Same bottom logic as the sign branch, but the values come from loopSignResult.
                // The gift image is loaded from successImgSub when it is non-empty, for both show
                // types "2" and "3".
                signBottomLayout.setVisibility(View.VISIBLE);
                SimpleDraweeView giftIv = (SimpleDraweeView) signBottomLayout.findViewById(R.id.sign_dialog_bottom_iv);
                TextView couponTitle = (TextView) signBottomLayout.findViewById(R.id.sign_coupon_title);
                TextView msgAd = (TextView) signBottomLayout.findViewById(R.id.sign_dialog_ad_tv);
                SimpleDraweeView signBannerIv = (SimpleDraweeView)signBottomLayout.findViewById(R.id.sign_dialog_banner_iv);

                if ("2".equals(receive.loopSignResult.successShowType)) {
                    couponTitle.setVisibility(View.GONE);
                    //successImgSub
                    if(!TextUtils.isEmpty(receive.loopSignResult.successImgSub))
                    {
                    	ImageUtils.loadDraweeImage(receive.loopSignResult.successImgSub, giftIv);	
                    }

                    //banner
                    if(!TextUtils.isEmpty(receive.loopSignResult.bannerImg))
                    {
                        signBannerIv.setVisibility(View.VISIBLE);
                    	ImageUtils.loadDraweeImage(receive.loopSignResult.bannerImg, signBannerIv);	
                    }

                    if(!TextUtils.isEmpty(receive.loopSignResult.bannerUrl))
                    {
                    	signBannerIv.setOnClickListener(new ReceiveBannerClickListener(this, receive));
                    }
                } else {
                    //message
                    if ("3".equals(receive.loopSignResult.successShowType)) {
                        if (!TextUtils.isEmpty(receive.loopSignResult.successImgSub)) {
                        	ImageUtils.loadDraweeImage(receive.loopSignResult.successImgSub, giftIv);
                        }
                        msgAd.setVisibility(View.VISIBLE);
                        msgAd.setText(receive.loopSignResult.successMsg);
                    }
                    else
                    {
                    	signBottomLayout.setVisibility(View.GONE);
                    }
                }

                shareLayout.setVisibility(View.GONE);
            }

            // exposure type: 2 for a receive result without a sign, 1 for a twinkling sign, 3 for other signs
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "CouponCenterActivity", "Coupons_GetCenter",  "", "CouponCenter_SignWindowExpo",  "" + (receive != null && loopSign == null ? 2 : ("0".equals(loopSign.buttonTwinkle) ? 1 : 3)), "", "", "");
        }  catch (Exception e) {
            // The stack trace is printed only when Log.D is set. Otherwise the failure is silent,
            // and the dialog keeps whatever was bound before the exception.
            if (Log.D)
                e.printStackTrace();
        }
	}

    /**
     * 绑定签到领取的优惠券 UI
     *
     * @param grayState  是否置灰状态
     */
    private static void bindCoupon(RelativeLayout couponLayout, CouponEntity entity, boolean grayState) {
        // A null entity hides the slot. The receive branch depends on this when it passes null for
        // slots past the end of the list.
        if (entity == null) {
            couponLayout.setVisibility(View.GONE);
            return;
        }
        couponLayout.setVisibility(View.VISIBLE);
        LinearLayout couponItemPriceVG = (LinearLayout) couponLayout.findViewById(R.id.coupon_item_price_layout);
        TextView yuanTV = (TextView) couponLayout.findViewById(R.id.coupon_item_value_yuan);
        AutoScaleTextView valueTV = (AutoScaleTextView) couponLayout.findViewById(R.id.coupon_item_value);
        TextView quotaTV = (TextView) couponLayout.findViewById(R.id.coupon_item_quota);
        TextView limitTV = (TextView) couponLayout.findViewById(R.id.coupon_item_limit);
        ImageView libaoIV = (ImageView) couponLayout.findViewById(R.id.coupon_item_libao);

        // Each text is set only when its value is non-empty, so an empty field leaves whatever
        // text the view already holds.
        if (!TextUtils.isEmpty(entity.denoString))
            valueTV.setText(entity.denoString);
        if (!TextUtils.isEmpty(entity.quotaString))
            quotaTV.setText(entity.quotaString);
        if (!TextUtils.isEmpty(entity.limitStr))
            limitTV.setText(entity.limitStr);

        FontsUtil.changeTextFont(yuanTV, 4097);
        FontsUtil.changeTextFont(valueTV, 4099);

        // The price block, with value and quota, appears only when both the amount and the quota
        // are present. Otherwise the gift icon takes its place. For example, an entity holding
        // only the fixed label shows the icon and the label, with no price.
        if (!TextUtils.isEmpty(entity.denoString) && !TextUtils.isEmpty(entity.quotaString)) {
            libaoIV.setVisibility(View.GONE);
            quotaTV.setVisibility(View.VISIBLE);
            couponItemPriceVG.setVisibility(View.VISIBLE);
        } else {
            libaoIV.setVisibility(View.VISIBLE);
            quotaTV.setVisibility(View.GONE);
            couponItemPriceVG.setVisibility(View.GONE);
        }

        // With grayState false, the value, quota and yuan texts share one color, the limit text
        // has its own color, and the normal icon and background are used. With true, all four
        // texts get the same gray color and the gray icon and background drawables are used.
        if (!grayState) {
            valueTV.setTextColor(Color.parseColor("#FF007B"));
            quotaTV.setTextColor(Color.parseColor("#FF007B"));
            limitTV.setTextColor(Color.parseColor("#252525"));
            yuanTV.setTextColor(Color.parseColor("#FF007B"));

            libaoIV.setBackgroundResource(R.drawable.coupon_libao_icon_normal);

            limitTV.setBackgroundResource(R.drawable.coupon_loop_sign_inter_down_bg1);
        } else {
            valueTV.setTextColor(Color.parseColor("#999999"));
            quotaTV.setTextColor(Color.parseColor("#999999"));
            limitTV.setTextColor(Color.parseColor("#999999"));
            yuanTV.setTextColor(Color.parseColor("#999999"));

            libaoIV.setBackgroundResource(R.drawable.coupon_libao_icon_gray);

            limitTV.setBackgroundResource(R.drawable.coupon_loop_sign_inter_down_bg2);
        }

    }


    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric shareChannel. When
     * called from the constructor, that exception lands in its catch and stops any later binding.
     */
    private void bindShareChannel(TextView tv, ShareSign.ShareChannelsBean shareChannels) {
        int channel = Integer.parseInt(shareChannels.shareChannel);
        ShareInfo shareInfo = new ShareInfo(shareChannels.url, shareChannels.title, shareChannels.content, shareChannels.img, "shareFromTakeCoupon");
        shareInfo.setEventFrom("shareFromTakeCoupon");
        shareInfo.setCancelEventId("Share_Cancel");
        // setCompoundDrawables draws with the bounds already set on the drawable, unlike the
        // WithIntrinsicBounds variant. That is why each case calls setBounds with this 38dp pixel
        // size before attaching the icon.
        int icPXSize = DpiUtil.dip2px(activity, 38.0F);
        // Codes 1 to 5 each set a label, a top icon and a channel name on the ShareInfo. Any other
        // code leaves the button's text and icon unchanged and sets no channel, yet it still gets
        // a click listener below.
        switch (channel) {
            case 1:
                tv.setText("微信好友");
                Drawable drawable = activity.getResources().getDrawable(R.drawable.share_channel_weixin);
                drawable.setBounds(0, 0, icPXSize, icPXSize);
                tv.setCompoundDrawables(null, drawable, null, null);
                shareInfo.setChannels("Wxfriends");
                break;
            case 2:
                tv.setText("朋友圈");
                drawable = activity.getResources().getDrawable(R.drawable.share_channel_circle);
                drawable.setBounds(0, 0, icPXSize, icPXSize);
                tv.setCompoundDrawables(null, drawable, null, null);
                shareInfo.setChannels("Wxmoments");
                break;
            case 3:
                tv.setText("新浪微博");
                drawable = activity.getResources().getDrawable(R.drawable.share_channel_weibo);
                drawable.setBounds(0, 0, icPXSize, icPXSize);
                tv.setCompoundDrawables(null, drawable, null, null);
                shareInfo.setChannels("Sinaweibo");
                break;
            case 4:
                tv.setText("QQ好友");
                drawable = activity.getResources().getDrawable(R.drawable.share_channel_qq);
                drawable.setBounds(0, 0, icPXSize, icPXSize);
                tv.setCompoundDrawables(null, drawable, null, null);
                shareInfo.setChannels("QQfriends");
                break;
            case 5:
                tv.setText("QQ空间");
                drawable = activity.getResources().getDrawable(R.drawable.share_channel_space);
                drawable.setBounds(0, 0, icPXSize, icPXSize);
                tv.setCompoundDrawables(null, drawable, null, null);
                shareInfo.setChannels("QQzone");
                break;
            default:
                break;
        }
        // The listener holds this dialog so that a finished share can reach the callback field.
        tv.setOnClickListener(new ShareChannelClickListener(this, shareInfo));
    }

    /**
     * The callback is read only when a share completes, and ShareCallbackListener skips it when it
     * is null. Set it before the user can tap a share button, or that completion goes unreported.
     */
    public final void setCallback(SignContract.SignCallback _callback) {
    	callback = _callback;
    }

	/**
	 * The layout is inflated before anything else, because the public constructor looks up views
	 * as soon as this returns. Zeroing the decor padding and setting MATCH_PARENT for both width
	 * and height makes the dialog fill the screen. setAttributes writes the changed parameters
	 * back to the window.
	 */
	private LoopSignDialog(Context context, int theme) {
		super(context, theme);

		this.setContentView(R.layout.loop_sign_dialog_layout);
		this.setCancelable(true);

        final Window window = this.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;

		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);
	}
}
