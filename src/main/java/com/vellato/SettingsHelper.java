/*
 * Fetches /update.json from the backend address in PrefsStore on a new thread and stores its
 * version_code and tip_enabled values in BatterySettings. init starts the thread and the thread
 * runs load. Any failure there, whether from the network or the JSON, is swallowed, so the stored
 * settings stay as they were.
 */
package com.vellato;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the update settings (latest version, tip switch) from the backend's /update.json into
 * {@link BatterySettings}, off the main thread.
 */
public class SettingsHelper {

    private final Context context;

    /**
     * Keeps the application context, so the worker thread holds no activity.
     */
    private SettingsHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Every call builds a new helper; no instance is shared.
     */
    public static SettingsHelper getInstance(Context context) {
        return new SettingsHelper(context);
    }

    public void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    load();
                } catch (Exception e) {
                    // Offline or no settings served: the stored ones stay.
                }
            }
        }).start();
    }

    void load() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(PrefsStore.getBackendUrl(context) + "/update.json").openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads until read returns -1 at the end of the stream, so the whole body is collected
            // before it is parsed.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            // A missing version_code saves 0, and a missing tip_enabled saves true.
            BatterySettings.getInstance(context).save(json.optInt("version_code"), json.optBoolean("tip_enabled", true));
        } finally {
            conn.disconnect();
        }
    }
}
