/*
 * A grid cell view for one payment type, holding a thumbnail image and a name text that callers
 * set through the public fields. Each constructor calls init, which inflates the layout into the
 * cell and binds both fields.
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
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class PaymentTypeItemCell extends LinearLayout {

    @BindView(R.id.thumb)
    public ImageView thumb;

    @BindView(R.id.paymentName)
    public UITextView paymentName;

    View view;

    public PaymentTypeItemCell(Context context) {
        super(context);
        init();
    }

    public PaymentTypeItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaymentTypeItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // Passing this as root attaches the layout's children to the cell, and the cell itself is
        // returned and kept in view.
        view = (ViewGroup) inflate(getContext(), R.layout.grid_item_cell_payment, this);
        // Binds thumb and paymentName from the children that were just inflated, so the fields
        // must be declared before this runs.
        ButterKnife.bind(this, view);
        view.requestLayout();
    }
}
