/*
 * Lists a member's point transactions under month titles. The base SectionedRecyclerViewAdapter
 * maps each flat position to a section and a row, and this class builds and fills either a padded
 * text header or a PointHistoryListItemCell. Sections are appended with addSection, which does not
 * notify, so the caller must notify after adding sections or after removeAllSections.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.user.core.UserTransactionHistory;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.PointHistoryListItemCell;

import java.util.List;

/**
 * Point history grouped in sections: each section is a title row (the month) followed by one
 * PointHistoryListItemCell per entry, in the order the sections were added.
 */
public class PointHistorySectionedRecyclerViewAdapter extends SectionedRecyclerViewAdapter<PointHistorySectionedRecyclerViewAdapter.PointHistorySection> {
    private Context mContext;

    public static class PointHistorySection {
        String title;
        List<UserTransactionHistory> items;

        public PointHistorySection(String title, List<UserTransactionHistory> items) {
            this.title = title;
            this.items = items;
        }
    }

    /**
     * A plain concrete holder, needed because RecyclerView.ViewHolder is abstract; the view is
     * reached through itemView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public PointHistorySectionedRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected int rowCount(PointHistorySection section) {
        // An empty section still shows its title row, because the base counts one extra row per
        // section.
        return section.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            UITextView header = new UITextView(parent.getContext());
            // 12 dp converted to pixels and truncated: at density 2.0 this gives 24 px on three
            // sides and 12 px at the bottom.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            header.setPadding(pad, pad, pad, pad / 2);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(header);
        }
        PointHistoryListItemCell cell = new PointHistoryListItemCell(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        PointHistorySection section = sections.get(at[0]);
        // -1 marks the section's title; 0 and above index into that section's items.
        int index = at[1];
        if (index < 0) {
            ((UITextView) holder.itemView).setText(section.title);
        } else {
            PointHistoryListItemCell cell = (PointHistoryListItemCell) holder.itemView;
            cell.setPointHistory(section.items.get(index));
            // The points label is set on every bind, not once when the cell is created.
            cell.setPointsLbl(mContext.getString(R.string.points));
        }
    }
}
