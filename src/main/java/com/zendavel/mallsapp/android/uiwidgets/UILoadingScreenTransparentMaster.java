/*
 * Loading overlay that stays in its parent and is toggled rather than added and removed. It
 * inflates the same loading layout as UILoadingScreen and gives its wrapper a fixed translucent
 * black background. show and hide only switch its own visibility.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;

public class UILoadingScreenTransparentMaster extends RelativeLayout {
    View view;

    @BindView(R.id.wrapper)
    LinearLayout wrapper;

    public UILoadingScreenTransparentMaster(Context context) {
        super(context);
        init();
    }

    public UILoadingScreenTransparentMaster(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UILoadingScreenTransparentMaster(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = (ViewGroup) inflater.inflate(R.layout.ui_loading_screen, this);
        ButterKnife.bind(this, view);
        view.requestLayout();

        // Black at alpha 100 of 255. This must run after bind, because wrapper is null until then.
        wrapper.setBackgroundColor(Color.argb(100, 0, 0, 0));
    }

    public void show(){
        setVisibility(VISIBLE);
    }


    /**
     * GONE also drops the overlay from layout, so it takes no space while hidden.
     */
    public void hide(){
        setVisibility(GONE);
    }
}
