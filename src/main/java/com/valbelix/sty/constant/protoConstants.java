package com.valbelix.sty.constant;

/**
 * Names of the statistics events and sources the app reports.
 */
public class protoConstants {

    /** The home screen as the source of an action. */
    public static final String MAIN = "main";

    /** The scan popup was shown. */
    public static final String CHECK_SCAN_POP = "check_scan_pop";
}
