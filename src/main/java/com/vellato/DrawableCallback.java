/*
 * Callback that receives the Drawable once an icon has loaded.
 */
package com.vellato;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onIconLoaded(Drawable drawable);
}
