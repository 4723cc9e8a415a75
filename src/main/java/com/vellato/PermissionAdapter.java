/*
 * Adapter for the permission list: setData replaces the rows and redraws, and each bind writes a
 * permission's name and score and decides from its location value whether a section heading sits
 * above that row.
 */
package com.vellato;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.entity.PrivacyDetailPermissionsBean;

import java.util.List;

/**
 * Rows of the privacy detail screen: each permission's name and score, with a heading above the
 * rows marked location 1 (high-risk permissions start) and location 2 (average ones start).
 */
public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.Holder> {

    private final Context context;
    private List<PrivacyDetailPermissionsBean> data;

    public PermissionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PrivacyDetailPermissionsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setData, or after null is passed, the list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_privacy_permission, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PrivacyDetailPermissionsBean bean = data.get(position);
        holder.name.setText(bean.getName());
        // String.valueOf hands setText text, since TextView.setText(int) would read a number as a
        // string resource id.
        holder.score.setText(String.valueOf(bean.getScore()));
        // Only locations 1 and 2 get a heading; e.g. locations 1, 0, 0, 2, 0 give the high heading
        // over row 0 and the average one over row 3.
        if (bean.getLocation() == 1 || bean.getLocation() == 2) {
            holder.header.setText(bean.getLocation() == 1 ? R.string.privacy_permissions_high : R.string.privacy_permissions_average);
            holder.header.setVisibility(View.VISIBLE);
        } else {
            // Set explicitly because a recycled holder may still show the heading of an earlier
            // row.
            holder.header.setVisibility(View.GONE);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView header;
        final TextView name;
        final TextView score;

        Holder(View view) {
            super(view);
            header = view.findViewById(R.id.permission_header);
            name = view.findViewById(R.id.permission_name);
            score = view.findViewById(R.id.permission_score);
        }
    }
}
