/*
 * A mutable holder filled one field at a time through its setters; every field starts as null or 0
 * until set, so a screen that reads it early sees no name, no icon and a type of 0, which falls in
 * the low case.
 */
package com.valbelix.sty.entity;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * The app shown on the privacy detail screen: label, icon, package, risk type (3 high, 2 average,
 * else low), score and requested permissions.
 */
public class AppInfoBean {

    private String appName;
    private Drawable appIcon;
    private String pkgName;
    private int type;
    private int score;
    /**
     * The list is kept as the caller passed it, so later changes to that list show here too.
     */
    private List<String> permissions;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
