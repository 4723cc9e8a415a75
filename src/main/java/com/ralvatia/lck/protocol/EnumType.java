/*
 * Groups protocol constants: integer off and on mode flags, and the sources a password-set request
 * can come from.
 */
package com.ralvatia.lck.protocol;

public class EnumType {

    public static class FlagConstants {
        public static int MODE_OFF = 0;
        public static int MODE_ON = 1;
    }

    public enum SET_PWD_FROM {
        FROME_NORAML, FROM_SETTING, FROM_INNER_RESET, FROM_OUT_RESET
    }
}
