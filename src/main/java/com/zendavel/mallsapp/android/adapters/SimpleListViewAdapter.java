/*
 * Shows shops as plain rows that contain only the shop's name. getView inflates and binds a fresh
 * row on each call, ignoring convertView. Item ids equal positions and are reported as stable, so
 * the ids follow the list order, not the shops themselves.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.shops.Shop;

import java.util.List;

public class SimpleListViewAdapter extends BaseAdapter {

    private Context context;
    private List<Shop> shops;

    public SimpleListViewAdapter(Context context, List<Shop> shops) {
        this.context = context;
        this.shops = shops;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int i) {
        return shops.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Because the id is the position, it changes if shops are inserted or reordered.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;

        // A new row is inflated even when convertView could be reused.
        rowView = inflater.inflate(R.layout.list_item_cell_simple, viewGroup, false);
        ViewHolder holder = new SimpleListViewAdapter.ViewHolder(rowView);

        Shop shop = shops.get(i);

        holder.shopNameLabel.setText(shop.name);

        return rowView;
    }

    class ViewHolder {

        @BindView(R.id.shopNameLabel)
        TextView shopNameLabel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
