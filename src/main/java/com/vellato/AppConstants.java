package com.vellato;

/**
 * Keys and addresses of the video page.
 */
public class AppConstants {

    /** Intent extra holding the video to play, as VideoBean JSON. */
    public static final String EXTRA_VIDEO = "extra_video";

    /** The embed player's address; the video id follows it. */
    public static final String YOUTUBE_EMBED_URL = "https://www.youtube.com/embed/";
}
