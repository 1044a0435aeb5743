/*
 * Reacts to an xView finishing its display: it makes the host's drag layout clickable again, then
 * stores the shown xView's id and type as a JSON string in local preferences.
 */
package com.jd.lib.coupon.lib.promotion;

import com.jd.lib.coupon.lib.model.XviewInfo;
import com.weltetia.common.XView.XViewCallBackAdapter;
import com.weltetia.common.utils.CommonBase;

import org.json.JSONObject;

/**
 * XView展示完毕事件回调通知器
 *
 */
final class XViewDisplayCallback extends XViewCallBackAdapter {
    final PromotionController host;
    /**
     * xView 数据实体
     */
    final XviewInfo xviewInfo;
    /**
     * xView 类型
     */
    final int xviewType;

    XViewDisplayCallback(PromotionController host, XviewInfo xviewInfo, int xviewType) {
        this.host = host;
        this.xviewInfo = xviewInfo;
        this.xviewType = xviewType;
    }

    @Override
    public final void onXViewDisplayed() {
        super.onXViewDisplayed();
        // The null check keeps the preference write below running even when the host has no drag
        // layout.
        if (host.dragLayout != null)
            host.dragLayout.setClickable(true);
        //xView 展示成功后，将 xView 记录到本地缓存
        try {
            JSONObject xViewJSONObject = new JSONObject();
            xViewJSONObject.put("xviewId",  xviewInfo.xviewId);
            xViewJSONObject.put("xviewType", xviewType);
            // Every display overwrites the single entry under this key, so only the last shown
            // xView is remembered; any failure while building or saving is swallowed.
            CommonBase.putStringToPreference("lib_coupon_pref_x_view", xViewJSONObject.toString());
        } catch (Throwable throwable) {
        }
    }
}
