package com.cm.clnlib.config.jsonbean;

import java.util.List;
import java.util.Map;

/**
 * The app config as the config server serves it (and the app bundles as its default), read with
 * Gson: the JSON keys are the field names.
 */
public class AppConfigBean {
    /** Whether ads are loaded ahead of their screens. */
    public boolean ad_preload;
    public AdConfigBean adConfigBean;

    /** A slot's rule: when available, AdManager2.shouldShowAd alternates for it. */
    public static class AdPageRule {
        public String mSlot;
        public boolean isAvailable;
    }

    /** The ad settings. */
    public static class AdConfigBean {
        public NativeAd nativeAd;
        /** Promoted apps by key. */
        public Map<String, PromoteAdItem> importAd;
        List<AdPageRule> adPageRules;
        ScreenConfig screenConfig;
        HlgAdConfig hlgAdConfig;

        public List<AdPageRule> getAdPageRules() {
            return adPageRules;
        }

        public ScreenConfig getScreenConfig() {
            return screenConfig;
        }

        public HlgAdConfig getHlgAdConfig() {
            return hlgAdConfig;
        }

        /** Native ads: how many result slots get one, whether any show, and whether on the first day. */
        public static class NativeAd {
            int topLimit;
            boolean available;
            boolean firstTimeShow;

            public int getTopLimit() {
                return topLimit;
            }

            public boolean isAvailable() {
                return available;
            }

            public boolean isFirstTimeShow() {
                return firstTimeShow;
            }
        }

        /** Count-downs of the full-screen ad, in milliseconds. */
        public static class ScreenConfig {
            long pageCountDown;
            long adCountDown;

            public long getPageCountDown() {
                return pageCountDown;
            }

            public long getAdCountDown() {
                return adCountDown;
            }
        }

        /** How often the interval-limited ad may show, and whether it shows at all. */
        public static class HlgAdConfig {
            int showInterval;
            boolean available;

            public int getShowInterval() {
                return showInterval;
            }

            public boolean isAvailable() {
                return available;
            }
        }

        /** A promoted app and the version it is promoted at. */
        public static class PromoteAdItem {
            String packageName;
            int appVersion;

            public String getPackageName() {
                return packageName;
            }

            public int getAppVersion() {
                return appVersion;
            }
        }
    }
}
