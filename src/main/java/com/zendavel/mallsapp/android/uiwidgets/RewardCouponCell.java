/*
 * A list cell that inflates the reward coupon layout into itself, binds its child views, and fills
 * them from either a Gift or a Reward. setRewardCouponItem shows a gift's image, name, expiry and
 * face amount as points. setRewardListItem starts from the reward's own image, name and end date,
 * swaps in the child reward's values for group type "1", and handles the points line per branch.
 * It then writes image, name and date in one shared tail. The constructor runs init, so the bound
 * fields exist before either setter is called.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.api.models.rewards.Reward;
import com.zendavel.mallsapp.android.api.models.rewards.RewardChildReward;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class RewardCouponCell extends LinearLayout {

    View view;

    @BindView(R.id.rewardImage)
    public ImageView rewardImage;

    @BindView(R.id.rewardName)
    public UITextView rewardName;

    @BindView(R.id.period)
    public UITextView period;

    @BindView(R.id.points)
    public UITextView points;

    @BindView(R.id.spliVr)
    public View spliVr;

    public RewardCouponCell(Context context) {
        super(context);
        init();
    }

    void init() {
        // Inflating with this as root attaches the layout to this cell; ButterKnife then fills
        // every @BindView field, and the setters below would hit null fields without it.
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_reward_coupon, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }


    public void setRewardCouponItem(Gift gift) {


        ImageUtil.imageCenterAspectFillServer(rewardImage, gift.imageUrl);
        rewardName.setText(gift.rewardName);
        String avaTemp = getContext().getString(R.string.available_for_redemption_till);
        String rewardDate = avaTemp + " " + gift.expiryDate;
        // Double.parseDouble throws NumberFormatException for a non-numeric faceAmount and
        // NullPointerException for null, and neither is caught here.
        String rewardPoint = NumberHelper.formatNumberMoney(Double.parseDouble(gift.faceAmount)) + " " + getContext().getString(R.string.Points);


        period.setText(rewardDate);
        points.setText(rewardPoint);


    }

    public void setRewardListItem(Reward rewardItem) {

        // These defaults come from the reward itself and are kept unless the group type "1" branch
        // replaces them with the child reward's values.
        String tempImageURL = rewardItem.imageURL;
        String tempRewardName = rewardItem.name;
        String tempEffectiveTo = rewardItem.effectiveTo;
        // A non-group reward shows its own points. Group type "1" shows the child's points and
        // data. Group type "2" hides the points. Any other group type leaves the points view as it
        // was. If rewardGroup is true and rewardGroupType is null, the equals call throws
        // NullPointerException.
        if (!rewardItem.rewardGroup) {
            String zeroPointsText = NumberHelper.formatNumberMoney(0.0) + " " + getContext().getString(R.string.Points);
            String pointsText = "";

            if (rewardItem.pointsToRedeem != null) {

                String formattedPoints = NumberHelper.formatNumberMoney(Double.parseDouble(rewardItem.pointsToRedeem));
                pointsText = formattedPoints + " " + getContext().getString(R.string.Points);
            } else {


                // A null pointsToRedeem is shown as formatted 0.0 followed by the localized Points
                // label, not left blank.
                pointsText = zeroPointsText;
            }
            points.setText(pointsText);
        } else if (rewardItem.rewardGroupType.equals("1")) {
            // childReward is dereferenced without a null check, so this branch needs a child
            // reward whenever the group type is "1".
            RewardChildReward childReward = rewardItem.childReward;
            tempImageURL = childReward.imageURL;
            tempRewardName = childReward.name;
            tempEffectiveTo = childReward.effectiveTo;

            String zeroPointsText = NumberHelper.formatNumberMoney(0.0) + " " + getContext().getString(R.string.Points);
            String pointsText = "";
            if (childReward.pointsToRedeem != null) {
                String formattedPoints = NumberHelper.formatNumberMoney(Double.parseDouble(childReward.pointsToRedeem));
                pointsText = formattedPoints + " " + getContext().getString(R.string.Points);
            } else {
                pointsText = zeroPointsText;
            }
            points.setText(pointsText);
        } else if (rewardItem.rewardGroupType.equals("2")) {

            // Only the divider and points view are hidden, and nothing in this class sets them
            // visible again.
            spliVr.setVisibility(GONE);
            points.setVisibility(View.GONE);

        }
        // All branches reach this shared tail, so image, name and "available till" date are always
        // set, from the child only when group type "1" swapped them in.
        ImageUtil.imageCenterAspectFillServer(rewardImage, tempImageURL);

        rewardName.setText(tempRewardName);
        String avaTemp = getContext().getString(R.string.available_for_redemption_till);
        String rewardDate = avaTemp + " " + tempEffectiveTo;
        period.setText(rewardDate);

    }


}
