/*
 * Mutable holder for one value of type T; getValue returns null until setValue has been called.
 */
package com.vellato;

public class ValueHolder<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
