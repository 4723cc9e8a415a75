/*
 * Wraps ContextCompat.getColor, which resolves a colour resource to its ARGB value under the
 * context's theme.
 */
package com.vellato;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Reads resources.
 */
public class ResourceUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
