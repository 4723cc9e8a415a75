/*
 * Gives access to the root container and the individual parts of a native ad layout, with one
 * setter that applies a star rating value.
 */
package com.vellato;

import android.view.View;
import android.view.ViewGroup;

public interface NativeViewHolder {
    ViewGroup getRootContainer();
    View getMainView();
    View getTitleView();
    View getDescriptionView();
    View getMediaView();
    View getImageView();
    View getIconView();
    View getCallToActionView();
    View getAdChoicesView();
    View getPrivacyIconView();
    View getStarRatingView();
    View getAdvertiserView();
    View getBodyView();
    View getFooterView();
    View getSponsoredView();
    void setRating(Double rating);
}
