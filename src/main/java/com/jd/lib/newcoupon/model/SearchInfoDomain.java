/*
 * Plain data for the search settings: keys, a visibility switch string and the hot words.
 */
package com.jd.lib.newcoupon.model;

import java.util.List;

/**
 * 搜索配置（searchInfoDomain）
 */
public class SearchInfoDomain {
    public String defaultSearchKey;
    public String searchKey;
    public String searchSwitch;//"0" 隐藏搜索
    public List<String> hotWords;
}
