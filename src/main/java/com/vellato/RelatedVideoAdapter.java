package com.vellato;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.boluge.fetak.yop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The video page's grid of related videos, one row per video: its title, tapped rows go to the
 * listener with their position.
 */
public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.Holder> {

    /** Told which row was tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final List<VideoBean> data = new ArrayList<>();
    private AdWrapper ad;
    private OnItemClickListener listener;

    public void setData(List<VideoBean> videos) {
        data.clear();
        data.addAll(videos);
    }

    /** Keeps the page's ad; with no ad network none ever arrives. */
    public void setAd(AdWrapper ad) {
        this.ad = ad;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.title.setText(data.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_related_title);
        }
    }
}
