/*
 * Shows member tier buttons as WFMenuItemCell views built in code. Each cell is bound from the
 * adapter's own copy of the list, and taps go to an optional listener along with the tapped
 * position.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.api.models.user.core.ProfileDetails;
import com.zendavel.mallsapp.android.uiwidgets.WFMenuItemCell;

import java.util.ArrayList;

/**
 * Grid of member tier buttons. updateItemList copies the given buttons, so the caller may keep
 * changing its own list.
 */
public class MenuGridRecyclerViewAdapter extends RecyclerView.Adapter<MenuGridRecyclerViewAdapter.ViewHolder> {
    /**
     * Owned by the adapter; only the constructor and updateItemList change it.
     */
    private final ArrayList<ProfileDetails.MemberTierButtons> items = new ArrayList<>();
    Context context;
    private ItemClickListener mClickListener;

    public MenuGridRecyclerViewAdapter(Context context, ArrayList<ProfileDetails.MemberTierButtons> items) {
        this.context = context;
        this.items.addAll(items);
    }

    public void updateItemList(ArrayList<ProfileDetails.MemberTierButtons> items) {
        this.items.clear();
        this.items.addAll(items);
        // Rebinds every visible cell, because no per-item change is reported.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WFMenuItemCell cell = new WFMenuItemCell(this.context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.cell.setMenuItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        WFMenuItemCell cell;

        ViewHolder(WFMenuItemCell v) {
            super(v);
            cell = v;
            // The inner holder reads mClickListener at tap time, so a listener set after the
            // holders exist still receives taps.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the tapped item is
            // being removed or the data has just changed, so a listener should check for it before
            // indexing.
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
