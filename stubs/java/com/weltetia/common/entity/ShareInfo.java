// Stand-in for the host platform's share payload (com.weltetia.common.entity.ShareInfo), read by
// com.weltetia.common.utils.ShareUtil.
package com.weltetia.common.entity;

public class ShareInfo {
    private final String url;
    private final String title;
    private final String summary;
    private final String imageUrl;
    private String eventFrom;
    private String cancelEventId;
    private String channels;

    public ShareInfo(String url, String title, String summary, String imageUrl, String eventFrom) {
        this.url = url;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.eventFrom = eventFrom;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getEventFrom() {
        return eventFrom;
    }

    public void setEventFrom(String eventFrom) {
        this.eventFrom = eventFrom;
    }

    public String getCancelEventId() {
        return cancelEventId;
    }

    public void setCancelEventId(String cancelEventId) {
        this.cancelEventId = cancelEventId;
    }

    /** The channel to share to directly (e.g. "Wxfriends"); null for the chooser. */
    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }
}
