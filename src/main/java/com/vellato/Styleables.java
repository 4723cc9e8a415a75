package com.vellato;

import com.boluge.fetak.yop.R;

/**
 * The custom view attribute sets, declared in res/values.
 */
public class Styleables {

    /** BatteryView: index 0 the corner radius, index 1 the terminal radius (floats, in pixels). */
    public static class Battery {
        public static final int[] attributes = R.styleable.BatteryView;
    }
}
