package com.vellato;

import java.util.List;

/**
 * Told by VideoLoader, on its worker thread, how a feed request ended.
 */
public interface VideoLoadCallback {

    void onSuccess(List<VideoBean> videos);

    void onFailure();
}
