/*
 * RecyclerView adapter for ScanResultInfoBean rows, each showing an icon, a number, a title and a
 * description. setItems replaces the list and refreshes every row. onCreateViewHolder and
 * onBindViewHolder pass their work to createResultHolder and bindViewHolder, which treat every
 * holder as a ResultViewHolder.
 */
package com.vellato;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.entity.ScanResultInfoBean;

import java.util.List;

public class ScanResultAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ScanResultInfoBean> items;

    public ScanResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The list has zero rows until setItems receives a list, and again after setItems receives
        // null.
        if (items == null)
            return 0;
        return items.size();
    }

    public ResultViewHolder createResultHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_scan_result, parent , false);
        return new ResultViewHolder(view);
    }

    public void bindViewHolder(ResultViewHolder holder, int position) {

        // The icon is a drawable resource id from the bean; every row shows the same number text,
        // "0" followed by two spaces.
        holder.icon.setImageResource(items.get(position).getIcon());
        holder.numText.setText("0  ");
        holder.titleText.setText(items.get(position).getTitle());
        holder.descText.setText(items.get(position).getContent());
    }

    /**
     * Keeps the given list by reference, and notifyDataSetChanged rebinds every row.
     */
    public void setItems(List<ScanResultInfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates only ResultViewHolder instances.
        bindViewHolder((ResultViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createResultHolder(parent, viewType);
    }

    /**
     * Looks up the four child views by id once for each inflated row, so binding does not repeat
     * the lookups.
     */
    class ResultViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView numText;
        private TextView titleText;
        private TextView descText;

        public ResultViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.result_icon);
            numText = (TextView) view.findViewById(R.id.result_num);
            titleText = (TextView) view.findViewById(R.id.result_num_desc);
            descText = (TextView) view.findViewById(R.id.result_desc);
        }
    }

}
