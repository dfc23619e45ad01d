/*
 * Shows one redemption record. The constructor inflates the row layout into this LinearLayout and
 * binds its views, and configureCellWithData then writes the record's name, time stamp and points
 * into them.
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
import com.zendavel.mallsapp.android.api.models.user.core.UserTransactionHistory;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class RedemptionRecordListItemCell extends LinearLayout {

    @BindView(R.id.rewardType)
    ImageView rewardType;
    @BindView(R.id.rewardName)
    UITextView rewardName;
    @BindView(R.id.redeemDate)
    UITextView redeemDate;
    @BindView(R.id.redeemPoint)
    UITextView redeemPoint;
    @BindView(R.id.redeemQty)
    UITextView redeemQty;
    @BindView(R.id.redeemPointUnit)
    UITextView redeemPointUnit;
    View view;

    public RedemptionRecordListItemCell(Context context) {
        super(context);
        init();
    }

    void init() {
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_redemption_record, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    /**
     * The points label is data.point, a space and unit; for example, 500 and "pts" give "500 pts".
     * The quantity is always "1" and the icon always the gift drawable, whatever the record holds.
     * pointBalance goes into the redeemPointUnit label unchanged.
     */
    public void configureCellWithData(UserTransactionHistory data, String pointBalance, String unit) {
        rewardName.setText(data.name);
        redeemDate.setText(data.timeStamp);
        redeemQty.setText("1");
        String point = data.point + " " + unit;
        redeemPoint.setText(point);
        redeemPointUnit.setText(pointBalance);
        rewardType.setImageDrawable(getContext().getDrawable(R.drawable.icon_history_gift));
    }
}
