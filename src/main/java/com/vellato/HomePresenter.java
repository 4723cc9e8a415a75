/*
 * Drives the dialogs, full-screen ad and menu navigation for a HomeView host, and passes
 * getActivity, getStyle, startScan and isAvailable straight through to that host. It owns the
 * splash and update-tip dialogs. onResume runs showScreenAd, which either preloads the screen ad
 * slot or shows the splash dialog and then preloads. showTipDialog and showHomeTipDialog raise the
 * update and app-lock prompts. navigate maps each menu item to an activity launch, often choosing
 * between a feature screen and the result screen by the age of a stored timestamp, and then calls
 * host.onVisibilityChanged(true).
 */
package com.vellato;

import privacy.clean.PrivacyActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import result.CleanResultActivity;

import app.batterysaver.BatterySaverActivity;

import com.phone.cleaner.app.R;
import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.constant.protoConstants;
import com.valbelix.sty.entity.AppEntity;
import com.valbelix.sty.entity.UIBean;
import com.google.android.gms.cl.manager.SensorManager;

import cpu.cooler.ui.main.CpuCoolerActivity;

import app.core.base.AppContext;

import realtime.scan.ui.main.RealtimeScanActivity;

import java.util.List;

import feedback.ui.FeedbackActivity;

import msglocker.MsgLockerActivity;

import monitor.MonitorActivity;

import app.ui.settings.my.SettingsActivity;

import applock.ui.main.AppLockerActivity;

import clean.junk.scan.JunkScanActivity;

import boost.phone.PhoneBoostActivity;

import sdcard.scan.ui.main.SdScanActivity;

import ui.wifi.check.page.WifiCheckActivity;

/**
 * Handles the dialogs, screen ads and navigation of its {@link HomeView} host.
 */
public class HomePresenter implements HomeView {

    /**
     * Every Activity used for dialogs and intents is fetched from this host at the moment of the
     * call.
     */
    HomeView host;
    /**
     * A single update-tip dialog, created lazily by showTipDialog and then reused. While it is
     * showing, showScreenAd stops after dismissing the splash.
     */
    UpdateTipDialog tipDialog = null;
    /**
     * Set by showSplash and cleared to null only when a showing dialog is dismissed.
     */
    private SplashDialog splashDialog = null;

    public HomePresenter(HomeView host) {
        this.host = host;
    }

    private void showSplash() {
        // Builds a new dialog on the host Activity on every call. showScreenAd dismisses a splash
        // that is showing before it can reach this point.
        splashDialog = new SplashDialog(host.getActivity());
        splashDialog.show();
    }

    private void showScreenAd() {
        // A launch intent with IS_FIRST_LAUNCH set to true skips the whole flow. A null intent or
        // a missing extra lets it run.
        if (host.getActivity().getIntent() == null || !host.getActivity().getIntent().getBooleanExtra(Constant.Pref.IS_FIRST_LAUNCH, false)) {
            if (splashDialog != null) {
                if (splashDialog.isShowing()) {
                    splashDialog.dismiss();
                    splashDialog = null;
                }
            }
            // No preload or splash is attempted while the update tip is on screen or while the
            // host reports itself unavailable.
            if (tipDialog == null || !tipDialog.isShowing()) {
                if (this.isAvailable()) {
                    // When shouldShowAd is true, the slot is only preloaded. The splash path runs
                    // only in the other branch.
                    if (AdManager2.getInstance().shouldShowAd(Constant.AD_SLOT_NAME.SLOT_SCREEN_AD_ONE)) {
                        AdManager2.getInstance().preloadAd(Constant.AD_SLOT_NAME.SLOT_SCREEN_AD_ONE, R.layout.start_full_ad_content_layout, null);
                    } else {
                        if (AppContext.getInstance().isForeground()) {
                            // Returns before the preload when checkAppsInBackground is false, so
                            // nothing is preloaded in that case either.
                            if (!ProcessMonitor.getInstance().checkAppsInBackground()) {
                                return;
                            }
                            EventReporter.reportScreenAd();
                            showSplash();
                            PrefsStore.putLong(AppContext.getContext(), Constant.Pref.SCREEN_AD_SHOW_TIME, System.currentTimeMillis());
                        }
                        // Reached whether or not the app is in the foreground, so a background
                        // call still preloads the slot.
                        AdManager2.getInstance().preloadAd(Constant.AD_SLOT_NAME.SLOT_SCREEN_AD_ONE, R.layout.start_full_ad_content_layout, null);
                    }
                }
            }
        }
    }

    public void showHomeTipDialog() {
        // When the device is offline, no event is reported and no prompt appears.
        if (AppUtils.isOnline(getActivity())) {
            EventReporter.reportEvent("0");
            new AppLockDialog(getActivity(), new AppLockDialog.ConfirmListener() {

                // Both buttons stamp the last-shown time. Only OK also marks the app lock as shown
                // and opens the locker with the home-tip source tag.
                @Override
                public void onOk() {
                    EventReporter.reportResult("1");
                    AppConfig.getInstance().setLastTime(System.currentTimeMillis());
                    AppConfig.getInstance().setAppLockShown(true);
                    Intent intent = new Intent(getActivity(), AppLockerActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeTipDilog);
                    getActivity().startActivity(intent);
                }

                @Override
                public void onCancel() {
                    EventReporter.reportResult("0");
                    AppConfig.getInstance().setLastTime(System.currentTimeMillis());
                }
            }).show();
        }
    }

    @Override
    public Activity getActivity() {
        return host.getActivity();
    }

    @Override
    public int getStyle() {
        return host.getStyle();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void startScan(long delay) {
        // Scan start is left to the host. The SCAN menu item calls this with a delay of 0.
        host.startScan(delay);
    }

    public void initConfig() {
        // Any exception is caught and dropped, so a failure in the settings init also skips
        // storing the share URL.
        try {
            SettingsHelper.getInstance(AppContext.getContext()).init();
            AppUtils.storeShareUrl(AppContext.getContext(), AppUtils.getShareUrl());
        } catch (Exception e) {

        }
    }

    public void onResume() {
        // Each call runs the whole screen-ad decision again.
        showScreenAd();
    }
    public void dismissSplash() {
        // Same dismissal as at the top of showScreenAd: the reference is cleared only if the
        // dialog was showing.
        if (splashDialog != null) {
            if (splashDialog.isShowing()) {
                splashDialog.dismiss();
                splashDialog = null;
            }
        }
    }

    public void showTipDialog() {
        // The prompt needs all three conditions: an update is available, the setting is enabled,
        // and canShow returns true.
        if (BatterySettings.getInstance(getActivity())
                .hasUpdate() && BatterySettings.getInstance(getActivity())
                .isEnabled() && BatterySettings.getInstance(getActivity())
                .canShow()) {
            if (tipDialog == null) {
                tipDialog = new UpdateTipDialog(getActivity());
            }
            // A dialog that is already showing is dismissed and shown again, so repeated calls
            // reuse one dialog rather than stacking copies.
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog.show();
        }
    }

    public void logEvent(String eventName, int process, int duration) {
    }

    public void navigate(UIBean.NavigateItemType type) {
        // Most cases report a click code and then launch a screen. Several choose between the
        // feature screen and CleanResultActivity by how long ago a stored time was set.
        switch (type) {
            case SCAN:
                startScan(0);
                break;
            case Setting:
                EventReporter.reportClick("10");
                Intent intent = new Intent(host.getActivity(), SettingsActivity.class);
                host.getActivity().startActivity(intent);
                break;
            case Booster:
                EventReporter.reportClick("1");
                // While a boost is running, the junk scan screen opens. Otherwise the result
                // screen opens in CLEAN mode with zero cleaned space.
                if (BoostState.getInstance().isBoosting()) {//是否正在Boosting
                    Intent intent2 = new Intent(host.getActivity(), JunkScanActivity.class);
                    intent2.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    host.getActivity().startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(host.getActivity(), CleanResultActivity.class);
                    intent2.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    intent2.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    intent2.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                    host.getActivity().startActivity(intent2);
                    // overridePendingTransition(0, 0) drops the transition animation for the
                    // result screen that was just started.
                    host.getActivity().overridePendingTransition(0, 0);
                }
                break;

            case PhoneBooster:
                EventReporter.reportClick("2");
                // 300000 ms is five minutes. Unlike the CPU and battery cases, this branch stores
                // the current time under PhoneBoostKey, so a second tap within five minutes goes
                // to the result screen. An unset key reads as 0 and opens the boost screen.
                if ((System.currentTimeMillis() - AppConfig.getInstance().getTime(AppConfig.PhoneBoostKey.KEY, 0l)) > 300000L) {
                    AppConfig.getInstance().setTime(AppConfig.PhoneBoostKey.KEY, System.currentTimeMillis());
                    Intent intent2 = new Intent(host.getActivity(), PhoneBoostActivity.class);
                    intent2.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    host.getActivity().startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(host.getActivity(), CleanResultActivity.class);
                    intent2.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    intent2.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);//phone boost
                    intent2.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                    intent2.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
                    host.getActivity().startActivity(intent2);
                    host.getActivity().overridePendingTransition(0, 0);
                }

                break;
            case CPUCOOL:
                EventReporter.reportClick("11");
                // This is also a five-minute window, keyed on CpuCoolKey, but the time is not
                // updated here. The result screen receives the current CPU temperature from
                // SensorManager and a temperature drop of 0.
                if ((System.currentTimeMillis() - AppConfig.getInstance().getTime(AppConfig.CpuCoolKey.KEY, 0l)) > 300000L) {
                    Intent intent2 = new Intent(host.getActivity(), CpuCoolerActivity.class);
                    intent2.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    host.getActivity().startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(host.getActivity(), CleanResultActivity.class);
                    intent2.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    intent2.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
                    intent2.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, SensorManager.getCpuTemp());
                    intent2.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
                    intent2.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
                    host.getActivity().startActivity(intent2);
                    host.getActivity().overridePendingTransition(0, 0);
                }
                break;
            case Batter:
                EventReporter.reportClick("3");

                // A three-minute window (180000 ms) on LastTimeKey, the same rule the battery
                // popup uses. The result branch needs getSaveTimes to hold hours and minutes at
                // indices 0 and 1.
                if ((System.currentTimeMillis() - AppConfig.getInstance().getTime(AppConfig.LastTimeKey.KEY, 0l)) > 180000L) {
                    Intent intent2 = new Intent(host.getActivity(), BatterySaverActivity.class);
                    intent2.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    host.getActivity().startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(host.getActivity(), CleanResultActivity.class);
                    intent2.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    List<Integer> saveTimes = BatteryUtil.getSaveTimes(host.getActivity());
                    intent2.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
                    intent2.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
                    intent2.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, saveTimes.get(0));
                    intent2.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, saveTimes.get(1));
                    intent2.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryUtil.getPhoneTimeOn(host.getActivity()));
                    intent2.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryUtil.getWifiTimeOn(host.getActivity()));
                    intent2.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryUtil.getVideoTimeOn(host.getActivity()));
                    host.getActivity().startActivity(intent2);
                    host.getActivity().overridePendingTransition(0, 0);
                }
                break;
            case SdScan:
                EventReporter.reportClick("5");
                Intent sdScanIntent = new Intent(host.getActivity(), SdScanActivity.class);
                sdScanIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                host.getActivity().startActivity(sdScanIntent);
                break;
            case Update:
                EventReporter.reportClick("6");
                // When an update exists, the version is saved, host.onStop is called and the
                // market page for this package opens. Otherwise a long toast is shown at the
                // bottom with a y offset of 30.
                if (BatterySettings.getInstance(host.getActivity()).hasUpdate()) {
                    AppConfig.getInstance().setUpdateVersion(BatterySettings.getInstance(host.getActivity()).getVersion());
                    host.onStop();
                    MarketUtil.openMarket(host.getActivity(), AppContext.getInstance().getPackageName());
                } else {
                    Toast toast = Toast.makeText(host.getActivity(), host.getActivity().getResources().getString(R.string.upgrade_no_update), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 30);
                    toast.show();
                }
                break;
            case FeedBack:
                Intent feedbackIntent = new Intent(getActivity(), FeedbackActivity.class);
                getActivity().startActivity(feedbackIntent);
                break;
            case APPLOCKER:
                EventReporter.reportClick("0");
                AppConfig.getInstance().setAppLockShown(true);
                Intent lockerIntent = new Intent(host.getActivity(), AppLockerActivity.class);
                lockerIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                host.getActivity().startActivity(lockerIntent);
                break;

            case RealtimeScan:
                Intent realtimeIntent = new Intent(host.getActivity(), RealtimeScanActivity.class);
                host.getActivity().startActivity(realtimeIntent);
                break;

            case MSG_LOCKER:
                Intent msgIntent = new Intent(host.getActivity(), MsgLockerActivity.class);
                host.getActivity().startActivity(msgIntent);
                break;

            case NOTIFICATION_CLEANER:
                // When enabled, the feature starts with the application context and the sidebar
                // source tag. Otherwise openFeature is called with the Activity.
                if (FeatureUtils.isEnabled(host.getActivity())) {
                    FeatureUtils.startFeature(AppContext.getContext(), Constant.ProcessKey.ProcessTypeFromSource.fromsidebar, CleanResultActivity.class.getName());
                } else {
                    FeatureUtils.openFeature(host.getActivity());
                }
                break;

            case Share:
                EventReporter.reportClick("9");
                AppUtils.shareText(host.getActivity(), ProcessMonitor.getInstance().getResourceStore().getString(UiStrings.SHARE_CONTENT), "", "title",
                        "subject", host.getActivity().getString(R.string.share_title));
                break;

            case OneTap:
                OneTapManager.getInstance().start(AppContext.getContext(), protoConstants.MAIN);
                break;

            case Privacy:
                Intent privacy = new Intent(host.getActivity(), PrivacyActivity.class);
                host.getActivity().startActivity(privacy);
                // Privacy and Monitor both post an EmptyHolder on the event bus right after
                // starting their screen.
                EventBusManager.getInstance().post(new ScanHolders.EmptyHolder());
                break;

            case WIFI:
                Intent wifi = new Intent(host.getActivity(), WifiCheckActivity.class);
                host.getActivity().startActivity(wifi);
                break;

            case Monitor:
                Intent monitor = new Intent(host.getActivity(), MonitorActivity.class);
                host.getActivity().startActivity(monitor);
                EventBusManager.getInstance().post(new ScanHolders.EmptyHolder());
                break;

            case ALBUM:
                Intent album = new Intent(host.getActivity(), AppLockerActivity.class);
                // The extra is stored as a short, so it must be read back as a short. A Bundle
                // lookup of another type returns the default value.
                album.putExtra(ActionConstants.ALBUM_EXTRA, (short)1);
                host.getActivity().startActivity(album);
                break;

            default:
                break;
        }
        // Runs after every case, including SCAN and unmatched types.
        host.onVisibilityChanged(true);
    }

    @Override
    public boolean isAvailable() {
        return host.isAvailable();
    }
}
