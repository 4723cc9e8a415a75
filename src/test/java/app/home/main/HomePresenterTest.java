/*
 * Checks the home presenter's dialogs by building home activities, or a presenter on its own, and
 * then looking for dialogs of a given type that are still on screen. The splash test depends on
 * the ad toggle set before each test and on the first-launch intent extra. The tip tests depend on
 * the stored update settings, the app lock answer saved in AppConfig and the connectivity state.
 */
package app.home.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.boluge.fetak.yop.R;
import com.core.BaseHelper;
import com.core.HomePresenterImpl;
import com.valbelix.sty.constant.Constant;
import com.vellato.AdManager2;
import com.vellato.AppConfig;
import com.vellato.AppLockDialog;
import com.vellato.BatterySettings;
import com.vellato.PrefsStore;
import com.vellato.SplashDialog;
import com.vellato.UpdateTipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import applock.ui.main.AppLockerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home presenter's splash on resume and its update and app lock tips.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The screen ad slot alternates from here: the first resume gets no ad, so the splash.
        AdManager2.getInstance().setShowToggle(true);
    }

    /**
     * Collects dialogs of the given type that are still showing. Checking isShowing excludes
     * dialogs already dismissed or timed out, so the counts reflect what is on screen now.
     */
    private static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found.add(type.cast(d));
            }
        }
        return found;
    }

    @Test
    public void splashShowsOnResumeUnlessFirstLaunch() {
        Intent first = new Intent(app, HomeActivity.class).putExtra(Constant.Pref.IS_FIRST_LAUNCH, true);
        Robolectric.buildActivity(HomeActivity.class, first).setup();
        // A first launch skips the splash and leaves the stored screen ad time at zero.
        assertTrue(shown(SplashDialog.class).isEmpty());
        assertEquals(0L, PrefsStore.getLong(app, Constant.Pref.SCREEN_AD_SHOW_TIME));

        Robolectric.buildActivity(HomeActivity.class).setup();
        // A normal launch shows one splash and stores when it was shown.
        assertEquals(1, shown(SplashDialog.class).size());
        assertTrue(PrefsStore.getLong(app, Constant.Pref.SCREEN_AD_SHOW_TIME) > 0);
        // Advancing the main looper by the splash duration lets its timed dismissal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashDialog.SHOW_MILLIS));
        assertTrue(shown(SplashDialog.class).isEmpty());
    }

    @Test
    public void updateTipNeedsUpdateSwitchAndADaySinceLastShown() {
        // The presenter wraps a real home activity, so its dialogs attach to that activity.
        HomePresenterImpl presenter = new HomePresenterImpl(new BaseHelper(Robolectric.buildActivity(HomeActivity.class).setup().get()));
        presenter.showTipDialog();
        BatterySettings.getInstance(app).save(5, false);
        presenter.showTipDialog();
        // Neither the call made before any settings are saved nor the call with the update switch
        // off shows a tip.
        assertTrue(shown(UpdateTipDialog.class).isEmpty());

        BatterySettings.getInstance(app).save(5, true);
        presenter.showTipDialog();
        // Once the switch is on, the first call shows the tip.
        assertEquals(1, shown(UpdateTipDialog.class).size());
        shown(UpdateTipDialog.class).get(0).dismiss();
        // Right after dismissal the tip stays hidden, because a day has not passed since it was
        // shown.
        presenter.showTipDialog();
        assertTrue(shown(UpdateTipDialog.class).isEmpty());
    }

    @Test
    public void appLockTipShowsOnlineOkOpensLockerCancelWaitsADay() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Shown on start: online, never answered.
        shown(AppLockDialog.class).get(0).findViewById(R.id.btn_cancel).performClick();
        // Cancel records when the tip was answered but does not mark the app lock as shown.
        assertTrue(AppConfig.getInstance().getLastTime() > 0);
        assertFalse(AppConfig.getInstance().isAppLockShown());
        // A new home activity within that day skips the tip.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(shown(AppLockDialog.class).isEmpty());

        // Called directly, the presenter shows the tip again even within that day.
        home.presenter.showHomeTipDialog();
        shown(AppLockDialog.class).get(0).findViewById(R.id.btn_ok).performClick();
        Intent locker = shadowOf(home).getNextStartedActivity();
        assertEquals(AppLockerActivity.class.getName(), locker.getComponent().getClassName());
        assertEquals(Constant.ProcessKey.ProcessTypeFromSource.fromHomeTipDilog, locker.getIntExtra(Constant.ProcessKey.ProcessTypeSource, 0));
        // OK opens the locker tagged with the tip dialog source and marks the app lock as shown.
        assertTrue(AppConfig.getInstance().isAppLockShown());

        // Clearing the active network leaves the device offline, and the next call shows nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.presenter.showHomeTipDialog();
        assertTrue(shown(AppLockDialog.class).isEmpty());
    }
}
