package com.vellato;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The battery saver scan screen as its presenter sees it.
 */
public interface BatterySaverView {

    /** Plays the scan with the running apps' icons (the list may be empty). */
    void startScanAnimation(List<Bitmap> iconList);
}
