/*
 * Builds the scan result adapter on the test application, binds one row by hand through
 * onCreateViewHolder and onBindViewHolder, and reads the row's three texts back from the holder's
 * view.
 */
package com.vellato;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.entity.ScanResultInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Scan result rows: none before a list is set, then the item's texts behind the fixed number. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultAdapterTest {

    @Test
    public void rowsComeFromTheItems() {
        Context ctx = RuntimeEnvironment.getApplication();
        ScanResultAdapter adapter = new ScanResultAdapter(ctx);
        // Before setItems the adapter reports no rows.
        assertEquals(0, adapter.getItemCount());

        adapter.setItems(Collections.singletonList(
                new ScanResultInfoBean(R.drawable.default_trojan_icon, "Risky apps", "Found by the scan")));
        // The FrameLayout serves only as the parent for inflating the row, and view type 0 is
        // passed because the row is bound by hand here.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(ctx), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(1, adapter.getItemCount());
        // The expected text ends in two spaces, so any change to the spacing after the number
        // breaks this check.
        assertEquals("0  ", ((TextView) holder.itemView.findViewById(R.id.result_num)).getText().toString());
        assertEquals("Risky apps", ((TextView) holder.itemView.findViewById(R.id.result_num_desc)).getText().toString());
        assertEquals("Found by the scan", ((TextView) holder.itemView.findViewById(R.id.result_desc)).getText().toString());
    }
}
