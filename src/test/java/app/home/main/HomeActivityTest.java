/*
 * Drives the home activity under Robolectric by sending it sticky battery broadcasts, clicking its
 * battery card, sending key events and rebuilding it against stored preferences, then reading back
 * its views, the intents it starts and the state it saves. Each test builds a fresh activity with
 * setup(), so that activity sees whatever battery intent and preference values the test set
 * beforehand. A 40 % discharging reading is in place before every test, and the tests change it
 * only through the battery helper.
 */
package app.home.main;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.core.BatteryHelper;
import com.core.PromptConfig;
import com.core.UserStatus;
import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;
import com.vellato.AppConfig;
import com.vellato.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.batterysaver.BatterySaverActivity;
import result.CleanResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen: battery panel, battery card, double back press, prompt dialog and user status.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The singletons keep the application of the test that made them.
        ReflectionHelpers.setStaticField(PromptConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(BatteryHelper.class, "instance", null);
        // Every test starts from a 40 % discharging battery. The broadcast is sticky, so an
        // activity built later still receives it when it registers for battery changes.
        battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
    }

    /**
     * Builds a battery-change intent in the system's form and sends it sticky, replacing the
     * previous one. Both a running activity and one created afterwards get it.
     */
    private void battery(int level, int status, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // A scale of 100 makes the level argument read directly as the percentage.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // The extra is in tenths of a degree. The panel shows 31 for 315, dropping the fraction.
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        app.sendStickyBroadcast(intent);
        // Runs the queued broadcast delivery on the main looper, so views are updated before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a view's text by id. It throws ClassCastException if the id is not a TextView.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryPanelShowsDischargeAndChargeTimes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("40 %", text(home, R.id.tv_percent));
        assertEquals("31 " + home.getString(R.string.degree_symbol), text(home, R.id.tv_temperature));
        assertEquals(home.getString(R.string.time_left), text(home, R.id.tv_status));
        // 40 % of a 24 h standby is 576 min.
        assertEquals("09 h  36 m", text(home, R.id.tv_time));
        // The battery view stores its fill as a fraction, so 40 % gives 0.4.
        assertEquals(0.4f, (float) ReflectionHelpers.getField(home.findViewById(R.id.battery_view), "level"), 0.001f);

        battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(home.getString(R.string.charging_left), text(home, R.id.tv_status));
        // On AC the remaining 60 % is shown as 108 minutes, which is 1.8 minutes per percent.
        assertEquals("01 h  48 m", text(home, R.id.tv_time));
        assertTrue(((app.battery.BatteryView) home.findViewById(R.id.battery_view)).isCharging());

        battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        // On USB the same 60 % is shown as 180 minutes, which is 3 minutes per percent.
        assertEquals("03 h  00 m", text(home, R.id.tv_time));

        // A zero level reading leaves both the percent and the time as they were.
        battery(0, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("40 %", text(home, R.id.tv_percent));
        assertEquals("03 h  00 m", text(home, R.id.tv_time));

        // Unplugged five hours after that charge began: the next charge is estimated afresh, not
        // from a rate over the unplugged hours.
        ReflectionHelpers.setField(home, "lastUpdateMillis", System.currentTimeMillis() - 5 * 3600 * 1000L);
        // Frames then come only as the test moves the clock (one frame below), so the sweep keeps
        // running.
        ShadowChoreographer.setPaused(true);
        battery(30, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // Moves the clock by one 16 ms frame between the discharge broadcast and the new charge
        // broadcast.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        battery(41, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // This matches the AC rate above: 59 % left at 1.8 minutes per percent is 106.2, shown as
        // 106 minutes.
        assertEquals("01 h  46 m", text(home, R.id.tv_time));

        // The charging sweep stops while the view is detached and runs again once it is back.
        app.battery.BatteryView view = home.findViewById(R.id.battery_view);
        ValueAnimator sweep = ReflectionHelpers.getField(view, "animator");
        assertTrue(sweep.isRunning());
        ViewGroup parent = (ViewGroup) view.getParent();
        // Keeping the index puts the view back in the same place among its siblings when it is
        // re-added.
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        assertFalse(sweep.isRunning());
        parent.addView(view, index);
        assertTrue(sweep.isRunning());
    }

    @Test
    public void batteryCardScansOrShowsRecentResult() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no recent scan time stored, the card starts the battery scan and tags it as coming
        // from home.
        home.findViewById(R.id.keep_rl_battery).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(BatterySaverActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(Constant.ProcessKey.ProcessTypeFromSource.fromhome, scan.getIntExtra(Constant.ProcessKey.ProcessTypeSource, 0));

        // A last scan time one minute ago counts as recent, so the next click opens the result
        // screen directly.
        AppConfig.getInstance().setTime(AppConfig.LastTimeKey.KEY, System.currentTimeMillis() - 60 * 1000L);
        home.findViewById(R.id.keep_rl_battery).performClick();
        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.BATTERY, result.getIntExtra(Constant.ProcessKey.ProcessType, 0));
        // At 40 %: a tenth of 576 standby minutes saved; 20 h calls, 10 h Wi-Fi, 8 h video when full.
        assertEquals(0, result.getIntExtra(Constant.ProcessKey.Battery.SaveTimeHour, -1));
        // 576 / 10 = 57.6 minutes, stored as 0 hours and 57 minutes.
        assertEquals(57, result.getIntExtra(Constant.ProcessKey.Battery.SaveTimeMinute, -1));
        // 20 h is 1200 minutes, and 1200 × 0.4 gives 480. Likewise 600 × 0.4 = 240 and 480 × 0.4 =
        // 192 below.
        assertEquals(480, result.getIntExtra(Constant.ProcessKey.Battery.PhoneTimeOn, -1));
        assertEquals(240, result.getIntExtra(Constant.ProcessKey.Battery.WifiTimeOn, -1));
        assertEquals(192, result.getIntExtra(Constant.ProcessKey.Battery.VidioTimeOn, -1));

        CleanResultActivity screen = Robolectric.buildActivity(CleanResultActivity.class, result).setup().get();
        // The result screen's first content child is the TextView holding the summary.
        TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shown.getText().toString().contains("0 h 57 min\nCalls: 480 min"));
    }

    @Test
    public void secondBackPressWithinTwoSecondsLeaves() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only arms the exit, and the activity keeps running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        // Other keys, such as volume, are left to the system.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Sent right after the first press, well inside the two-second window, so the activity
        // finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void promptShowsOnlyWhenEnabledAllowedAndDue() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With default preferences the first home screen shows the prompt dialog.
        assertTrue(home.dialog.isShowing());
        // Shown once: the day has not passed yet.
        assertNull(Robolectric.buildActivity(HomeActivity.class).setup().get().dialog);

        // Clearing the last-shown time removes the one-day gap, so only the enabled flag decides
        // the next result.
        PrefsStore.putLong(app, PromptConfig.KEY_LAST_SHOWN, 0L);
        PrefsStore.putBoolean(app, PromptConfig.KEY_ENABLED, false);
        assertNull(Robolectric.buildActivity(HomeActivity.class).setup().get().dialog);

        PrefsStore.putBoolean(app, PromptConfig.KEY_ENABLED, true);
        // At the maximum show count the prompt stays hidden, even when it is enabled and due.
        PrefsStore.putInt(app, PromptConfig.KEY_SHOW_COUNT, PromptConfig.MAX_SHOWS);
        assertNull(Robolectric.buildActivity(HomeActivity.class).setup().get().dialog);

        // refreshState saved the user status: scan on by default, usage access granted here.
        assertEquals(1, PrefsStore.getInt(app, UserStatus.KEY_CONFIG_STATE, -1));
        assertEquals(1, PrefsStore.getInt(app, UserStatus.KEY_PERMISSION_STATE, -1));
    }
}
