/*
 * Sends a coupon's action to a destination screen. jump reads the entity's numeric jumpFlag and
 * does one of three things: opens its jumpUrl, starts a screen through the deep-link helpers
 * (charge pages, shop home, movie, flight search, ranking, product list and others), or switches
 * the coupon center to its market tab. Unknown flags fall back to the user's coupon list.
 * showBeanDialog builds the bean-coupon bottom dialog and wires in three listeners: cancel,
 * confirm (which claims the coupon after login) and product browse.
 */
package com.jd.lib.coupon.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkChargeHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkJShopHomeHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkMiaoShaHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkMyCouponHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkRankHelper;
import com.weltetia.common.jdreactFramework.JDReactAuraHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class CouponJumper {
    /**
     * A null context or entity returns at once, as does an empty jumpFlag. The from value only
     * reaches the default coupon-list branch, and a missing one is sent as an empty string.
     */
    public static void jump(Context context, CouponEntity couponEntity, String from) {
        if (context == null || couponEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(from)) {
            from = "";
        }
        String flag = couponEntity.jumpFlag;
        String url = couponEntity.jumpUrl;
        if (TextUtils.isEmpty(flag)) {
            return;
        }
        // parseInt throws NumberFormatException for a non-numeric flag. Numbers with no case, such
        // as 0 or 15, take the default branch and open the coupon list with from.
        switch (Integer.parseInt(flag)) {
            case 1:
                // With flag 1 and an empty url, nothing happens.
                if (!TextUtils.isEmpty(url)) {
                    CouponUtils.openWebPage(context, url);
                }
                break;
            case 3:
                DeepLinkChargeHelper.startPhoneChargeActivity(context);
                break;
            case 4:
                DeepLinkChargeHelper.startFlowChargeActivity(context);
                break;
            case 5:
                DeepLinkChargeHelper.startQQChargeActivity(context);
                break;
            case 6:
                DeepLinkChargeHelper.startGameChargeActivity(context);
                break;
            case 2:
                String vendorId = couponEntity.shopId;
                JSONObject extObject = new JSONObject();
                // A null shopId still opens the shop home, with brand.json holding an empty JSON
                // object.
                if (vendorId != null) {
                    try {
                        extObject.put("shopId", vendorId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Bundle brandBundle = new Bundle();
                brandBundle.putString("brand.json", extObject.toString());
                DeepLinkJShopHomeHelper.gotoJShopHome(context, brandBundle);
                break;
            case 7:
                Intent intent = new Intent();
                JDReactAuraHelper.getInstance().launchMovieHomeActivity(context, intent);
                break;
            case 8:
                DeepLinkCommonHelper.startActivityDirect(context, "flightsearchactivity", null);
                break;
            case 12:
                DeepLinkRankHelper.startRankHotListActivity(context, "", "", "", "", "Coupon", "rank3001");
                break;
            case 13:
                DeepLinkMiaoShaHelper.startMiaoShaBrand(context, null);
                break;
            case 14:
                // Flag 14 acts only inside CouponCenterActivity; from any other context it does
                // nothing.
                if (context instanceof CouponCenterActivity) {
                    CouponCenterActivity activity = (CouponCenterActivity) context;
                    activity.selectMarketTab();
                }
                break;
            case 10:
                DeepLinkCommonHelper.startActivityDirect(context, "miaoshaactivity", null);
                break;
            case 11:
                // Unlike flag 1, flag 11 also requires the context to be a BaseActivity.
                if (!TextUtils.isEmpty(url) && context instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    CouponUtils.openWebPage(baseActivity, url);
                }
                break;
            // The default label sits before case 9. Every branch ends in break, so this order
            // changes nothing and flag 9 still reaches its own case.
            default:
                Bundle bundle = new Bundle();
                bundle.putString("from", from);
                DeepLinkMyCouponHelper.startMyCouponActivity(context, bundle);
                break;
            case 9:
                Bundle bundle1 = new Bundle();
                // Prefixing "" turns each value into a string; a value of 0 becomes "0", which the
                // checks below treat as absent.
                String strTitleJD = "" + couponEntity.denomination;
                String strDescJD = "" + couponEntity.quota;
                // The tip is chosen in this order: productListTip first, then the
                // quota-and-denomination text, then the denomination-only text, then empty. For
                // example, quota 99 and denomination 10 with no productListTip give searching1
                // formatted with "99" and "10".
                if (!TextUtils.isEmpty(couponEntity.productListTip)) {
                    bundle1.putString("tip", couponEntity.productListTip);
                } else if (!TextUtils.isEmpty(strDescJD) && !strDescJD.trim().equals("0")) {
                    bundle1.putString("tip", String.format(context.getString(R.string.my_coupon_text_for_searching1), strDescJD, strTitleJD));
                } else if (!TextUtils.isEmpty(strTitleJD) && !strTitleJD.trim().equals("0")) {
                    bundle1.putString("tip", String.format(context.getString(R.string.my_coupon_text_for_searching2), strTitleJD));
                } else {
                    bundle1.putString("tip", "");
                }
                bundle1.putString("CouponbatchID", couponEntity.batchId);
                bundle1.putInt("inlet", 10);
                DeepLinkCommonHelper.startProductListActivity(context, bundle1, true);
                break;
        }
    }

    /**
     * Returns early for a null or finishing activity or a null entity, so the dialog is never
     * shown over a closing screen.
     */
    public static void showBeanDialog(BaseActivity activity, CouponEntity couponEntity, LoadListener listener) {
        if (activity == null || activity.isFinishing() || couponEntity == null) {
            return;
        }
        CouponBottomDialog dialog = new CouponBottomDialog(activity, couponEntity, null);
        // 取消领取
        dialog.setCloseListener(new CancelClickListener(activity, dialog));
        // 立即领取
        dialog.setGetListener(new ConfirmClickListener(activity, couponEntity, listener, dialog));
        // 选购商品
        dialog.setImageListener(new ProductClickListener(couponEntity, activity));
        dialog.show();
    }
}
