package com.vellato;

import android.os.Environment;
import android.os.StatFs;

/**
 * The size and free space of the device's internal storage.
 */
public class StorageStats {

    /** Total bytes of the data partition. */
    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }

    /** Bytes of the data partition that the app can still use. */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
