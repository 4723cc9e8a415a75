package com.valbelix.sty.entity;

/**
 * One row of the scan result list: an icon, a title and a description.
 */
public class ScanResultInfoBean {

    private final int icon;
    private final String title;
    private final String content;

    public ScanResultInfoBean(int icon, String title, String content) {
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
