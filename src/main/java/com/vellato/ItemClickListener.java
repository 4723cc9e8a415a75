/*
 * Callback that reports a click on a list item's view together with the item's position.
 */
package com.vellato;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
