/*
 * Drawer list adapter: setItems replaces the list and redraws, onCreateViewHolder inflates a row
 * whose Holder finds its views once, and onBindViewHolder fills the row and ties a tap to the item
 * at that position.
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
import com.valbelix.sty.Iface.IAdapterListerner;
import com.valbelix.sty.entity.UIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's rows: icon, title and update flag; a tap hands the row's item to the listener.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.Holder> {

    /** A further listener the fragment may set on the rows; it has nothing to be told. */
    public interface ItemClickListener {
    }

    private final Context context;
    private final IAdapterListerner<UIBean.NavigateItem> listener;
    /**
     * Starts empty so the count is 0 until setItems is called; setItems keeps the caller's list
     * itself, not a copy.
     */
    private List<UIBean.NavigateItem> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public NavigationAdapter(Context context, IAdapterListerner<UIBean.NavigateItem> listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<UIBean.NavigateItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public UIBean.NavigateItem getItem(int position) {
        // position must be within 0 to getItemCount() - 1, or List.get throws.
        return items.get(position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent gives the row its layout params, while attachToRoot false leaves attaching the
        // row to RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final UIBean.NavigateItem item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitleRes());
        // GONE rather than INVISIBLE, so rows without the flag keep no space for it; both states
        // are set because holders are reused between rows.
        holder.flag.setVisibility(item.isShowFlag() ? View.VISIBLE : View.GONE);
        // A new listener on each bind, because a recycled holder shows another item; the captured
        // item is the one this row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(item, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View flag;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.nav_icon);
            title = (TextView) view.findViewById(R.id.nav_title);
            flag = view.findViewById(R.id.nav_flag);
        }
    }
}
