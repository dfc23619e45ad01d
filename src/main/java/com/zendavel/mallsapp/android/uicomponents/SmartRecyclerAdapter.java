/*
 * Puts an optional header row before, and an optional footer row after, the rows of a wrapped
 * adapter. Positions reach the wrapped adapter with the header offset removed. The header and
 * footer each get a reserved view type, and all other view types pass through unchanged. Any
 * change the wrapped adapter reports, and any new header or footer, makes the whole list rebind.
 */
package com.zendavel.mallsapp.android.uicomponents;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a RecyclerView adapter and adds an optional header view before its items and an optional
 * footer view after them. Positions passed to the wrapped adapter are its own.
 */
public class SmartRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two values sit at the bottom of the int range. A wrapped row whose view type equals
     * either one would be handled as a header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;
    private View headerView;
    private View footerView;

    @SuppressWarnings("rawtypes")
    public SmartRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Each change of the wrapped adapter, however narrow, is forwarded as a full data change,
        // because rows here are shifted by the header. For example, an insert at wrapped position
        // 0 is row 1 here when a header is set.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // With a header and 5 wrapped items this gives 6, and with both header and footer it gives
        // 7.
        return headerCount() + adapter.getItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // The footer takes the last row, after the header and every wrapped item.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // With a header, row 3 asks the wrapped adapter for item 2.
        return adapter.getItemViewType(position - headerCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? headerView : footerView;
            // A view can have only one parent, so the header or footer is first removed from any
            // parent it already has.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The header or footer spans the list's full width and keeps its own height.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) { };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Header and footer views are not rebound; only wrapped rows are.
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            adapter.onBindViewHolder(holder, position - headerCount());
        }
    }
}
