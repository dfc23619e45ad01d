/*
 * Feeds a list of Shop items to an AdapterView as dining rows, each with a title, image, favourite
 * heart and tag badges. getView inflates a row, binds its views through the ViewHolder, and calls
 * setTagsView to fill the badge wrapper with an optional 'new' badge and then one badge per
 * promotion flag. setTagsView splits badges over two horizontal lines by comparing their running
 * measured width with the screen width less fixed dp margins. dpToPx turns dp sizes into pixels
 * with the system display density.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.helper.FavouriteHelper;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.util.List;

public class DiningListViewAdapter extends BaseAdapter {
    private List<Shop> shops;
    private Context context;

    public DiningListViewAdapter(Context context, List<Shop> shops) {
        this.context = context;
        this.shops = shops;
    }

    /**
     * Item ids are the list positions themselves.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public Object getItem(int position) { return shops.get(position); }

    @Override
    public int getCount() {
        return shops.size();
    }

    /**
     * Because ids equal positions, a stable id here stands for an index, not for a particular
     * shop.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row, so badge views added by setTagsView never carry over from
        // a previous shop.
        View view = inflater.inflate(R.layout.list_item_cell_dining, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // Shop Item
        Shop shopItem = this.shops.get(position);
        holder.title.setText(shopItem.imageTitle);

        // Tags
        holder.badgeWrapper.setVisibility(View.VISIBLE);
        setTagsView(shopItem.isNew, shopItem.promotionFlags, holder);

        // Image
        ImageUtil.imageCenterAspectFillServer(holder.thumb, shopItem.imageURL);

        // Favourite
        ImageView imageViewFavouriteFull = holder.icHeart;
        // The same icHeart view fills both the full and the empty heart slots, so the helper works
        // on a single image.
        ImageView imageViewFavouriteEmpty = holder.icHeart;
        FavouriteHelper.implementFavouriteBtn(this.context, imageViewFavouriteFull, imageViewFavouriteEmpty, null, shopItem, false, true, false, false, true, null);
        return view;
    }

    /**
     * Only appends to badgeWrapper: a primary line, a 10 px spacer, then a secondary line, so it
     * expects a freshly bound holder.
     */
    public void setTagsView(boolean isNew, List<Shop.ShopDetail.PromotionFlagItem> promotionFlags, ViewHolder holder){
        // Get the width of the device screen
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        float deviceDensity = displayMetrics.density;
        float deviceDp = deviceWidth / deviceDensity;
        int containerRemSize = 30; // left, right padding (in dp)
        int subContainerRemSize = 36; // line margin (in dp)
        // Example: 1080 px wide at density 3.0 gives deviceDp 360, limitTagSize round(360 - 30 -
        // 36) = 294 dp and limitTagSizeInPx round(294 * 3.0) = 882 px.
        int limitTagSize = Math.round(deviceDp - containerRemSize - subContainerRemSize); // available width (in dp)
        int limitTagSizeInPx = Math.round(limitTagSize * deviceDensity);

        LinearLayout primaryLinearLayout = new LinearLayout(this.context);
        primaryLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        primaryLinearLayout.setBackgroundColor(Color.TRANSPARENT);
        holder.badgeWrapper.addView(primaryLinearLayout);

        // space between lines
        View lineSpace = new View(this.context);
        lineSpace.setBackgroundColor(Color.TRANSPARENT);
        holder.badgeWrapper.addView(lineSpace, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));

        LinearLayout secondaryLinearLayout = new LinearLayout(this.context);
        secondaryLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        secondaryLinearLayout.setBackgroundColor(Color.TRANSPARENT);
        holder.badgeWrapper.addView(secondaryLinearLayout);
        int accumulatedWidth = 0;

        if(isNew) {
            TextView textViewNew = new TextView(this.context);
            // dpToPx truncates, so at density 2.75 this 12 dp becomes 33 px.
            int px = dpToPx(12);
            textViewNew.setGravity(Gravity.CENTER_VERTICAL);
            textViewNew.setTextColor(Color.BLACK);
            textViewNew.setAllCaps(false); // otherwise, some transformationMethods will be applied
            textViewNew.setText(R.string.badge_new);
            textViewNew.setTextSize(14);
            textViewNew.setTypeface(ResourcesCompat.getFont(this.context, R.font.roboto_condensed_regular));
            textViewNew.setBackgroundResource(R.drawable.tags_rounded_corners);
            textViewNew.setPadding(px,0,px,0);

            // space between tags
            View xLine = new View(this.context);
            xLine.setBackgroundColor(Color.TRANSPARENT);
            primaryLinearLayout.addView(textViewNew);
            primaryLinearLayout.addView(xLine, new LinearLayout.LayoutParams(10, dpToPx(14)));

            // measure(0,0) passes UNSPECIFIED specs, so the measured width is the badge's natural
            // text-plus-padding width.
            textViewNew.measure(0,0);
            // The extra 10 matches the 10 px spacer placed after the badge; every flag in the loop
            // starts from this offset.
            accumulatedWidth = 0 + textViewNew.getMeasuredWidth() + 10;
        }

        // An empty list adds nothing after the optional 'new' badge; a null list throws here.
        if(promotionFlags.size() > 0) {
            for (Shop.ShopDetail.PromotionFlagItem item : promotionFlags) {
                ConstraintLayout promotionFlagLayout = new ConstraintLayout(this.context);
                TextView textView = new TextView(this.context);
                int px = dpToPx(18);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.BLACK);
                textView.setAllCaps(false);
                textView.setText(item.name);
                textView.setTextSize(14);
                textView.setTypeface(ResourcesCompat.getFont(this.context, R.font.roboto_condensed_regular));
                textView.setBackgroundResource(R.drawable.tags_rounded_corners);
                // The dot wrapper added below has no constraints, so it sits at the top-left of
                // this ConstraintLayout, over the 18 dp left padding.
                textView.setPadding(px,0,px/2,0);

                LinearLayout dotFlagWrapper = new LinearLayout(this.context);
                dotFlagWrapper.setGravity(Gravity.CENTER);
                dotFlagWrapper.setBackgroundColor(Color.TRANSPARENT);

                ImageView dotFlag = new ImageView(this.context);
                dotFlag.setBackgroundResource(R.drawable.tags_dot);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and that exception leaves setTagsView and getView.
                int dotColor = Color.parseColor(item.color);
                dotFlag.getBackground().setColorFilter(dotColor, PorterDuff.Mode.SRC);

                promotionFlagLayout.addView(textView);
                dotFlagWrapper.addView(dotFlag, new ConstraintLayout.LayoutParams(dpToPx(10), dpToPx(10)));
                promotionFlagLayout.addView(dotFlagWrapper, new ConstraintLayout.LayoutParams(dpToPx(18), dpToPx(16)));

                // space between tags
                View xLine = new View(this.context);
                xLine.setBackgroundColor(Color.TRANSPARENT);

                // Only the text view is measured; the dot is not counted, and the spacer after it
                // is counted by the +10 below.
                textView.measure(0,0);
                int accumulated = accumulatedWidth + textView.getMeasuredWidth();
                // Continuing the 882 px example with a 120 px 'new' badge (offset 130): a 300 px
                // flag gives 430 and stays on the primary line, offset 440; a 500 px flag then
                // gives 940 > 882 and goes to the secondary line. The offset only grows, so every
                // later flag also lands on the secondary line, which has no width limit of its
                // own.
                if(accumulated > limitTagSizeInPx) {
                    // render to secondary line
                    secondaryLinearLayout.addView(promotionFlagLayout);
                    secondaryLinearLayout.addView(xLine, new LinearLayout.LayoutParams(10, dpToPx(14)));
                }
                else {
                    // render to primary line
                    primaryLinearLayout.addView(promotionFlagLayout);
                    primaryLinearLayout.addView(xLine, new LinearLayout.LayoutParams(10, dpToPx(14)));
                }
                accumulatedWidth = accumulated + 10;
            }
        }
    }

    /**
     * Uses the density from Resources.getSystem(), not the adapter's context, and the cast
     * truncates toward zero.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * ButterKnife.bind fills these fields through DiningListViewAdapter$ViewHolder_ViewBinding,
     * which also resets them to null on unbind.
     */
    class ViewHolder {
        @BindView(R.id.thumb) ImageView thumb;
        @BindView(R.id.badge) UITextView badge;
        @BindView(R.id.title) UITextView title;
        @BindView(R.id.ic_heart) ImageView icHeart;
        @BindView(R.id.badge_wrapper) LinearLayout badgeWrapper;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
