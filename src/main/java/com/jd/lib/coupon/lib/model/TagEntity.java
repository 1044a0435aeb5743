/*
 * Tag entry with an id, a batch string and display text, all empty by default.
 */
package com.jd.lib.coupon.lib.model;

public class TagEntity {
    public String tagId = "";
    public String batchStr = "";
    public String tagText = "";
}
