/*
 * Shows each Item of a list as a row inflated from R.layout.item, filling its title, image and
 * phone views. Each row holder is its own click listener and forwards the row's adapter position
 * to the single listener set through setOnItemClickListener.
 */
package com.fenvonix.xmas.videocalling.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.xmas.videocalling.R;
import com.fenvonix.xmas.videocalling.entity.Item;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    private ItemAdapter.OnItemClickListener clickListener;
    /**
     * The caller's list itself, not a copy, so positions reported to the listener index straight
     * into it.
     */
    private List<Item> items;

    public ItemAdapter(List<Item> itemList) {
        this.items = itemList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // A null entry binds nothing, so a recycled holder keeps the text and image it showed
        // before.
        if (items != null) {
            Item item = items.get(position);
            if (item != null) {
                holder.titleView.setText(item.getName());
                holder.imageView.setImageResource(item.getImage());
                holder.phoneView.setText(item.getPhone());
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new ItemViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleView;
        TextView phoneView;

        ItemViewHolder(View itemView) {
            super(itemView);
            // Each holder listens to its own row, so binding needs no per-position listener.
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.card_view_image_title);
            imageView = (ImageView) itemView.findViewById(R.id.card_view_image);
            phoneView = (TextView) itemView.findViewById(R.id.card_view_phone);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which the listener uses as an
            // index into the same list.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
