/*
 * One stored search keyword whose equality and hash depend only on its text, so equal texts count
 * as the same entry in hash-based collections.
 */
package com.jd.lib.coupon.lib.model;

public class SearchHistoryEntity {
    public String searchStr = "";

    public SearchHistoryEntity(String str) {
        searchStr = str;
    }

    @Override
    public String toString() {
        // A null keyword prints as an empty string rather than "null".
        return searchStr == null ? "" : searchStr;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((searchStr == null) ? 0 : searchStr.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries match when both texts are equal or both are null. "shoes" equals "shoes",
        // while null against "shoes" is false in either direction.
        if (obj == this) return true;
        if (obj instanceof SearchHistoryEntity) {
            if (((SearchHistoryEntity) obj).searchStr != null) {
                return ((SearchHistoryEntity) obj).searchStr.equals(this.searchStr);
            } else if (this.searchStr == null) {
                return true;
            }
        }
        return false;
    }
}
