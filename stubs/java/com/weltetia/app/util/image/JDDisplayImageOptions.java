// Stand-in for the host platform's image display options (com.weltetia.app.util.image.JDDisplayImageOptions):
// the placeholders for an empty address, while loading and on failure, and the cache switches. Read by
// com.weltetia.common.utils.JDImageUtils, which loads through Fresco.
package com.weltetia.app.util.image;

public class JDDisplayImageOptions {
    int imageForEmptyUri;
    int imageOnLoading;
    int imageOnFail;
    boolean cacheInMemory = true;
    boolean cacheOnDisk = true;

    public JDDisplayImageOptions showImageForEmptyUri(int drawableRes) {
        this.imageForEmptyUri = drawableRes;
        return this;
    }

    public JDDisplayImageOptions showImageOnLoading(int drawableRes) {
        this.imageOnLoading = drawableRes;
        return this;
    }

    public JDDisplayImageOptions showImageOnFail(int drawableRes) {
        this.imageOnFail = drawableRes;
        return this;
    }

    public JDDisplayImageOptions cacheInMemory(boolean cacheInMemory) {
        this.cacheInMemory = cacheInMemory;
        return this;
    }

    public JDDisplayImageOptions cacheOnDisk(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
        return this;
    }

    /** Drawable shown when the address is empty (0 = none). */
    public int getImageForEmptyUri() {
        return imageForEmptyUri;
    }

    /** Drawable shown while loading (0 = none). */
    public int getImageOnLoading() {
        return imageOnLoading;
    }

    /** Drawable shown when loading fails (0 = none). */
    public int getImageOnFail() {
        return imageOnFail;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }
}
