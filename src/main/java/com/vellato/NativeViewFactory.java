/*
 * Creates view holders for native ad layouts and supplies the matching MoPub ViewBinder.
 */
package com.vellato;

import android.view.ViewGroup;

import com.mopub.nativeads.ViewBinder;

public interface NativeViewFactory {
    NativeViewHolder createViewHolder(final ViewGroup parent);
    ViewBinder getViewBinder();
}
