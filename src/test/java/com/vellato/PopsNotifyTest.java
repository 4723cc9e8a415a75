/*
 * Tests the battery and boost pops under Robolectric; the pops appear as views added to the window
 * manager and are read back from its shadow. setUp resets the shared singletons and sends a sticky
 * battery broadcast at level 87 of 100, which the battery pop reads. The show helper shows a pop,
 * idles the looper and checks for one window with the ad layout hidden. It then clicks ok or
 * cancel, checks the window is gone and returns the next started activity, or null if none
 * started. Each test first expects the pop's own screen, then stores a recent time under the
 * feature's key and expects the result screen instead.
 */
package com.vellato;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.phone.cleaner.app.R;
import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.batterysaver.BatterySaverActivity;
import boost.phone.PhoneBoostActivity;
import result.CleanResultActivity;

/** The battery and boost pops, shown through the pop framework's showPop. */
@RunWith(RobolectricTestRunner.class)
public class PopsNotifyTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PopsTasksTest.resetSingletons(app);
        // Level 87 on a scale of 100 gives the 87% in the battery pop's info title.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 87).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private List<View> windows() {
        // The shadow window manager lists the views added to it, which is where a shown pop can be
        // found.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private String text(int id) {
        // Reads a TextView from the first window, so it is only valid while a pop is shown.
        return ((TextView) windows().get(0).findViewById(id)).getText().toString();
    }

    private Intent show(BasePopNotify pop, boolean ok) {
        assertTrue(pop.showPop(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows().size());
        assertEquals(View.GONE, windows().get(0).findViewById(R.id.ad_layout).getVisibility());
        (ok ? pop.getOkButton() : pop.getCancelButton()).performClick();
        assertEquals(0, windows().size());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void batteryPopShowsDetailAndOkOpensSaverOrResult() {
        // The detail text goes before a fixed suffix in the title view: 3 apps becomes 3 apps are
        // draining your battery.
        BatteryPopNotify pop = new BatteryPopNotify(app, "3 apps", null);
        assertTrue(pop.showPop(app));
        assertEquals("3 apps are draining your battery", text(R.id.tv_title));
        assertEquals(UiStrings.BATTERY_CONTENT, text(R.id.tv_content));
        assertEquals("Not now", text(R.id.btn_cancel));
        assertEquals("Boost", text(R.id.btn_ok));
        // showInfo.title holds a separate battery line built from the sticky broadcast.
        assertEquals("87% battery left", pop.showInfo.title.toString());
        // removePop takes the window away without any button click.
        pop.removePop(app);
        assertEquals(0, windows().size());

        assertEquals(BatterySaverActivity.class.getName(), show(pop, true).getComponent().getClassName());
        // A recent time under the battery key makes ok open the clean result with process type
        // BATTERY instead of the saver.
        AppConfig.getInstance().setTime(AppConfig.LastTimeKey.KEY, System.currentTimeMillis());
        Intent result = show(new BatteryPopNotify(app, null, null), true);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.BATTERY, result.getIntExtra(Constant.ProcessKey.ProcessType, 0));
        // Cancel closes the pop without starting any activity.
        assertNull(show(new BatteryPopNotify(app, "x", null), false));
    }

    @Test
    public void boostPopHighlightsPercentAndOkOpensBoostOrResult() {
        // A saved progress of 75 gives the title Memory 75.0% used, with one colour span covering
        // exactly 75.0%.
        ProcessMonitor.getInstance().saveProgress(75);
        BoostPopNotify pop = new BoostPopNotify(app, null);
        assertEquals(PhoneBoostActivity.class.getName(), show(pop, true).getComponent().getClassName());
        Spanned title = (Spanned) pop.showInfo.title;
        assertEquals("Memory 75.0% used", title.toString());
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("75.0%", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        assertEquals(2, pop.VIEW_STYLE);

        // A recent time under the boost key makes ok open the clean result with process type
        // PHONE_BOOST instead of the boost screen.
        AppConfig.getInstance().setTime(AppConfig.PhoneBoostKey.KEY, System.currentTimeMillis());
        Intent result = show(new BoostPopNotify(app, null), true);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.PHONE_BOOST, result.getIntExtra(Constant.ProcessKey.ProcessType, 0));
    }
}
