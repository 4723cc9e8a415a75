package com.vellato;

/**
 * One loaded ad of a network.
 */
public abstract class BaseAd {

    /** The ad's kind as it appears in event names, such as "native". */
    public abstract String getAdType();

    /** Frees what the ad holds; it is not shown afterwards. */
    public void destroy() {
    }
}
