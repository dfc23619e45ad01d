/*
 * Backs a ListView with a list of strings and uses Android's built-in one-line item layout for
 * each row.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One text row per privilege. The list is read live, so rows added to it show after
 * notifyDataSetChanged.
 */
public class MemberPrivilegesListViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> texts;

    public MemberPrivilegesListViewAdapter(Context context, List<String> texts) {
        this.context = context;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public Object getItem(int i) {
        return texts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an item's id changes when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled row keeps its view and gets new text. A new row is inflated against the
        // parent but not attached, because the ListView adds it itself.
        View rowView = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        ((TextView) rowView.findViewById(android.R.id.text1)).setText(texts.get(i));
        return rowView;
    }
}
