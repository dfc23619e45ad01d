/*
 * Shows rewards as RewardSelectionCell rows and keeps one selection, tracked by reward id in
 * selectedRewardId rather than by position. Binding marks a cell as selected only when its id
 * matches selectedRewardId, so recycled cells get the right state. A click first notifies the
 * optional listener, then clears the mark on every RewardSelectionCell attached to the parent last
 * seen in onCreateViewHolder. It then marks the clicked cell and stores its id. A holder exists
 * only after onCreateViewHolder has set parent, so clicks never find parent unset.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.api.models.rewards.Reward;
import com.zendavel.mallsapp.android.uiwidgets.RewardSelectionCell;

import java.util.List;

public class RewardSelectionRecyclerViewAdapter extends RecyclerView.Adapter<RewardSelectionRecyclerViewAdapter.ViewHolder> {

    /**
     * A null value means nothing is selected. The field is public, so callers can preset or read
     * the choice.
     */
    public String selectedRewardId = null;
    private List<Reward> mRewards;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Captured when the first holder is created, so onClick can walk the visible sibling cells.
     */
    private ViewGroup parent;
    public RewardSelectionRecyclerViewAdapter(Context context, List<Reward> rewards) {
        this.mInflater = LayoutInflater.from(context);
        this.mRewards = rewards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RewardSelectionCell cell = new RewardSelectionCell(parent.getContext());
        this.parent = parent;

        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Reward reward = mRewards.get(position);
        holder.cell.updateContent(reward);
        // This runs after updateContent, so getRewardId returns the id of the reward just bound.
        holder.cell.updateSelectedStatus(selectedRewardId != null && selectedRewardId.equals(holder.cell.getRewardId()));
    }

    @Override
    public int getItemCount() {
        return mRewards.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RewardSelectionCell cell;

        ViewHolder(RewardSelectionCell cell) {
            super(cell);
            this.cell = (RewardSelectionCell) cell;
            this.cell.setOnClickListener(this);
        }

        public void onClick(View view) {
            // The listener runs before the selection changes, so during the callback
            // selectedRewardId still holds the previous choice.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

            if (view instanceof RewardSelectionCell) {
                Log.d("REWARD_GROUP", "Reward group item on click " + getAdapterPosition());
                // Only the attached children are cleared here. Cells that are off screen are
                // corrected when they are bound again, because onBindViewHolder compares them with
                // selectedRewardId.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child instanceof RewardSelectionCell) {
                        ((RewardSelectionCell) child).updateSelectedStatus(false);
                    }
                }

                cell.updateSelectedStatus(true);
                selectedRewardId = cell.getRewardId();
            }
        }
    }

    public Reward getItem(int position) {
        return mRewards.get(position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
