/*
 * Groups the string and int constants passed between screens, stores and ad code into nested
 * classes, one per use; nothing is computed, so each value matters only by matching the one its
 * reader expects.
 */
package com.valbelix.sty.constant;

/**
 * Keys and names shared by the screens, the ads and the background tasks.
 */
public class Constant {

    /** Intent extras that tell a process screen what ran and where it was started from. */
    public static class ProcessKey {
        /**
         * Extra keys: a value put under one must be read with the same key, or the reader gets its
         * default.
         */
        public static final String ProcessType = "process_type";
        public static final String ProcessTypeSource = "process_type_source";
        public static final String DoneWithType = "done_with_type";

        /**
         * Values for ProcessTypeSource; all five differ, and none is 0, so a reader using default
         * 0 can tell no source was given.
         */
        public static class ProcessTypeFromSource {
            public static final int fromhome = 1;
            public static final int fromHomeCard = 2;
            public static final int fromsidebar = 3;
            public static final int fromDialog = 4;
            public static final int fromHomeTipDilog = 5;
        }

        /**
         * Saved time travels as two extras, hours and minutes, read separately.
         */
        public static class Battery {
            public static final String BatteryScanType = "battery_scan_type";
            public static final String SaveTimeHour = "battery_save_time_hour";
            public static final String SaveTimeMinute = "battery_save_time_minute";
            public static final String PhoneTimeOn = "battery_phone_time_on";
            public static final String WifiTimeOn = "battery_wifi_time_on";
            public static final String VidioTimeOn = "battery_video_time_on";
        }

        public static class CpuClean {
            public static final String CPUTempRature = "cpu_temperature";
            public static final String CPUDropedTempRature = "cpu_dropped_temperature";
        }

        public static class PhoneBoost {
            public static final String CleanSpace = "phone_boost_clean_space";
            public static final String UseMemory = "phone_boost_use_memory";
        }

        public static class Booster {
            public static final String CleanSpace = "booster_clean_space";
        }
    }

    /**
     * Not the ProcessKey.DoneWithType key string; this class holds an int value.
     */
    public static class DoneWithType {
        public static final int EMPTY = 0;
    }

    public static class IntentAction {
        public static final String INTNT_TYPE = "intent_type";
        /**
         * Unlike the key above, this is an int value.
         */
        public static final int INTNT_TYPE_CARD_CLICK = 1;
        /**
         * An action name with the app's package prefix, like AlarmHelper.ACTION_CHECK_TOP_APP;
         * sender and receiver must use it exactly.
         */
        public static final String INTNT_TYPE_OPEN_CLOSE_LOGO = "com.boluge.fetak.yop.OPEN_CLOSE_LOGO";
    }

    /** Stored values. */
    public static class Pref {
        /**
         * Stored preference keys: renaming one loses what is saved under the old name, so the
         * first-launch flag would read as unset again.
         */
        public static final String IS_FIRST_LAUNCH = "is_first_launch";
        public static final String FIRST_LAUNCH_TIME = "first_launch_time";
        public static final String SCREEN_AD_SHOW_TIME = "screen_ad_show_time";
        public static final String PROMOTE_AD_TIME_STEP = "promote_ad_time_step";
    }

    /** The stored last-run times of the timed tasks. */
    public static class TimerIntervalPrefKey {
        public static final String AD_INTERVAL = "timer_ad_interval";
        public static final String UPDATE_INTERVAL = "timer_update_interval";
        public static final String APP_CONF_FILE_INTERVAL = "timer_app_conf_file_interval";
    }

    /**
     * Ad slot names; all 17 strings differ, so a slot is told apart by its string alone.
     */
    public static class AD_SLOT_NAME {
        public static final String SLOT_SCREEN_AD_ONE = "slot_screen_ad_one";
        public static final String SLOT_RESULT_ONE = "slot_result_one";
        public static final String SLOT_RESULT_TWO = "slot_result_two";
        public static final String SLOT_RESULT_THREE = "slot_result_three";
        public static final String SLOT_RESULT_FOUR = "slot_result_four";
        public static final String SLOT_RESULT_Full_SCREEN = "slot_result_full_screen";
        public static final String SLOT_PRIVACY_DETAIL = "slot_privacy_detail";
        public static final String SLOT_POP_AD = "slot_pop_ad";
        public static final String SLOT_CLEANER = "slot_cleaner";
        public static final String SLOT_COVER = "slot_cover";
        public static final String SLOT_DEFENDER_ONE = "slot_defender_one";
        public static final String SLOT_DEFENDER_TWO = "slot_defender_two";
        /**
         * A new battery slot needs a string used by no other slot here.
         */
        public static final String SLOT_BATTERY_ONE = "slot_battery_one";
        public static final String SLOT_BATTERY_TWO = "slot_battery_two";
        public static final String SLOT_BATTERY_THREE = "slot_battery_three";
        public static final String SLOT_BATTERY_FOUR = "slot_battery_four";
        public static final String SLOT_BATTERY_FIVE = "slot_battery_five";
    }
}
