/*
 * Fills a carousel with PromotionMessageListItemCell views built in code, one per event, and
 * reports taps with the adapter position. getItem lets the listener turn that position back into
 * its Event.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.uiwidgets.PromotionMessageListItemCell;

import java.util.ArrayList;

/**
 * Carousel of promotion messages, one image cell per event. The list is held by reference.
 */
public class PromotionMessageListCarouselRecyclerViewAdapter extends RecyclerView.Adapter<PromotionMessageListCarouselRecyclerViewAdapter.ViewHolder> {
    /**
     * This is the caller's own list, so changes made to it appear only after a notify call.
     */
    private ArrayList<Event> items;
    Context context;
    private ItemClickListener mClickListener;

    public PromotionMessageListCarouselRecyclerViewAdapter(Context context, ArrayList<Event> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PromotionMessageListItemCell cell = new PromotionMessageListItemCell(this.context);
        // Both dimensions match the parent, so each cell fills the whole RecyclerView.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.cell.setPromotionMessageImage(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Event getItem(int position) {
        // Throws IndexOutOfBoundsException for RecyclerView.NO_POSITION (-1), which a tap on an
        // item being removed can report.
        return items.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PromotionMessageListItemCell cell;

        ViewHolder(PromotionMessageListItemCell v) {
            super(v);
            cell = v;
            // The inner holder reads mClickListener at tap time, so the listener may be set after
            // holders exist.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
