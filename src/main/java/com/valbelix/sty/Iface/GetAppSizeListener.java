package com.valbelix.sty.Iface;

/**
 * Told the size of an app once it is measured; may be called on any thread.
 */
public interface GetAppSizeListener {

    void onSuccess(long size);
}
