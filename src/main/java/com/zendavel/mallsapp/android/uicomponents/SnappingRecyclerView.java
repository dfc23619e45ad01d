/*
 * A horizontal RecyclerView whose snap helper settles the nearest item at the centre after a drag
 * or fling. When scrolling stops, it finds the laid-out child whose midpoint is closest to the
 * view's midpoint and passes it, with its adapter position, to the listener. getCenterIndex
 * answers the same question on demand.
 */
package com.zendavel.mallsapp.android.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal carousel that snaps the nearest item to the centre. When a scroll comes to rest,
 * the listener is told which item is centred.
 */
public class SnappingRecyclerView extends RecyclerView {

    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }

    private OnViewSelectedListener listener;

    public SnappingRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SnappingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnappingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The list must stay horizontal, because getCenterView measures only the children's left
        // and right edges.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state is reported, so one settle gives one callback instead of one
                // per scroll frame.
                if (newState == SCROLL_STATE_IDLE && listener != null) {
                    View center = getCenterView();
                    if (center != null) {
                        // Unlike getCenterIndex, this passes a NO_POSITION result on unchanged.
                        listener.onSelected(center, getChildAdapterPosition(center));
                    }
                }
            }
        });
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Adapter position of the item nearest the centre; 0 while nothing is laid out.
     */
    public int getCenterIndex() {
        View center = getCenterView();
        if (center == null) {
            return 0;
        }
        int position = getChildAdapterPosition(center);
        return position == NO_POSITION ? 0 : position;
    }

    private View getCenterView() {
        int middle = getWidth() / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For example, a width of 1000 gives a middle of 500, and a child spanning 300 to 700
            // has a distance of 0.
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - middle);
            // The strict comparison keeps the earlier child when two are equally close.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        // This is null when no child is laid out.
        return best;
    }
}
