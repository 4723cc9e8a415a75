package com.valbelix.sty.entity;

import java.io.Serializable;

/**
 * An app the battery saver found worth stopping, as handed on to the list screen.
 */
public class BatteryBean implements Serializable {

    private final String packageName;
    private final String appName;

    public BatteryBean(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
