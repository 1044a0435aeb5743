/*
 * Holds one coupon as received and turns its raw flags into display state. parse(categoryName,
 * page_param, parseMap) does the work once per instance, guarded by hasParse: it snapshots
 * receiveFlag, picks the gradient colours from ynPromote or sortType, clears successLabel,
 * defaults remindPeople and limitStr, stamps the category and page parameters, and on request
 * parses the nested map group and its coupons one level deep. The Parcel constructor and
 * writeToParcel mirror each other field for field, and the parsed colours and hasParse go with
 * them, so a restored copy keeps its display state without parsing again.
 */
package com.jd.lib.coupon.lib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.weltetia.corelib.utils.Log;

public class CouponEntity extends BaseEntity implements Parcelable {

    public static final int GET_BEAN_NEW = 2;
    public static final int GET_BEAN_OLD = 1;
    public static final String LABEL_PRIORITY_1 = "1";
    public static final String LABEL_PRIORITY_2 = "2";
    public static final String LABEL_PRIORITY_3 = "3";
    public static final String LABEL_PRIORITY_4 = "4";
    private static final int PROMOTE_PRE_COLOR = 0xFFFF9000;//推广券优惠券渐变颜色1
    private static final int PROMOTE_POST_COLOR = 0xFFF8355C;//推广券优惠券渐变颜色2
    /**
     * As an int, -1 has every bit set, which is 0xFFFFFFFF, so both entries are opaque white.
     */
    public static final int[] WHITE_COLORS = new int[]{
            -1, -1
    };
    /**
     * Gradient pair for promoted coupons, start colour first and end colour second.
     */
    public static final int[] PROMOTE_COLORS = new int[]{
            PROMOTE_PRE_COLOR, PROMOTE_POST_COLOR
    };
    /**
     * Rebuilds entities through the protected Parcel constructor, so it depends on that
     * constructor reading in writeToParcel's order.
     */
    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel in) {
            return new CouponEntity(in);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            return new CouponEntity[size];
        }
    };

    /**
     * Separate from BaseEntity's isParsed: it guards only parse(String, String, boolean), while
     * the inherited no-argument parse() uses the other flag and an empty hook.
     */
    private boolean hasParse;

    /**
     * id
     */
    public long id;
    /**
     * 优惠券批次ID
     */
    public String batchId = "";
    /**
     * 排序
     */
    public int sortType;
    /**
     * 数量
     */
    public int number;
    /**
     * 是否可领
     */
    public int receiveFlag;
    /**
     * 专区排序
     */
    public int categorySortId;
    /**
     * 面额
     */
    public int denomination;
    /**
     * 优惠券排序
     */
    public int couponSortId;
    /**
     * 限制说明
     */
    public String limitStr = "";
    /**
     * 开始时间
     */
    public String startTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 商铺id
     */
    public String shopId = "";
    /**
     * 状态
     */
    public int state;
    /**
     * 店铺Logo
     */
    public String shopLogo;
    /**
     * 限制使用满xx可用
     */
    public String quota = "";
    /**
     * 跳转标识
     */
    public String jumpFlag;
    /**
     * 跳转地址链接
     */
    public String jumpUrl = "";
    /**
     * 券背景图链接
     */
    public String androidImgUrl;
    /**
     * 苹果券背景图链接
     */
    public String iosImgUrl;
    /**
     * 优惠券适用平台
     */
    public int rate;
    /**
     * 优惠券数量
     */
    public int batchCount;
    /**
     * 券key
     */
    public String key;
    /**
     * 营销活动id
     */
    public String roleId;
    /**
     * 优惠券生效时间
     */
    public String effectStartDate;
    /**
     * 优惠券失效时间
     */
    public String effectEndDate;
    /**
     * 优惠券分享地址
     */
    public String shareUrl;
    /**
     * 优惠券标识
     */
    public int couponTag;
    /**
     * 领券按钮文案
     */
    public String operateWord;
    /**
     * 用户身份标识
     */
    public String ruleKey = "";
    /**
     * 上一次的领取标识
     */
    public int lastReceiveFlag;

    /**
     * 背景图
     */
    public String backImgAndroid;
    /**
     * 领取中剩余的时间(毫秒)
     */
    public long leftTime;
    /**
     * 领劵包需要消耗的豆
     */
    public String needBean;
    /**
     * 领券包当前已获得的豆
     */
    public int beanGet;
    /**
     * 提醒我领券 是否选中
     */
    public boolean isNotice;
    /**
     * 是否设置预约
     */
    public boolean isSetReminders;
    /**
     * 领一抵百约的type和数量
     */
    public String numOrStr;
    /**
     * 领券的来源
     */
    public int fromType;
    /**
     * 领券将获得的豆
     */
    public int totalBean;
    /**
     * 领券成功-主标内容
     */
    public String successLabel;
    /**
     * 领券成功-领券成功图1
     */
    public String successImg1;
    /**
     * 领券成功-领券成功图2
     */
    public String successImg2;
    /**
     * 优惠券标签
     */
    public String ynLabel;
    /**
     * 标签文字内容
     */
    public String labelText;
    /**
     * 标签字体颜色
     */
    public String labelColor;
    /**
     * 是否为优惠券推广券
     */
    public String ynPromote;
    /**
     * 渐变前景色
     */
    public String preColor;
    /**
     * 渐变背景色
     */
    public String postColor;
    /**
     * 用户信息
     */
    public String biInfoOrder = "";
    /**
     * 自定义标识
     */
    public String tagText = "";
    /**
     * 自定义标识文案的单位
     */
    public String unit = "";
    /**
     * 券样式
     */
    public int style;
    /**
     * 是否可以加入凑单页
     */
    public int ynPlus = 0;
    /**
     * 凑单渠道的id
     */
    public String financeId = "";
    /**
     * 凑单渠道的名称
     */
    public String catalogNew = "";
    /**
     * gifImgUrl
     */
    public String gifImgUrl = "";
    /**
     * 商品券的标签
     */
    public String labelPriority = "";
    /**
     * 折扣
     */
    public String denoString = "";
    /**
     * 满X元使用
     */
    public String quotaString = "";
    /**
     * 分类号
     */
    public String categoryName = "";
    public String receiveKey = "";

    /**
     * couponType, remindPeople, couponStyle and the fields from page_param down to scenarioMap are
     * not written to a Parcel, so a copy rebuilt from one has their initial values; reminderTime
     * is written.
     */
    public int couponType;
    public String remindPeople; //预约人数
    public long reminderTime = -1L; //设置预约的时间
    public String couponStyle = ""; //优惠券样式

    public String page_param = "";
    public String discountStr = "";

    public long timeMillis = -1;
    public CouponAct couponAct;
    public boolean isAnimatableStart = false;

    public String expoEventParam = "";
    public String topCategoryNum = ""; //一级分类号
    public String productListTip = ""; //商品列表页提示文案

    /**
     * 精养券标识
     */
    public String biimpr = "";

    public String guidePicture;
    /**
     * Nested coupon group; parse(...) parses it and its list only when called with parseMap true.
     */
    public IntegrateEntity map;
    public MarketEntity marketCouponMap;
    public ScenarioMap scenarioMap;

    public CouponEntity() {
    }

    /**
     * Each read must match writeToParcel in position and type, e.g. reading an int where a string
     * was written shifts every later field.
     */
    protected CouponEntity(Parcel in) {
        id = in.readLong();
        batchId = in.readString();
        sortType = in.readInt();
        number = in.readInt();
        receiveFlag = in.readInt();
        categorySortId = in.readInt();
        denomination = in.readInt();
        couponSortId = in.readInt();
        limitStr = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        shopId = in.readString();
        state = in.readInt();
        shopLogo = in.readString();
        quota = in.readString();
        jumpFlag = in.readString();
        jumpUrl = in.readString();
        androidImgUrl = in.readString();
        iosImgUrl = in.readString();
        rate = in.readInt();
        batchCount = in.readInt();
        key = in.readString();
        roleId = in.readString();
        effectStartDate = in.readString();
        effectEndDate = in.readString();
        shareUrl = in.readString();
        couponTag = in.readInt();
        operateWord = in.readString();
        backImgAndroid = in.readString();
        leftTime = in.readLong();
        needBean = in.readString();
        beanGet = in.readInt();
        // Booleans travel as bytes, and any nonzero byte reads back as true.
        isNotice = in.readByte() != 0;
        isSetReminders = in.readByte() != 0;
        ruleKey = in.readString();
        numOrStr = in.readString();
        fromType = in.readInt();
        totalBean = in.readInt();
        lastReceiveFlag = in.readInt();
        successImg1 = in.readString();
        successImg2 = in.readString();
        ynLabel = in.readString();
        labelText = in.readString();
        labelColor = in.readString();
        ynPromote = in.readString();
        preColor = in.readString();
        postColor = in.readString();
        biInfoOrder = in.readString();
        successLabel = in.readString();
        // Restoring the colours, isPromote and hasParse means a parcelled copy skips parse and
        // keeps the colours chosen before.
        isPromote = in.readByte() != 0;
        darkColor = in.readInt();
        lightColor = in.readInt();
        hasParse = in.readByte() != 0;
        reminderTime = in.readLong();
        denoString = in.readString();
        quotaString = in.readString();
        categoryName = in.readString();
        receiveKey = in.readString();
        style = in.readInt();
        ynPlus = in.readInt();
        financeId = in.readString();
        catalogNew = in.readString();
        gifImgUrl = in.readString();
    }

    /**
     * Renders the numeric id as decimal text, e.g. 1024 becomes "1024", for callers that key
     * entities by string.
     */
    @Override
    public String getId() {
        String newId = "";
        try {
            newId = String.valueOf(id);
        } catch (Throwable e) {
            if (Log.D)
                e.printStackTrace();
        }

        return newId;
    }

    /**
     * 推广样式
     */
    public boolean isPromote;

    /**
     * Both colours stay opaque white until parse assigns a pair.
     */
    public int darkColor = 0xffffffff;//重置颜色

    public int lightColor = 0xffffffff;//重置颜色

    /**
     * A second call returns at once, so arguments passed later, including a new categoryName, are
     * ignored.
     */
    public void parse(String categoryName, String page_param, boolean parseMap) {
        if (!hasParse) {
            // Keeps the flag value as it was when the coupon was first parsed, before later code
            // changes receiveFlag.
            lastReceiveFlag = receiveFlag;

            // Only the exact string "1" turns on promotion colours; null or any other text leaves
            // them alone.
            if ("1".equals(ynPromote)) {
                darkColor = 0xFFDD143C;
                lightColor = 0xFFF8355C;
                isPromote = true;
            }

            // isPromote can already be true from the line above or from the Parcel, and then the
            // sortType colours below are skipped.
            if (!isPromote) {
                if (sortType == 0) {
                    lightColor = 0xFFF74949;
                    darkColor = 0xFFD91111;
                } else if (sortType == 1) {
                    lightColor = 0xFF42B6FF;
                    darkColor = 0xFF13A1FA;
                } else if (sortType == 2) {
                    lightColor = 0xFF4275D6;
                    darkColor = 0xFF265EC7;
                } else if (sortType == 3 || sortType == 5 || sortType == 6 || sortType == 7) {
                    lightColor = 0xFFBF984F;
                    darkColor = 0xFFAA8032;
                } else if (sortType == 4) {
                    lightColor = 0xFF45AF4E;
                    darkColor = 0xFF22912B;
                } else {
                    lightColor = 0xFF42B6FF;
                    darkColor = 0xFF13A1FA;
                }
            }

            // successLabel is kept only when both success images are non-empty; one missing image
            // blanks it.
            if (TextUtils.isEmpty(successImg1) || TextUtils.isEmpty(successImg2)) {
                successLabel = "";
            }

            // Null and empty both become "0" so callers get a number-like text.
            if (TextUtils.isEmpty(remindPeople)) {
                remindPeople = "0";
            }

            if (limitStr == null)
                limitStr = "";

            // The arguments overwrite the stored values even when they are null.
            this.categoryName = categoryName;
            this.page_param = page_param;
            // parseMap 为 false 时不解析嵌套的优惠券列表
            if (parseMap && map != null) {
                // IntegrateEntity's onParse is empty, so this only marks the group parsed before
                // its page and category fields are stamped.
                map.parse();
                map.page_param = page_param;
                map.categoryName = categoryName;
                if (map.list != null && map.list.size() > 0) {
                    for (int i = 0; i < map.list.size(); i++) {
                        CouponEntity couponEntity = map.list.get(i);
                        if (couponEntity != null) {
                            // Children get parseMap false, so their own nested groups are never
                            // parsed; a child that was already parsed returns at once and keeps
                            // its earlier category and page values.
                            couponEntity.parse(categoryName, page_param, false);
                        }
                    }
                }
            }
            // Set only after every step succeeds, so an exception partway through lets the next
            // call run the whole parse again.
            hasParse = true;
        }
    }

    /**
     * The argument must be non-null; every hyphen becomes a dot, e.g. "YYYY-MM-DD" is stored as
     * "YYYY.MM.DD".
     */
    public void setEffectStartDate(String effectStartDate) {
        if (effectStartDate.contains("-")) {
            effectStartDate = effectStartDate.replace("-", ".");
        }
        this.effectStartDate = effectStartDate;
    }

    /**
     * Same rule as the start date: a non-null argument is required and each hyphen is replaced by
     * a dot.
     */
    public void setEffectEndDate(String effectEndDate) {
        if (effectEndDate.contains("-")) {
            effectEndDate = effectEndDate.replace("-", ".");
        }
        this.effectEndDate = effectEndDate;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor; a new field must be added at
        // the same position in both.
        dest.writeLong(id);
        dest.writeString(batchId);
        dest.writeInt(sortType);
        dest.writeInt(number);
        dest.writeInt(receiveFlag);
        dest.writeInt(categorySortId);
        dest.writeInt(denomination);
        dest.writeInt(couponSortId);
        dest.writeString(limitStr);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(shopId);
        dest.writeInt(state);
        dest.writeString(shopLogo);
        dest.writeString(quota);
        dest.writeString(jumpFlag);
        dest.writeString(jumpUrl);
        dest.writeString(androidImgUrl);
        dest.writeString(iosImgUrl);
        dest.writeInt(rate);
        dest.writeInt(batchCount);
        dest.writeString(key);
        dest.writeString(roleId);
        dest.writeString(effectStartDate);
        dest.writeString(effectEndDate);
        dest.writeString(shareUrl);
        dest.writeInt(couponTag);
        dest.writeString(operateWord);
        dest.writeString(backImgAndroid);
        dest.writeLong(leftTime);
        dest.writeString(needBean);
        dest.writeInt(beanGet);
        // true is written as byte 1 and false as 0, matching the nonzero test on the reading side.
        dest.writeByte(isNotice ? (byte) 1 : (byte) 0);
        dest.writeByte(isSetReminders ? (byte) 1 : (byte) 0);
        dest.writeString(ruleKey);
        dest.writeString(numOrStr);
        dest.writeInt(fromType);
        dest.writeInt(totalBean);
        dest.writeInt(lastReceiveFlag);
        dest.writeString(successImg1);
        dest.writeString(successImg2);
        dest.writeString(ynLabel);
        dest.writeString(labelText);
        dest.writeString(labelColor);
        dest.writeString(ynPromote);
        dest.writeString(preColor);
        dest.writeString(postColor);
        dest.writeString(biInfoOrder);
        dest.writeString(successLabel);
        dest.writeByte(isPromote ? (byte) 1 : (byte) 0);
        dest.writeInt(darkColor);
        dest.writeInt(lightColor);
        dest.writeByte(hasParse ? (byte) 1 : (byte) 0);
        dest.writeLong(reminderTime);
        dest.writeString(denoString);
        dest.writeString(quotaString);
        dest.writeString(categoryName);
        dest.writeString(receiveKey);
        dest.writeInt(style);
        dest.writeInt(ynPlus);
        dest.writeString(financeId);
        dest.writeString(catalogNew);
        dest.writeString(gifImgUrl);
    }
}
