package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.user.core.UserTransactionHistory;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.PointHistoryListItemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Point history grouped in sections: each section is a title row (the month) followed by one
 * PointHistoryListItemCell per entry, in the order the sections were added.
 */
public class PointHistorySectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context mContext;
    private List<PointHistorySection> sections = new ArrayList<>();

    public static class PointHistorySection {
        String title;
        List<UserTransactionHistory> items;

        public PointHistorySection(String title, List<UserTransactionHistory> items) {
            this.title = title;
            this.items = items;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public PointHistorySectionedRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public void addSection(PointHistorySection section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    /** The section row at an adapter position: its section, and -1 for the title or the entry index. */
    private Object[] locate(int position) {
        for (PointHistorySection section : sections) {
            if (position == 0) return new Object[]{section, -1};
            position--;
            if (position < section.items.size()) return new Object[]{section, position};
            position -= section.items.size();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemViewType(int position) {
        return (int) locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            UITextView header = new UITextView(parent.getContext());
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
        Object[] at = locate(position);
        PointHistorySection section = (PointHistorySection) at[0];
        int index = (int) at[1];
        if (index < 0) {
            ((UITextView) holder.itemView).setText(section.title);
        } else {
            PointHistoryListItemCell cell = (PointHistoryListItemCell) holder.itemView;
            cell.setPointHistory(section.items.get(index));
            cell.setPointsLbl(mContext.getString(R.string.points));
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (PointHistorySection section : sections) count += 1 + section.items.size();
        return count;
    }
}
