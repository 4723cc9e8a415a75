package com.vellato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.valbelix.sty.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import stubs.StubBackend;

/** Issue 15: the background tasks, the alarm, the process monitor, the resource store and small parts. */
@RunWith(RobolectricTestRunner.class)
public class PopsTasksTest {
    private Application app;

    /** Singletons outlive a test's application under Robolectric: start them afresh. */
    static void resetSingletons(Application app) throws Exception {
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
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void adAndUpdateTasksStampWhenDueAndOnlineAndFailWhenDueOffline() {
        Task[] tasks = {new AdConfigTask(app), new UpdateConfigTask(app)};
        String[] keys = {Constant.TimerIntervalPrefKey.AD_INTERVAL, Constant.TimerIntervalPrefKey.UPDATE_INTERVAL};
        for (int i = 0; i < 2; i++) {
            assertTrue(tasks[i].shouldRun(app));
            long stamp = PrefsStore.getLong(app, keys[i]);
            assertNotEquals(0, stamp);
            PrefsStore.putLong(app, keys[i], stamp - 1);
            assertTrue(tasks[i].shouldRun(app));
            assertEquals(stamp - 1, PrefsStore.getLong(app, keys[i]));
        }
        offline();
        for (int i = 0; i < 2; i++) {
            PrefsStore.putLong(app, keys[i], 0);
            assertFalse(tasks[i].shouldRun(app));
            assertEquals(0, PrefsStore.getLong(app, keys[i]));
        }
        assertTrue(new PushConfigTask(app).shouldRun(app));
    }

    @Test
    public void configTasksFetchFromBackendAndStamp() throws Exception {
        StubBackend backend = StubBackend.start(0);
        try {
            PrefsStore.putString(app, PrefsStore.BACKEND_URL, backend.url());
            assertTrue(new ConfigTask().shouldRun(app));
            assertNotEquals(0, PrefsStore.getLong(app, "ConfigTask"));
            assertTrue(new File(app.getFilesDir(), ConfigLoader.CONFIG_NAME).exists());

            File conf = new File(app.getFilesDir(), ConfFileLoader.CONF_FILE);
            assertTrue(new AppConfFileTask(app).shouldRun(app));
            assertNotEquals(0, PrefsStore.getLong(app, Constant.TimerIntervalPrefKey.APP_CONF_FILE_INTERVAL));
            for (int i = 0; i < 100 && !conf.exists(); i++) {
                Thread.sleep(50);
            }
            assertEquals(new String(Files.readAllBytes(new File("stubs/backend/data/" + ConfFileLoader.CONF_FILE).toPath())),
                    new String(Files.readAllBytes(conf.toPath())));
        } finally {
            backend.stop();
        }
        offline();
        PrefsStore.putLong(app, Constant.TimerIntervalPrefKey.APP_CONF_FILE_INTERVAL, 0);
        assertFalse(new AppConfFileTask(app).shouldRun(app));
        assertFalse(new ConfigTask() { public String getPrefKey() { return "other"; } }.shouldRun(app));
    }

    @Test
    public void netConnectedTaskRunsAtMostEveryTwoMinutes() {
        assertTrue(new NetConnectedTask().shouldRun(app));
        assertFalse(new NetConnectedTask().shouldRun(app));
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            if (action.equals(intent.getAction()) && AlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void alarmIsKeptUnlessForcedAndTheMonitorStartsTheTaskAlarm() {
        ProcessMonitor.getInstance().start2();
        assertEquals(AlarmScheduler.shortIntervalMillis, alarm(AlarmReceiver.ACTION_RUN_TASKS).getIntervalMs());
        AlarmScheduler.scheduleAlarm(app, "a", 1000, 5000, false);
        AlarmScheduler.scheduleAlarm(app, "a", 1000, 7000, false);
        assertEquals(5000, alarm("a").getIntervalMs());
        AlarmScheduler.scheduleAlarm(app, "a", 1000, 7000, true);
        assertEquals(7000, alarm("a").getIntervalMs());
    }

    @Test
    public void progressIsReusedWhileFreshThenComesFromMemory() {
        ProcessMonitor pm = ProcessMonitor.getInstance();
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        mem.totalMem = 4000;
        mem.availMem = 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 0, 0, 0);
        assertEquals(75, pm.getProgress());
        pm.saveProgress(60);
        pm.saveProgress(0);
        assertEquals(60, pm.getProgress());
        PrefsStore.putLong(app, "NT_LAST_PROGRESS_TIME", System.currentTimeMillis() - 26 * 60 * 1000L);
        assertEquals(75, pm.getProgress());
    }

    private static ActivityManager.RunningAppProcessInfo proc(String name) {
        return new ActivityManager.RunningAppProcessInfo(name, 1, null);
    }

    @Test
    public void backgroundCheckUsesTheLauncherWhitelist() throws Exception {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        ProcessMonitor pm = ProcessMonitor.getInstance();
        pm.start2();
        for (int i = 0; i < 100 && !pm.isInWhitelist("com.example.launcher"); i++) {
            Thread.sleep(20);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(proc("com.boluge.fetak.yop"), proc("com.google.android.gms"), proc("com.example.launcher")));
        assertTrue(pm.checkAppsInBackground());
        shadowOf(am).setProcesses(Arrays.asList(proc("com.boluge.fetak.yop"), proc("com.other"), proc("com.example.launcher")));
        assertFalse(pm.checkAppsInBackground());
    }

    @Test
    public void resourceIsCopiedWhenPresentAndHintedWhenMissing() throws Exception {
        Files.write(new File(app.getFilesDir(), "share.txt").toPath(), "hi".getBytes());
        ResourceStore store = new ResourceStore(app);
        File copied = new File(store.getResourcePath("/share.txt"));
        assertEquals("hi", new String(Files.readAllBytes(copied.toPath())));
        assertFalse(new File(store.getResourcePath("/none.txt")).exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(UiStrings.MISSING_RESOURCE));
    }

    @Test
    public void activityStackFinishesTopFirstThenAll() {
        ActivityStack stack = ActivityStack.getInstance();
        stack.finishAll();
        Activity a = Robolectric.buildActivity(Activity.class).get();
        Activity b = Robolectric.buildActivity(Activity.class).get();
        stack.pushActivity(a);
        stack.pushActivity(b);
        stack.finishTop();
        assertTrue(b.isFinishing());
        assertFalse(a.isFinishing());
        stack.finishAll();
        assertTrue(a.isFinishing());
        assertTrue(DeviceInfoUtils.isPackageInstalled(app, app.getPackageName()));
        assertFalse(DeviceInfoUtils.isPackageInstalled(app, "no.such.app"));
    }
}
