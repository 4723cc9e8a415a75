/*
 * Converts dp to pixels by multiplying by the display density.
 */
package com.vellato;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels.
 */
public class DisplayUtils {

    /**
     * Uses the system's metrics and does not round: with density 2.0, 1.5 dp gives 3.0.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Rounds to the nearest pixel: with density 1.5, 3 dp gives 4.5, which becomes 5.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
