/*
 * A list row view for one point transaction, showing a title, a date, a point count, a points
 * label, a spending amount and a type icon. Each constructor runs init to inflate and bind the
 * views. setPointHistory then fills every row text except pointsLbl, which callers set separately
 * through setPointsLbl.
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
import com.zendavel.mallsapp.android.api.models.user.core.UserTransactionHistory;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class PointHistoryListItemCell extends LinearLayout {

    @BindView(R.id.title)
    UITextView title;

    @BindView(R.id.date)
    UITextView date;

    @BindView(R.id.points)
    UITextView points;

    @BindView(R.id.points_lbl)
    UITextView pointsLbl;

    @BindView(R.id.spending_amt)
    UITextView spendingAmt;

    @BindView(R.id.point_history_type_icon)
    ImageView point_history_type_icon;

    View view;

    public PointHistoryListItemCell(Context context) {
        super(context);
        init();
    }

    public PointHistoryListItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointHistoryListItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // The layout is attached into this cell, and the returned root is the cell itself.
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_point, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    /**
     * Reads history's fields directly, so history must not be null. The icon is loaded from
     * history.imageUrl through ImageUtil.
     */
    public void setPointHistory(UserTransactionHistory history) {
        title.setText(history.name);
        date.setText(history.timeStamp);
        points.setText(history.point);
        // Prefixes the spending_amount string resource, so an amount of 12 shows as that resource
        // text followed by ": $12".
        spendingAmt.setText(getContext().getString(R.string.spending_amount) + ": $" + history.spendingAmount);
        ImageUtil.imageCenterAspectFitServer(point_history_type_icon, history.imageUrl);
    }

    /**
     * Kept apart from setPointHistory so the label can be chosen per list rather than per record.
     */
    public void setPointsLbl(String s) {
        pointsLbl.setText(s);
    }


    /**
     * Returns def in place of a null str and otherwise returns str unchanged. For example,
     * getStr(null, "-") gives "-" and getStr("5", "-") gives "5".
     */
    String getStr(String str, String def) {
        return str == null ? def : str;
    }

}
