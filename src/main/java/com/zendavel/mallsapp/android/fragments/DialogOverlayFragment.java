/*
 * Full-screen message overlay showing an icon, title, subtitle and one button, all taken from the
 * arguments packed by newInstance. ButterKnife binds the views in onCreateView, and onViewCreated
 * calls refreshView to fill them from those arguments. The button finishes the host activity. When
 * the view is destroyed, a static onClickBtnCallback fires once and is cleared, and then the
 * bindings are released.
 */
package com.zendavel.mallsapp.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class DialogOverlayFragment extends BaseDetailsFragment {

    /**
     * These fields are filled by DialogOverlayFragment_ViewBinding during bind and nulled by
     * unbind; they stay package-private so that class can assign them.
     */
    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.titleLabel)
    UITextView titleLabel;

    @BindView(R.id.subtitleLabel)
    UITextViewLight subtitleLabel;

    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    @BindView(R.id.overlay_button)
    LinearLayout overlayButton;

    @BindView(R.id.btn)
    UIButton btn;

    @BindView(R.id.ll_view)
    LinearLayout llView;


    /**
     * Used once in onDestroyView; a second unbind would throw.
     */
    Unbinder unbinder;
    /**
     * Arguments survive fragment recreation. An imageRes of 0 selects the default check icon, and
     * a null btn falls back to the Close label.
     */
    public static Fragment newInstance(String title, String subtitle, int imageRes, String btn) {
        DialogOverlayFragment fragment = new DialogOverlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("subtitle", subtitle);
        bundle.putInt("imageRes", imageRes);
        bundle.putString("btn", btn);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface OnClickBtnCallback {
        void onClick();
    }

    /**
     * Static, so it applies to whichever overlay is destroyed next. The button's own listener is
     * replaced in refreshView, so in practice it fires from onDestroyView after the activity
     * finishes.
     */
    public static OnClickBtnCallback onClickBtnCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen here, before onViewCreated, because refreshView writes to the
        // bound views.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // refreshView replaces this listener, so taps finish the activity instead of calling the
        // callback directly.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBtnCallback != null)
                    onClickBtnCallback.onClick();
            }
        });

        refreshView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String tag() {
        return "DialogOverlayFragment";
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_overlay_icontext;
    }

    @Override
    protected void setToolbarAction() {

    }


    @Override
    protected void bottomNavigationSelected(int index) {

    }


    @Override
    protected void bottomNavigationVisible() {

    }

    /**
     * Requires arguments from newInstance; getArguments is not checked for null.
     */
    void refreshView() {
        String title = getArguments().getString("title");
        String subtitle = getArguments().getString("subtitle");
        int imageRes  = getArguments().getInt("imageRes");
        String btn = getArguments().getString("btn");

        // 0 is also what getInt returns for a missing key, so both cases show the check icon.
        if (imageRes == 0) {
            icon.setImageResource(R.drawable.icon_check_circle);
        } else {
            icon.setImageResource(imageRes);
        }

        // Both branches finish the host activity; they differ only in the button label.
        if (btn == null) {
            this.btn.setText(getString(R.string.close));
            this.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        } else {
            this.btn.setText(btn);
            this.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }

        titleLabel.setText(title);
        subtitleLabel.setText(subtitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fires once, then clears the static so a later overlay does not trigger this listener
        // again.
        if (onClickBtnCallback != null) {
            onClickBtnCallback.onClick();
            onClickBtnCallback = null;
        }
        // Runs last because it nulls every bound field; nothing after it may touch the views.
        unbinder.unbind();
    }
}
