/*
 * Process-wide helper that is created once by init and read with getInstance, which returns null
 * before init. start builds the ResourceStore, fills a package whitelist on a background thread
 * and schedules the repeating run-tasks alarm. checkAppsInBackground reads the running processes
 * or tasks and reports whether a whitelisted package appears before this app in that list. The
 * class also caches a storage-use percentage in preferences, preloads ads for slots when the
 * config allows it, and keeps a first-storage flag.
 */
package com.vellato;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.boluge.fetak.yop.R;
import com.cm.clnlib.config.jsonbean.AppConfigBean;

import app.core.base.AppContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessMonitor {

    private String TAG = "AppManager";
    private ResourceStore resourceStore = null;

    private Context context = null;

    final String keyFirstStorage = "KEY_REQUEST_FIRST_STORAGE";

    /**
     * The scan skips index 0, names that start with com.google.android, and the ":pgrd" process.
     * Each remaining entry returns true if it is whitelisted and false if it is this app's
     * package; otherwise it uses up one of checkCount-1 slots. With checkCount 2, count starts at
     * 1, so the first other non-whitelisted process drops it to 0 and returns false. A list of two
     * or fewer entries, a null manager, or any throwable gives true.
     */
    private boolean checkRunningProcesses(ActivityManager activityManager, int checkCount) {
        try {
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                if (processes != null && processes.size() > 2) {
                    int count = checkCount - 1;
                    for (int i = 1; i < processes.size(); ++i) {
                        ActivityManager.RunningAppProcessInfo process = processes.get(i);
                        if (process.processName != null && !process.processName.startsWith("com.google.android")) {
                            String packageName = process.processName;
                            if (!"com.boluge.fetak.yop:pgrd".equalsIgnoreCase(packageName)) {
                                if (isInWhitelist(packageName)) {
                                    return true;
                                }
                                if ("com.boluge.fetak.yop".equalsIgnoreCase(packageName)) {
                                    return false;
                                }
                                if (--count <= 0) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Does the same scan over running tasks, using each task's top-activity package. It requests
     * only checkCount tasks, so with 2 it examines at most the one entry after index 0. A null or
     * empty list, or any throwable such as one from a task with no top activity, gives true.
     */
    private boolean checkRunningTasks(ActivityManager activityManager, int checkCount) {
        try {
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(checkCount);
            if (tasks != null && tasks.size() != 0) {
                int count = checkCount - 1;
                for (int i = 1; i < tasks.size(); ++i) {
                    ActivityManager.RunningTaskInfo ti = tasks.get(i);
                    String pkgName = ti.topActivity.getPackageName();
                    if (!"com.boluge.fetak.yop:pgrd".equalsIgnoreCase(pkgName) && !pkgName.startsWith("com.google.android")) {

                        if (isInWhitelist(pkgName)) {
                            return true;
                        }

                        if ("com.boluge.fetak.yop".equalsIgnoreCase(pkgName)) {
                            return false;
                        }

                        if (--count <= 0) {
                            return false;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    final String keyLastProgressTime = "NT_LAST_PROGRESS_TIME";
    final String keyLastProgress = "NT_LAST_PROGRESS";

    /**
     * Returns the used-storage percentage. When no time has been stored, lastTime defaults to now,
     * so the stored progress of 0 forces a fresh value. Example: total 64 GB with 16 GB available
     * gives (48 / 64) * 100 = 75.
     */
    public int getProgress() {
        long lastTime = PrefsStore.getLong(AppContext.getContext(), keyLastProgressTime, System.currentTimeMillis());
        long elapsed = System.currentTimeMillis() - lastTime;
        int progress = PrefsStore.getInt(AppContext.getContext(), keyLastProgress, 0);
        // the stored value is reused for up to 25 minutes
        if (elapsed > 25 * 60 * 1000L || progress <= 0) {
            long totalStorage = StorageStats.getTotalStorage();
            long availableStorage = StorageStats.getAvailableStorage();

            progress = (int) (((float) (totalStorage - availableStorage)) * 100 / totalStorage);
        }

        // Falls back to the used-memory percentage whenever the storage figure comes out at zero
        // or less, for example when less than 1% of storage is in use.
        if (progress <= 0) {
            long totalMemory = MemoryStats.getTotalMemory();
            long availableMemory = MemoryStats.getAvailableMemory(AppContext.getApplication());

            progress = (int) (((float) (totalMemory - availableMemory)) * 100 / totalMemory);
        }
        return progress;
    }

    /**
     * Only positive values are saved, along with the current time that getProgress measures
     * elapsed time against.
     */
    public void saveProgress(int progress) {
        if (progress > 0) {
            PrefsStore.putLong(AppContext.getContext(), keyLastProgressTime, System.currentTimeMillis());
            PrefsStore.putInt(AppContext.getContext(), keyLastProgress, progress);
        }
    }

    /**
     * Fills the whitelist on a new thread so the app list is not read on the caller's thread;
     * until that thread finishes, isInWhitelist may return false. If the map already has entries,
     * it is left as it is.
     */
    private void loadWhitelist() {

        (new Thread(new Runnable() {
            @Override
            public void run() {

                if (whitelist == null) {
                    whitelist = Collections.synchronizedMap(new HashMap<String, String>());
                }
                if (whitelist.size() == 0) {

                    List<String> appList = AppListHelper.getAppList(context);
                    if (appList != null) {
                        for (String appItem : appList) {
                            whitelist.put(appItem, "");
                        }
                    }
                }
            }
        })).start();
    }

    /**
     * Preloads only when the loaded config enables ad_preload and the slot has nothing loaded yet;
     * loadAd also requires that the slot may show an ad.
     */
    public void preloadAd(String adSlot) {

        AppConfigBean config = ConfigLoader.getConfig(context);
        if (config.ad_preload && !isAdLoaded(adSlot)) {
            loadAd(adSlot);
        }
    }

    public boolean isAdLoaded(String adSlot) {
        AdManager2 adManager = AdManager2.getInstance();
        if (adManager.isAdLoaded(adSlot)) {
            return true;
        }
        return false;
    }

    /**
     * Keys are package names and values are empty strings; only key membership is ever checked.
     */
    Map<String, String> whitelist = null;

    public void loadAd(String adSlot) {
        AdManager2 adManager = AdManager2.getInstance();
        if (adManager.canShowAdInSlot(adSlot)) {
            adManager.preloadAd(adSlot, R.layout.item_card_ad_content_layout, null);
        }
    }

    /**
     * Returns true until clearFirstStorage stores false under the same key.
     */
    public boolean isFirstStorage() {
        return PrefsStore.getBoolean(context, keyFirstStorage, true);
    }

    public void clearFirstStorage() {
        PrefsStore.putBoolean(context, keyFirstStorage, false);
    }

    public boolean isInWhitelist(String appPackage) {
        if (whitelist == null) {
            return false;
        }
        return whitelist.containsKey(appPackage);
    }

    private StatsHolder statsHolder = null;
    /**
     * Created on the first call; this method is not synchronized.
     */
    public StatsHolder getStatsHolder() {
        if (statsHolder == null) {
            statsHolder = new StatsHolder(context);
        }
        return statsHolder;
    }

    /**
     * Call after init. The alarm uses shortIntervalMillis for both its delay and its interval and
     * is not forced, so an alarm that is already set is kept.
     */
    public void start() {

        resourceStore = new ResourceStore(context);
        resourceStore.prepare();
        loadWhitelist();
        AlarmScheduler.scheduleAlarm(context, AlarmReceiver.ACTION_RUN_TASKS, AlarmScheduler.shortIntervalMillis, AlarmScheduler.shortIntervalMillis, false);
    }

    private ProcessMonitor(Context context) {
        this.context = context;
    }

    private static ProcessMonitor instance;

    public static synchronized ProcessMonitor getInstance() {
        return instance;
    }


    /**
     * Only the first call's context is kept; later calls change nothing.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ProcessMonitor(context);
        }
    }

    /**
     * Returns null until start has run.
     */
    public ResourceStore getResourceStore() {
        return resourceStore;
    }

    /**
     * Uses the process list above API 20 and the task list otherwise, passing a checkCount of 2 in
     * both cases.
     */
    public boolean checkAppsInBackground() {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > 20) {
            return checkRunningProcesses(activityManager, 2);
        } else {
            return checkRunningTasks(activityManager, 2);
        }
    }
}
