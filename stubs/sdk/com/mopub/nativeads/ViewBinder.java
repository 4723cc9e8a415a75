// Stand-in: the ad network SDK that defines this class is not available here. It only carries a
// native ad's layout id.
package com.mopub.nativeads;

/**
 * Stand-in for an ad network SDK's binding of a native ad to its layout.
 */
public class ViewBinder {
    public final int layoutId;

    public ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }
}
