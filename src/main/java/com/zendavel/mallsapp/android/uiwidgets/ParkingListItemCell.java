/*
 * A list row view that inflates its own layout and exposes three text views for callers to fill
 * with a name, a status and a vacancy. Every constructor runs init, so the public fields are bound
 * once construction returns.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class ParkingListItemCell extends LinearLayout {

    @BindView(R.id.name)
    public UITextView name;

    @BindView(R.id.status)
    public UITextView status;

    @BindView(R.id.vacancy)
    public UITextView vacancy;

    View view;

    public ParkingListItemCell(Context context) {
        super(context);
        init();
    }

    public ParkingListItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParkingListItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // Inflating with this as root attaches the layout's children to this cell and returns the
        // cell. So view is the cell itself and the ViewGroup cast holds.
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_parking, this);
        // Runs ParkingListItemCell_ViewBinding against the inflated children to fill the three
        // @BindView fields.
        ButterKnife.bind(this, view);
        view.requestLayout();
    }

}
