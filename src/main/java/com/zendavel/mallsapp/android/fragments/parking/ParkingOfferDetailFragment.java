/*
 * newInstance stores the Event, and onCreateView reads it back after ButterKnife binds the badge
 * and image views. It then fills the image, the badge and a stack of detail rows from the event.
 * The binding kept in unbinder is released in onDestroyView, after the base class's own teardown.
 */
package com.zendavel.mallsapp.android.fragments.parking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.helper.DateHelper;
import com.zendavel.mallsapp.android.uicomponents.UIAspectRatioImageView;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemContent;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemTitle;
import com.zendavel.mallsapp.android.util.ImageUtil;

/**
 * One parking offer from the parking carousel: its image (tap to zoom), a "new" badge, title,
 * period, time and description. The offer comes whole from the carousel; nothing is fetched.
 */
public class ParkingOfferDetailFragment extends BaseDetailsFragment {

    @BindView(R.id.badge)
    UITextView badge;
    @BindView(R.id.title_image_wrapper)
    RelativeLayout titleImageWrapper;
    @BindView(R.id.title_image)
    UIAspectRatioImageView titleImage;

    Unbinder unbinder;

    /**
     * The event travels as a Serializable argument, so a fragment recreated from its arguments
     * gets the same offer.
     */
    public static ParkingOfferDetailFragment newInstance(Event event) {
        ParkingOfferDetailFragment fragment = new ParkingOfferDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow the base class's inflation, because the fields are looked up in
        // that view.
        unbinder = ButterKnife.bind(this, view);
        setTitle(getString(R.string.parking));

        final Event item = (Event) getArguments().getSerializable("item");
        // Without an event, the view is returned as inflated, with no image, badge state or rows.
        if (item == null) return view;

        ImageUtil.imageCenterAspectFillServer(titleImage, item.imageURL);
        titleImage.setContentDescription(item.imageDesc);
        titleImageWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DetailsActivity.newZoomImage(getContext(), item.imageURL));
            }
        });
        // isNew is a Boolean and may be null. Null counts as not new, so the badge shows only for
        // an explicit true.
        badge.setVisibility(item.isNew != null && item.isNew ? View.VISIBLE : View.GONE);
        badge.setText(R.string.badge_new_event);

        LinearLayout stackView = view.findViewById(R.id.stackView);
        stackView.addView(new GenericDetailsItemTitle(getContext()).setTitle(item.eventTitle));
        // Both ends of the period use the same date-time pattern and go into a single date row.
        stackView.addView(new GenericDetailsItemContent(getContext()).setDate(getString(R.string.date),
                DateHelper.getDateTime(item.startDate, DateHelper.getDateFormatDateTime()),
                DateHelper.getDateTime(item.endDate, DateHelper.getDateFormatDateTime())));
        // The time and description rows are added only when their fields are present, and the
        // description row has no label.
        if (item.eventTimeDetails != null) {
            stackView.addView(new GenericDetailsItemContent(getContext()).setText(getString(R.string.time), item.eventTimeDetails));
        }
        if (item.bannerDesc != null) {
            stackView.addView(new GenericDetailsItemContent(getContext()).setText(null, item.bannerDesc));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView, so the fragment keeps no reference to the
        // destroyed view.
        unbinder.unbind();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_parking_offer_detail;
    }

    @Override
    protected String tag() {
        return "parking_offer_detail";
    }
}
