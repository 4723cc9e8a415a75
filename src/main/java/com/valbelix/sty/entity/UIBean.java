package com.valbelix.sty.entity;

/**
 * What the drawer shows: its entry kinds and one entry (title, icon, update flag).
 */
public class UIBean {

    /** The drawer's entries; HIDDEN is the toolbar's navigation icon. */
    public enum NavigateItemType {
        SCAN, Setting, Booster, PhoneBooster, CPUCOOL, Batter, SdScan, Update, FeedBack, APPLOCKER,
        RealtimeScan, MSG_LOCKER, NOTIFICATION_CLEANER, Share, OneTap, Privacy, WIFI, Monitor, ALBUM, HIDDEN
    }

    /** One drawer entry; showFlag marks it (the Update entry when an update waits). */
    public static class NavigateItem {
        private final NavigateItemType itemId;
        private final boolean showFlag;
        private final int titleRes;
        private final int iconRes;

        public NavigateItem(NavigateItemType itemId, int titleRes, int iconRes) {
            this(itemId, false, titleRes, iconRes);
        }

        public NavigateItem(NavigateItemType itemId, boolean showFlag, int titleRes, int iconRes) {
            this.itemId = itemId;
            this.showFlag = showFlag;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }

        public NavigateItemType getItemId() {
            return itemId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
