package com.valbelix.sty.pop.checker;

/**
 * Base of the checkers that decide when a pop is shown; PopType names each kind of pop.
 */
public abstract class BasePopChecker {

    /** The names the pops report as their checker. */
    public static class PopType {
        public static final String BATTERY = "battery";
        public static final String BOOST = "boost";
    }
}
