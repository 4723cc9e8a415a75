package com.vellato;

import android.content.Context;
import android.util.Log;

import com.cm.clnlib.config.jsonbean.AppConfigBean;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app config: getConfig parses the copy last fetched from the config server, else the default
 * bundled in assets; load fetches a new copy from the server at PrefsStore.getBackendUrl.
 */
public class ConfigLoader {
    private static final String TAG = "ConfigLoader";
    /** The config's name on the server, in assets and in the app's files. */
    static final String CONFIG_NAME = "app_config.json";

    public static AppConfigBean getConfig(Context context) {
        File fetched = new File(context.getFilesDir(), CONFIG_NAME);
        InputStream in = null;
        try {
            in = fetched.exists() ? new FileInputStream(fetched) : context.getAssets().open(CONFIG_NAME);
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), AppConfigBean.class);
        } catch (IOException e) {
            throw new IllegalStateException("no app config", e);
        } finally {
            close(in);
        }
    }

    /** Fetches the config and keeps it when the server answers with one; failures are logged. */
    public static void load(Context context) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(PrefsStore.getBackendUrl(context) + "/" + CONFIG_NAME).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "config fetch answered " + conn.getResponseCode());
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            // Kept only when it parses, so a broken answer never replaces a good copy.
            if (new Gson().fromJson(body.toString("UTF-8"), AppConfigBean.class) == null) return;
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CONFIG_NAME));
            try {
                body.writeTo(out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "config fetch failed", e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static void close(InputStream in) {
        try {
            if (in != null) in.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
