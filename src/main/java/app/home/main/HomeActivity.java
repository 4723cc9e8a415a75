/*
 * Home screen activity that shows live battery figures and sends taps on its feature cards either
 * to a task screen or straight to a result screen. onCreate builds the presenter, binds the views
 * in initViews and registers a receiver for battery-changed and power connect and disconnect
 * broadcasts. That receiver and onResume both feed updateBatteryInfo, which fills the percent,
 * temperature, status and remaining-time texts. While charging, the time estimate keeps a baseline
 * in lastUpdateMillis and lastLevel across calls, and any update off the charger drops it.
 * Lifecycle, permission and activity-result callbacks are passed on to the presenter, and
 * onDestroy undoes the receiver and event bus registrations made in onCreate.
 */
package app.home.main;

import clean.junk.scan.JunkScanActivity;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import result.CleanResultActivity;

import com.cleaner.booster.app.R;
import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;
import com.valbelix.sty.entity.EventBusEvent;
import com.valbelix.sty.event.ScanResultEvent;
import com.valbelix.sty.mgr.ScanManager;
import com.valbelix.sty.view.fragment.NavigationFragment;
import com.google.android.gms.cl.manager.SensorManager;
import com.vellato.BaseActivity;
import com.vellato.AdManager2;
import com.vellato.ActivityStack;
import com.vellato.ProcessMonitor;
import com.core.BatteryHelper;
import com.core.CleanManager;
import com.vellato.HomePresenter;
import com.core.HomePresenterImpl;
import com.vellato.HomeView;
import com.core.BaseHelper;
import com.vellato.AppConfig;
import com.core.HomePromptDialog;
import com.core.PromptConfig;
import com.core.EventTracker;
import com.core.PageTracker;
import com.core.SpanBuilder;
import com.core.PermissionUtils;
import com.core.UserStatus;
import com.vellato.BatteryUtil;
import com.core.BatteryInfo;
import com.core.ExitAdHelper;
import com.core.ScanState;
import com.vellato.EventBusManager;

import cpu.cooler.ui.main.CpuCoolerActivity;

import java.util.ArrayList;
import java.util.List;

import boost.phone.PhoneBoostActivity;

import timer.util.TickHelper;

import app.battery.BatteryView;

import app.batterysaver.BatterySaverActivity;

/**
 * Serves as the HomeView for the presenter and as the single click listener for the menu button,
 * the scan button and the four feature cards.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, HomeView {

    /**
     * Drawer fragment looked up in initViews; the presenter becomes its navigation listener, and
     * refreshNavigation skips the call while this is still null.
     */
    private NavigationFragment navigationFragment;
    private RelativeLayout headLayout;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private RelativeLayout topLayout;
    private RelativeLayout menuLayout;

    private TextView statusText;
    private TextView timeText;
    private TextView percentText;
    private TextView temperatureText;

    private RelativeLayout cleanLayout = null;
    private RelativeLayout boosterLayout = null;
    private RelativeLayout batteryLayout = null;
    private RelativeLayout cpuLayout = null;

    /**
     * Created and registered in registerBatteryReceiver and unregistered in onDestroy, so the same
     * instance must reach both calls.
     */
    private BatteryReceiver batteryReceiver;

    /**
     * Wall-clock time of the current charging baseline. Zero means there is no baseline, so the
     * next charging update uses the fixed-rate estimate and starts one. It is reset to zero by
     * every update that arrives while not charging.
     */
    private long lastUpdateMillis;

    /**
     * Raw battery level, not a fraction, stored together with lastUpdateMillis; the rate estimate
     * measures the level gained since this value.
     */
    private float lastLevel;
    private BatteryView batteryView;
    BaseHelper baseHelper;
    /**
     * Created in onCreate before initViews runs; most lifecycle, permission and result callbacks
     * below forward to it.
     */
    HomePresenterImpl presenter;

    View scanButton;

    /**
     * Only message 1 has an effect, logging a home view; onDestroy removes every pending message
     * so none runs after the activity is gone.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    logHomeView();
                    break;
                default:
                    break;
            }
        }
    };

    private ScanState currentState = ScanState.IDLE;
    /**
     * Created on first need by showDialogIfNeeded and reused on later calls.
     */
    HomePromptDialog dialog = null;

    /**
     * Time of the back press that armed the exit; a second press within 2 seconds of it leaves the
     * screen.
     */
    private long lastBackPressMillis = 0;

    private void logHomeView() {
        PageTracker.trackView();
    }

    /**
     * All three PromptConfig checks must pass before anything is shown. A dialog that is already
     * showing is dismissed first and then shown again, so the same instance is reused.
     */
    private void showDialogIfNeeded() {
        if (PromptConfig.getInstance(this).isEnabled() && PromptConfig.getInstance(this).isAllowed() && PromptConfig.getInstance(this).isDue()) {
            if (dialog == null) {
                dialog = new HomePromptDialog(this);
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            EventTracker.logShow();
            dialog.show();
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so besides later changes and plug or unplug
     * events the receiver also gets the last sent battery state right after registering.
     */
    private void registerBatteryReceiver() {
        batteryReceiver = new BatteryReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(batteryReceiver, intentFilter);
        EventTracker.logShow();
    }


    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each broadcast is wrapped in a BatteryInfo and passed to updateBatteryInfo; receivers
     * registered this way run on the main thread, so the view updates happen there.
     */
    class BatteryReceiver extends BroadcastReceiver  {
        private BatteryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BatteryInfo batteryStatus = new BatteryInfo(intent);
            updateBatteryInfo(batteryStatus);
        }


    }

    /**
     * Turns one battery snapshot into the on-screen figures. percent is level divided by scale as
     * a fraction, so level 45 of scale 100 gives 0.45, shown as 45 %. While charging an estimate
     * of the time to full is built; otherwise the remaining time comes from BatteryHelper.
     */
    private void updateBatteryInfo(final BatteryInfo info) {
        double level = info.getLevel();
        double scale = info.getScale();
        float percent = (float) (level / scale);

        // A zero reading leaves every text at its previous value and only logs a page event.
        if (percent == 0f) {
            PageTracker.trackEnter();
            return;
        } else {
            // The cast truncates, so a fraction of 0.999 shows as 99 %.
            percentText.setText((int)(percent*100)+" %");
            // Divided by 10 because the battery temperature is reported in tenths of a degree
            // Celsius.
            temperatureText.setText((info.getTemperature()/10) + " " + getString(R.string.degree_symbol));

            if (info.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
                // Charging mode is switched on only once, so repeated charging broadcasts do not
                // call setCharging again.
                if (!batteryView.isCharging()) {
                    batteryView.setCharging(true, percent);
                }
                statusText.setText(getString(R.string.charging_left));
                // Holds hours then minutes. Every branch below adds both, so formatTime always
                // gets exactly two entries.
                List<Integer> timeList = new ArrayList<>();
                // With no baseline the estimate assumes a full charge takes 180 minutes on AC and
                // 300 otherwise, scaled by the missing fraction. At 0.40 on AC: 0.60 × 180 = 108
                // minutes, split into 1 h 48 min.
                if (lastUpdateMillis == 0) {
                    boolean isACCharge = info.getPlugged() == BatteryManager.BATTERY_PLUGGED_AC;
                    int leftMins = 0;
                    if (isACCharge) {
                        leftMins = (int) ((1 - percent) * 180);
                    } else {
                        leftMins = (int) ((1 - percent) * 300);
                    }

                    int hours = 0;
                    int minutes = 0;
                    if (leftMins > 0) {
                        hours = leftMins / 60;
                        minutes = leftMins % 60;
                    }
                    // A zero result is raised to one minute, so the display never reads zero hours
                    // and zero minutes.
                    if (hours == 0 && minutes == 0) {
                        minutes = 1;
                    }
                    timeList.add(hours);
                    timeList.add(minutes);
                    // Starts the baseline that the next charging update measures against.
                    lastUpdateMillis = System.currentTimeMillis();
                    lastLevel = (float) level;
                } else {
                    long elapsedMillis = System.currentTimeMillis() - lastUpdateMillis;
                    long elapsedSeconds = elapsedMillis / 1000;

                    int levelGained = (int) (level - lastLevel);
                    // Needs at least one whole level unit gained (the int cast truncates) and at
                    // least one whole second elapsed. This keeps the divisor below from being
                    // zero.
                    if (levelGained > 0 && elapsedSeconds != 0) {

                        // Rate-based estimate: remaining level units divided by level gained per
                        // elapsed minute. With scale 100, level 60, lastLevel 55 and 600 s
                        // elapsed: rate 5 / 10 min = 0.5 per minute, so 40 / 0.5 = 80 minutes,
                        // shown as 1 h 20 min.
                        int leftTime = (int) ((scale - level) / ((level - lastLevel) / (elapsedSeconds / 60f)));
                        int hours = 0;
                        int minutes = 0;
                        // A level at or above scale gives zero or less here; hours and minutes
                        // then stay zero and are raised to one minute below.
                        if (leftTime > 0) {
                            hours = leftTime / 60;
                            minutes = leftTime % 60;
                        }
                        if (hours == 0 && minutes == 0) {
                            minutes = 1;
                        }
                        timeList.add(hours);
                        timeList.add(minutes);
                        // The baseline moves forward only when a rate was computed, so slow
                        // charging keeps measuring against the older point until a whole level
                        // unit is gained.
                        lastUpdateMillis = System.currentTimeMillis();
                        lastLevel = (float) level;
                    } else {
                        // No measurable gain yet: the fixed-rate estimate is used, and the
                        // baseline is left in place for the next update.
                        boolean isACCharge = info.getPlugged() == BatteryManager.BATTERY_PLUGGED_AC;
                        int leftMins = 0;
                        if (isACCharge) {
                            leftMins = (int) ((1 - percent) * 180);
                        } else {
                            leftMins = (int) ((1 - percent) * 300);
                        }

                        int hours = 0;
                        int minutes = 0;
                        if (leftMins > 0) {
                            hours = leftMins / 60;
                            minutes = leftMins % 60;
                        }
                        if (hours == 0 && minutes == 0) {
                            minutes = 1;
                        }
                        timeList.add(hours);
                        timeList.add(minutes);
                    }
                }
                // The formatted text is split at fixed positions: characters 0 to 2 and 3 to 5 get
                // the large size, while the character at 2 and everything after 5 get the small
                // size. formatTime must therefore return at least five characters, or substring
                // throws.
                if (timeList.size() != 0) {
                    String time = BatteryHelper.getInstance(getApplicationContext()).formatTime(timeList);

                    SpannableStringBuilder builder = new SpanBuilder(getApplicationContext())
                            .append(time.substring(0, 2), R.dimen.sp_45)
                            .append(" " + time.substring(2, 3) + "  ", R.dimen.sp_20)
                            .append(time.substring(3, 5), R.dimen.sp_45)
                            .append(" " + time.substring(5), R.dimen.sp_20)
                            .build();
                    timeText.setText(builder);
                }

            } else {
                // Off the charger the baseline is dropped, so a later charge starts a new one.
                lastUpdateMillis = 0;
                // Off the charger the view shows the level directly, without the charging mode.
                batteryView.setBatteryValue(percent);
                statusText.setText(getString(R.string.time_left));
                // Split at the same fixed positions as the charging text, so getRemainingTimeText
                // must follow the same layout.
                String time = BatteryHelper.getInstance(getApplicationContext()).getRemainingTimeText();
                SpannableStringBuilder builder = new SpanBuilder(getApplicationContext())
                        .append(time.substring(0, 2), R.dimen.sp_45)
                        .append(" " + time.substring(2, 3) + "  ", R.dimen.sp_20)
                        .append(time.substring(3, 5), R.dimen.sp_45)
                        .append(" " + time.substring(5), R.dimen.sp_20)
                        .build();
                timeText.setText(builder);

            }
            PageTracker.trackRefresh();
        }

    }

    /**
     * Lets users of the HomeView reach the activity itself.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /** The home screen has one style only. */
    @Override
    public int getStyle() {
        return 0;
    }

    /** Shown again after a drawer entry opened a screen: the drawer is closed. */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            closeDrawer(true);
        }
    }

    @Override
    public void startScan(long delay) {
        // The delay goes straight to ScanManager, together with this activity.
        ScanManager.getInstance().startScan(this, delay);
    }

    @Override
    public boolean isAvailable() {
        // True only while the activity is not finishing and its lifecycle is STARTED or RESUMED,
        // that is, between onStart and onStop.
        return !isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int getLayoutResId() {
        // Logs a page event each time the base class asks for the layout id.
        PageTracker.trackEnter();
        return layoutId;

    }

    /**
     * Must run after setContentView and after the presenter exists, because the drawer fragment
     * gets the presenter as its listener. It binds the views, sets the click listeners, then logs
     * the view, may show the prompt dialog and refreshes the stored state.
     */
    public void initViews() {
        EventTracker.logInit();
        drawerLayout =  this.findViewById(R.id.drawer_layout);

        navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.nav_view);
        navigationFragment.setNavigationListener(presenter);


        headLayout = findViewById(R.id.ll_main_head);
        toolbar = findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setFocusableInTouchMode(true);
        topLayout = findViewById(R.id.rl_top);
        menuLayout =  this.findViewById(R.id.rl_menu);
        // The menu button and the five buttons and cards below all use this activity as listener;
        // onClick tells them apart by view id.
        menuLayout.setOnClickListener(this);
        EventTracker.logUpdate();

        batteryView = findViewById(R.id.battery_view);
        statusText =  this.findViewById(R.id.tv_status);
        timeText =  this.findViewById(R.id.tv_time);
        percentText =  this.findViewById(R.id.tv_percent);
        temperatureText =  this.findViewById(R.id.tv_temperature);

        cleanLayout = findViewById(R.id.keep_rl_clean);
        boosterLayout = findViewById(R.id.keep_rl_booster);
        batteryLayout = findViewById(R.id.keep_rl_battery);
        cpuLayout = findViewById(R.id.keep_rl_cpu);
        scanButton = findViewById(R.id.btn_scan);
        EventTracker.logStart();

        cpuLayout.setOnClickListener(this);
        batteryLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        boosterLayout.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        logHomeView();
        showDialogIfNeeded();
        refreshState();
        PageTracker.trackReady();
    }


    /**
     * Rebuilds UserStatus from a reset on each call: the config flag first, then the permission
     * flag only when a permission is required, then it is saved. Without a required permission the
     * permission state stays as reset left it.
     */
    public void refreshState() {
        UserStatus.reset();
        UserStatus.setConfigState(AppConfig.getInstance().isScanEnabled() ? 1 : 0);
        if (PermissionUtils.isPermissionRequired(this)) {
            if (!PermissionUtils.isPermissionGranted(this)) {

                UserStatus.setPermissionState(0);
                EventTracker.logStop();
            } else {
                UserStatus.setPermissionState(1);
            }
        }
        PageTracker.trackCheck();

        UserStatus.save(this);
        // The scan state is compared as a string with the string form of the ScanState values. A
        // completed scan logs a refresh, any state other than scanning logs a view, and a running
        // scan logs nothing.
        if (AppConfig.getInstance().isScanDone()) {

            PageTracker.trackRefresh();
        } else if (!ScanManager.getInstance().getScanState().equals("" + ScanState.SCANNING)) {
            PageTracker.trackView();
            if (ScanManager.getInstance().getScanState().equals(ScanState.IDLE + "")) {
            } else if (ScanManager.getInstance().getScanState().equals(ScanState.FINISHED + "")) {
            }
        }
    }



    @Override
    public void refreshNavigation() {
        // Skipped while the fragment has not been found yet.
        if (navigationFragment != null)
            navigationFragment.refreshNavigation();
    }

    @Override
    public void onTick(long countDown) {
        // countDown is not used; each tick hands this activity to TickHelper. onResume calls this
        // once with 0.
        TickHelper.handleTick(this);
    }

    @Override
    protected void onResultIntent(Intent intent) {
        super.onResultIntent(intent);
        
        // Both result-screen ad slots are preloaded here, before the result screen is shown.
        ProcessMonitor.getInstance().preloadAd(Constant.AD_SLOT_NAME.SLOT_RESULT_ONE);
        AdManager2.getInstance().preloadAd(Constant.AD_SLOT_NAME.SLOT_RESULT_Full_SCREEN, R.layout.dialog_result_ad_layout, null);        // 这个是Result页面的全屏广告
        
        PageTracker.trackView();

    }





    /**
     * Closes the end drawer when endDrawer is true, the start drawer otherwise.
     */
    @Override
    public void closeDrawer(boolean endDrawer) {
        if(endDrawer){
            drawerLayout.closeDrawer(Gravity.END);
        }else{
            drawerLayout.closeDrawer(Gravity.START);
        }
        EventTracker.logInit();
    }



    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first, then the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each feature card chooses its target with a cooldown. If the last run time stored in
     * AppConfig is older than the limit (3 minutes for the scan button and the battery card, 5 for
     * the CPU and booster cards), the task screen opens; otherwise a result screen opens directly.
     * For example, a battery run stored 2 minutes ago sends a battery tap straight to
     * CleanResultActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_menu: {
                drawerLayout.openDrawer(GravityCompat.END);
                PageTracker.trackReady();
                break;
            }

            case R.id.btn_scan: {
                // The stored time defaults to 0, which always counts as long ago, so the first tap
                // runs the battery saver.
                if (System.currentTimeMillis() -
                        AppConfig.getInstance().getLong(AppConfig.LastTimeKey.key, 0L) > 3 * 60 * 1000L) {
                    Intent intent = new Intent(this, BatterySaverActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(intent);
                    EventTracker.logStart();
                } else {
                    PageTracker.trackCheck();
                    Intent intent = new Intent(this, CleanResultActivity.class);

                    // Index 0 is read as hours and index 1 as minutes, so getSaveTimes must return
                    // at least two entries.
                    List<Integer> timeList = BatteryUtil.getSaveTimes(this);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
                    intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
                    intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, timeList.get(0));
                    intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, timeList.get(1));
                    intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryUtil.getPhoneTimeOn(this));
                    intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryUtil.getWifiTimeOn(this));
                    intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryUtil.getVideoTimeOn(this));
                    startActivity(intent);

                    // Passing 0 for both animations removes the transition, so the result screen
                    // appears in place.
                    overridePendingTransition(0, 0);
                    EventTracker.logStart();

                }
                break;
            }

            // Within the 5-minute window the result screen gets the current sensor temperature, a
            // drop of 0 and DoneWithType.EMPTY.
            case R.id.keep_rl_cpu: {
                if (System.currentTimeMillis() -
                        AppConfig.getInstance().getLong(AppConfig.CpuLastTimeKey.key, 0L) > 5 * 60 * 1000L) {
                    EventTracker.logInit();
                    Intent cpuExpertsIntent = new Intent(this, CpuCoolerActivity.class);
                    cpuExpertsIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(cpuExpertsIntent);
                } else {
                    Intent intent = new Intent(this, CleanResultActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
                    intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, SensorManager.getCpuTemp());
                    intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
                    intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
                    startActivity(intent);

                    overridePendingTransition(0, 0);
                    PageTracker.trackCheck();
                }
                PageTracker.trackEnter();
                break;
            }
            // Same rule, target screens and extras as the scan button; only the logged events
            // differ.
            case R.id.keep_rl_battery: {
                if (System.currentTimeMillis() -
                        AppConfig.getInstance().getLong(AppConfig.LastTimeKey.key, 0L) > 3 * 60 * 1000L) {
                    PageTracker.trackRefresh();
                    Intent intent = new Intent(this, BatterySaverActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CleanResultActivity.class);

                    List<Integer> timeList = BatteryUtil.getSaveTimes(this);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
                    intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
                    intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, timeList.get(0));
                    intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, timeList.get(1));
                    intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryUtil.getPhoneTimeOn(this));
                    intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryUtil.getWifiTimeOn(this));
                    intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryUtil.getVideoTimeOn(this));
                    startActivity(intent);

                    overridePendingTransition(0, 0);
                    EventTracker.logStart();

                }
                break;

            }
            case R.id.keep_rl_clean: {
                // Chosen by CleanManager.needsScan rather than by a stored time. This card and the
                // booster card tag their intents as fromsidebar.
                if (CleanManager.getInstance().needsScan()) {
                    PageTracker.trackEnter();
                    Intent intent = new Intent(this, JunkScanActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    startActivity(intent);
                } else {
                    EventTracker.logUpdate();
                    Intent intent = new Intent(this, CleanResultActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                    startActivity(intent);
                }

                break;
            }
            case R.id.keep_rl_booster: {
                // Same 5-minute rule as the CPU card, keyed on its own stored time; the quick path
                // sends zero cleaned space and zero memory.
                if (System.currentTimeMillis() - AppConfig.getInstance().getLong(AppConfig.BoosterLastTimeKey.key, 0L) > 5 * 60 * 1000L) {
                    Intent intent = new Intent(this, PhoneBoostActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    startActivity(intent);
                    PageTracker.trackLeave();
                } else {
                    PageTracker.trackRefresh();
                    Intent intent = new Intent(this, CleanResultActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
                    intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                    intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
                    startActivity(intent);

                }
                break;
            }
        }
    }

    /**
     * Order matters: the presenter is built before initViews, which gives it to the drawer
     * fragment, and the views are bound before registerBatteryReceiver, whose updates write to
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_main);
        // Paired with the unregister call in onDestroy.
        EventBusManager.getDefault().register(this);
        baseHelper = new BaseHelper(this);
        PageTracker.trackEnter();
        presenter = new HomePresenterImpl(baseHelper);
        presenter.handleIntent(getIntent());
        initViews();
        registerBatteryReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each registration and pending item from onCreate and the handler is released here.
        // unregisterReceiver needs the same receiver instance that was registered.
        ExitAdHelper.release();
        presenter.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBusManager.getDefault().unregister(this);
        unregisterReceiver(batteryReceiver);
        EventTracker.logStop();
    }

    /**
     * This and the three event handlers below only call the trackers; none of them changes the
     * views.
     */
    public void onEventMainThread(EventBusEvent.CloseScreenAd closeScreenAd) {
        PageTracker.trackView();
    }


    public void onEventMainThread(ScanResultEvent.HandleDatas event) {
        EventTracker.logInit();
        PageTracker.trackRefresh();
    }

    public void onEventMainThread(ScanResultEvent.ProcessFinishedChangeBackground event) {

        EventTracker.logUpdate();
    }

    public void onEventMainThread(ScanResultEvent.UpdateHomeCardEvent updateHomeCardEvent) {
        PageTracker.trackEnter();
        EventTracker.logShow();
    }

    /**
     * Back first closes an open end drawer. Otherwise the first press only records the time, and a
     * second press within 2 seconds exits: through the exit ad when ExitAdHelper reports one
     * ready, finishing in its callback, or else through the presenter, the activity stack and the
     * default key handling. Presses at 0 and 1.5 s exit; presses at 0 and 2.5 s only re-arm the
     * timer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventTracker.logShow();


            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                if (System.currentTimeMillis() - lastBackPressMillis > 2 * 1000) {
                    lastBackPressMillis = System.currentTimeMillis();
                } else {
                    if (ExitAdHelper.isReady()) {
                        ExitAdHelper.show(new ExitAdHelper.ExitCallback() {
                            @Override
                            public void onExit() {
                                finish();
                            }
                        });
                    } else {

                        presenter.onBackPressed();
                        ActivityStack.getInstance().finishTop();
                        // The default handler's result is ignored here; the return below reports
                        // back as handled anyway.
                        super.onKeyDown(keyCode, event);
                    }
                }
            }
        }
        // Back is reported as handled, whatever branch ran; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-delivered intents go to the presenter only; getIntent still returns the intent from
        // onCreate, since setIntent is not called.
        presenter.onNewIntent(intent);

    }



    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.trackView();
        // The base class pauses first, then a view is logged and the presenter is told.
        presenter.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class gets the permission result first, then the presenter, which may act on
        // it.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The battery figures are refreshed at once from BatteryHelper's current status instead of
        // waiting for the next broadcast, then one tick runs.
        updateBatteryInfo(BatteryHelper.getInstance(getApplicationContext()).getBatteryStatus());
        onTick(0);
        EventTracker.logStart();
        presenter.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The presenter is told after the base class has started.
        presenter.onStart();

    }

    @Override
    public boolean isHomePage() {
        // Reports this activity as the home page to whoever asks the base class.
        return true;
    }


}
