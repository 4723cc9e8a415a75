/*
 * Reads the system's MemoryInfo through ActivityManager; each call takes a fresh snapshot, so free
 * memory can change between calls.
 */
package com.vellato;

import android.app.ActivityManager;
import android.content.Context;

import app.core.base.AppContext;

/**
 * The device's memory (RAM) in bytes, as the system reports it.
 */
public class MemoryStats {

    public static long getAvailableMemory(Context context) {
        return read(context).availMem;
    }

    public static long getTotalMemory() {
        // Uses the application context, so callers need no context of their own.
        return read(AppContext.getContext()).totalMem;
    }

    private static ActivityManager.MemoryInfo read(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
