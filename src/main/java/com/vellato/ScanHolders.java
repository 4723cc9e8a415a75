/*
 * Two small holders: a mutable int wrapper and an empty class.
 */
package com.vellato;

public class ScanHolders {

    public static class IntValue {

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class EmptyHolder {}
}
