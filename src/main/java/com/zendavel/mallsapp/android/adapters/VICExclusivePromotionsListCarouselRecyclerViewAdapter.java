/*
 * Builds a carousel of exclusive-offer cells that combines an optional overseas-privileges card,
 * the event offers, and an optional birthday card. The order is fixed: the overseas card comes
 * first when shown, then the events, then the birthday card last. updateItemList replaces every
 * piece of state at once and redraws the whole list with notifyDataSetChanged. All rows use one
 * view type, an ExclusiveOfferCarouseItemCell built from the stored context. A tap on a row goes
 * to the optional listener with its adapter position.
 */
package com.zendavel.mallsapp.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.uiwidgets.ExclusiveOfferCarouseItemCell;

import java.util.List;

public class VICExclusivePromotionsListCarouselRecyclerViewAdapter extends RecyclerView.Adapter<VICExclusivePromotionsListCarouselRecyclerViewAdapter.ViewHolder> {

    private String birthdayOfferName;
    private String birthdayOfferImg;
    private boolean showBirthdayOffer;

    private String overseasPrivilegesName;
    private String overseasPrivilegesImg;
    private boolean showOverseasPrivileges;

    private List<Event> events;
    private String memberTier;
    /**
     * Passed through only to the overseas and birthday cards, together with memberTier.
     */
    private int sessionKeyBundleIndex;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    /**
     * Kept so onCreateViewHolder can build cells without using the parent's context.
     */
    Context context;

    public VICExclusivePromotionsListCarouselRecyclerViewAdapter(Context context, String birthdayOfferName, String birthdayOfferImg, boolean showBirthdayOffer, String overseasPrivilegesName, String overseasPrivilegesImg, boolean showOverseasPrivileges, List<Event> events, int sessionKeyBundleIndex, String memberTier) {
        this.mInflater = LayoutInflater.from(context);
        this.birthdayOfferName = birthdayOfferName;
        this.birthdayOfferImg = birthdayOfferImg;

        this.showBirthdayOffer = showBirthdayOffer;
        this.showOverseasPrivileges = showOverseasPrivileges;
        this.overseasPrivilegesName = overseasPrivilegesName;
        this.overseasPrivilegesImg = overseasPrivilegesImg;

        this.sessionKeyBundleIndex = sessionKeyBundleIndex;
        this.events = events;
        this.context = context;
        this.memberTier = memberTier;
    }

    /**
     * Replaces all fields together and refreshes every row, because the item count and the
     * position of each card depend on both flags and the event list.
     */
    public void updateItemList(String birthdayOfferName, String birthdayOfferImg, boolean showBirthdayOffer, String overseasPrivilegesName, String overseasPrivilegesImg, boolean showOverseasPrivileges, List<Event> events, int sessionKeyBundleIndex, String memberTier) {
        this.birthdayOfferName = birthdayOfferName;
        this.birthdayOfferImg = birthdayOfferImg;

        this.showBirthdayOffer = showBirthdayOffer;
        this.showOverseasPrivileges = showOverseasPrivileges;
        this.overseasPrivilegesName = overseasPrivilegesName;
        this.overseasPrivilegesImg = overseasPrivilegesImg;

        this.sessionKeyBundleIndex = sessionKeyBundleIndex;
        this.events = events;
        this.memberTier = memberTier;
        notifyDataSetChanged();
    }

    @Override
    public VICExclusivePromotionsListCarouselRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position gets the same kind of cell, and onBindViewHolder decides what it shows.
        return new VICExclusivePromotionsListCarouselRecyclerViewAdapter.ViewHolder(new ExclusiveOfferCarouseItemCell(context));
    }

    @Override
    public void onBindViewHolder(VICExclusivePromotionsListCarouselRecyclerViewAdapter.ViewHolder holder, int position) {

        // Example with 3 events and both flags on: the count is 5. Position 0 is the overseas
        // card, positions 1 to 3 are events[0] to events[2], and position 4 is the birthday card.
        if (showOverseasPrivileges) {
            if (position == 0) {
                holder.cell.setOverseasPrivileges(overseasPrivilegesName, overseasPrivilegesImg, sessionKeyBundleIndex, memberTier);
            } else if (position <= events.size()) {
                Event event = events.get(position - 1);
                // The adapter position is passed rather than the list index, so with the overseas
                // card shown the number is one more than the event's index.
                holder.cell.setEventOffer(event, position);
            } else {
                holder.cell.setBirthdayOffer(birthdayOfferName, birthdayOfferImg, sessionKeyBundleIndex, memberTier);
            }
        } else {
            // Without the overseas card, events start at position 0 and the birthday card is at
            // position events.size(). When showBirthdayOffer is false, getItemCount never reaches
            // that position.
            if (position < events.size()) {
                Event event = events.get(position);
                holder.cell.setEventOffer(event, position);
            } else {
                holder.cell.setBirthdayOffer(birthdayOfferName, birthdayOfferImg, sessionKeyBundleIndex, memberTier);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each flag adds one card. For example, 2 events with only the birthday card give 3, and a
        // null events list throws here.
        return events.size() + (showBirthdayOffer ? 1 : 0) + (showOverseasPrivileges ? 1 : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ExclusiveOfferCarouseItemCell cell;

        ViewHolder(ExclusiveOfferCarouseItemCell itemView) {
            super(itemView);
            cell = itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be NO_POSITION if the item was removed before the click was
            // handled.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    /**
     * Pass null to stop click callbacks, since onClick checks for a listener before calling it.
     */
    public void setClickListener(VICExclusivePromotionsListCarouselRecyclerViewAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
