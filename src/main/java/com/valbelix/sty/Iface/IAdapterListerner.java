package com.valbelix.sty.Iface;

import android.view.View;

/**
 * Told which item of a list or header was tapped, with its view.
 */
public interface IAdapterListerner<T> {

    void onClick(T data, View mView);
}
