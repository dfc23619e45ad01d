/*
 * Shows a list of ProfileDetails as card cells in a RecyclerView and reports taps to one optional
 * listener. Each holder wraps an AccountCardListItemCell built in code; binding hands the cell its
 * item and position, and a tap forwards the tapped view with the holder's current adapter
 * position.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.api.models.user.core.ProfileDetails;
import com.zendavel.mallsapp.android.uiwidgets.AccountCardListItemCell;

import java.util.List;

public class AccountCardListCarouselRecyclerViewAdapter extends RecyclerView.Adapter<AccountCardListCarouselRecyclerViewAdapter.ViewHolder> {
    private List<ProfileDetails> items;
    Context context;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public AccountCardListCarouselRecyclerViewAdapter(Context context, List<ProfileDetails> items) {
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is kept as is, and positions index straight into it.
        this.items = items;
        this.context = context;
    }

    // creates the card cell view when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are built in code from the stored context rather than inflated, so viewType is
        // ignored and every row has one type.
        AccountCardListItemCell accountCardListItemCell = new AccountCardListItemCell(this.context);
        return new ViewHolder(accountCardListItemCell);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProfileDetails item = this.items.get(position);
        // The position goes to the cell too, so it gets the same index the list uses.
        holder.cell.setAccountCard(item, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ProfileDetails getItem(int position) {
        return items.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        AccountCardListItemCell cell;

        ViewHolder(AccountCardListItemCell v) {
            super(v);
            cell = v;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while an update is pending,
            // and the listener receives it unchanged; without a listener nothing is called.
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
