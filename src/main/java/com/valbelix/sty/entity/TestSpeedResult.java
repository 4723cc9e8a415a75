package com.valbelix.sty.entity;

/**
 * One reading of the speed test: when it started, when this reading was taken (both epoch
 * milliseconds) and the bytes downloaded so far.
 */
public class TestSpeedResult {

    public long startTime;
    public long curTime;
    public long downloadedSize;

    public TestSpeedResult(long startTime, long curTime, long downloadedSize) {
        this.startTime = startTime;
        this.curTime = curTime;
        this.downloadedSize = downloadedSize;
    }
}
