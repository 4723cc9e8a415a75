/*
 * Runs BatterySaverActivity under Robolectric with a faked package manager and process list. It
 * advances the main looper alongside the activity's loading thread and checks where the activity
 * went. install and running set up the fakes before the activity is built, since the scan reads
 * them. Each test checks one ending: the list with its apps, the battery result, or nothing when
 * the back arrow stops the scan mid-way.
 */
package app.batterysaver;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import result.CleanResultActivity;
import screens.battery.list.BatteryListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The battery saver scan's three ways out: the list, the battery result, the back arrow.
 */
@RunWith(RobolectricTestRunner.class)
public class BatterySaverActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg, boolean launcher) {
        // Registers the package with the shadow package manager. With launcher true it also adds a
        // Main activity with a MAIN/LAUNCHER filter, so launcher queries find the package.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        if (launcher) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /** This app's process first, then one process for each package. */
    private void running(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // RunningAppProcessInfo takes a process name, pid and package list. This app gets pid 1
        // and no package list; the others get pids from 100 on, e.g. the third package gets 102.
        processes.add(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null));
        for (int i = 0; i < packages.length; i++) {
            processes.add(new ActivityManager.RunningAppProcessInfo(packages[i], 100 + i, new String[]{packages[i]}));
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** Lets the loading thread and the animations run until done (at most ~10 s). */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms of real time so the loading thread can progress, then moves the
        // main looper clock 100 ms, running posted work and animator frames. The loop never fails
        // on its own, so a timeout shows in the asserts that follow.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void runningAppsOpenTheList() throws Exception {
        String[] apps = {"com.example.mail", "com.example.game", "com.example.chat"};
        for (String pkg : apps) {
            install(pkg, true);
        }
        running(apps);
        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        // The activity finishes itself after the scan, so isFinishing marks the end of the whole
        // flow.
        runUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // Three running launcher apps give three orbit icons, the percentage at 100, and a list
        // extra with all three.
        assertEquals(3, activity.scanningView.icons.size());
        assertEquals("100", activity.percentageText.getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BatteryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((List<?>) next.getSerializableExtra(BatteryListActivity.EXTRA_BATTERIES)).size());
    }

    /** This app and a running app with no launcher entry are not worth stopping. */
    @Test
    public void noAppWorthStoppingOpensTheBatteryResult() throws Exception {
        // Installed without a launcher entry, so its running process alone leaves nothing to stop.
        install("com.example.sync", false);
        running("com.example.sync");
        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        runUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.BATTERY, next.getIntExtra(Constant.ProcessKey.ProcessType, 0));
    }

    @Test
    public void backMidScanStopsEveryAnimatorAndOpensNothing() throws Exception {
        install("com.example.mail", true);
        running("com.example.mail");
        // Frames come only as the test moves the clock, so the scan can be left half-way.
        ShadowChoreographer.setPaused(true);
        ActivityController<BatterySaverActivity> controller = Robolectric.buildActivity(BatterySaverActivity.class).setup();
        final BatterySaverActivity activity = controller.get();
        // rotateAnimator is set only once startScanning has run, so waiting for it puts the scan
        // into its loop while the progress animator is still running.
        runUntil(() -> activity.scanningView.rotateAnimator != null);
        assertTrue(activity.progressAnimator.isRunning());

        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, so clicking each one found
        // presses the back arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        // Tears the activity down before moving the clock 5 s. Any animator still running, or any
        // end callback that starts a screen, then shows in the checks below.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        custom.widget.scan.view.ScanningView view = activity.scanningView;
        for (Animator animator : new Animator[]{activity.progressAnimator, view.iconAnimator, view.enterAnimatorSet,
                view.rotateAnimator, view.pulseAnimator, view.scanAnimator}) {
            assertFalse(animator.isRunning());
        }
        // null means no screen was started after the back press.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
