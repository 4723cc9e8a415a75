/*
 * Callback interface that hands a single String result back to the caller.
 */
package com.vellato;

public interface StringCallback {
    public void onResult(String value);
}
