/*
 * Displays one event in a list: banner image, title, date range and a "new" badge. setEventItem
 * parses the event's start and end strings with a fixed pattern and formats them for display and
 * for accessibility. Any failure there leaves a dash placeholder. The heart icon is bound, but
 * this class never changes it.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.fragments.settings.SettingsLanguagesFragment;
import com.zendavel.mallsapp.android.helper.AccessibilityHelper;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HappeningsListItemCell extends LinearLayout {

    @BindView(R.id.thumb) public ImageView thumb;
    @BindView(R.id.title) public UITextView title;
    @BindView(R.id.subtitle) public UITextView subtitle;
    @BindView(R.id.ic_heart) public ImageView icHeart;
    @BindView(R.id.badge) public UITextView badge;
    @BindView(R.id.badge_wrapper) public LinearLayout badgeWrapper;

    View view;

    public HappeningsListItemCell(Context context) {
        super(context);
        init();
    }

    public HappeningsListItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HappeningsListItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init(){
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_happenings, this);

        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    public void setEventItem(Event event){
        ImageUtil.imageCenterAspectFillServer(thumb, event.bannerURL);
        title.setText(event.eventTitle);

        try {
            // Parsing uses the locale from the app's language settings; a null or malformed
            // startDate or endDate throws inside the try, so the row falls back to " - ".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", SettingsLanguagesFragment.loadLocale(getContext()));
            Date start = sdf.parse(event.startDate);
            Date end = sdf.parse(event.endDate);

            // The time of day is dropped; only day, month and four-digit year of each end are
            // shown.
            subtitle.setText(String.format("%1$td/%1$tm/%1$tY - %2$td/%2$tm/%2$tY", start, end));

            subtitle.setContentDescription(AccessibilityHelper.getTimePeriodString(getContext(), start, end, "/"));
        } catch (Exception e) {
            subtitle.setText(" - ");
            // Clearing the description keeps a reused cell from announcing the previous event's
            // range.
            subtitle.setContentDescription(null);
        }

        // For events that are not new the badge wrapper is GONE, so it takes no space.
        if(event.isNew) {
            badgeWrapper.setVisibility(VISIBLE);

            badge.setText(R.string.badge_new_event);
        } else {
            badgeWrapper.setVisibility(GONE);
        }
    }
}
