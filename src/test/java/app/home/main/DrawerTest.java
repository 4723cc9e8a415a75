/*
 * Drives the real HomeActivity: the menu button opens the drawer, and each test taps entries by
 * NavigateItemType and checks the Intent recorded by the shadow activity. Robolectric draws no
 * frames here, so idle advances the looper and the drawer's scroll by hand after each step. Some
 * tests seed shared singletons first, such as the battery settings or the scan level, before the
 * home screen is built.
 */
package app.home.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;
import com.valbelix.sty.entity.UIBean.NavigateItemType;
import com.valbelix.sty.mgr.ScanManager;
import com.vellato.BatterySettings;
import com.vellato.LastTimeConfig;
import com.vellato.NavigationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import boost.phone.PhoneBoostActivity;
import monitor.MonitorActivity;
import result.CleanResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home drawer: opened from the menu button, its entries reach their screens through the presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    private void open() {
        // visible() attaches the window and lays out the views, which the clicks and view holder
        // lookups below need.
        controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        home = controller.get();
        openDrawer();
    }

    private void openDrawer() {
        home.findViewById(R.id.rl_menu).performClick();
        idle();
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    private void idle() {
        // 50 steps of 20 ms cover one second of looper time. computeScroll on each step lets
        // DrawerLayout's drag helper advance the slide, which normally happens during drawing.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            home.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    private NavigationAdapter adapter() {
        return (NavigationAdapter) ((RecyclerView) home.findViewById(R.id.list)).getAdapter();
    }

    /** Taps the entry of that type and returns the screen it started. */
    private Intent tap(NavigateItemType type) {
        RecyclerView list = home.findViewById(R.id.list);
        // Finds the first entry of that type. Scrolling and idling first make its view holder
        // exist, since findViewHolderForAdapterPosition returns null for a row that is not laid
        // out.
        for (int i = 0; i < adapter().getItemCount(); i++) {
            if (adapter().getItem(i).getItemId() == type) {
                list.scrollToPosition(i);
                idle();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError(type + " is not listed");
    }

    private boolean updateFlag() {
        // Reads the last entry, so this helper takes the update entry to be last in the drawer.
        return adapter().getItem(adapter().getItemCount() - 1).isShowFlag();
    }

    @Test
    public void menuOpensDrawerAndEntryOpensItsScreen() {
        open();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(MonitorActivity.class.getName(), tap(NavigateItemType.Monitor).getComponent().getClassName());
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void phoneBoostRunsOnceThenShowsResultWithinFiveMinutes() {
        open();
        // The first tap runs the boost. The second, moments later and so within five minutes, gets
        // the result screen with type PHONE_BOOST instead.
        assertEquals(PhoneBoostActivity.class.getName(), tap(NavigateItemType.PhoneBooster).getComponent().getClassName());
        Intent result = tap(NavigateItemType.PhoneBooster);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.PHONE_BOOST, result.getIntExtra(Constant.ProcessKey.ProcessType, 0));
    }

    @Test
    public void updateEntryFlagsOfferedVersionUntilTaken() {
        // Offers version code 5 before the home screen is built, so the drawer shows the update
        // flag from the start.
        BatterySettings.getInstance(null).save(5, true);
        open();
        assertTrue(updateFlag());
        Intent market = tap(NavigateItemType.Update);
        assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());
        // Taking the offer stores 5 as the last version code, and the flag is gone once the drawer
        // is reopened after the resume.
        assertEquals(5, LastTimeConfig.getInstance().getVersionCode());
        // The market opens over the home screen and closes again.
        controller.pause().resume();
        openDrawer();
        assertFalse(updateFlag());

        // With 0 offered there is nothing to open, so the entry shows the no-update toast instead.
        BatterySettings.getInstance(null).save(0, true);
        tap(NavigateItemType.Update);
        assertEquals(home.getString(R.string.upgrade_no_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanEntryScansAndHeaderShowsTheNewLevel() throws InterruptedException {
        // No level yet, as on a first start.
        ReflectionHelpers.setField(ScanManager.getInstance(), "level", -1);
        open();
        TextView level = home.findViewById(R.id.nav_head_content);
        assertEquals(home.getString(R.string.privacy_level_unknown), level.getText().toString());
        tap(NavigateItemType.SCAN);
        // Up to 100 rounds of 20 ms real sleep, draining the main looper each time, wait about 2 s
        // for the scan to reach FINISHED. The header check after the loop fails if the scan never
        // finishes.
        for (int i = 0; i < 100 && !"FINISHED".equals(ScanManager.getInstance().getScanState()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(home.getString(R.string.privacy_level_safe), level.getText().toString());
    }
}
