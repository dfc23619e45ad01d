/*
 * Lists mall choices for a settings screen, each row showing the logo and description of a
 * MallSelection. getView inflates a new row on every call and ignores convertView, so rows are
 * never reused. ButterKnife binds each row's views into a fresh ViewHolder. Item ids are the
 * positions themselves and are reported as stable.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.settings.SettingsMallsFragment;

import java.util.List;

public class SettingsMallsListViewAdapter extends BaseAdapter {

    private Context context;
    private List<SettingsMallsFragment.MallSelection> items;

    public SettingsMallsListViewAdapter(Context context, List<SettingsMallsFragment.MallSelection> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so inserting or reordering items changes the id each item
        // carries.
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

        rowView = inflater.inflate(R.layout.list_item_cell_mall, viewGroup, false);
        ViewHolder holder = new SettingsMallsListViewAdapter.ViewHolder(rowView);

        SettingsMallsFragment.MallSelection item = items.get(i);

        // This one logo gets a fixed height of 80 times the rounded system screen density. For
        // example, a density of 2.75 rounds to 3 and gives 240 px, and 1.5 rounds to 2 and gives
        // 160 px. Other logos keep their layout height.
        if (item.logo == R.drawable.logo_ts_dark) {
            holder.logo.requestLayout();
            float density = Resources.getSystem().getDisplayMetrics().density;
            holder.logo.getLayoutParams().height = (Math.round(density) * 80);
        }

        holder.textView.setText(item.desc);
        holder.logo.setImageResource(item.logo);

        return rowView;
    }

    class ViewHolder {

        @BindView(R.id.text_view)
        TextView textView;
        @BindView(R.id.logo)
        ImageView logo;

        /**
         * Binds textView and logo through the generated binding, which throws if either view is
         * absent from the row.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
