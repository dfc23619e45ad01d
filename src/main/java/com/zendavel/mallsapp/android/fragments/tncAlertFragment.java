/*
 * The texts come from newInstance's arguments: html fills the web view, tnc the label beside the
 * tick and btn the button caption. onCreateView binds the views, and onViewCreated fills them and
 * wires two listeners. setAccepted keeps the flag, tick image and button state in step. The
 * callback lives in a static field shared by every instance, and it runs only if it is set by the
 * time the button is pressed.
 */
package com.zendavel.mallsapp.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

/**
 * Terms and conditions overlay shown at start-up when the mall's terms are newer than the ones
 * accepted: the terms as HTML, an "I accept" tick row and a button that is usable once ticked.
 * Pressing it fires the static callback once and closes the overlay.
 */
public class tncAlertFragment extends BaseDetailsFragment {

    LinearLayout llTitle;
    UIButton btn;
    LinearLayout llView;
    RelativeLayout fpIconBg;
    ImageView fpIcon;
    TextView lbl_tnc;
    LinearLayout fp;
    WebView webview;

    Unbinder unbinder;
    /**
     * False until the tick row is tapped. Only setAccepted writes it, so the flag and the button
     * state always agree.
     */
    boolean accepted;

    public interface OnClickBtnCallback {
        void onClick();
    }

    /**
     * Static, set by the opener right after it starts the overlay; cleared once it has fired.
     */
    public static OnClickBtnCallback onClickBtnCallback;

    public static tncAlertFragment newInstance(String html, String btn, String tnc) {
        tncAlertFragment fragment = new tncAlertFragment();
        Bundle bundle = new Bundle();
        bundle.putString("html", html);
        bundle.putString("btn", btn);
        bundle.putString("tnc", tnc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        String html = getArguments().getString("html");
        // A null html argument loads as an empty page. With a null base URL, relative links in the
        // HTML have nothing to resolve against.
        webview.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
        lbl_tnc.setText(getArguments().getString("tnc"));
        btn.setText(getArguments().getString("btn"));
        // Each new view starts unticked, with the button disabled and at half opacity.
        setAccepted(false);

        fp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAccepted(!accepted);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is checked here as well, even though the button is disabled while
                // unticked.
                if (!accepted) {
                    return;
                }
                // The static is copied to a local and cleared before the call, so the callback
                // runs at most once even if the button is pressed again before the activity
                // closes.
                OnClickBtnCallback callback = onClickBtnCallback;
                onClickBtnCallback = null;
                if (callback != null) {
                    callback.onClick();
                }
                getActivity().finish();
            }
        });
    }

    void setAccepted(boolean accepted) {
        this.accepted = accepted;
        fpIcon.setImageResource(accepted ? R.drawable.checkbox_on : R.drawable.checkbox_off);
        // The button is disabled and set to 50% alpha together, so an unaccepted button ignores
        // taps and also looks inactive.
        btn.setEnabled(accepted);
        btn.setAlpha(accepted ? 1f : 0.5f);
    }

    @Override
    protected String tag() {
        return "tncAlertFragment";
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_tnc_alert;
    }

    /**
     * This and the next two overrides are empty, so this page does nothing for toolbar actions or
     * bottom-navigation events.
     */
    @Override
    protected void setToolbarAction() {
    }

    @Override
    protected void bottomNavigationSelected(int index) {
    }

    @Override
    protected void bottomNavigationVisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
