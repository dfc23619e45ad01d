/*
 * A list cell for rewards and redeemed gifts that inflates its layout, binds its views, and fills
 * an image, a title, a two-part subtitle and a remarks line. Each of the three constructors runs
 * init, so the cell works whether built in code or from XML. setRewardItem shows stock and
 * required balance. setRewardItemRedeemed and setGiftItemRedeemed show an expiry line instead.
 * Only the gift setter can show the badge: it reveals it and dims the cell for expired gifts. Null
 * text values are swapped for a fallback through getStr.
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
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.api.models.rewards.Reward;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class RewardListItemCell extends LinearLayout {
  View view;

  @BindView(R.id.ic_heart)
  ImageView icHeart;

  @BindView(R.id.title)
  UITextView title;

  @BindView(R.id.subtitle)
  UITextView subtitle;

  @BindView(R.id.badge)
  UITextView badge;

  @BindView(R.id.badge_wrapper)
  LinearLayout badgeWrapper;

  @BindView(R.id.remarks)
  UITextViewLight remarks;

  public RewardListItemCell(Context context) {
    super(context);
    init();
  }

  public RewardListItemCell(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public RewardListItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  void init() {
    // The bound fields are null until this runs, and every setter relies on them.
    view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_reward, this);
    ButterKnife.bind(this, view);
    view.requestLayout();
  }


  public void setRewardItem(Reward rewardItem) {
    ImageUtil.imageCenterAspectFillServer(icHeart, rewardItem.imageURL);
    title.setText(rewardItem.brandName);
    // Gives two lines. A null name becomes empty and a null stock level becomes " - ", so the
    // second line still shows a placeholder.
    subtitle.setText(getStr(rewardItem.name, "") + "\n" + getStr(rewardItem.stockLevel, " - "));
    remarks.setText(getContext().getString(R.string.required_balance) + ": " + getStr(rewardItem.getRequiredPoints(), " - "));
    // The badge text is set, but its wrapper is hidden on the next line, so it never shows here.
    badge.setText("Event");
    badgeWrapper.setVisibility(View.GONE);
  }

  public void setRewardItemRedeemed(Reward rewardItem) {
    ImageUtil.imageCenterAspectFillServer(icHeart, rewardItem.imageURL);
    title.setText(rewardItem.brandName);
    subtitle.setText(getStr(rewardItem.name, ""));
    // expiry_with_value is used as a String.format template. A null expiryDate is formatted as the
    // text "null".
    remarks.setText(String.format(getContext().getString(R.string.expiry_with_value), rewardItem.expiryDate));
    badge.setText("Event");
    badgeWrapper.setVisibility(View.GONE);
  }

  public void setGiftItemRedeemed(Gift giftItem) {
    ImageUtil.imageCenterAspectFillServer(icHeart, giftItem.imageUrl);
    title.setText(giftItem.brandName);
    subtitle.setText(getStr(giftItem.rewardName, ""));
    remarks.setText(String.format(getContext().getString(R.string.expiry_with_value), giftItem.expiryDate));

    // Only a status exactly equal to "Expired" shows the badge and drops the alpha to 0.5. Any
    // other status, or null, hides the badge and restores alpha 1, so a dimmed cell that is filled
    // again with a non-expired gift does not stay faded.
    if (giftItem.status != null) {
      if (giftItem.status.equals("Expired")) {
        badge.setText(R.string.expired);
        badgeWrapper.setVisibility(View.VISIBLE);
        setAlpha(0.5f);
      } else {
        badgeWrapper.setVisibility(View.GONE);
        setAlpha(1);
      }
    } else {
      badgeWrapper.setVisibility(View.GONE);
      setAlpha(1);
    }
  }

  /**
   * Returns the value unchanged unless it is null, so an empty string is shown as empty rather
   * than replaced.
   */
  String getStr(String value, String replacement) {
    return value == null ? replacement : value;
  }
}
