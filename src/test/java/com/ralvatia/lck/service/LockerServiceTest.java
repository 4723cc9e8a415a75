/*
 * Runs the app lock service under Robolectric and drives it the way the system would. Usage
 * events, followed by firing its scheduled check alarm, stand for the user switching apps. Wi-Fi,
 * Bluetooth, phone, close-dialog and screen broadcasts go through its receivers, and any service
 * start they cause is run as a command. Results are read from the TopViewManager, LockManager and
 * PreferenceSettingUtils singletons and from the shadow alarm and window managers. Each test
 * begins with locking and the service switched on, one locked and one other package installed, and
 * the service created and started.
 */
package com.ralvatia.lck.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ralvatia.lck.protocol.EnumType;
import com.ralvatia.lck.utils.PreferenceSettingUtils;
import com.vellato.ActionConstants;
import com.vellato.LockManager;
import com.vellato.PrefsStore;
import com.vellato.TopViewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app lock service as the app runs it: the check alarm, the foreground paths, the Wi-Fi
 * and Bluetooth top views and the close path, screen off and on, all from the system's broadcasts,
 * and the service switch.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerServiceTest {

    private static final String LOCKED = "com.example.locked";
    private static final String OTHER = "com.example.other";
    private static final String THIRD = "com.example.third";

    private Application app;
    private ServiceController<LockerService> controller;
    /**
     * Usage event times start a minute in the past and only move forward, so the newest event is
     * always the app put on top last.
     */
    private long eventTime = System.currentTimeMillis() - 60000;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefsStore.putInt(app, LockManager.KEY_LOCK_ENABLED, EnumType.FlagConstants.MODE_ON);
        PrefsStore.putInt(app, LockManager.KEY_SERVICE_ENABLED, EnumType.FlagConstants.MODE_ON);
        // Only LOCKED is in the lock list. OTHER is installed but not locked.
        PrefsStore.putString(app, LockManager.KEY_LOCK_LIST, LOCKED);
        install(LOCKED);
        install(OTHER);
        // Clears services started during setup, so getNextStartedService later returns only starts
        // caused by the test.
        shadowOf(app).clearStartedServices();
        // Created and started with the start action as startId 1, so its check alarm is scheduled
        // before any tick.
        controller = Robolectric.buildService(LockerService.class, new Intent(LockerService.SERVICE_START_ACTION))
                .create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // The managers are singletons that outlive a test, so their shown view and watch state are
        // cleared here.
        TopViewManager.getInstance().hide();
        LockManager.getInstance().onScreenOff();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Puts pkg on top and lets the scheduled check alarm fire. */
    private void tick(String pkg) {
        // One second per tick keeps each event later than the one before.
        eventTime += 1000;
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(pkg, eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Fires the next scheduled alarm, the service's check, instead of waiting for real time.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
    }

    private void command(Intent intent) {
        // Delivers the intent to the same service instance as a later start, then runs what it
        // posts.
        controller.withIntent(intent).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lockedAppGetsTheLockAndLeavingItEndsTheWatch() {
        tick(LOCKED);
        // A locked app on top gets the lock view and is watched.
        assertTrue(TopViewManager.getInstance().isShowing());
        assertTrue(LockManager.getInstance().isWatched(LOCKED));

        tick(OTHER);
        // Moving to OTHER right after ends the watch, and no view is left showing.
        assertFalse(LockManager.getInstance().isWatched(LOCKED));
        assertFalse(TopViewManager.getInstance().isShowing());
    }

    @Test
    public void lockableAppGetsThePrompt() {
        tick(OTHER);
        // An installed app that is not locked gets the prompt, tagged with its package, without
        // being watched.
        assertTrue(TopViewManager.getInstance().isShowing());
        assertEquals(OTHER, PreferenceSettingUtils.getInstance().getTopViewTag());
        assertFalse(LockManager.getInstance().isWatched(OTHER));
    }

    @Test
    public void noPromptOverOwnAppOrDuringACall() {
        // The app's own package on top brings no prompt.
        tick(app.getPackageName());
        assertFalse(TopViewManager.getInstance().isShowing());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // The phone-state broadcast makes the service pick up the off-hook call state, and during
        // the call no prompt appears.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        ShadowLooper.idleMainLooper();
        tick(OTHER);
        assertFalse(TopViewManager.getInstance().isShowing());

        install(THIRD);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        tick(THIRD);
        // Once the call state is back to idle, an unlocked app on top gets the prompt again.
        assertTrue(TopViewManager.getInstance().isShowing());
    }

    /** Sends a system broadcast and runs the service start it leads to, if any. */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        // Null when the broadcast led to no service start.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            command(started);
        }
    }

    @Test
    public void wifiTurnedOnShowsItsViewAndTurnOffTurnsWifiOff() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is enabled first, so that switching it off later shows up in isWifiEnabled.
        wifi.setWifiEnabled(true);
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        assertEquals(ActionConstants.TAG_WIFI, PreferenceSettingUtils.getInstance().getTopViewTag());
        ShadowWindowManagerImpl windows = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
        // The top view is the first view added through the service's window manager.
        View view = windows.getViews().get(0);

        view.findViewById(com.boluge.fetak.yop.R.id.locker_top_action).performClick();
        // The action button starts the service. Running that start turns Wi-Fi off and closes the
        // view.
        command(shadowOf(app).getNextStartedService());

        assertFalse(wifi.isWifiEnabled());
        assertFalse(TopViewManager.getInstance().isShowing());
        // Closing clears the stored tag to the empty string.
        assertEquals("", PreferenceSettingUtils.getInstance().getTopViewTag());
    }

    @Test
    public void bluetoothOnAndRecentKeyShowTheirViewsWhileWifiOffIsIgnored() {
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        // Wi-Fi turning off shows no view.
        assertFalse(TopViewManager.getInstance().isShowing());

        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(TopViewManager.getInstance().isShowing());
        assertEquals(ActionConstants.TAG_BLUETOOTH, PreferenceSettingUtils.getInstance().getTopViewTag());

        // Closing system dialogs with the recentapps reason switches the view to the recent tag.
        broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        assertEquals(ActionConstants.TAG_RECENT, PreferenceSettingUtils.getInstance().getTopViewTag());
    }

    @Test
    public void screenOffStopsChecksUntilScreenOn() {
        tick(OTHER);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen off clears the last package and the tag, leaves no check alarm scheduled and
        // unregisters the alarm receiver.
        assertEquals("", PreferenceSettingUtils.getInstance().getLastPackage());
        assertEquals("", PreferenceSettingUtils.getInstance().getTopViewTag());
        assertNull(alarms().peekNextScheduledAlarm());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ActionConstants.ALARM_ACTION)).isEmpty());

        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // After screen on the check alarm is scheduled again, so the tick reaches a check and
        // LOCKED is locked and watched.
        tick(LOCKED);
        assertTrue(LockManager.getInstance().isWatched(LOCKED));
        assertEquals(LOCKED, PreferenceSettingUtils.getInstance().getTopViewTag());
    }

    @Test
    public void clearRequestsShowTheProtectView() {
        // Service commands are sent directly here, with no broadcast.
        command(new Intent(app, LockerService.class).setAction(LockerService.SHOW_CLEAR_ACTION));
        assertTrue(TopViewManager.getInstance().isShowing());
        assertEquals(ActionConstants.TAG_CLEAR, PreferenceSettingUtils.getInstance().getTopViewTag());

        // Closed by the user, back in another app: then the last locked view is asked for.
        command(new Intent(app, LockerService.class).setAction(LockerService.CLOSE_TOPVIEW_ACTION)
                .putExtra(ActionConstants.EXTRA_TAG, OTHER));
        assertFalse(TopViewManager.getInstance().isShowing());
        // The last-locked request shows a view again after the close.
        command(new Intent(app, LockerService.class).setAction(LockerService.SHOW_LAST_LOCKED_ACTION));
        assertTrue(TopViewManager.getInstance().isShowing());
    }

    @Test
    public void checkWithLockingOffPromptsWithoutALoadedList() {
        // The started service is destroyed, so the new one is created with locking stored as off.
        controller.destroy();
        PrefsStore.putInt(app, LockManager.KEY_LOCK_ENABLED, EnumType.FlagConstants.MODE_OFF);
        // The replacement is only created, and no command runs on it directly.
        controller = Robolectric.buildService(LockerService.class).create();
        LockerService.start(app, null, null);
        tick(OTHER);
        // Even with locking off, a tick prompts for OTHER, but nothing is watched.
        assertTrue(TopViewManager.getInstance().isShowing());
        assertFalse(LockManager.getInstance().isWatched(OTHER));
    }

    @Test
    public void serviceSwitchOffStartsNothing() {
        PrefsStore.putInt(app, LockManager.KEY_SERVICE_ENABLED, EnumType.FlagConstants.MODE_OFF);
        // With the service switch off, start asks the system to start nothing.
        LockerService.start(app, LockerService.SERVICE_START_ACTION, null);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
