package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.util.List;

/**
 * Horizontal carousel of shops showing imageTitle and imageURL.
 */
public class DirectorysListCarouselRecyclerViewAdapter extends RecyclerView.Adapter<DirectorysListCarouselRecyclerViewAdapter.ViewHolder> {
    private List<Shop> mShops;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public DirectorysListCarouselRecyclerViewAdapter(Context context, List<Shop> shops) {
        this.mInflater = LayoutInflater.from(context);
        this.mShops = shops;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares recycler_item_happenings_list with HappeningsListCarouselRecyclerViewAdapter, so
        // the layout must keep its caption and thumb ids for both adapters.
        View view = mInflater.inflate(R.layout.recycler_item_happenings_list, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view holder
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Shop shop = this.mShops.get(position);

        holder.caption.setText(shop.imageTitle);
        ImageUtil.imageCenterAspectFillServer(holder.thumb, shop.imageURL);
    }

    @Override
    public int getItemCount() {
        return mShops.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        UITextView caption;
        ImageView thumb;

        ViewHolder(View view) {
            super(view);
            caption = (UITextView) view.findViewById(R.id.caption);
            thumb = (ImageView) view.findViewById(R.id.thumb);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION (-1) while updates are pending, and it
            // is forwarded unchecked.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public Shop getItem(int position) {
        // Values outside 0..size-1 throw IndexOutOfBoundsException.
        return mShops.get(position);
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
