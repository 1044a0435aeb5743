/*
 * Handles a click on one row of the header's more menu using the MoreInfoDomain stored in the
 * row's tag. The row then either opens a share panel or follows its jump, calls showMorePopup
 * again and records a tracking event.
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

import com.jd.lib.newcoupon.model.MoreInfoDomain;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.helper.PDHelper;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.utils.ShareUtil;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class MoreItemClickListener implements View.OnClickListener {
    final CouponTitleHeader owner;

    MoreItemClickListener(CouponTitleHeader owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // When PDHelper.canClick returns false, the click is ignored entirely, with no action and
        // no tracking.
        if (PDHelper.canClick()) {

            final MoreInfoDomain item = (MoreInfoDomain) v.getTag();
            if (item != null) {
                // Type 3 opens a share panel built from moreEtc.shareConfig; nothing is shared if
                // moreEtc or shareConfig is null, and every other type goes to JumpUtil with the
                // item's jump data.
                if (item.type == 3) {
                    if (item != null && item.moreEtc != null) {
                        MoreInfoDomain.ShareConfig config = item.moreEtc.shareConfig;
                        if (config != null) {
                            ShareInfo shareInfo = new ShareInfo(config.url, config.title, config.content, config.pic, "");
                            ShareUtil.panel(owner.activity, shareInfo);
                        }
                    }
                } else {
                    JumpUtil.execJump(owner.activity, item.jump, 0);
                }
                // Runs after the share or jump, calling back into the header's popup handling on
                // the already built popup.
                owner.showMorePopup();

                // Types 0 to 3 each map to their own event id; any other type sends the event with
                // an empty page id.
                String pageId = "";
                if (item.type == 0) {
                    pageId = "CouponCenter_MinePinCoupon";
                } else if (item.type == 1) {
                    pageId = "CouponCenter_Icon";
                } else if (item.type == 2) {
                    pageId = "CouponCenter_NearbyDiscount";
                } else if (item.type == 3) {//分享
                    pageId = "CouponCenter_Share";
                }
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), pageId, "CouponTitleContainer", "", "", "CouponCenter");
            }
        }
    }
}
