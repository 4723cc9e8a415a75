/*
 * Tests the background tasks, the alarm scheduler, the process monitor and the resource store
 * under Robolectric. resetSingletons clears the static instance field of three classes by
 * reflection and then initialises ProcessMonitor with the current application; PopsNotifyTest
 * calls it as well. The task tests read and set the time stamps each task keeps in PrefsStore, and
 * switch the shadow network off to see due tasks refused. The config tests fetch from a
 * StubBackend, and the alarm test reads the shadow alarm manager. The progress and whitelist tests
 * drive the shadow activity manager, StatFs and package manager.
 */
package com.vellato;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.valbelix.sty.constant.Constant.TimerIntervalPrefKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.StubBackend;

/** The background tasks, the alarm, the process monitor, the resource store. */
@RunWith(RobolectricTestRunner.class)
public class PopsTasksTest {
    private Application app;

    /** Singletons outlive a test's application under Robolectric: start them afresh. */
    static void resetSingletons(Application app) throws Exception {
        // Each listed class must declare a field named instance, or getDeclaredField throws and
        // setUp fails; init runs afterwards so ProcessMonitor exists for the test.
        for (Class<?> c : new Class<?>[]{ProcessMonitor.class, PopManager.class, com.core.BatteryHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ProcessMonitor.init(app);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetSingletons(app);
    }

    private void offline() {
        // A null active network makes the device look offline to the tasks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void timedTasksRunWhenDueAndAdAndUpdateFailWhenDueOffline() {
        // AdConfigTask and UpdateConfigTask are checked side by side, each against its own
        // interval key.
        Task[] tasks = {new AdConfigTask(app), new UpdateConfigTask(app)};
        String[] keys = {TimerIntervalPrefKey.AD_INTERVAL, TimerIntervalPrefKey.UPDATE_INTERVAL};
        for (int i = 0; i < 2; i++) {
            // The first call is due and stores a non-zero stamp; with that stamp moved back 1 ms
            // the task is still due, and the lowered stamp is left as it was.
            assertTrue(tasks[i].shouldRun(app));
            long stamp = PrefsStore.getLong(app, keys[i]);
            assertNotEquals(0, stamp);
            PrefsStore.putLong(app, keys[i], stamp - 1);
            assertTrue(tasks[i].shouldRun(app));
            assertEquals(stamp - 1, PrefsStore.getLong(app, keys[i]));
        }
        assertTrue(new PushConfigTask(app).shouldRun(app));
        // NetConnectedTask is due once and refuses a second call made right after.
        assertTrue(new NetConnectedTask().shouldRun(app));
        assertFalse(new NetConnectedTask().shouldRun(app));
        // Offline, a zero stamp would be due, yet shouldRun returns false and the stamp stays 0.
        offline();
        for (int i = 0; i < 2; i++) {
            PrefsStore.putLong(app, keys[i], 0);
            assertFalse(tasks[i].shouldRun(app));
            assertEquals(0, PrefsStore.getLong(app, keys[i]));
        }
    }

    @Test
    public void configTasksFetchFromBackendAndStamp() throws Exception {
        StubBackend backend = StubBackend.start(0);
        try {
            PrefsStore.putString(app, PrefsStore.BACKEND_URL, backend.url());
            // ConfigTask stamps under its class name and writes the config file into the files
            // directory.
            assertTrue(new ConfigTask().shouldRun(app));
            assertNotEquals(0, PrefsStore.getLong(app, "ConfigTask"));
            assertTrue(new File(app.getFilesDir(), ConfigLoader.CONFIG_NAME).exists());

            File conf = new File(app.getFilesDir(), ConfFileLoader.CONF_FILE);
            assertTrue(new AppConfFileTask(app).shouldRun(app));
            assertNotEquals(0, PrefsStore.getLong(app, TimerIntervalPrefKey.APP_CONF_FILE_INTERVAL));
            // Polls up to 100 times at 50 ms, five seconds, for the conf file to appear; its text
            // must then equal the stub backend's data file.
            for (int i = 0; i < 100 && !conf.exists(); i++) {
                Thread.sleep(50);
            }
            assertEquals(read(new File("stubs/backend/data/" + ConfFileLoader.CONF_FILE)), read(conf));
        } finally {
            backend.stop();
        }
        // Offline with a zero stamp, AppConfFileTask is refused.
        offline();
        PrefsStore.putLong(app, TimerIntervalPrefKey.APP_CONF_FILE_INTERVAL, 0);
        assertFalse(new AppConfFileTask(app).shouldRun(app));
    }

    private long alarmInterval(String action) {
        // Returns the interval of the first scheduled alarm whose intent has the given action and
        // targets a class named ending in AlarmReceiver, or -1 when none matches.
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            if (action.equals(intent.getAction()) && intent.getComponent().getClassName().endsWith("AlarmReceiver")) {
                return a.interval;
            }
        }
        return -1;
    }

    @Test
    public void alarmIsKeptUnlessForcedAndTheMonitorStartsTheTaskAlarm() {
        // Made at app start by the previous test's monitor: dropped.
        Intent tasks = new Intent(app, AlarmReceiver.class).setAction(AlarmReceiver.ACTION_RUN_TASKS).addFlags(32);
        // A PendingIntent built from an equal intent is the same PendingIntent, so cancel drops
        // the leftover alarm before start schedules it again.
        PendingIntent.getBroadcast(app, 0, tasks, 0).cancel();
        // start is expected to schedule the task alarm at AlarmScheduler's short interval.
        ProcessMonitor.getInstance().start();
        assertEquals(AlarmScheduler.shortIntervalMillis, alarmInterval(AlarmReceiver.ACTION_RUN_TASKS));
        // Without force, a second schedule for action a keeps the first 5000 ms interval; with
        // force, the 7000 ms interval replaces it.
        AlarmScheduler.scheduleAlarm(app, "a", 1000, 5000, false);
        AlarmScheduler.scheduleAlarm(app, "a", 1000, 7000, false);
        assertEquals(5000, alarmInterval("a"));
        AlarmScheduler.scheduleAlarm(app, "a", 1000, 7000, true);
        assertEquals(7000, alarmInterval("a"));
    }

    @Test
    public void progressIsReusedWhileFreshThenComesFromStorageOrMemory() {
        ProcessMonitor pm = ProcessMonitor.getInstance();
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // With no storage blocks registered, the first reading of 75 comes from memory: 3000 of
        // 4000 in use.
        mem.totalMem = 4000;
        mem.availMem = 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 0, 0, 0);
        assertEquals(75, pm.getProgress());
        // A saved 60 is kept and the following 0 does not replace it, so while fresh the saved 60
        // is returned.
        pm.saveProgress(60);
        pm.saveProgress(0);
        assertEquals(60, pm.getProgress());
        // The save time is pushed back 26 minutes, so the saved value is treated as stale and
        // progress is computed again as 75.
        PrefsStore.putLong(app, "NT_LAST_PROGRESS_TIME", System.currentTimeMillis() - 26 * 60 * 1000L);
        assertEquals(75, pm.getProgress());
        // With storage readable: the share of storage in use.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
        assertEquals(90, pm.getProgress());
    }

    private static RunningAppProcessInfo proc(String name) {
        // A process with pid 1 and no package list.
        return new RunningAppProcessInfo(name, 1, null);
    }

    @Test
    public void backgroundCheckUsesTheLauncherWhitelist() throws Exception {
        // A home-screen resolve entry names com.example.launcher as the launcher; after start, the
        // loop polls up to 100 times at 20 ms until it is whitelisted.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        ProcessMonitor pm = ProcessMonitor.getInstance();
        pm.start();
        for (int i = 0; i < 100 && !pm.isInWhitelist("com.example.launcher"); i++) {
            Thread.sleep(20);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With only this app, the gms package and the launcher running, the check is true; adding
        // the unknown com.other makes it false.
        shadowOf(am).setProcesses(Arrays.asList(proc(app.getPackageName()), proc("com.google.android.gms"), proc("com.example.launcher")));
        assertTrue(pm.checkAppsInBackground());
        shadowOf(am).setProcesses(Arrays.asList(proc(app.getPackageName()), proc("com.other"), proc("com.example.launcher")));
        assertFalse(pm.checkAppsInBackground());
    }

    @Test
    public void resourceIsCopiedWhenPresentAndHintedWhenMissing() throws Exception {
        // getResourcePath for a file present in the files directory yields a path whose file holds
        // the same text.
        Files.write(new File(app.getFilesDir(), "share.txt").toPath(), "hi".getBytes());
        ResourceStore store = new ResourceStore(app);
        assertEquals("hi", read(new File(store.getResourcePath("/share.txt"))));
        // A missing resource yields a path to no file and shows a toast that starts with the
        // missing-resource text.
        assertFalse(new File(store.getResourcePath("/none.txt")).exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(UiStrings.MISSING_RESOURCE));
    }
}
