/*
 * A stateless dispatcher that turns a market entity's jumpFlag into a navigation action. Flags 1
 * and 11 open its jumpUrl as a web page, 2 opens a shop home with the shopId wrapped in JSON, and
 * 3–6 open recharge screens. Flags 7, 8, 10, 12 and 13 open fixed channels, 9 opens a product list
 * filtered by coupon batch, and any other value opens the user's coupon list. A null context or
 * entity returns without doing anything.
 */
package com.jd.lib.coupon.lib.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.jd.lib.coupon.util.CouponUtils;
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

public final class MarketJumpHelper {

	public static void handleJump(Context context, MarketEntity marketEntity, String pageFlag) {
		if (context == null||marketEntity==null) {
			return;
		}

		int jumpFlag = marketEntity.jumpFlag;
		// A null pageFlag becomes an empty string; the value is used only by the default branch as
		// the "from" extra.
		String loginFrom = pageFlag;
		if (loginFrom == null) {
			loginFrom = "";
		}
		switch (jumpFlag) {

			case 1: {// 网页
				if(!TextUtils.isEmpty(marketEntity.jumpUrl)){
					CouponUtils.openWebPage(context, marketEntity.jumpUrl);
				}
				break;
			}
			case 2: {// 品牌
				String shopId = marketEntity.shopId;
				JSONObject json = new JSONObject();
				// Without a shopId the shop home still opens, but the "brand.json" extra is just
				// "{}".
				if (shopId != null) {
					try {
						json.put("shopId", shopId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Bundle bd = new Bundle();
				bd.putString("brand.json", json.toString());
				DeepLinkJShopHomeHelper.gotoJShopHome(context, bd);
				break;
			}
			case 3: {// 跳转充值中心-充话费
				DeepLinkChargeHelper.startPhoneChargeActivity(context);
				break;
			}
			case 4: {// 跳转充值中心-流量
				DeepLinkChargeHelper.startFlowChargeActivity(context);
				break;
			}
			case 5: {// 跳转充值中心-q币
				DeepLinkChargeHelper.startQQChargeActivity(context);
				break;
			}
			case 6: {// 跳转充值中心-游戏币
				DeepLinkChargeHelper.startGameChargeActivity(context);
				break;
			}
			case 7: {// 跳转电影频道
				Intent intent = new Intent();
				JDReactAuraHelper.getInstance().launchMovieHomeActivity(context, intent);
				break;
			}
			case 8: {// 机票首页
				DeepLinkCommonHelper.startActivityDirect(context, "flightsearchactivity", null);
				break;
			}
			case 9: {// 指定活动商品页
				Bundle bundle = new Bundle();
				// Here quotaStr starts with the denomination value and denominationStr with the
				// quota value.
				String quotaStr = "" + marketEntity.denomination;
				String denominationStr = "" + marketEntity.quota;
				// This picks the tip text. Quota 100 with denomination 10 formats searching1 with
				// ("100", "10"). Quota 0 with denomination 10 formats searching2 with "10". Both 0
				// gives an empty tip.
				if (!TextUtils.isEmpty(denominationStr) && !denominationStr.trim().equals("0")) {
					quotaStr = String.format(context.getString(R.string.my_coupon_text_for_searching1), denominationStr, quotaStr);
				} else if (!TextUtils.isEmpty(quotaStr) && !quotaStr.trim().equals("0")) {
					quotaStr = String.format(context.getString(R.string.my_coupon_text_for_searching2), quotaStr);
				} else {
					quotaStr = "";
				}
				bundle.putString("tip", quotaStr);
				bundle.putString("CouponbatchID", marketEntity.batchId);
				bundle.putInt("inlet", 10);
				DeepLinkCommonHelper.startProductListActivity(context, bundle, true);
				break;
			}
			case 10: {// 秒杀列表
				DeepLinkCommonHelper.startActivityDirect(context, "miaoshaactivity", null);
				break;
			}
			case 11: {// 网页，仅限BaseActivity
				// Unlike flag 1, this opens the page only when the context is a BaseActivity;
				// otherwise nothing happens.
				if(!TextUtils.isEmpty(marketEntity.jumpUrl)&&context instanceof BaseActivity){
					CouponUtils.openWebPage(context, marketEntity.jumpUrl);
				}
				break;
			}
			case 12: {// 跳到热销榜
				DeepLinkRankHelper.startRankHotListActivity(context, "", "", "", "", "Coupon", "rank3001");
				break;
			}
			case 13: {// 跳转秒杀品牌
				DeepLinkMiaoShaHelper.startMiaoShaBrand(context, null);
				break;
			}
			// Flag 0 and any flag not listed above fall back to the coupon list, passing loginFrom
			// as "from".
			default:
				Bundle bundle = new Bundle();
				bundle.putString("from", loginFrom);
				DeepLinkMyCouponHelper.startMyCouponActivity(context, bundle);
				break;
		}
	}
}
