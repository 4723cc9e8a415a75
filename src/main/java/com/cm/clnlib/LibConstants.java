package com.cm.clnlib;

/**
 * Keys and names shared by the app's library parts.
 */
public class LibConstants {

    /** Stored daily counts of the promoted-app ad. */
    public static class PromoteAdCounter {
        public static final String SHOW_COUNT = "promote_ad_show_count";
        public static final String CLICK_COUNT = "promote_ad_click_count";
    }

    /** Folders of the app's files; each starts with a separator, to be put after a root folder. */
    public static class Paths {
        public static final String RESOURCE_DIR = "/resource";
    }
}
