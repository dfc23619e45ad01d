/*
 * A LinearLayout that inflates the happenings header layout into itself and binds its carousel and
 * two arrow images, whichever of the three constructors creates it.
 */
package com.zendavel.mallsapp.android.fragments.happenings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;

public class HappeningsListFragmentHeader extends LinearLayout {

    public HappeningsListFragmentHeader(Context context) {
        super(context);
        init();
    }

    public HappeningsListFragmentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HappeningsListFragmentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @BindView(R.id.carousel)
    public RecyclerView carousel;
    @BindView(R.id.arrow_left)
    public ImageView arrowLeft;
    @BindView(R.id.arrow_right)
    public ImageView arrowRight;

    View view;

    void init() {
        // Inflating with this as root attaches the layout's views as children and returns this, so
        // view is the header itself and binding searches its new children.
        view = (ViewGroup) inflate(getContext(), R.layout.fragment_happenings_list_header, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }
}
