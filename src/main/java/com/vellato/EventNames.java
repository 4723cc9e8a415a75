package com.vellato;

/**
 * Names of ad analytics events.
 */
public class EventNames {

    /** placement_adtype_kind, or placement_kind when there is no ad, e.g. "result_native_click". */
    public static String build(String placement, BaseAd ad, String kind) {
        return ad != null ? placement + "_" + ad.getAdType() + "_" + kind : placement + "_" + kind;
    }
}
