/*
 * Drawer header view: the constructor inflates the layout into itself, finds the three views and
 * sets the tap handler, then fills them through setData, which can be called again to replace the
 * content.
 */
package com.vellato;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.Iface.IAdapterListerner;
import com.valbelix.sty.entity.AppEntity;

/**
 * The drawer header: icon, title and the security level; a tap hands its data to the listener.
 */
public class NavHeadView extends LinearLayout {

    private final ImageView icon;
    private final TextView title;
    private final TextView content;
    private AppEntity.NavHeadData data;
    private IAdapterListerner<AppEntity.NavHeadData> listener;

    public NavHeadView(Context context, AppEntity.NavHeadData data) {
        super(context);
        // attachToRoot true makes the layout's views children of this LinearLayout, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.nav_head, this, true);
        icon = (ImageView) findViewById(R.id.nav_head_icon);
        title = (TextView) findViewById(R.id.nav_head_title);
        content = (TextView) findViewById(R.id.nav_head_content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the field at tap time, so the data from the latest setData is handed
                    // over; taps before a listener is set do nothing.
                    listener.onClick(NavHeadView.this.data, v);
                }
            }
        });
        // Must come after the views are found, since setData writes into them; data must not be
        // null.
        setData(data);
    }

    public void setData(AppEntity.NavHeadData data) {
        this.data = data;
        icon.setImageResource(data.mIconRes);
        title.setText(data.mTitle);
        content.setText(data.mContent);
    }

    public void setmIAdapterListerner(IAdapterListerner<AppEntity.NavHeadData> listener) {
        this.listener = listener;
    }
}
