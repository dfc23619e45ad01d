/*
 * Shows a list of Bitmap images in a RecyclerView, reusing the parking-offer carousel cell layout
 * with its caption hidden and each image fitted inside the thumb view. The adapter keeps a
 * reference to the caller's list, so onBindViewHolder, getItemCount and getItem all read that same
 * list. A tap on a row goes to the optional ItemClickListener with the holder's adapter position.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

import java.util.List;

public class ReceiptImageListCarouseRecyclerViewAdapter extends RecyclerView.Adapter<ReceiptImageListCarouseRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list is stored as is, so later changes to it appear here once the adapter is
     * told about them.
     */
    private List<Bitmap> mImgs;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public ReceiptImageListCarouseRecyclerViewAdapter(Context context, List<Bitmap> imgs) {

        this.mInflater = LayoutInflater.from(context);
        this.mImgs = imgs;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_cell_parking_offer_carousel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Bitmap img = mImgs.get(position);
        // The reused layout has a caption view, but images have no text. INVISIBLE hides the
        // caption while still keeping its space in the cell.
        holder.caption.setVisibility(View.INVISIBLE);
        holder.thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.thumb.setImageBitmap(img);

    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all.
        return mImgs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        UITextView caption;
        ImageView thumb;

        ViewHolder(View itemView) {
            super(itemView);
            caption = itemView.findViewById(R.id.caption);
            thumb = itemView.findViewById(R.id.thumb);
            itemView.setOnClickListener(this);
        }

        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed
            // before the click arrived, so listeners should check for it before calling getItem.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

    }

    public Bitmap getItem(int position) {
        return mImgs.get(position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
