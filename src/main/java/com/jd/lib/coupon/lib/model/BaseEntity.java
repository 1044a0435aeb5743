/*
 * parse() runs the onParse hook until it completes once per instance; getId returns an empty
 * string unless overridden.
 */
package com.jd.lib.coupon.lib.model;

public abstract class BaseEntity {
    private boolean isParsed = false;

    public void parse() {
        if (!isParsed) {
            onParse();
            isParsed = true;
        }
    }

    protected void onParse() {}

    public String getId() {
        return "";
    }
}
