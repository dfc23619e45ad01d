/*
 * A selectable reward card. init inflates and binds the layout, draws it unselected, hides the
 * terms text, and lets a tap on the terms container toggle that text open and shut. updateContent
 * copies a Reward into the views and keeps its rewardId, which the caller reads back through
 * getRewardId. The points line uses pointsToRedeem when samePointsForAllTiers is set. Otherwise it
 * looks for the tier entry whose name matches the member tier in
 * MemberMyAccountFragment.SELECTED_PROFILE_DETAIL. Location and terms are parsed as HTML with
 * tappable links. updateSelectedStatus changes the border stroke and checkbox icon and keeps no
 * selection state of its own.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.rewards.Reward;
import com.zendavel.mallsapp.android.api.models.rewards.RewardMemberTierPoint;
import com.zendavel.mallsapp.android.fragments.member.MemberMyAccountFragment;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.util.List;

public class RewardSelectionCell extends LinearLayout {
    View view;
    /**
     * Null until updateContent runs. It is the only reward data this cell keeps after the views
     * are filled.
     */
    private String rewardId;

    @BindView(R.id.uiView_RewardSelectionContainer)
    LinearLayout uiView_RewardSelectionContainer;

    @BindView(R.id.uiImageView_RewardSelectionCheckBox)
    ImageView uiImageView_RewardSelectionCheckBox;

    @BindView(R.id.uiTextView_RewardSelectionName)
    TextView uiTextView_RewardSelectionName;

    @BindView(R.id.uiTextView_RewardSelectionRewarDescription)
    TextView uiTextView_RewardSelectionRewarDescription;

    @BindView(R.id.uiTextView_RewardSelectionRewardUsageDeadLine)
    TextView uiTextView_RewardSelectionRewardUsageDeadLine;

    @BindView(R.id.uiTextView_RewardSelectionLocation)
    TextView uiTextView_RewardSelectionLocation;

    @BindView(R.id.uiTextView_RewardSelectionTac)
    TextView uiTextView_RewardSelectionTac;

    @BindView(R.id.uiImageView_RewardSelectionThumb)
    ImageView uiImageView_RewardSelectionThumb;

    @BindView(R.id.uiView_RewardSelectionTncContainer)
    LinearLayout uiView_RewardSelectionTncContainer;

    @BindView(R.id.uiBtn_RewardSelectionShowTnc)
    View uiBtn_RewardSelectionShowTnc;

    @BindView(R.id.uiTextView_RewardSelectionPoint)
    TextView uiTextView_RewardSelectionPoint;

    /**
     * Defaults to false and flips on each tap. updateContent never resets it, so an opened terms
     * section stays open when the cell is filled with another reward.
     */
    boolean isDisplayTac;

    public RewardSelectionCell(Context context) {
        super(context);
        init();
    }

    void init() {
        view = (ViewGroup) inflate(getContext(), R.layout.recycler_item_reward_selection, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
        // Runs before any content is set, so a new cell starts with the grey border and the "off"
        // checkbox.
        updateSelectedStatus(false);
        //hiding TAC
        updateTac(this.isDisplayTac);
        uiView_RewardSelectionTncContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and then passed on, so the icon and visibility always
                // match the stored state.
                isDisplayTac = !isDisplayTac;
                updateTac(isDisplayTac);
            }
        });
    }

    public void updateContent(Reward reward) {

        rewardId = reward.rewardId;
        setRewardPoint(reward.pointsToRedeem, reward.memberTierPoints, reward.samePointsForAllTiers);
        setRewardName(reward.name);
        setRewardDescription(reward.description);
        setRewardDeadlineDate(reward.effectiveTo);
        setRewardLocation(reward.location);
        setRewardTac(reward.tac);
        setRewardImage(reward.imageURL);
    }

    public String getRewardId() {
        return rewardId;
    }

    private void setRewardPoint(String pointsToRedeem, List<RewardMemberTierPoint> memberTierPoints, boolean samePointsForAllTiers) {
        // When every tier costs the same, pointsToRedeem is used. A null value shows "No Point
        // Data". A numeric string goes through NumberHelper plus the Points label. A non-numeric
        // string such as "N/A" fails parsing and falls into the catch, giving "N/A Points".
        if (samePointsForAllTiers) {
            if (pointsToRedeem == null) {
                uiTextView_RewardSelectionPoint.setText("No Point Data");
            } else {
                try {
                    uiTextView_RewardSelectionPoint.setText(NumberHelper.formatNumberMoney(Double.parseDouble(pointsToRedeem)) + " " + getResources().getString(R.string.Points));
                } catch (Exception e) {
                    uiTextView_RewardSelectionPoint.setText(pointsToRedeem + " " + getResources().getString(R.string.Points));
                }
            }
        } else {
            // Tiered rewards take the entry for the current member's tier, and with no match they
            // get the same "No Point Data" and parse-fallback handling as above.
            String tierPoint = getTierPoint(memberTierPoints);
            if (tierPoint == null) {
                uiTextView_RewardSelectionPoint.setText("No Point Data");
            } else {
                try {
                    uiTextView_RewardSelectionPoint.setText(NumberHelper.formatNumberMoney(Double.parseDouble(tierPoint)) + " " + getResources().getString(R.string.Points));

                } catch (Exception e) {
                    uiTextView_RewardSelectionPoint.setText(tierPoint + " " + getResources().getString(R.string.Points));
                }
            }
        }
    }

    /**
     * Returns the pointsToRedeem of the first entry whose tier matches, or null for a null list or
     * no match. Trimming makes " Gold" match "gold". The static profile and each entry's
     * memberTier are dereferenced, so a null in either throws NullPointerException.
     */
    private String getTierPoint(List<RewardMemberTierPoint> memberTierPoints) {
        if (memberTierPoints == null) {
            return null;
        }
        for (RewardMemberTierPoint rewardMemberTierPoint : memberTierPoints) {
            if (rewardMemberTierPoint.memberTier.toLowerCase().trim().equalsIgnoreCase(MemberMyAccountFragment.SELECTED_PROFILE_DETAIL.memberTier.toLowerCase().trim())) {
                return rewardMemberTierPoint.pointsToRedeem;
            }
        }
        return null;
    }

    private void setRewardName(String name) {
        uiTextView_RewardSelectionName.setText(name);
    }

    private void setRewardDescription(String description) {
        uiTextView_RewardSelectionRewarDescription.setText(description);
    }

    private void setRewardDeadlineDate(String deadlineDate) {
        // The label and date are joined with ": ", and a null date appears as "null".
        uiTextView_RewardSelectionRewardUsageDeadLine.setText(getResources().getString(R.string.available_for_redemption_till) + ": " + deadlineDate);
    }

    private void setRewardLocation(String location) {

        // A null location hides the line. An empty one is still parsed but then hidden again. Any
        // other value is shown as HTML, and LinkMovementMethod makes its links respond to taps.
        if (location == null) {
            uiTextView_RewardSelectionLocation.setVisibility(GONE);
        } else {
            setAttrText(uiTextView_RewardSelectionLocation, getResources().getString(R.string.redemption_location) + ": " + location);
            uiTextView_RewardSelectionLocation.setVisibility(VISIBLE);
            if (location.isEmpty()) {
                uiTextView_RewardSelectionLocation.setVisibility(GONE);
            }
            uiTextView_RewardSelectionLocation.setMovementMethod(LinkMovementMethod.getInstance());

        }

    }

    private void setRewardTac(String tac) {
        setAttrText(uiTextView_RewardSelectionTac, tac);
        // Without this movement method, links in the parsed terms would be styled but would not
        // respond to taps.
        uiTextView_RewardSelectionTac.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setRewardImage(String imageUrl) {
        ImageUtil.imageCenterAspectFitServer(uiImageView_RewardSelectionThumb, imageUrl);

    }


    private void setAttrText(TextView textView, String htmlValue) {
        // From API 24 the flag form is used, asking for single line breaks after lists, list
        // items, divs, headings, paragraphs and blockquotes. Older devices use the one-argument
        // parse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(htmlValue, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
        } else {
            textView.setText(Html.fromHtml(htmlValue));
        }
    }

    private void updateTac(Boolean isDisplayTac) {
        // The minus icon goes with visible terms and the plus icon with hidden terms, so the
        // button always shows the next action.
        uiTextView_RewardSelectionTac.setVisibility(isDisplayTac ? VISIBLE : View.GONE);
        if (isDisplayTac) {
            uiBtn_RewardSelectionShowTnc.setBackground(getResources().getDrawable(R.drawable.icon_minus));
        } else {
            uiBtn_RewardSelectionShowTnc.setBackground(getResources().getDrawable(R.drawable.icon_add));
        }
    }

    public void updateSelectedStatus(boolean isSelected) {
        // This assumes the container's background is a GradientDrawable and throws
        // ClassCastException otherwise. A null background skips the border change but still
        // updates the checkbox.
        GradientDrawable borderLayout = (GradientDrawable) uiView_RewardSelectionContainer.getBackground();
        if (borderLayout != null) {
            // mutate gives this view its own drawable state, so the stroke change does not spread
            // to other views using the same background resource.
            borderLayout = (GradientDrawable) borderLayout.mutate();

            if (isSelected) {
                // The stroke width is in pixels: 5 with the purple colour when selected, 2 with
                // grey otherwise.
                borderLayout.setStroke(5, getResources().getColor(R.color.happyRewardPurple));
            } else {
                borderLayout.setStroke(2, getResources().getColor(R.color.ts_gray));
            }

        }
        if (isSelected) {
            uiImageView_RewardSelectionCheckBox.setImageResource(R.drawable.icon_reward_group_selection_on);
        } else {
            uiImageView_RewardSelectionCheckBox.setImageResource(R.drawable.icon_reward_group_selection_off);
        }


    }
}
