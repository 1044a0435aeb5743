/*
 * Data for the share sign-in campaign: banner and rule links, reward amounts for three days, label
 * texts for the before, prize and normal days, toast and explanation text, and the share channels.
 * Every field is null until it is filled in.
 */
package com.jd.lib.coupon.lib.model;

import java.util.List;

public class ShareSign {

    public String bannerImg;
    public String ruleUrl;
    public String bannerUrl;
    public String dayOneMoney;
    public String dayTwoMoney;
    public String dayThreeMoney;
    public String successShowType;
    public String successMsg;
    public String limit;
    public String benefitValue;
    public String preDayLabelTop;
    public String preDayLabelMid;
    public String prizeDayLabelTop;
    public String prizeDayLabelMid;
    public String prizeDayLabelBtm;
    public String normalDayLabelTop;
    public String normalDayLabelMid;
    public String normalDayLabelBtm;
    public List<ShareChannelsBean> shareChannels;
    public String toastText;
    public String money;
    public String explain;


    /**
     * One share channel entry with its image, title, content, link, sort value, status and creator
     * and update fields.
     */
    public static class ShareChannelsBean {

        public int id;
        public String shareChannel;
        public String img;
        public String title;
        public String content;
        public String sort;
        public int status;
        public String url;
        public String creator;
        public String createtime;
        public String modifer;
        public String updatetime;
    }

}
