/*
 * Collects a native ad's layout and view ids through setters that each return the binder, so the
 * calls chain; AdManager.AdRequestBuilder.setViewBinder takes the finished binder into a request.
 */
package com.vellato;

import android.content.Context;

/**
 * The layout a native ad is drawn in and the ids of its views.
 */
public class AdViewBinder {
    /**
     * Set only by the constructor; no setter changes it.
     */
    final Context context;
    /**
     * Every id stays 0 until its setter runs, and the setters check nothing, so any int is stored
     * as given.
     */
    int layoutId;
    int iconId;
    int titleId;
    int bodyId;
    int callToActionId;
    int imagePanelId;
    int imageViewId;
    int choicesPanelId;
    int privacyViewId;
    int mopubPrivacyViewId;

    public AdViewBinder(Context context) {
        this.context = context;
    }

    public AdViewBinder setLayoutId(int id) { layoutId = id; return this; }

    public AdViewBinder setIconId(int id) { iconId = id; return this; }

    public AdViewBinder setTitleId(int id) { titleId = id; return this; }

    public AdViewBinder setBodyId(int id) { bodyId = id; return this; }

    public AdViewBinder setCallToActionId(int id) { callToActionId = id; return this; }

    public AdViewBinder setImagePanelId(int id) { imagePanelId = id; return this; }

    public AdViewBinder setImageViewId(int id) { imageViewId = id; return this; }

    public AdViewBinder setChoicesPanelId(int id) { choicesPanelId = id; return this; }

    public AdViewBinder setPrivacyViewId(int id) { privacyViewId = id; return this; }

    public AdViewBinder setMopubPrivacyViewId(int id) { mopubPrivacyViewId = id; return this; }
}
