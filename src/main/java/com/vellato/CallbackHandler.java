package com.vellato;

/**
 * Hands listener callbacks to the thread they run on.
 */
public interface CallbackHandler {
}
