package com.jd.lib.coupon.lib.model;

public class BusinessEntity {
    public String subTitle = "";// 副标题
    public String mainTitle = "";// 主标题
    public String catalogId = "";// 分类id
    public String haveMore = "";// 是否含有查看更多
    public String sourceId = "";// 资源位id
    public String backAndroid = "";// 背景图片
    /**
     * Both colours are preset, so an entity whose colours are never set still has a pair.
     */
    public String preColor = "#DC143C";// 前色
    public String rearColor = "#FFB6C1";// 后色
    public String jumpFlag = "";// 是否需要跳转
    public String jumpUrl = "";// 跳转链接
    public int position;// tab在页面的位置
    public int page;//tab页码
}
