/*
 * Describes one running app for ProcessInfoDialog: its identity, version, install time and process
 * ids are fixed at construction, while CPU time and size are filled in later through setCpuTime
 * and the public appSize field.
 */
package com.valbelix.sty.entity;

import java.util.Set;

/**
 * A running app as ProcessInfoDialog shows it. appSize 0 means not measured yet.
 */
public class ProcessInfoBean {

    private final String pName;
    private final String appName;
    private final String version;
    private final long installTime;
    /**
     * The set passed to the constructor, kept as given; it may hold several process ids for the
     * one app.
     */
    private final Set<Integer> pid;
    /**
     * Starts at 0 until setCpuTime is called.
     */
    private long cpuTime;
    public long appSize;

    public ProcessInfoBean(String pName, String appName, String version, long installTime, Set<Integer> pid) {
        this.pName = pName;
        this.appName = appName;
        this.version = version;
        this.installTime = installTime;
        this.pid = pid;
    }

    public String getpName() {
        return pName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public long getInstallTime() {
        return installTime;
    }

    public Set<Integer> getPid() {
        return pid;
    }

    public long getCpuTime() {
        return cpuTime;
    }

    public void setCpuTime(long cpuTime) {
        this.cpuTime = cpuTime;
    }
}
