package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jsibbold.zoomage.ZoomageView;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.util.List;

/**
 * Carousel of menu image URLs. The list is held by reference, not copied.
 */
public class DiningMenuImageCarouselRecyclerViewAdapter extends RecyclerView.Adapter<DiningMenuImageCarouselRecyclerViewAdapter.ViewHolder> {
    private List<String> mImageUrls;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public DiningMenuImageCarouselRecyclerViewAdapter(Context context, List<String> imageUrls) {
        this.mInflater = LayoutInflater.from(context);
        this.mImageUrls = imageUrls;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached, because RecyclerView attaches
        // it itself.
        View view = mInflater.inflate(R.layout.recycler_item_menu_image, parent, false);
        return new DiningMenuImageCarouselRecyclerViewAdapter.ViewHolder(view);
    }

    // binds the data to the view holder
    @Override
    public void onBindViewHolder(DiningMenuImageCarouselRecyclerViewAdapter.ViewHolder holder, int position) {
        final String imageUrl = this.mImageUrls.get(position);
        // This uses the aspect-fit loader, unlike the aspect-fill used by the other carousels
        // here.
        ImageUtil.imageCenterAspectFitServer(holder.thumb, imageUrl);
    }

    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ZoomageView thumb;

        ViewHolder(View view) {
            super(view);
            // The imageView in recycler_item_menu_image must be a ZoomageView, or this cast throws
            // ClassCastException.
            thumb = (ZoomageView) view.findViewById(R.id.imageView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION (-1) during pending updates. Passing
            // that to getItem throws IndexOutOfBoundsException.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public String getItem(int position) {
        // Values outside 0..size-1 throw from List.get.
        return mImageUrls.get(position);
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
