/*
 * Holds one coupon category, built either from a JSON object or from a Parcel. The JSON
 * constructor maps keys to fields and works out redPointVisible from the show type. For type "B"
 * it also compares a per-category timestamp in shared preferences with local midnight. The Parcel
 * constructor and writeToParcel must keep exactly the same field order and types.
 */
package com.jd.lib.coupon.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.corelib.utils.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class CouponCategory implements Parcelable {
    public static final Parcelable.Creator<CouponCategory> CREATOR = new CouponCategoryCreator();

    public String biImpr = "";
    public boolean needShowIds = true;
    public String nameImg = "";
    public String dropImg = "";
    public String redPointShowType = "";
    public boolean isHidden = false;
    public boolean isChecked = false;
    public long timestamp = 0;
    public int ynFixFlag = 0;
    /**
     * Private, with no accessor in this class; it is only filled from JSON and carried through the
     * parcel.
     */
    private int state;
    public int style;
    public String categoryName;
    public int categoryId;
    public String biInfoOrder;
    public String deliveryId;
    public boolean isNew;
    public boolean redPointVisible;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must go in the
     * same position in both methods.
     */
    protected CouponCategory(Parcel in) {
        categoryId = in.readInt();
        categoryName = in.readString();
        state = in.readInt();
        isNew = in.readByte() != 0;
        deliveryId = in.readString();
        style = in.readInt();
        biInfoOrder = in.readString();
        biImpr = in.readString();
        needShowIds = in.readByte() != 0;
        nameImg = in.readString();
        dropImg = in.readString();
        redPointShowType = in.readString();
        isHidden = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        timestamp = in.readLong();
        redPointVisible = in.readByte() != 0;
        ynFixFlag = in.readInt();
    }

    public CouponCategory() {

    }

    private CouponCategory(JDJSONObject obj) {
        // A null object leaves every field at its default; keys that are absent come back as 0,
        // false or an empty string.
        if (obj != null) {
            this.categoryId = obj.optInt("categoryId");
            this.categoryName = obj.optString("categoryName");
            this.state = obj.optInt("state");
            this.deliveryId = obj.optString("deliveryId");
            this.style = obj.optInt("style");
            this.biInfoOrder = obj.optString("biInfoOrder");
            this.isNew = false;
            this.needShowIds = obj.optBoolean("needShowIds", true);
            this.nameImg = obj.optString("categoryNameImg");
            this.dropImg = obj.optString("categoryDropImg");
            this.redPointShowType = obj.optString("categoryRedPointShowType");
            // "B" shows the dot only if this category's stored time is before today's local
            // midnight. For example, a value saved at 23:00 yesterday is earlier than 00:00 today,
            // so the dot shows; a missing key reads as 0 and also shows it. An exception leaves
            // the field false.
            if ("B".equals(redPointShowType)) {
                //如果当天时间没有显示过小红点,但是又想只显示一次
                try {
                    long ts = CommonBase.getJdSharedPreferences().getLong("lib_coupon_pref_category_" + this.categoryId, 0);
                    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    if (ts < calendar.getTimeInMillis()) {
                        redPointVisible = true;
                    } else {
                        redPointVisible = false;
                    }
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
            } else if ("A".equals(redPointShowType)) {
                redPointVisible = true;
            } else {
                redPointVisible = false;
            }

            // Id 0, which is also what a missing key gives, always clears the name image.
            if (categoryId == 0) {
                this.nameImg = "";
            }
            this.ynFixFlag = obj.optInt("ynFix");
            // The key is read with this exact casing, "Biimpr".
            this.biImpr = obj.optString("Biimpr");
        }
    }

    /**
     * The byte is ignored; this is the public way to reach the private JSON constructor.
     */
    public CouponCategory(JDJSONObject obj, byte b) {
        this(obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(state);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeString(deliveryId);
        dest.writeInt(style);
        dest.writeString(biInfoOrder);
        dest.writeString(biImpr);
        dest.writeByte((byte) (needShowIds ? 1 : 0));
        dest.writeString(nameImg);
        dest.writeString(dropImg);
        dest.writeString(redPointShowType);
        dest.writeByte((byte) (isHidden ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeLong(timestamp);
        dest.writeByte((byte) (redPointVisible ? 1 : 0));
        dest.writeInt(ynFixFlag);
    }
}
