package com.valbelix.sty.entity;

/**
 * Small value types shared across the app.
 */
public class AppEntity {

    /** What a process screen ran, handed on as an int extra. */
    public static class ProcessType {
        public static final int BATTERY = 1;
        public static final int CLEAN = 2;
        public static final int CPU_COOLER = 3;
        public static final int PHONE_BOOST = 4;
    }

    /** The drawer header: its title, the security level it shows and its icon. */
    public static class NavHeadData {
        public String mTitle;
        public String mContent;
        public int mIconRes;

        public NavHeadData(String title, String content, int iconRes) {
            mTitle = title;
            mContent = content;
            mIconRes = iconRes;
        }
    }

    /** The version of the resource files the app holds. */
    public static class ResourceVerion {
        public int version;
    }

    public enum TaskType {
        AD_CONFIG, APP_CONF_FILE, APP_CONFIG, NET_CONNETED, PUSH_CONFIG, UPDATE_CONFIG
    }
}
