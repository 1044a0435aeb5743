/*
 * Reads share title, image, text and link from a JSON object by key; a null object leaves all four
 * as empty strings.
 */
package com.jd.lib.coupon.lib.model;

import com.jd.framework.json.JDJSONObject;

public class CouponShareInfo {
    public String shareTitle = "";// 分享标题
    public String shareImg = "";// 分享图片地址
    public String shareText = "";// 分享内容
    public String targetUrl = "";// 分享链接

    public CouponShareInfo(JDJSONObject jsonObject) {
        if (jsonObject != null) {
            shareTitle = jsonObject.optString("shareTitle");
            shareImg = jsonObject.optString("shareImg");
            shareText = jsonObject.optString("shareText");
            targetUrl = jsonObject.optString("targetUrl");
        }
    }
}
