/*
 * Downloads the conf file from the backend url stored in PrefsStore, on a new thread. The body is
 * written to a temporary file next to the target and renamed into place only after the whole copy
 * succeeds. A body that fails partway is therefore never left under the target name. Failures are
 * logged.
 */
package com.vellato;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the app's conf file from the backend into the app's files folder, off the main thread.
 */
public class ConfFileLoader {

    public static final String CONF_FILE = "app_conf_file.json";
    private static final String TAG = "ConfFileLoader";

    public static void load(Context context) {
        // The address is the backend url, then "/", then the file name.
        final String url = PrefsStore.getBackendUrl(context) + "/" + CONF_FILE;
        final File target = new File(context.getApplicationContext().getFilesDir(), CONF_FILE);
        // load returns at once, and fetch's result is dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, target);
            }
        }).start();
    }

    /** Writes the body of a 200 answer to target (through a temporary file); false otherwise. */
    static boolean fetch(String url, File target) {
        HttpURLConnection conn = null;
        File tmp = new File(target.getPath() + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 returns false before anything is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, url + " answered " + conn.getResponseCode());
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                FileUtils.copy(in, out);
            }
            // The rename's outcome is the method's result.
            return tmp.renameTo(target);
        } catch (IOException e) {
            Log.w(TAG, "fetch failed: " + url, e);
            // Removes a partly written temporary file after a failed read or write.
            tmp.delete();
            return false;
        } finally {
            // The connection is released on every path, including early returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
