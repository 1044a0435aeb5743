/*
 * Configuration for the coupon screen, built on XViewEntity: skin images, search keys and hot
 * words, tip and dialog texts, navigation tabs and popup entries. Scalar fields have non-empty
 * defaults that hold until overwritten. The three lists start null, so readers must check them
 * before iterating.
 */
package com.jd.lib.coupon.lib.model;

import com.weltetia.common.XView.XViewEntity;

import java.util.ArrayList;

public class RuleEntity extends XViewEntity {
    public String androidChannelImg = "";
    public String defaultSearchKey = "";
    public String downSkin = "";
    public String plusDialogBoxAndroid = "";
    public String plusDialogTextLeft = "";
    public String plusDialogTextRight = "";
    public String ruleUrl = "";
    public String searchKey = "";
    public String smallTip = "";
    public String upSkin = "";
    public String xviewId = "";
    public String xviewUrl = "";
    public String notifyTime = "1";
    public String signShowStyle = "A";
    public boolean ynshowXview = true;
    public boolean isShowShare = false;
    public boolean marketShowIds = true;
    public boolean redPoint = false;
    public boolean useJDImage = true;
    public int xviewShowCount = 1;

    public ArrayList<String> hotWords;
    public ArrayList<NavigationTab> nvgTabs;
    public ArrayList<XviewInfo> xviewInfos;

}
