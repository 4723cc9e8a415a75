package com.vellato;

/**
 * One video of the feed, as the feed's JSON and EXTRA_VIDEO hold it: the player's video id, title,
 * date in epoch milliseconds and category id.
 */
public class VideoBean {

    private String videoId;
    private String title;
    private long date;
    private int categoryId;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public long getDate() {
        return date;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
