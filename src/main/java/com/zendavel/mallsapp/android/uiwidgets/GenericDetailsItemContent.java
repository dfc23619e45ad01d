/*
 * Builds one label-and-value row of a details screen and can make it clickable to open a map, a
 * maps URL, the dialer or a browser, or fill it with colored promotion tags. Every constructor
 * runs init, which inflates the layout into this view and binds the fields, so each setter relies
 * on init having run first. Each content setter either calls setText or clears the icon itself,
 * then sets its own icon and click listener on the wrapper. This means a reused row does not keep
 * an earlier icon. Setters return this, so white() or dark() can be chained after them.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.helper.AccessibilityHelper;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

import java.util.Date;
import java.util.List;

public class GenericDetailsItemContent extends LinearLayout {

    @BindView(R.id.title) public UITextView title;
    @BindView(R.id.content) public UITextView content;
    /**
     * Each setter sets this image itself, and resource 0 leaves it empty.
     */
    @BindView(R.id.icon) ImageView icon;
    /**
     * This is the click target: setters that open a map, dialer or browser attach their listener
     * here rather than to this view.
     */
    @BindView(R.id.wrapper) LinearLayout wrapper;
    /**
     * Container that setTags fills with rows of tags and makes visible.
     */
    @BindView(R.id.tagView) LinearLayout tagView;

    View view;

    public GenericDetailsItemContent(Context context) {
        super(context);
        init();
    }

    public GenericDetailsItemContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenericDetailsItemContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Recolors only the title and content text, leaving the icon and any tags as they are; setters
     * never change text color, so the order of this call and a setter does not matter.
     */
    public GenericDetailsItemContent white() {
        title.setTextColor(getContext().getResources().getColor(R.color.white));
        content.setTextColor(getContext().getResources().getColor(R.color.white));
        return this;
    }

    public GenericDetailsItemContent dark() {
        title.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        content.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        return this;
    }

    void init(){
        view = (ViewGroup) inflate(getContext(), R.layout.fragment_base_generic_details_item_content, this);

        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    public GenericDetailsItemContent setText(String titleText, String contentText){
        this.title.setText(titleText);
        this.content.setText(contentText);
        // Resource 0 clears the image, so a row reused for plain text drops an icon set by an
        // earlier setter.
        icon.setImageResource(0);

        return this;
    }

    public GenericDetailsItemContent setDate(String titleText, Date start, Date end){
        this.title.setText(titleText);

        // The text depends on which dates are present; each date prints as two-digit day,
        // two-digit month and four-digit year joined by slashes, and a missing side leaves the
        // dash open, e.g. only start gives "dd/mm/yyyy - ".
        if(start != null && end != null) {
            this.content.setText(String.format("%1$td/%1$tm/%1$tY - %2$td/%2$tm/%2$tY", start, end));
            this.content.setContentDescription(AccessibilityHelper.getTimePeriodString(getContext(), start, end, "/"));
        } else if(start != null) {
            this.content.setText(String.format("%1$td/%1$tm/%1$tY - ", start));
            this.content.setContentDescription(AccessibilityHelper.getTimePeriodString(getContext(), start, null, "/"));
        } else if(end != null) {
            this.content.setText(String.format("- %1$td/%1$tm/%1$tY", end));
            this.content.setContentDescription(AccessibilityHelper.getTimePeriodString(getContext(), null, end, "/"));
        } else {
            this.content.setText("-");
        }

        icon.setImageResource(0);

        return this;
    }

    public GenericDetailsItemContent setLocation(String titleText, final String content, final Activity activity){
        // The shown text is also used as the label passed to the map screen.
        return this.setLocation(titleText, content, content, activity);
    }

    /**
     * contentLabel, not the displayed content, is what DetailsActivity.newMap receives, so the row
     * can show one text and open the map with a different value.
     */
    public GenericDetailsItemContent setLocation(String titleText, String content, String contentLabel, final Activity activity){
        setText(titleText, content);
        icon.setImageResource(R.drawable.icon_carpark_arow);
        // Copied into a final local so the anonymous listener can capture it.
        final String poiNo = contentLabel;
        wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = DetailsActivity.newMap(getContext(), poiNo);
                activity.startActivity(intent);
            }
        });

        return this;
    }

    public GenericDetailsItemContent setLocationDark(String titleText, final String content, final Activity activity){
        return this.setLocationDark(titleText, content, content, activity);
    }

    /**
     * Same flow as setLocation; only the arrow drawable differs.
     */
    public GenericDetailsItemContent setLocationDark(String titleText, String content, String contentLabel, final Activity activity){
        setText(titleText, content);
        icon.setImageResource(R.drawable.icon_carpark_arow_grey);
        final String poiNo = contentLabel;
        wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = DetailsActivity.newMap(getContext(), poiNo);
                activity.startActivity(intent);
            }
        });

        return this;
    }

    public GenericDetailsItemContent setLocationLatLng(String titleText, final String content, final String latitude, final String longitude, final Activity activity){
        setText(titleText, content);
        wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return this;
    }

    /**
     * content is encoded and appended to the maps URL as the destination (daddr).
     */
    public GenericDetailsItemContent setLocationWorld(String titleText, final String content, final Activity activity){
        setText(titleText, content);
        icon.setImageResource(R.drawable.icon_location);
        wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uri.encode escapes spaces and reserved characters in content so it stays a
                // single daddr value; saddr is sent empty.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=&daddr=" + Uri.encode(content)));
                activity.startActivity(intent);
            }
        });

        return this;
    }

    public GenericDetailsItemContent setPhone(String titleText, final String content, final Activity activity){
        setText(titleText, content);

        // A null or empty number makes the row show " - " with no icon, and removing the listener
        // stops a reused row from dialing an old number. Only an exact "" counts as empty, so a
        // whitespace-only value takes the dial branch.
        if(content == null || content.equals("")) {
            icon.setImageResource(0);
            wrapper.setOnClickListener(null);

            setText(titleText," - ");
        } else {
            icon.setImageResource(R.drawable.icon_phone);
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Spaces are stripped before building the tel: URI, e.g. " 12 34 56 " becomes
                    // "123456".
                    Intent intent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + content.trim().replaceAll(" ","")));
                    activity.startActivity(intent);
                }
            });
        }

        return this;
    }

    public GenericDetailsItemContent setWebsite(String titleText, final String content, final Activity activity){
        setText(titleText, content);
        icon.setImageResource(R.drawable.icon_website);
        wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (content != null && !content.trim().equals("")) {
                        String link = content;
                        if (!link.startsWith("http")) {
                            link = "http://" + link;
                        }
                        Intent onHere = new Intent(Intent.ACTION_VIEW);
                        onHere.setData(Uri.parse(link));
                        activity.startActivity(onHere);
                    }
                } catch (Exception e) {

                }
            }
        });

        // The whole row is hidden when there is no website, not just the wrapper, so null, empty
        // or whitespace-only content takes no space.
        if(content != null && !content.trim().equals("")) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        return this;
    }

    /**
     * Lays the tags out in two horizontal rows separated by a 5 dp spacer. Rows are added to
     * tagView without removing earlier children, so each call appends another pair of rows.
     */
    public GenericDetailsItemContent setTags(String titleText, List<Shop.ShopDetail.PromotionFlagItem> list, Activity activity) {
        setText(titleText, "");

        tagView.setVisibility(VISIBLE);

        LinearLayout row1 = new LinearLayout(activity);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setBackgroundColor(Color.TRANSPARENT);
        tagView.addView(row1);

        // spacer
        View span = new View(activity);
        span.setBackgroundColor(Color.TRANSPARENT);
        tagView.addView(span, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(5)));

        LinearLayout row2 = new LinearLayout(activity);
        row2.setOrientation(LinearLayout.HORIZONTAL);
        row2.setBackgroundColor(Color.TRANSPARENT);
        tagView.addView(row2);

        int count = 0;



        for(Shop.ShopDetail.PromotionFlagItem item : list) {

            ConstraintLayout tagItem = new ConstraintLayout(activity);

            // background
            TextView text = new TextView(activity);
            // The 18 dp left padding leaves room for the dot holder, which is 18 dp wide and sits
            // in the same ConstraintLayout as the text. The right side gets half the pixel value
            // by integer division, e.g. 49 px becomes 24.
            int PADDING = dpToPx(18);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextColor(Color.BLACK);
            text.setAllCaps(false);
            text.setText(item.name);
            text.setTextSize(14);
            text.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto_condensed_regular));
            text.setBackgroundResource(R.drawable.tags_rounded_corners);
            text.setPadding(PADDING, 0, (PADDING / 2), 0);

            // circle
            LinearLayout dotHolder = new LinearLayout(activity);
            dotHolder.setGravity(Gravity.CENTER);
            dotHolder.setBackgroundColor(Color.TRANSPARENT);

            ImageView circle = new ImageView(activity);
            circle.setBackgroundResource(R.drawable.tags_dot);

            // item.color must be a string Color.parseColor accepts, such as "#RRGGBB", or it
            // throws IllegalArgumentException; the dot's background drawable is tinted with it in
            // SRC mode.
            circle.getBackground().setColorFilter(Color.parseColor(item.color), PorterDuff.Mode.SRC);

            tagItem.addView(text);
            dotHolder.addView(circle, new ConstraintLayout.LayoutParams(dpToPx(10), dpToPx(10)));
            tagItem.addView(dotHolder, new ConstraintLayout.LayoutParams(dpToPx(18), dpToPx(16)));

            View span1 = new View(activity);
            span1.setBackgroundColor(Color.TRANSPARENT);

            // count is the item's zero-based index, so indices 0 to 2 go into row1 and index 3
            // onward into row2, e.g. five tags split 3 and 2.
            if(count > 2) {

                row2.addView(tagItem);
                row2.addView(span1, new LinearLayout.LayoutParams(dpToPx(5), dpToPx(14)));
            } else {

                row1.addView(tagItem);
                // Each tag is followed by a 5 dp wide spacer, including the last tag in a row.
                row1.addView(span1, new LinearLayout.LayoutParams(dpToPx(5), dpToPx(14)));
            }

            count++;
        }

        return this;
    }

    /**
     * Multiplies by the system display density and truncates, e.g. 18 dp at density 2.75 gives
     * 49.5, returned as 49. It reads the system resources rather than this view's context.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
