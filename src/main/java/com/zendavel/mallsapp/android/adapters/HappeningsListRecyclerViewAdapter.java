/*
 * Shows a list of Event items as HappeningsListItemCell rows and reports taps to one optional
 * listener. Binding hands the event to the cell, then passes the cell's heart icon and the event
 * to FavouriteHelper.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.helper.FavouriteHelper;
import com.zendavel.mallsapp.android.uiwidgets.HappeningsListItemCell;

import java.util.List;

public class HappeningsListRecyclerViewAdapter extends RecyclerView.Adapter<HappeningsListRecyclerViewAdapter.ViewHolder> {
    private List<Event> mEvents;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    Context context;

    // data is passed into the constructor
    public HappeningsListRecyclerViewAdapter(Context context, List<Event> events) {
        this.mInflater = LayoutInflater.from(context);
        this.mEvents = events;
        this.context = context;
    }

    // creates the event cell view when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are made in code with the parent's context; the stored context is used only for
        // the favourite helper.
        HappeningsListItemCell happeningsListItemCell = new HappeningsListItemCell(parent.getContext());
        HappeningsListRecyclerViewAdapter.ViewHolder viewHolder = new HappeningsListRecyclerViewAdapter.ViewHolder(happeningsListItemCell);
        return viewHolder;
    }

    // binds the data to the view holder
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Event event = this.mEvents.get(position);

        // Event item
        holder.cell.setEventItem(event);

        // Favourite
        ImageView imageViewFavouriteFull = holder.cell.icHeart;
        // The same icHeart view fills both the full and the empty heart slots, so the helper works
        // on a single image.
        ImageView imageViewFavouriteEmpty = holder.cell.icHeart;
        // Runs on every bind, so a recycled cell gets the helper call again with its new event.
        FavouriteHelper.implementFavouriteBtn(this.context, imageViewFavouriteFull, imageViewFavouriteEmpty, null, event, true, false, false, false, true, null);
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        HappeningsListItemCell cell;

        ViewHolder(HappeningsListItemCell v) {
            super(v);
            cell = v;
            // The listener is set on the cell itself, which is also this holder's itemView.
            cell.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION while an update is pending; without a
            // listener nothing is called.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
