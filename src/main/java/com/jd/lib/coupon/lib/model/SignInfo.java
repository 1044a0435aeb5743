/*
 * Sign-in display state: titles, sign count, images, button and box types, a remaining time, and
 * server version tags for its texts and image. It can hold a nested SignInfo, which is null by
 * default.
 */
package com.jd.lib.coupon.lib.model;

public class SignInfo {
    public String mainTitle = "";
    public String subTitle = "";
    public String signTimes = "";

    public String preImg = "";
    public String rearImg = "";
    public String boxType = "";
    public String buttonType = "";
    public long leftTime = 0L;
    public String signImg = "";
    public int showImgFlag = 1;

    //签到天数描述文字在服务端对应的版本号
    public String textCVersion = "";
    //签到按钮文字描述信息在服务端对应的版本号
    public String buttonTextCVersion = "";
    //签到主数据区图片在服务端对应的版本号
    public String signImgCVersion = "";
    public int signTimeCVersion;
    public String interfaceType = "";
    public String receiveKey = "";
    /**
     * True only when buttonType is exactly "1". A null buttonType gives false because the constant
     * is the receiver of equals.
     */
    public boolean isFoldMode() {
        return "1".equals(buttonType);
    }
    public SignInfo signInfo;


}
