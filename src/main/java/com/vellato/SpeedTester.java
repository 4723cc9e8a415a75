package com.vellato;

import android.content.Context;

import com.valbelix.sty.Iface.TestSpeedCallback;
import com.valbelix.sty.entity.TestSpeedResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The Wi-Fi speed tester: downloads from the backend's speed-test address (PrefsStore.getBackendUrl)
 * in a worker thread for TEST_MILLIS, reporting a TestSpeedResult through onProgress once a second
 * and through onSuccess at the end; onError on a failed download; stop() ends it with onCancel.
 */
public class SpeedTester {

    static final long TEST_MILLIS = 3000;
    static final long REPORT_MILLIS = 1000;
    static final int REQUEST_BYTES = 4 * 1024 * 1024;
    private static final int TIMEOUT_MS = 10000;

    private final Context context;
    private Worker worker;

    public SpeedTester(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts a new test, stopping one still running. */
    public void start(TestSpeedCallback callback) {
        stop();
        worker = new Worker(PrefsStore.getBackendUrl(context) + "/speedtest?bytes=" + REQUEST_BYTES, callback);
        worker.start();
    }

    public void stop() {
        if (worker != null) {
            worker.stopped = true;
            worker = null;
        }
    }

    private static class Worker extends Thread {
        private final String url;
        private final TestSpeedCallback callback;
        volatile boolean stopped;

        Worker(String url, TestSpeedCallback callback) {
            super("SpeedTest");
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            long lastReport = start;
            long size = 0;
            byte[] buffer = new byte[64 * 1024];
            try {
                // Downloads the address again and again until the test time is up.
                while (!stopped) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    try (InputStream in = connection.getInputStream()) {
                        int n;
                        while (!stopped && (n = in.read(buffer)) != -1) {
                            size += n;
                            long now = System.currentTimeMillis();
                            if (now - start >= TEST_MILLIS) {
                                callback.onSuccess(new TestSpeedResult(start, now, size));
                                return;
                            }
                            if (now - lastReport >= REPORT_MILLIS) {
                                lastReport = now;
                                callback.onProgress(new TestSpeedResult(start, now, size));
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                }
                callback.onCancel();
            } catch (IOException e) {
                if (!stopped) {
                    callback.onError(e);
                }
            }
        }
    }
}
