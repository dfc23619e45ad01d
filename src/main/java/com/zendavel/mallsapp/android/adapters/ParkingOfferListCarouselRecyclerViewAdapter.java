/*
 * Inflates one carousel cell per event from a layout and shows the event title as its caption. The
 * image URL goes to ImageUtil, and taps are reported with the adapter position through an optional
 * listener.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.util.List;

/**
 * Carousel of parking offers (events of type "2") showing each offer's title and image.
 */
public class ParkingOfferListCarouselRecyclerViewAdapter extends RecyclerView.Adapter<ParkingOfferListCarouselRecyclerViewAdapter.ViewHolder> {
    /**
     * Held by reference, so later changes the caller makes show only after a notify call.
     */
    private List<Event> mEvents;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public ParkingOfferListCarouselRecyclerViewAdapter(Context context, List<Event> events) {
        this.mInflater = LayoutInflater.from(context);
        this.mEvents = events;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself. Passing parent
        // still lets the layout's own size attributes apply.
        View view = mInflater.inflate(R.layout.list_item_cell_parking_offer_carousel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Event event = this.mEvents.get(position);

        holder.caption.setText(event.eventTitle);
        ImageUtil.imageCenterAspectFillServer(holder.thumb, event.imageURL);
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView caption;
        ImageView thumb;

        ViewHolder(View view) {
            super(view);
            // The views are looked up once per holder, so binding does no search.
            caption = (TextView) view.findViewById(R.id.caption);
            thumb = (ImageView) view.findViewById(R.id.thumb);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION (-1) if the item is being removed when
            // it is tapped.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        // Can be set or replaced at any time, because holders read it on each tap.
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
