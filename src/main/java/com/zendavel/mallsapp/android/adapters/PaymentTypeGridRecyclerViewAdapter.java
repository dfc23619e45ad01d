/*
 * Shows payment types in a grid of PaymentTypeItemCell views built in code. The item count comes
 * from the name list, and the icon and icon URL lists are matched to it by position, not by key.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.uiwidgets.PaymentTypeItemCell;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.util.List;

/**
 * Grid of payment types: one PaymentTypeItemCell per name. The icon comes from the URL at the same
 * position when the URL list has one, else from the local drawable at that position.
 */
public class PaymentTypeGridRecyclerViewAdapter extends RecyclerView.Adapter<PaymentTypeGridRecyclerViewAdapter.ViewHolder> {
    private List<String> mNames;
    private List<Integer> mIcons;
    private List<String> mIconUrls;
    private ItemClickListener mClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PaymentTypeItemCell cell;

        ViewHolder(PaymentTypeItemCell itemView) {
            super(itemView);
            cell = itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * The three lists are kept by reference and read again on each bind.
     */
    public PaymentTypeGridRecyclerViewAdapter(Context context, List<String> names, List<Integer> icons, List<String> iconUrls) {
        this.mNames = names;
        this.mIcons = icons;
        this.mIconUrls = iconUrls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is built in code with the parent's context; no layout is inflated.
        return new ViewHolder(new PaymentTypeItemCell(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.cell.paymentName.setText(mNames.get(position));
        // Example: 4 names, 2 URLs and 4 drawables give server icons at positions 0 and 1 and
        // drawables at 2 and 3, because both lists use the same position. Past the end of both
        // lists, the thumb is left as it was.
        if (position < mIconUrls.size()) {
            ImageUtil.imageCenterAspectFitServer(holder.cell.thumb, mIconUrls.get(position));
        } else if (position < mIcons.size()) {
            holder.cell.thumb.setImageResource(mIcons.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
