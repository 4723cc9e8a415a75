package com.vellato;

/**
 * Keys of the values kept through {@link SpConfig}.
 */
public class SpKeys {

    public static class Keys {
        /** Set once the privacy detail screen has been opened. */
        public static final String PAGE_OPENED = "privacy_detail_opened";
        /** Where the privacy detail screen sent the user: "0" uninstall, "1" the app's settings. */
        public static final String PENDING_RETURN = "privacy_pending_return";
    }
}
