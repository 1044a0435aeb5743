/*
 * Runnable that copies the share-channel response into the CouponConfig instance: four share-info
 * objects and the more-button list. A share info is replaced only when its key is present. The
 * more-button list is always replaced, either with the parsed list or with null.
 */
package com.jd.lib.coupon.common;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.model.CouponShareInfo;
import com.jd.lib.coupon.lib.model.MoreBtnInfo;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

final class ShareInfoParser implements Runnable {
    final ShareChannelListener owner;
    final HttpResponse response;

    ShareInfoParser(ShareChannelListener owner, HttpResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        // Nothing changes when there is no response or no fast JSON object.
        if (response != null && response.getFastJsonObject() != null) {
            JDJSONObject couponObject = response.getFastJsonObject().optJSONObject("couponShareInfo");
            if (null != couponObject) {
                // An absent key keeps whatever an earlier response stored in this field.
                CouponConfig.getInstance().couponShareInfo = new CouponShareInfo(couponObject);
            }

            JDJSONObject promoteObject = response.getFastJsonObject().optJSONObject("promoteShareInfo");
            if (null != promoteObject) {
                CouponConfig.getInstance().promoteShareInfo = new CouponShareInfo(promoteObject);
            }

            JDJSONObject marketObject = response.getFastJsonObject().optJSONObject("marketShareInfo");
            if (null != marketObject) {
                CouponConfig.getInstance().marketShareInfo = new CouponShareInfo(marketObject);
            }

            JDJSONObject nearbyObject = response.getFastJsonObject().optJSONObject("nearbyPromoteShareInfo");
            if (null != nearbyObject) {
                CouponConfig.getInstance().nearbyPromoteShareInfo = new CouponShareInfo(nearbyObject);
            }

            JDJSONArray morebtnInfoList = response.getFastJsonObject().optJSONArray("moreBtnInfos");
            if (null != morebtnInfoList && morebtnInfoList.size() > 0) {
                // A fresh list replaces the old one instead of being appended to it.
                CouponConfig.getInstance().moreBtnInfos = new ArrayList<>();
                for (int i = 0; i < morebtnInfoList.size(); i++) {
                    // Each element is turned back into JSON text and parsed again as a
                    // MoreBtnInfo.
                    MoreBtnInfo moreBtnInfo = (MoreBtnInfo) JDJSONObject.parseObject(morebtnInfoList.get(i).toString(), MoreBtnInfo.class);
                    CouponConfig.getInstance().moreBtnInfos.add(moreBtnInfo);
                }
            } else {
                // A missing or empty array clears the list, unlike the share infos above, which
                // keep their old values.
                CouponConfig.getInstance().moreBtnInfos = null;
            }
        }
    }
}
