/*
 * Shows a mall's transport routes as one list of sections. The base SectionedRecyclerViewAdapter
 * maps each flat position to a section and a row, and this class supplies the row counts and
 * builds and binds the two row kinds. Sections are added through addSection, which does not
 * notify, so the caller must call notifyDataSetChanged afterwards.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.api.models.malls.Transportation;
import com.zendavel.mallsapp.android.api.models.masterData.transportationTypes.TransportationType;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemContent;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemTitle;

import java.util.List;

/**
 * Transport routes grouped by type: each section is a title row with the type name followed by one
 * row per route (route name, then origin - destination).
 */
public class MallInfoTransportationsSectionedRecyclerViewAdapter extends SectionedRecyclerViewAdapter<MallInfoTransportationsSectionedRecyclerViewAdapter.TransportationSection> {
    /**
     * Used to build both row views in code; no layout is inflated.
     */
    private final Context context;

    public MallInfoTransportationsSectionedRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int rowCount(TransportationSection section) {
        // A section with no routes still shows its title row, because the base counts one extra
        // row per section.
        return section.transportations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType == TYPE_HEADER) {
            GenericDetailsItemTitle title = new GenericDetailsItemTitle(context);
            title.setLayoutParams(params);
            // RecyclerView.ViewHolder is abstract, so the view is wrapped in an empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(title) { };
        }
        GenericDetailsItemContent content = new GenericDetailsItemContent(context);
        content.setLayoutParams(params);
        return new RecyclerView.ViewHolder(content) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example with sections of 2 and 3 routes: position 4 passes the first section's 3 rows,
        // leaving 1, and locate maps that to {1, 0}, the second section's first route. The casts
        // below hold because getItemViewType used the same mapping to choose the view type.
        int[] at = locate(position);
        TransportationSection section = sections.get(at[0]);
        if (at[1] < 0) {
            ((GenericDetailsItemTitle) holder.itemView).setTitle(section.type.name);
        } else {
            Transportation t = section.transportations.get(at[1]);
            ((GenericDetailsItemContent) holder.itemView).setText(t.routeName, t.routeOrigin + " - " + t.routeDestintation);
        }
    }

    public static class TransportationSection {
        final TransportationType type;
        final List<Transportation> transportations;

        public TransportationSection(TransportationType type, List<Transportation> transportations) {
            this.type = type;
            this.transportations = transportations;
        }
    }
}
