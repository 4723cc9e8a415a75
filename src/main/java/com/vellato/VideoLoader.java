/*
 * Builds a feed URL from the stored backend address, then reads and parses it on a new thread for
 * each call. The callback therefore runs off the main thread, and any UI work it does must be
 * posted back. setCallback has to come before loadRelated, since the worker reads the field only
 * when the request ends.
 */
package com.vellato;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.base.AppContext;

/**
 * Asks the video feed (the backend at PrefsStore.getBackendUrl) for videos of one category in a
 * worker thread and tells the callback there.
 */
public class VideoLoader {

    private static final int TIMEOUT_MS = 10000;

    private VideoLoadCallback callback;

    public void setCallback(VideoLoadCallback callback) {
        this.callback = callback;
    }

    /** Requests at most count videos of the category; onFailure when the feed cannot be read. */
    public void loadRelated(int categoryId, int count) {
        // The URL is built on the calling thread, e.g. category 3 and count 10 give the base plus
        // "/videos?category=3&count=10".
        final String url = PrefsStore.getBackendUrl(AppContext.getContext())
                + "/videos?category=" + categoryId + "&count=" + count;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when the read throws, which sends the request to onFailure; a parse
                // that returns null goes the same way.
                VideoBean[] videos = null;
                try {
                    videos = JsonUtils.fromJson(read(url), VideoBean[].class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (videos != null) {
                    // Copies into an ArrayList, so the callback gets a growable list rather than
                    // the fixed-size view over the array.
                    callback.onSuccess(new ArrayList<>(Arrays.asList(videos)));
                } else {
                    callback.onFailure();
                }
            }
        }, "VideoLoader").start();
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // Both timeouts are 10 seconds, so a stalled server ends in an IOException instead of
        // holding the thread. The body is read in 8 KiB chunks and decoded as UTF-8 only once all
        // bytes are in, so a character split across chunks still decodes whole.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
