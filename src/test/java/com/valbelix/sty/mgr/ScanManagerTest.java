/*
 * Tests the security scan under Robolectric in two rounds. The first round clears the ScanManager
 * and ScanRiskTracker singletons and scans with no added packages, expecting the safe level and no
 * risks. The second round installs two packages on the shadow package manager and scans again
 * while the test is registered on the event bus. Its two onEvent methods count the risk-count and
 * permission-level events. Scans are driven by a helper that starts one and pumps the main looper
 * until the state reads FINISHED. The test ends by checking that the tracker's count grew and that
 * showScanPopup starts ScanPopupActivity.
 */
package com.valbelix.sty.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.boluge.fetak.yop.R;
import com.core.ScanState;
import com.valbelix.sty.entity.EventBusEvent;
import com.valbelix.sty.event.ScreenStatusBean;
import com.vellato.EventBusManager;
import com.vellato.ScanRiskTracker;

import app.ui.scan.popup.ScanPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The security scan: its state, lists and level, and the risk count ScanRiskTracker keeps from it. */
@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Counts RiskCountBean events received while this test is registered; only the second scan
     * runs in that window.
     */
    private int riskEvents;
    private int levelEvents;

    /**
     * Called for each risk-count event delivered to this registered test; the count is checked
     * after the second scan.
     */
    public void onEvent(ScreenStatusBean.RiskCountBean e) {
        riskEvents++;
    }

    public void onEvent(EventBusEvent.PermissionLevelChange e) {
        levelEvents++;
    }

    /**
     * Builds a minimal PackageInfo that requests the given permissions and hands it to
     * Robolectric's shadow package manager, so a later scan sees it as installed.
     */
    private void install(String pkg, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.requestedPermissions = permissions;
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    /**
     * Starts a scan and then polls up to 500 times at 10 ms, about five seconds, idling the main
     * looper each round so posted callbacks can run; the final assert fails the test if the scan
     * never reaches FINISHED.
     */
    private void scan() throws InterruptedException {
        ScanManager.getInstance().startScan(ctx, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // getScanState returns text, so the FINISHED constant is turned into a String by
        // concatenation before comparing.
        for (int i = 0; i < 500 && !ScanManager.getInstance().getScanState().equals("" + ScanState.FINISHED); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("" + ScanState.FINISHED, ScanManager.getInstance().getScanState());
    }

    @Test
    public void scanSetsLevelAndFeedsRiskTracker() throws Exception {
        // The scan manager and its tracker keep the application of the test that made them.
        ReflectionHelpers.setStaticField(ScanManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ScanRiskTracker.class, "instance", null);
        scan();
        // With nothing extra installed, the first scan must report the safe level and an empty
        // risk list.
        assertEquals(ctx.getString(R.string.privacy_level_safe), ScanManager.getInstance().getSecurityLevel());
        assertEquals(0, ScanManager.getInstance().getRiskSize());

        // The spy package asks for four sensitive permissions and is expected at the head of the
        // first risk list with score 9; the web package asks only for INTERNET and is expected in
        // the second list.
        install("com.example.spy", "android.permission.CAMERA", "android.permission.READ_CONTACTS",
                "android.permission.READ_SMS", "android.permission.ACCESS_FINE_LOCATION");
        install("com.example.web", "android.permission.INTERNET");
        // Read before the second scan so the last assertion can show that this scan raised the
        // tracker's count.
        int before = ScanRiskTracker.getInstance(ctx).getRiskCount();
        // Registration covers only the second scan; the finally block unregisters even when the
        // scan times out, so the counters cannot grow later.
        EventBusManager.getInstance().register(this);
        try {
            scan();
        } finally {
            EventBusManager.getInstance().unregister(this);
        }
        ScanManager m = ScanManager.getInstance();
        assertEquals("com.example.spy", m.getFirstRiskItems().get(0).getPkgName());
        assertEquals(9, m.getFirstRiskItems().get(0).getScore());
        assertEquals("com.example.web", m.getSecondRiskItems().get(0).getPkgName());
        assertEquals(ctx.getString(R.string.privacy_level_risk), m.getSecurityLevel());
        // The second scan must post exactly one level change and exactly one risk-count event.
        assertEquals(1, levelEvents);
        assertEquals(1, riskEvents);
        assertTrue(ScanRiskTracker.getInstance(ctx).getRiskCount() > before);

        ScanRiskTracker.getInstance(ctx).showScanPopup();
        // The looper is idled so that any launch posted by showScanPopup has run before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScanPopupActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
