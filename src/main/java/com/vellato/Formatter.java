package com.vellato;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.Iface.GetAppSizeListener;
import com.valbelix.sty.entity.ProcessInfoBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns CPU times, dates and sizes into text, and measures the size of an installed app.
 */
public class Formatter {

    /** Milliseconds as hours:minutes:seconds, e.g. 3723000 gives "1:02:03". */
    public static String formatCpuTime(Context context, long millis) {
        long seconds = millis / 1000;
        return context.getString(R.string.saver_cpu_time, seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    public static String formatDate(long time, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(time));
    }

    public static String formatSize(Context context, long size) {
        return android.text.format.Formatter.formatFileSize(context, size);
    }

    /**
     * Measures the app as the size of its APK files and tells listener on this thread. An app that
     * isn't installed is not reported. info is the bean being measured; the caller keeps the size.
     */
    public static void getAppSize(String packageName, ProcessInfoBean info, PackageManager pm, GetAppSizeListener listener) {
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        long size = appInfo.sourceDir == null ? 0 : new File(appInfo.sourceDir).length();
        if (Build.VERSION.SDK_INT >= 21 && appInfo.splitSourceDirs != null) {
            for (String split : appInfo.splitSourceDirs) {
                size += new File(split).length();
            }
        }
        listener.onSuccess(size);
    }
}
