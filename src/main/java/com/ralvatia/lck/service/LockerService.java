/*
 * Runs as a sticky background service that watches which app is in front and asks TopViewManager
 * to show a cover view over packages to be locked, and over the wifi, bluetooth, recent and clear
 * tags. Intents arrive through onStartCommand, and alarm broadcasts reach actionReceiver, which
 * posts MSG_PKG_CHANGED to a main-looper handler that runs checkForegroundApp. lockPackage posts
 * MSG_PKG_NAME_CHANGE, and applyPendingLock then shows the view only if pendingPackage still
 * equals targetPackage. Shared state lives in the atomic fields and in PreferenceSettingUtils
 * (last package, top-view tag), while activate and deactivate pair receiver registration with the
 * repeating alarm.
 */
package com.ralvatia.lck.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralvatia.lck.utils.PreferenceSettingUtils;
import com.vellato.TopAppDetector;
import com.vellato.AppEnvironment;
import com.vellato.ConfigLauncher;
import com.vellato.ProcessMonitor;
import com.vellato.TimerScheduler;
import com.vellato.LockManager;
import com.vellato.TopViewManager;
import com.vellato.ActionConstants;
import com.vellato.LockToggler;
import com.vellato.AppListHelper;
import com.vellato.DeviceStateChecker;
import com.alarm.AlarmHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import os.locker.main.receiver.SystemEventReceiver;

public class LockerService extends Service {


    /**
     * Weak so the static slot does not keep a destroyed service alive; set in onCreate, cleared in
     * onDestroy and read by isRunning.
     */
    private static WeakReference<LockerService> sInstance = null;

    /**
     * Each action name starts with the running package name from AppEnvironment; onStartCommand
     * matches them with equalsIgnoreCase.
     */
    public static final String SERVICE_START_ACTION = AppEnvironment.getInstance().getPackageName() + "" + AppEnvironment.getInstance().getPackageName() + ".SERVICE_START";
    public static final String LOCKER_CONFIG_ACTION = AppEnvironment.getInstance().getPackageName() + ".LOCKER_CONFIG_ACTION";
    public static final String CLOSE_TOPVIEW_ACTION = AppEnvironment.getInstance().getPackageName() + ".CLOSE_TOPVIEW_ACTION";
    public static final String SHOW_LAST_LOCKED_ACTION = AppEnvironment.getInstance().getPackageName() + ".SHOW_LAST_LOCKED_TOPVIEW_ACTION";
    public static final String SHOW_WIFI_ACTION = AppEnvironment.getInstance().getPackageName() + ".SHOW_TOPVIEW_WIFI_ACTION";
    public static final String SHOW_CLEAR_ACTION = AppEnvironment.getInstance().getPackageName() + ".SHOW_TOPVIEW_CLEAR_ACTION";
    public static final String SHOW_BLUETOOTH_ACTION = AppEnvironment.getInstance().getPackageName() + ".SHOW_TOPVIEW_BLUTEETH_ACTION";
    public static final String SHOW_RECENT_ACTION = AppEnvironment.getInstance().getPackageName() + ".SHOW_TOPVIEW_RECENT_ACTION";
    public static final String PRELOAD_AD_ACTION = AppEnvironment.getInstance().getPackageName() + ".PRELOAD_AD_ACTION";
    public static final String FIND_PKG_ACTION = AppEnvironment.getInstance().getPackageName() + ".FIND_PKG";


    /**
     * True from activate until deactivate; while set, loadLockedPackages does nothing, so the
     * locked list is loaded once per activation.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Guards registerScreenReceivers and stopMonitoring so the four receivers are registered and
     * unregistered as one group.
     */
    private AtomicBoolean receiversRegistered = new AtomicBoolean(false);
    /**
     * Keys are the locked package names from AppListHelper; the values are empty strings and only
     * containsKey is used.
     */
    private Map<String, String> lockedPackages = new HashMap<String, String>();
    /**
     * Package or tag most recently seen in front or requested by an intent; applyPendingLock
     * compares it with targetPackage to tell whether a lock request is still current.
     */
    private AtomicReference<String> pendingPackage = new AtomicReference<>("");
    /**
     * Package or tag last passed to lockPackage.
     */
    private AtomicReference<String> targetPackage = new AtomicReference<>("");
    /**
     * Set when the service itself causes a foreground change, so the next checkForegroundApp
     * clears it and returns without acting on that change.
     */
    private AtomicBoolean skipNextChange = new AtomicBoolean(false);
    /**
     * Own package name, captured in initialize; checkForegroundApp ignores this package in front,
     * so the service's own screens never trigger a lock.
     */
    private String currentPackage;

    SystemEventReceiver screenReceiver;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored before initialize so isRunning already reports true while
        // receivers are being registered.
        sInstance = new WeakReference<LockerService>(this);
        initialize();
    }

    @Override
    public void onDestroy() {
        // Clears the stored last package and tag and tears down receivers and the alarm before the
        // instance is dropped.
        resetLockState();
        sInstance = null;
        super.onDestroy();
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
    }

    /**
     * Every path returns START_STICKY, so after being killed the service is restarted with a null
     * intent, which does nothing here. Actions other than SERVICE_START_ACTION first refresh lock
     * state when LockToggler asks for it, then run through the chain below, and a TAG_RESCHEDULE
     * extra reschedules the timer for any action that reaches the end.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            String tag = intent.getStringExtra(ActionConstants.EXTRA_TAG);

            if (SERVICE_START_ACTION.equalsIgnoreCase(action)) {
                onServiceStart();
            } else {
                if (LockToggler.needsRefresh(this)) {
                    refreshLockState();
                }

                if (LOCKER_CONFIG_ACTION.equalsIgnoreCase(action)) {
                    launchConfig();
                }

                if(PRELOAD_AD_ACTION.equalsIgnoreCase(action)){
                    if(LockManager.getInstance().isServiceEnabled() ){
                        ProcessMonitor.getInstance().preloadAd(ActionConstants.AD_SLOT);
                    }
                }
                else if ( Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action) ) {
                    handleScreenOff();
                    return START_STICKY;
                }
                else if (Intent.ACTION_SCREEN_ON.equalsIgnoreCase(action) ) {
                    handleScreenOn();
                    return START_STICKY;
                }

                else if (CLOSE_TOPVIEW_ACTION.equalsIgnoreCase(action)) {
                    // A non-empty tag becomes the last package and the pending one, and
                    // skipNextChange keeps the next foreground check from treating the dismissal
                    // as a newly opened app.
                    if (!TextUtils.isEmpty(tag)) {
                        PreferenceSettingUtils.getInstance().setLastPackage(tag);
                        skipNextChange.set(true);
                        pendingPackage.set(tag);
                    }
                    // This broadcast reaches closeReceiver, which switches off a toggled radio and
                    // hides the view.
                    sendBroadcast(new Intent(LockerService.CLOSE_TOPVIEW_ACTION));
                }
                else if(SHOW_CLEAR_ACTION.equalsIgnoreCase(action)){
                    // The clear view is already the current tag, so no second request is queued.
                    if(ActionConstants.TAG_CLEAR.equals(PreferenceSettingUtils.getInstance().getTopViewTag()))
                        return START_STICKY;
                    pendingPackage.set(ActionConstants.TAG_CLEAR);
                    lockPackage(ActionConstants.TAG_CLEAR);
                }
                else if (SHOW_LAST_LOCKED_ACTION.equalsIgnoreCase(action)) {
                    // Any view already on screen is hidden first; the clear tag is then queued as
                    // for SHOW_CLEAR_ACTION, but with the next foreground check skipped.
                    if (TopViewManager.getInstance().isShowing())
                        refreshTopView();
                    skipNextChange.set(true);
                    pendingPackage.set(ActionConstants.TAG_CLEAR);
                    lockPackage(ActionConstants.TAG_CLEAR);
                } else if ( SHOW_BLUETOOTH_ACTION.equalsIgnoreCase(action)) {
                    AppListHelper.prepareTopView(this);
                    // skipNextChange and pendingPackage are set before the duplicate check, so
                    // even when this tag is already shown the next foreground check is skipped.
                    skipNextChange.set(true);
                    pendingPackage.set(ActionConstants.TAG_BLUETOOTH);
                    if(ActionConstants.TAG_BLUETOOTH.equals(PreferenceSettingUtils.getInstance().getTopViewTag()))
                        return START_STICKY;
                    lockPackage(ActionConstants.TAG_BLUETOOTH);
                }
                else if (SHOW_RECENT_ACTION.equalsIgnoreCase(action)) {
                    skipNextChange.set(true);
                    pendingPackage.set(ActionConstants.TAG_RECENT);
                    if(ActionConstants.TAG_RECENT.equals(PreferenceSettingUtils.getInstance().getTopViewTag()))
                        return START_STICKY;
                    lockPackage(ActionConstants.TAG_RECENT);
                }
                else if (SHOW_WIFI_ACTION.equalsIgnoreCase(action)) {
                    AppListHelper.prepareTopView(this);
                    skipNextChange.set(true);
                    pendingPackage.set(ActionConstants.TAG_WIFI);
                    if(ActionConstants.TAG_WIFI.equals(PreferenceSettingUtils.getInstance().getTopViewTag()))
                        return START_STICKY;
                    lockPackage(ActionConstants.TAG_WIFI);
                }

                // Runs for any action that did not return early, using the delay stored in
                // preferences.
                if(ActionConstants.TAG_RESCHEDULE.equals(tag)){
                    long delay = PreferenceSettingUtils.getInstance().getTimerDelay();
                    TimerScheduler.getInstance().schedule(delay);
                }
            }
        }

        return START_STICKY;
    }

    /**
     * Reloads the locked list when locking is on and the lock list is null or non-empty;
     * otherwise, including an empty list, state is cleared and monitoring stops. The reload does
     * nothing if monitoring is already started.
     */
    void refreshLockState() {
        if(LockManager.getInstance().isLockEnabled() ){
            if(LockManager.getInstance().getLockList() == null || LockManager.getInstance().getLockList().size() != 0){
                loadLockedPackages();
                return;
            }
        }

        resetLockState();
    }


    /**
     * Posts the apply step to the main looper, so applyPendingLock runs after the current call
     * returns, not inline.
     */
    private synchronized void sendCheckMessage() {
        handler.sendEmptyMessage(MSG_PKG_NAME_CHANGE);
    }

    /**
     * All three codes are handled on the main looper, and each case first removes queued copies of
     * its own code, so a burst of posts collapses into one run.
     */
    private static final int MSG_PKG_NAME_CHANGE = 3;
    private static final int MSG_HIDE_TOPVIEW = 1;
    private static final int MSG_PKG_CHANGED = 4;
    final Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_PKG_NAME_CHANGE:
                    handler.removeMessages(MSG_PKG_NAME_CHANGE);

                    applyPendingLock();
                    break;

                case MSG_PKG_CHANGED:
                    handler.removeMessages(MSG_PKG_CHANGED);
                    checkForegroundApp();
                    break;
                case MSG_HIDE_TOPVIEW:
                    handler.removeMessages(MSG_HIDE_TOPVIEW);
                    TopViewManager.getInstance().hide();
                    break;
            }

        }
    };

    /**
     * resetLockState clears started first, so the load below does rebuild the list instead of
     * being skipped.
     */
    void onServiceStart() {
        resetLockState();
        if(LockManager.getInstance().isLockEnabled() ){
            loadLockedPackages();
        }
    }

    void launchConfig() {
        ConfigLauncher.launch(this);
    }


    /**
     * registerScreenReceivers marks the receivers registered here; if loadLockedPackages then
     * activates, activate unregisters and registers them again instead of doubling them.
     */
    private void initialize() {
       TimerScheduler.getInstance().init();
       TopViewManager.init(this);
       registerScreenReceivers();
       currentPackage = AppEnvironment.getInstance().getPackageName();
       if(LockManager.getInstance().isLockEnabled() ){
            loadLockedPackages();
       }
       updateWifiState();
    }

    /**
     * When the recorded tag is wifi or bluetooth and the matching toggled preference is set, that
     * radio is switched off first. The view is then shown only if nothing replaced pendingPackage
     * since lockPackage set targetPackage; for example lockPackage("com.a") followed by a check
     * that sets pending to "com.b" before this runs shows nothing. The last argument to show is
     * whether LockManager reports the target locked.
     */
    void applyPendingLock() {
        String topViewTag = PreferenceSettingUtils.getInstance().getTopViewTag();
        if (ActionConstants.TAG_WIFI.equalsIgnoreCase(topViewTag) && PreferenceSettingUtils.getInstance().isWifiToggled()) {
            LockToggler.setWifiEnabled(AppEnvironment.getInstance().getContext(), false);
            PreferenceSettingUtils.getInstance().setWifiDisabled(true);
        } else if (ActionConstants.TAG_BLUETOOTH.equalsIgnoreCase(topViewTag) && PreferenceSettingUtils.getInstance().isBluetoothToggled()) {
            LockToggler.setBluetoothEnabled(AppEnvironment.getInstance().getContext(), false);
        }

        String target = targetPackage.get();
        String pending = pendingPackage.get();
        if (pending.equalsIgnoreCase(target)) {
            if (LockManager.getInstance().isLocked(target))
                TopViewManager.getInstance().show(target, null, true);
            else
                TopViewManager.getInstance().show(target, null, false);

        }
    }

    /**
     * Only the settled disabled and enabled states update the stored flag; the enabling, disabling
     * and unknown states leave it as it was.
     */
    private void updateWifiState() {

        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        if (null != wifiManager) {
            int wifiState = wifiManager.getWifiState();
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                PreferenceSettingUtils.getInstance().setWifiDisabled(true);
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                PreferenceSettingUtils.getInstance().setWifiDisabled(false);
            }
        }
    }

    /**
     * A fresh map replaces the old one rather than clearing it. A null list gives an empty map but
     * still activates monitoring.
     */
    private void loadLockedPackages() {
        if(!started.get()){
            List<String> list = AppListHelper.getLockedPackages(this);
            lockedPackages = new HashMap<String, String>();
            if(list != null){
                for(String str : list)
                    lockedPackages.put(str, "");
            }
            activate();
        }
    }

    private void lockPackage(String name) {
        // Drops a queued apply from an older request first, so only the newest name reaches
        // applyPendingLock.
        handler.removeMessages(MSG_PKG_NAME_CHANGE);
        PreferenceSettingUtils.getInstance().setLastPackage(name);
        targetPackage.set(name);
        sendCheckMessage();
    }

    /**
     * Hiding goes through the handler, so it runs on the main looper after the caller's current
     * work.
     */
    public void refreshTopView() {
        handler.sendEmptyMessage(MSG_HIDE_TOPVIEW);
    }

    // Reacts to a change of the app in the foreground.
    private void checkForegroundApp() {
        // A non-null empty lock list means nothing to guard, so the check stops at once; a null
        // list carries on.
        if(LockManager.getInstance().getLockList() != null && LockManager.getInstance().getLockList().size() == 0)
            return;

        String topPkg = TopAppDetector.getTopPackage();

        // The top package has already been read, but this skip consumes the flag and discards that
        // reading.
        if(skipNextChange.get()){
            skipNextChange.set(false);
            return;
        }

        // Nothing is done when our own package is in front or the top package is unknown.
        if(TextUtils.isEmpty(currentPackage) || currentPackage.equalsIgnoreCase(topPkg)
                || TextUtils.isEmpty(topPkg))
            return;


        pendingPackage.set(topPkg);
        String last = PreferenceSettingUtils.getInstance().getLastPackage();
        // Same app as last recorded: only pending is updated, so repeated alarm ticks while one
        // app stays in front do no further work.
        if(topPkg.equalsIgnoreCase(last))
            return;

        boolean pkgShouldLock = lockedPackages.containsKey(pendingPackage.get()) ? true : false;
        // Entering a locked package clears the tag and tells AppEnvironment that the previous
        // package was left if it was watched.
        if(pkgShouldLock){
            PreferenceSettingUtils.getInstance().setTopViewTag("");
            if(LockManager.getInstance().isWatched(last))
                AppEnvironment.getInstance().onAppLeave(last);
        }

        // The last package is updated before the tag is read, so a second tick for the same app
        // stops at the check above.
        PreferenceSettingUtils.getInstance().setLastPackage(topPkg);
        String topViewTag = PreferenceSettingUtils.getInstance().getTopViewTag();

        // Locked packages only get onAppEnter here; other packages reach the branch below, which
        // requests a view when shouldLock allows it and the current tag is not itself locked.
        if(pkgShouldLock){
            AppEnvironment.getInstance().onAppEnter(pendingPackage.get());
        }
        else if(!topPkg.equalsIgnoreCase(topViewTag) &&
                topPkg.equalsIgnoreCase(pendingPackage.get())){

            // A view still on screen from the previous app is hidden before the new app is
            // handled.
            if(!pendingPackage.get().equalsIgnoreCase(currentPackage))
                if(TopViewManager.getInstance().isShowing())
                    refreshTopView();

            AppEnvironment.getInstance().onAppEnter(pendingPackage.get());

            if(shouldLock(pendingPackage.get()) && !LockManager.getInstance().isLocked(topViewTag)){
                lockPackage(pendingPackage.get());
            }
        }
    }

    /**
     * True only when no call is active, the service is enabled and AppListHelper reports pkg
     * lockable; during a ringing call, for example, it is false for every package.
     */
    private boolean shouldLock(String pkg){
       return isCallIdle() && LockManager.getInstance().isServiceEnabled() ? AppListHelper.isLockable(pkg) : false;
    }

    /**
     * Registers the system-event receiver with the alarm, call and close receivers, once until
     * stopMonitoring runs; screenReceiver is created lazily and reused across registrations.
     */
    private void registerScreenReceivers() {
        if (!receiversRegistered.get()) {
            receiversRegistered.set(true);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);

            intentFilter.setPriority(1000);
            if(screenReceiver == null)
                screenReceiver = new SystemEventReceiver();
            registerReceiver(screenReceiver, intentFilter);
            registerActionReceiver();
            registerCallReceiver();
            registerCloseReceiver();
        }
    }

    /**
     * Undoes registerScreenReceivers only if it ran, so the unregister calls do not run twice in a
     * row.
     */
    private void stopMonitoring() {
        if (receiversRegistered.get()) {
            receiversRegistered.set(false);
            unregisterReceiver(screenReceiver);
            unregisterCallReceiver();
            unregisterCloseReceiver();
            unregisterActionReceiver();
        }
    }

    /**
     * deactivate runs first so a repeat call neither registers receivers twice nor leaves two
     * alarms pending; started is set last.
     */
    private void activate() {
        deactivate();
        registerScreenReceivers();
        AlarmHelper.schedule(this, ActionConstants.ALARM_ACTION, LockManager.getAlarmInterval());
        started.set(true);
    }

    private void deactivate() {
        stopMonitoring();
        AlarmHelper.cancel(this, ActionConstants.ALARM_ACTION);
        started.set(false);
    }

    /**
     * Starts the service only when the device is not restricted or is explicitly allowed, and the
     * service is enabled. An empty action or tag is left off the intent, and the alarm is
     * scheduled from the caller's context as well.
     */
    public static void start(Context context, String action, String tag) {
        if (!DeviceStateChecker.isRestricted(context) || DeviceStateChecker.isAllowed(context)) {
            if(LockManager.getInstance().isServiceEnabled() ){
                Intent intent = new Intent(context, LockerService.class);
                if (!TextUtils.isEmpty(action))
                    intent.setAction(action);
                if (!TextUtils.isEmpty(tag))
                    intent.putExtra(ActionConstants.EXTRA_TAG, tag);
                context.startService(intent);

                AlarmHelper.schedule(context, ActionConstants.ALARM_ACTION, LockManager.getAlarmInterval());

            }
        }
    }

    /**
     * Clears the stored last package and tag so the next foreground check starts fresh, then stops
     * receivers and the alarm.
     */
    private void resetLockState() {
        PreferenceSettingUtils.getInstance().setLastPackage("");
        PreferenceSettingUtils.getInstance().setTopViewTag("");
        deactivate();
    }

    /**
     * Reloads the list and restarts monitoring when locking is on, since screen-off deactivated
     * it.
     */
    private void handleScreenOn() {
       if(LockManager.getInstance().isLockEnabled() ){
            loadLockedPackages();
       }
       TimerScheduler.getInstance().schedule(PreferenceSettingUtils.DEFAULT_TIMER_DELAY);
    }

    /**
     * resetLockState stops receivers and the alarm, so foreground checks pause until the screen
     * comes back on.
     */
    private void handleScreenOff() {
        TimerScheduler.getInstance().schedule(PreferenceSettingUtils.DEFAULT_TIMER_DELAY);

        LockManager.getInstance().onScreenOff();
        PreferenceSettingUtils.getInstance().setTopViewTag("");
        resetLockState();
    }

    /**
     * True only while a created, not yet destroyed instance is still reachable.
     */
    public static boolean isRunning() {
        return null != sInstance && null != sInstance.get();
    }


    /**
     * Created with the service and registered through registerCallReceiver; shouldLock reads its
     * state.
     */
    private CallStateReceiver callStateReceiver = new CallStateReceiver();

    // Tracks whether the phone is free of calls.
    static class CallStateReceiver extends BroadcastReceiver {
        /**
         * Starts true so locking works before any phone broadcast has arrived.
         */
        private boolean idle = true;

        private CallStateReceiver() {}

        public boolean isIdle() {
            return idle;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // An outgoing call marks the phone busy at once; other broadcasts read the current
            // call state, and an unrecognised state leaves the flag unchanged.
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                idle = false;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
                switch (telephonyManager.getCallState()) {

                    case TelephonyManager.CALL_STATE_IDLE:
                        idle = true;
                        break;

                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        idle = false;
                        break;

                    default:
                        break;
                }
            }
        }
    }


    private void unregisterActionReceiver() {
        // Unregistering a receiver that is not registered throws, so the failure is caught and
        // logged instead of ending the teardown.
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AlarmHelper.ACTION_CHECK_TOP_APP);
        registerAppReceiver(actionReceiver, intentFilter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 on, RECEIVER_NOT_EXPORTED limits these receivers to broadcasts sent from
        // within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }


    /**
     * Each alarm broadcast asks the handler to check the foreground app; duplicates collapse in
     * the handler.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(null != intent) {
                String action = intent.getAction();
                if( AlarmHelper.ACTION_CHECK_TOP_APP.equalsIgnoreCase(action)){
                    handler.sendEmptyMessage(MSG_PKG_CHANGED);
                }
            }
        }
    };


    private void unregisterCallReceiver() {
        try {
            unregisterReceiver(callStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerCallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(callStateReceiver, intentFilter);
    }

    /**
     * Reflects only broadcasts received while the call receiver was registered.
     */
    private boolean isCallIdle() {
        return callStateReceiver.isIdle();
    }

    private void unregisterCloseReceiver() {
        try {
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLOSE_TOPVIEW_ACTION);
        registerAppReceiver(closeReceiver, intentFilter);
    }

    /**
     * Does the same radio switch-off as applyPendingLock for the recorded tag, then clears the tag
     * and hides the view.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null || TextUtils.isEmpty(intent.getAction()))
                return;

            String topViewTag = PreferenceSettingUtils.getInstance().getTopViewTag();
            if(ActionConstants.TAG_WIFI.equalsIgnoreCase(topViewTag) && PreferenceSettingUtils.getInstance().isWifiToggled()){
                LockToggler.setWifiEnabled(AppEnvironment.getInstance().getContext(), false);
                PreferenceSettingUtils.getInstance().setWifiDisabled(true);
            }
            else if(ActionConstants.TAG_BLUETOOTH.equalsIgnoreCase(topViewTag) && PreferenceSettingUtils.getInstance().isBluetoothToggled()){
                LockToggler.setBluetoothEnabled(AppEnvironment.getInstance().getContext(), false);
            }

            PreferenceSettingUtils.getInstance().setTopViewTag("");
            refreshTopView();
        }
    };
}
