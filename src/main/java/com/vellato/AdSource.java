package com.vellato;

/**
 * How a queued ad was got: by a request of its screen or ahead of time.
 */
public enum AdSource {
    REQUEST,
    PRELOAD
}
