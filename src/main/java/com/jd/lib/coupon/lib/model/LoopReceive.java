package com.jd.lib.coupon.lib.model;

/**
 * 补签结果
 */

public class LoopReceive {

    /*是否补签成功*/
    public boolean isSuccess;
    /*显示的状态码*/
    public String showCode = "";
    /*提示语*/
    public String msg = "";
    /*最新的时间*/
    public String reFresh = "";
    /*补签成功的领取结果*/
    public LoopSignResult loopSignResult = null;
    /*刷新的数据*/
    public LoopSign reFreshInfo = null;
    /*签到类型*/
    public String signtyle = "";
    /*签到提示语*/
    public String signmsg = "";
}
