/*
 * Shows a single bold heading on a details screen. Every constructor inflates the layout into this
 * view and binds the title field, so setTitle, white and dark can rely on it. Each of those three
 * changes only the heading text or its color and returns this for chaining.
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
import com.zendavel.mallsapp.android.uicomponents.UITextViewBold;

public class  GenericDetailsItemTitle extends LinearLayout {
    @BindView(R.id.title) public UITextViewBold title;

    View view;

    public GenericDetailsItemTitle(Context context) {
        super(context);
        init();
    }

    public GenericDetailsItemTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenericDetailsItemTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating with this as the parent attaches the layout to this view; binding afterwards fills
     * title before any setter uses it.
     */
    void init(){
        view = (ViewGroup) inflate(getContext(), R.layout.fragment_base_generic_details_item_title, this);

        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    public GenericDetailsItemTitle setTitle(String text){
        title.setText(text);
        return this;
    }

    /**
     * white and dark set the same property, so whichever is called last decides the color.
     */
    public GenericDetailsItemTitle white() {
        title.setTextColor(getContext().getResources().getColor(R.color.white));
        return this;
    }

    public GenericDetailsItemTitle dark() {
        title.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        return this;
    }
}
