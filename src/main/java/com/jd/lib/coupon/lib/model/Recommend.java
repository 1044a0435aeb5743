/*
 * Parcelable recommended product with an id, a name, raw price text and an image, plus a formatter
 * that turns the raw price into display text.
 */
package com.jd.lib.coupon.lib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class Recommend implements Parcelable {
    public String wareId;
    public String wareName;
    public String warePrice;
    public String wareImg;

    /**
     * Returns the fallback text unless warePrice parses to a number above zero. A positive price
     * gets the yuan sign and two fixed decimals: "12.5" gives "¥12.50", while "0", "-3" or an
     * empty value give the fallback. Text that is not a number makes Double.valueOf throw
     * NumberFormatException to the caller.
     */
    public String getWarePrice() {
        String price = "暂无报价";
        if (!TextUtils.isEmpty(warePrice)){
            Double dv = Double.valueOf(warePrice);
            if (dv != null && !(dv <= 0)) {
                DecimalFormat df = new DecimalFormat("0.00");
                price = "¥" + df.format(dv);
            }
        }
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wareId);
        dest.writeString(wareName);
        dest.writeString(warePrice);
        dest.writeString(wareImg);
    }

    public static final Parcelable.Creator<Recommend> CREATOR = new Parcelable.Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel source) {
            return new Recommend(source);
        }

        @Override
        public Recommend[] newArray(int size) {
            return new Recommend[size];
        }
    };

    Recommend(Parcel in) {
        wareId = in.readString();
        wareName = in.readString();
        warePrice = in.readString();
        wareImg = in.readString();
    }

    public Recommend() {
    }
}
