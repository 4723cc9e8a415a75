/*
 * Shows each of the app's dialogs over a real list activity and clicks its buttons through their
 * view ids. After each click it checks whether the dialog is still showing and which listener flag
 * was set. Listeners are either lambdas writing into the shared called array or a Calls object
 * that serves as both the interrupt and the app lock listener. JUnit builds a new instance of the
 * class for each test, so the activity and the flags start fresh every time. The last test
 * installs a package backed by a real file and reads the process dialog's texts after the main
 * looper has run.
 */
package com.vellato;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.entity.ProcessInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;

import screens.battery.list.BatteryListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialogs' main buttons and the rules they rest on, each dialog shown over an app screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SaverDialogsTest {

    /**
     * setup() takes the activity through its lifecycle up to visible, so a dialog has a window to
     * attach to when shown.
     */
    private final Activity activity = Robolectric.buildActivity(BatteryListActivity.class).setup().get();
    /** [0]: continue or OK was called, [1]: cancel was. */
    private final boolean[] called = new boolean[2];

    /**
     * Continue and OK both set the same flag, so one check, called[0] && !called[1], reads as "the
     * positive button and not cancel" for either dialog. As an inner class it writes to the array
     * of the test instance that created it.
     */
    private class Calls implements InterruptDialog.InterruptListener, AppLockDialog.ConfirmListener {
        public void onContinue() { called[0] = true; }
        public void onOk() { called[0] = true; }
        public void onCancel() { called[1] = true; }
    }

    /**
     * Runs the view's click listener at once on this thread. An id missing from the dialog's
     * layout gives null here, and the test then fails with a NullPointerException.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void continueClosesOnlyWithAListener() {
        ContinueDialog dialog = new ContinueDialog(activity);
        dialog.show();
        // No listener is set yet, so this click is expected to leave the dialog open.
        click(dialog, R.id.rl_continue);
        assertTrue(dialog.isShowing());
        dialog.setListener(() -> called[0] = true);
        click(dialog, R.id.rl_continue);
        assertTrue(called[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void interruptContinueCallsListenerAndCloses() {
        InterruptDialog dialog = new InterruptDialog(activity).setListener(new Calls());
        dialog.show();
        click(dialog, R.id.interrupt_continue);
        // Checking called[1] as well makes sure continue did not also fire cancel.
        assertTrue(called[0] && !called[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionOkReportsCallsListenerAndCloses_backDoesNot() {
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setOkListener(() -> called[0] = true);
        dialog.setCancelListener(() -> called[1] = true);
        dialog.show();
        // Back is expected to be ignored: the dialog stays up, and the false called[1] checked
        // below shows the cancel listener did not run.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog, R.id.btn_ok);
        assertTrue(called[0] && !called[1]);
        assertFalse(dialog.isShowing());
        // ShadowLog keeps what android.util.Log wrote during the test; clicking OK must have
        // logged this exact message under the logger's tag.
        assertTrue(ShadowLog.getLogsForTag(EventLogger.TAG).stream().anyMatch(l -> l.msg.equals("stats_2_0")));
    }

    @Test
    public void faqKnowCloses() {
        FaqDialog dialog = new FaqDialog(activity);
        dialog.show();
        click(dialog, R.id.btn_know);
        assertFalse(dialog.isShowing());
    }

    private AppLockDialog showAppLock() {
        // Both listener roles go to one Calls object, so OK and cancel are told apart only through
        // called[0] and called[1].
        AppLockDialog dialog = new AppLockDialog(activity, new Calls());
        dialog.show();
        return dialog;
    }

    @Test
    public void appLockOkCallsListenerAndCloses() {
        AppLockDialog dialog = showAppLock();
        click(dialog, R.id.btn_ok);
        assertTrue(called[0] && !called[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "ru")
    public void appLockInRussianShrinksOnlyOk() {
        AppLockDialog dialog = showAppLock();
        // With Russian resources, the OK button's text size in pixels must equal this dimension
        // while cancel keeps another size. getDimensionPixelSize rounds to whole pixels, so the
        // 0.01 tolerance asks for an exact match.
        float small = activity.getResources().getDimensionPixelSize(R.dimen.go_app_lock_dialog_btn_size);
        assertEquals(small, ((TextView) dialog.findViewById(R.id.btn_ok)).getTextSize(), 0.01f);
        assertNotEquals(small, ((TextView) dialog.findViewById(R.id.btn_cancel)).getTextSize(), 0.01f);
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** An unreadable pid counts no CPU time; this JVM's own pid has used some. Size is measured once. */
    @Test
    public void processInfoShowsTheAppAndStopOpensItsDetails() throws Exception {
        File apk = File.createTempFile("mail", ".apk");
        apk.deleteOnExit();
        // The 3000 bytes are all zero because only the length matters: the size shown must come to
        // exactly 3000.
        Files.write(apk.toPath(), new byte[3000]);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        // Registers the package with Robolectric's package manager, so lookups by this name find
        // sourceDir and the file written above.
        shadowOf(activity.getPackageManager()).installPackage(info);
        int pid = (int) ProcessHandle.current().pid();
        // The LinkedHashSet keeps insertion order, so the joined pid text reads this JVM's pid
        // first and the unreadable one second. The install time is given in milliseconds and
        // expected back as year/month/day.
        ProcessInfoBean bean = new ProcessInfoBean(info.packageName, "Mail", "2.1", 1699963200000L,
                new LinkedHashSet<>(Arrays.asList(pid, 999999999)));
        ProcessInfoDialog dialog = new ProcessInfoDialog(activity, new ProcCpuTimeProvider(), bean);
        dialog.show();
        // Runs whatever the dialog posted to the main thread, so the texts, CPU time and size are
        // filled in before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Mail", text(dialog, R.id.tv_app_name));
        assertEquals("2023/11/14", text(dialog, R.id.tv_app_install_time));
        // The ids are used as they stand: network_established_count holds the comma-joined pids
        // and network_listen_count the formatted CPU time.
        assertEquals(pid + ",999999999", text(dialog, R.id.network_established_count));
        assertTrue(bean.getCpuTime() > 0);
        assertEquals(Formatter.formatCpuTime(activity, bean.getCpuTime()), text(dialog, R.id.network_listen_count));
        assertEquals(3000, bean.appSize);
        assertEquals(Formatter.formatSize(activity, 3000), text(dialog, R.id.tv_app_size));

        // With no bean bound, stop and uninstall leave it open.
        dialog.bindProcessInfo(null);
        click(dialog, R.id.ll_stop_app);
        click(dialog, R.id.ll_uninstall_app);
        assertTrue(dialog.isShowing());
        // Binding the bean again gives stop a package to act on.
        dialog.bindProcessInfo(bean);
        click(dialog, R.id.ll_stop_app);
        // getNextStartedActivity takes the intent the click started from the shadow's queue. Stop
        // is expected to open the system details page for this package and then close the dialog.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.mail", details.getDataString());
        assertFalse(dialog.isShowing());
    }
}
