package com.zendavel.mallsapp.android.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the sectioned adapters: each section is a title row followed by its rows, in the order the
 * sections were added.
 */
public abstract class SectionedRecyclerViewAdapter<S> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_ITEM = 1;

    protected final List<S> sections = new ArrayList<>();

    /** Rows of a section below its title. */
    protected abstract int rowCount(S section);

    public void addSection(S section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    /** Section and row (-1 for the title) of an adapter position. */
    protected int[] locate(int position) {
        for (int s = 0; s < sections.size(); s++) {
            int size = rowCount(sections.get(s)) + 1;
            if (position < size) return new int[]{s, position - 1};
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (S section : sections) count += rowCount(section) + 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }
}
