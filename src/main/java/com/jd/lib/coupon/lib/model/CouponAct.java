/*
 * Carries one coupon activity's image, jump targets and shop as a Parcelable. Only androidImg,
 * jumpUrl and shopId go through a Parcel: writeToParcel writes them, and CREATOR hands the Parcel
 * to the protected constructor, which reads them back in the same order.
 */
package com.jd.lib.coupon.lib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 有券活动
 */
public class CouponAct implements Parcelable {
    public String androidImg;// 活动图片
    public String jumpUrl;// 跳转链接
    public int jumpType;// 跳转类型
    public ArrayList<String> jumpUrlList;// 多个优惠券跳转的链接集合
    public String shopId;// 优惠券跳转所在店铺
    public String activityName = "";//活动名称

    public CouponAct() { }

    /**
     * Reads the three strings in the exact order writeToParcel writes them; reordering either side
     * swaps field values.
     */
    protected CouponAct(Parcel in) {
        androidImg = in.readString();
        jumpUrl = in.readString();
        shopId = in.readString();
    }

    /**
     * Returns true for the same instance; otherwise the three strings must match and both
     * jumpUrlList values must be non-null, equal in size and equal element by element, so two
     * distinct objects with null lists never match; jumpType and activityName are not compared.
     */
    public boolean areContentsTheSame(CouponAct other) {
        if (this == other) {
            return true;
        }

        if (TextUtils.equals(androidImg, other.androidImg)
                && TextUtils.equals(jumpUrl, other.jumpUrl)
                && TextUtils.equals(shopId, other.shopId)
                && jumpUrlList != null && other.jumpUrlList != null
                && jumpUrlList.size() == other.jumpUrlList.size()) {
            for (int i = 0; i < jumpUrlList.size(); i++) {
                if (!jumpUrlList.get(i).equals(other.jumpUrlList.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(androidImg);
        dest.writeString(jumpUrl);
        dest.writeString(shopId);
    }

    public static final Parcelable.Creator<CouponAct> CREATOR = new Parcelable.Creator<CouponAct>() {
        @Override
        public CouponAct createFromParcel(Parcel source) {
            return new CouponAct(source);
        }

        @Override
        public CouponAct[] newArray(int size) {
            return new CouponAct[size];
        }
    };
}
