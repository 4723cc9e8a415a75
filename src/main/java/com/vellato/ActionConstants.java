package com.vellato;

import com.alarm.AlarmHelper;
import com.valbelix.sty.constant.Constant;

/**
 * Names shared by the lock service and its senders: the intent extra, the top view tags, the
 * check alarm's action and the ad slot the service preloads.
 */
public class ActionConstants {

    /** Extra of a service intent that carries a tag or a package name. */
    public static final String EXTRA_TAG = "locker_tag";

    public static final String TAG_WIFI = "locker_tag_wifi";
    public static final String TAG_BLUETOOTH = "locker_tag_bluetooth";
    public static final String TAG_RECENT = "locker_tag_recent";
    public static final String TAG_CLEAR = "locker_tag_clear";
    /** A start with this tag schedules the timer again with the stored delay. */
    public static final String TAG_RESCHEDULE = "locker_tag_reschedule";

    /** The action the check alarm broadcasts: the one the service's action receiver listens for. */
    public static final String ALARM_ACTION = AlarmHelper.ACTION_CHECK_TOP_APP;

    public static final String AD_SLOT = Constant.AD_SLOT_NAME.SLOT_COVER;

    /** Short extra of the app locker: 1 opens its intruder selfie album. */
    public static final String ALBUM_EXTRA = "locker_album";
}
