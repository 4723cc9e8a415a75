package com.vellato;

import java.util.Map;

/**
 * Receives the progress and outcome of a security scan, on the main thread.
 */
public interface ScanListener {

    void onStart();

    /** percent runs from 0 to 100. */
    void onProgress(float percent);

    /** size is the number of risky apps found. */
    void onCount(int size);

    /** memSize is the total size in bytes of the risky apps' packages. */
    void onSize(long memSize);

    void onResult(ScanResult result, ScanResult result2);

    void onError(ScanError error);

    void onMessage(String s);

    /** high holds the high-risk apps and average the average ones, by package name. */
    void onFinished(Map<String, ScanEntry> high, Map<String, ScanEntry> average, long totalSize);
}
