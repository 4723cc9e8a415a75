/*
 * Holds one running app as the battery scan reports it: package name, label, icon and system flag
 * are fixed in the constructor, while the pid set starts empty and is filled afterwards.
 */
package com.vellato;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

/**
 * One running app found by the battery saver scan: its package, label, icon and process ids.
 */
public class ProcessInfo {

    private final String packageName;
    private final String appName;
    private final Bitmap icon;
    private final boolean system;
    /**
     * getPids returns this very set, so callers add pids through it, and being a HashSet it drops
     * a pid added twice.
     */
    private final Set<Integer> pids = new HashSet<>();

    public ProcessInfo(String packageName, String appName, Bitmap icon, boolean system) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.system = system;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public boolean isSystem() {
        return system;
    }

    public Set<Integer> getPids() {
        return pids;
    }
}
