package com.vellato;

import android.graphics.drawable.Drawable;

/**
 * One cell of a grid card: a title under an icon. Callers fill the fields directly.
 */
public class GridCardItem {
    public String title;
    public Drawable icon;
}
