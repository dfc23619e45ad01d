/*
 * Rows under each section are counted through rowCount, and binding asks the base class's locate
 * for a position's section index and row, treating a negative row as the section's title. Those
 * counts follow each section's expanded flag, so a title click that flips it must refresh the list
 * for positions to be recomputed.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.api.models.facilities.Facility;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemContent;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Services and facilities as sections: a title row with the facility name, then (while the section
 * is expanded) its description and one row per detail item. Tapping a title expands or collapses
 * its section.
 */
public class MallInfoFacilitiesSectionedRecyclerViewAdapter extends SectionedRecyclerViewAdapter<MallInfoFacilitiesSectionedRecyclerViewAdapter.FacilitySection> {
    private final Context context;

    public MallInfoFacilitiesSectionedRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int rowCount(FacilitySection section) {
        return section.rowCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Header positions get a title widget and every other view type a content widget;
        // onBindViewHolder casts by the row kind from locate, so the two must agree.
        View view = viewType == TYPE_HEADER ? new GenericDetailsItemTitle(context) : new GenericDetailsItemContent(context);
        view.setLayoutParams(params);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        final FacilitySection section = sections.get(at[0]);
        if (at[1] < 0) {
            ((GenericDetailsItemTitle) holder.itemView).setTitle(section.header.name);
            // Set again on each bind because a recycled holder may have shown another section's
            // title.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    section.expanded = !section.expanded;
                    // The whole list is refreshed because this section's row count changed and
                    // every later position shifts.
                    notifyDataSetChanged();
                }
            });
            return;
        }
        GenericDetailsItemContent content = (GenericDetailsItemContent) holder.itemView;
        int row = at[1];
        // With a description, row 0 shows it and detail rows start at 1: a description and two
        // items give rows 0, 1, 2 as description, item 0, item 1.
        if (section.desc != null) {
            if (row == 0) {
                content.setText(null, section.desc);
                return;
            }
            row--;
        }
        Facility.FacilityDetail item = section.items.get(row);
        content.setText(item.name, item.location);
    }

    public class FacilitySection {
        final Facility header;
        final List<Facility.FacilityDetail> items;
        final String desc;
        boolean expanded;

        public FacilitySection(Facility header, List<Facility.FacilityDetail> items, String desc, boolean expanded) {
            this.header = header;
            // A null item list becomes empty so rowCount and get need no null check.
            this.items = items == null ? new ArrayList<Facility.FacilityDetail>() : items;
            this.desc = desc;
            this.expanded = expanded;
        }

        /**
         * Expanded with a description and 3 items gives 4 rows; collapsed gives 0 whatever it
         * holds.
         */
        int rowCount() {
            return expanded ? items.size() + (desc != null ? 1 : 0) : 0;
        }
    }

    /** Adds the given gap in pixels below every row. */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int verticalSpaceHeight;

        public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
