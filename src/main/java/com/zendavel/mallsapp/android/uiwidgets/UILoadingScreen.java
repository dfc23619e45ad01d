/*
 * Covers a fragment's root view with a loading panel and takes it off again. showLoadingScreen
 * first checks three things: the fragment is non-null, it is added, and its root is a
 * RelativeLayout, ConstraintLayout or FrameLayout. It then removes UILoadingScreen children
 * already in that root, adds a new panel and colours its wrapper. killLoadingScreen runs the same
 * checks and only removes. Neither method throws: failures give null or do nothing.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.base.BaseFragment;

public class UILoadingScreen extends RelativeLayout {
    View view;

    @BindView(R.id.wrapper)
    LinearLayout wrapper;

    public UILoadingScreen(Context context) {
        super(context);
        init();
    }

    public UILoadingScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UILoadingScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = (ViewGroup) inflater.inflate(R.layout.ui_loading_screen, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    /**
     * Uses the opaque white background.
     */
    public static UILoadingScreen showLoadingScreen(BaseFragment frag) {
        return showLoadingScreen(frag, false);
    }

    public static UILoadingScreen showLoadingScreen(BaseFragment frag, boolean dim) {
        if (frag == null) {
            return null;
        }

        // Returns null when the fragment is not added, before its root view is read.
        if (!frag.isAdded()) {
            return null;
        }

        // A null root also fails this test, since instanceof is false for null.
        if (!(frag.getView() instanceof RelativeLayout || frag.getView() instanceof ConstraintLayout || frag.getView() instanceof FrameLayout)) {
            return null;
        }

        try {
            for (int i = 0; i < ((ViewGroup) frag.getView()).getChildCount(); i++) {
                View v = ((ViewGroup) frag.getView()).getChildAt(i);
                if (v instanceof UILoadingScreen) {
                    ((ViewGroup) frag.getView()).removeView(v);
                }
            }

            UILoadingScreen view = new UILoadingScreen(frag.getContext());
            // Both dimensions are MATCH_PARENT so the panel spans its parent, and it is added as
            // the root's last child.
            view.setLayoutParams(new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            ((ViewGroup) frag.getView()).addView(view);

            // dim gives black at alpha 100 of 255, about 39% opacity, so the content shows
            // through. Otherwise the wrapper is opaque white.
            if (dim) {
                view.wrapper.setBackgroundColor(Color.argb(100, 0, 0, 0));
            } else {
                view.wrapper.setBackgroundColor(Color.argb(255, 255, 255, 255));
            }

            return view;

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Has the same preconditions as showLoadingScreen; when any of them fails, nothing is removed.
     */
    public static void killLoadingScreen(BaseFragment frag) {
        if (frag == null) {
            return;
        }

        if (!frag.isAdded()) {
            return;
        }

        if (!(frag.getView() instanceof RelativeLayout || frag.getView() instanceof ConstraintLayout || frag.getView() instanceof FrameLayout)) {
            return;
        }

        try {
            for (int i = 0; i < ((ViewGroup) frag.getView()).getChildCount(); i++) {
                View v = ((ViewGroup) frag.getView()).getChildAt(i);
                if (v instanceof UILoadingScreen) {
                    ((ViewGroup) frag.getView()).removeView(v);
                }
            }
        } catch (Exception ignore) {

        }
    }

}
