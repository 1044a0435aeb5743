package com.jd.lib.newcoupon.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable model for one category tab. Every field is written and read in writeToParcel and the
 * Parcel constructor.
 */
public class CategoryInfo implements Parcelable {
    private String icon;
    private int id;
    private String jumpUrl;
    private String labelText;
    private int labelType;
    private int tabType;
    private String title;
    private int ynCategoryIcon;
    private int ynCategoryLabel;
    private String biInfo;
    private String tagStartTime;
    private String tagEndTime;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getYnCategoryIcon() {
        return ynCategoryIcon;
    }

    public void setYnCategoryIcon(int ynCategoryIcon) {
        this.ynCategoryIcon = ynCategoryIcon;
    }

    public int getYnCategoryLabel() {
        return ynCategoryLabel;
    }

    public void setYnCategoryLabel(int ynCategoryLabel) {
        this.ynCategoryLabel = ynCategoryLabel;
    }

    public String getBiInfo() {
        return biInfo;
    }

    public void setBiInfo(String biInfo) {
        this.biInfo = biInfo;
    }

    public String getTagStartTime() {
        return tagStartTime;
    }

    public void setTagStartTime(String tagStartTime) {
        this.tagStartTime = tagStartTime;
    }

    public String getTagEndTime() {
        return tagEndTime;
    }

    public void setTagEndTime(String tagEndTime) {
        this.tagEndTime = tagEndTime;
    }

    public CategoryInfo() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeInt(this.id);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.labelText);
        dest.writeInt(this.labelType);
        dest.writeInt(this.tabType);
        dest.writeString(this.title);
        dest.writeInt(this.ynCategoryIcon);
        dest.writeInt(this.ynCategoryLabel);
        dest.writeString(this.biInfo);
        dest.writeString(this.tagStartTime);
        dest.writeString(this.tagEndTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any String field may come back
     * null if it was null when written.
     */
    protected CategoryInfo(Parcel in) {
        this.icon = in.readString();
        this.id = in.readInt();
        this.jumpUrl = in.readString();
        this.labelText = in.readString();
        this.labelType = in.readInt();
        this.tabType = in.readInt();
        this.title = in.readString();
        this.ynCategoryIcon = in.readInt();
        this.ynCategoryLabel = in.readInt();
        this.biInfo = in.readString();
        this.tagStartTime = in.readString();
        this.tagEndTime = in.readString();
    }

    /**
     * Android rebuilds instances through this CREATOR. newArray only allocates the array, so its
     * slots start as null.
     */
    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel source) {
            return new CategoryInfo(source);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

}
