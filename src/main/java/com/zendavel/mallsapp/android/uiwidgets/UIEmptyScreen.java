/*
 * Shows a placeholder panel with an icon, title, subtitle and optional button inside a
 * RelativeLayout, and removes it again. The show methods pick a container: the one passed in, or
 * else the fragment's root view when that root is a RelativeLayout. They then remove UIEmptyScreen
 * children found there, build a new panel, fill it and add it. killEmptyScreen resolves the
 * container the same way and only removes. Failures yield null or nothing instead of an exception.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.base.BaseFragment;

public class UIEmptyScreen extends LinearLayout {

    @BindView(R.id.adjust_height)
    LinearLayout adjustHeight;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.title)
    com.zendavel.mallsapp.android.uicomponents.UITextViewLight title;

    @BindView(R.id.subtitle)
    com.zendavel.mallsapp.android.uicomponents.UITextViewLight subtitle;

    @BindView(R.id.btn)
    public com.zendavel.mallsapp.android.uicomponents.UIButton btn;

    View view;

    public UIEmptyScreen(Context context) {
        super(context);
        init();
    }

    public UIEmptyScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UIEmptyScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = (ViewGroup) inflater.inflate(R.layout.ui_empty_screen, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    /**
     * Width and height get the same value: MATCH_PARENT when falling back to the fragment root,
     * and WRAP_CONTENT when a container is given. Returns null if no RelativeLayout container is
     * found, or if building or adding the panel throws.
     */
    public static UIEmptyScreen showEmptyScreen(BaseFragment frag, RelativeLayout container, String title, String subtitle) {
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        if (container == null) {
            if (frag.getView() instanceof RelativeLayout) {
                container = (RelativeLayout) frag.getView();
            }
        } else {
            width = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        if (container == null) {
            return null;
        }

        if (!(container instanceof RelativeLayout)) {
            return null;
        }

        try {
            for (int i = 0; i < container.getChildCount(); i++) {
                View v = container.getChildAt(i);
                if (v instanceof UIEmptyScreen) {
                    container.removeView(v);
                }
            }

            UIEmptyScreen view = new UIEmptyScreen(frag.getContext());
            view.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            view.title.setText(title);
            view.subtitle.setText(subtitle);
            // This variant uses the default no-result icon and hides the button.
            view.icon.setImageResource(R.drawable.icon_no_result);
            view.btn.setVisibility(View.GONE);

            container.addView(view);
            return view;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Delegates with WRAP_CONTENT, which takes effect only when container is non-null; with a null
     * container the panel fills the fragment root.
     */
    public static UIEmptyScreen showEmptyScreen(BaseFragment frag, RelativeLayout container, String title, String subtitle, int icon, String btnText) {
        return showEmptyScreen(frag, container, WindowManager.LayoutParams.WRAP_CONTENT, title, subtitle, icon, btnText);
    }

    /**
     * widthStyle sets both dimensions, but only when a container is supplied. For example,
     * MATCH_PARENT with a given container gives a full-size panel, while a null container falls
     * back to MATCH_PARENT whatever widthStyle is.
     */
    public static UIEmptyScreen showEmptyScreen(BaseFragment frag, RelativeLayout container, int widthStyle, String title, String subtitle, int icon, String btnText) {
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        if (container == null) {
            if (frag.getView() instanceof RelativeLayout) {
                container = (RelativeLayout) frag.getView();
            }
        } else {
            width = widthStyle;
        }

        if (container == null) {
            return null;
        }

        if (!(container instanceof RelativeLayout)) {
            return null;
        }

        try {
            for (int i = 0; i < container.getChildCount(); i++) {
                View v = container.getChildAt(i);
                if (v instanceof UIEmptyScreen) {
                    container.removeView(v);
                }
            }

            UIEmptyScreen view = new UIEmptyScreen(frag.getContext());
            view.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            view.title.setText(title);
            view.subtitle.setText(subtitle);


            // An icon of 0 is treated as no resource and falls back to the default no-result
            // drawable.
            if (icon != 0) {
                view.icon.setImageResource(icon);
            } else {
                view.icon.setImageResource(R.drawable.icon_no_result);
            }

            // A null btnText hides the button with GONE; any other text, including an empty one,
            // shows it. The button is reachable by callers through the public btn field.
            if (btnText != null) {
                view.btn.setVisibility(View.VISIBLE);
                view.btn.setText(btnText);
            } else {
                view.btn.setVisibility(View.GONE);
            }

            container.addView(view);
            return view;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Unlike the show methods, a given container is used as it is. Errors while removing are
     * swallowed, so the call reports no outcome.
     */
    public static void killEmptyScreen(BaseFragment frag, RelativeLayout container) {
        if (container == null) {
            if (frag.getView() instanceof RelativeLayout) {
                container = (RelativeLayout) frag.getView();
            }
        }

        if (container == null) {
            return;
        }

        if (!(container instanceof RelativeLayout)) {
            return;
        }

        try {
            for (int i = 0; i < container.getChildCount(); i++) {
                View v = container.getChildAt(i);
                if (v instanceof UIEmptyScreen) {
                    container.removeView(v);
                }
            }
        } catch (Exception ignore) {

        }
    }

}
