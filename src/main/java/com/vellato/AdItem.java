package com.vellato;

/**
 * The ad of one slot as AdManager hands it to an AdListener.
 */
public class AdItem {
    public final String slot;

    public AdItem(String slot) {
        this.slot = slot;
    }
}
