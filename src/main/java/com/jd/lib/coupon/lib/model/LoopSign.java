/*
 * Holds a sign-in cycle's display data plus an optional refreshed copy of itself, and decides
 * visibility from period.
 */
package com.jd.lib.coupon.lib.model;

import android.text.TextUtils;

import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;

public class LoopSign {
    /*剩余时间-毫秒*/
    public long leftTime = 0;
    /*主标题*/
    public String activityTitle = "";
    public String title = "";
    /*折扣*/
    public String rate = "";
    /*按钮文案*/
    public String buttonText = "";
    /*是否闪烁*/
    public String buttonTwinkle = "";
    /*背景图*/
    public String backImg = "";
    /*签到周期*/
    public String period = "";
    public String benefitValue = "";

    /*签到中奖励的道具*/
    public ArrayList<String> giftBox;
    /*日历签到后的分享信息*/
    public ShareSign shareSign;

    /*刷新后的数据*/
    public LoopSign reFreshInfo;

    /**
     * period 加一后大于 1 时可见
     */
    public boolean isVisibility() {
        // Empty or non-integer text gives 0 and hides; "0" gives 1 and hides, "-1" gives 0 and
        // hides, "2" gives 3 and shows.
        int back;
        if (!TextUtils.isEmpty(period)) {
            try {
                int peroid = Integer.parseInt(period);
                back = peroid + 1;
            } catch (Exception e) {
                back = 0;
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        } else {
            back = 0;
        }

        return !(back <= 1);
    }

}
