/*
 * Shows a list of Shop items as DirectoryGridItemCell grid cells and reports taps to one optional
 * listener. A switch in Constants chooses, on every bind, between a photo with name and "shopNo,
 * floor" text and a lone shop icon. Each bind also sets an accessibility description and logs how
 * long it took.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.DirectoryGridItemCell;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.util.List;

public class DirectoryGridRecyclerViewAdapter extends RecyclerView.Adapter<DirectoryGridRecyclerViewAdapter.ViewHolder> {
    private List<Shop> mShops;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;

    /**
     * Views are looked up by id inside the cell; findViewById gives null for a missing id, and
     * binding then fails on that field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumb;
        ImageView shopImage;
        UITextView shopName;
        UITextView shopAddress;
        LinearLayout stackView;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            shopName = itemView.findViewById(R.id.shopName);
            shopAddress = itemView.findViewById(R.id.shopAddress);
            shopImage = itemView.findViewById(R.id.shopImage);
            stackView = itemView.findViewById(R.id.stackView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION while an update is pending; without a
            // listener nothing is called.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public DirectoryGridRecyclerViewAdapter(Context mContext, List<Shop> mShops) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mShops = mShops;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are built in code with the parent's context, so every row has one view type.
        DirectoryGridItemCell cell = new DirectoryGridItemCell(parent.getContext());
        DirectoryGridRecyclerViewAdapter.ViewHolder viewHolder = new DirectoryGridRecyclerViewAdapter.ViewHolder(cell);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final long startTime = System.currentTimeMillis();
        Shop shop = mShops.get(position);

        // Each branch sets both visibilities, so a recycled cell never keeps the other mode's
        // layout if the switch changes between binds.
        if(Constants.DIRECTORY_SHOP_LIST_DISPLAY_NEW_METHOD()){
            holder.shopImage.setVisibility(View.GONE);
            holder.stackView.setVisibility(View.VISIBLE);

            // Null or empty URLs fall back to the placeholder, so a recycled cell does not keep
            // the previous shop's image.
            if(shop.imageURL != null && !shop.imageURL.isEmpty()){ ImageUtil.imageCenterAspectFillServer(holder.thumb, shop.imageURL); }
            else { holder.thumb.setImageResource(R.drawable.placeholder); }

            holder.shopName.setText(shop.name);

            // shop number and floor, separated by a comma
            String shopDetails = shop.shopNo + ", " + shop.floor;
            holder.shopAddress.setText(shopDetails);
        }
        else {
            holder.shopImage.setVisibility(View.VISIBLE);
            holder.stackView.setVisibility(View.GONE);

            if(shop.iconURL != null && !shop.iconURL.isEmpty()){ ImageUtil.imageCenterAspectFitServer(holder.shopImage, shop.iconURL); }
            else { holder.shopImage.setImageResource(R.drawable.placeholder); }
        }
        // Set in both modes, even when shopImage is hidden: the name, a comma, then the localized
        // button string.
        holder.shopImage.setContentDescription(shop.name + "," + mContext.getString(R.string.button));

        final long endTime = System.currentTimeMillis();
        // Logs at error level under tag DGR on every bind, giving elapsed wall-clock milliseconds.
        Log.e("DGR", "bindView time: " + (endTime - startTime));
    }

    @Override
    public int getItemCount() {
        return mShops.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
