/*
 * Shows a fingerprint sign-in prompt using DialogOverlayFragment's layout and bound views. When
 * the view is created it starts a Goldfinger authentication. Success records the result and
 * finishes the host activity; errors are written into the subtitle. When the view is torn down,
 * the result goes once to a static listener and the scan is cancelled. Its own refreshView sets
 * fixed content, so no arguments are needed.
 */
package com.zendavel.mallsapp.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import co.infinum.goldfinger.Goldfinger;

import com.zendavel.mallsapp.android.R;

public class DialogOverlayFingerprintFragment extends DialogOverlayFragment {
    Goldfinger goldfinger;

    /**
     * Set only in onSuccess, so leaving the prompt any other way reports false.
     */
    boolean isSuccess;

    /**
     * Static and shared across instances; onDestroyView fires it once and then clears it.
     */
    public static OnFingerprintAuthenticationCallback onFingerprintAuthenticationCallback;
    public interface OnFingerprintAuthenticationCallback {
        void onAuthenticate(boolean success);
    }

    /**
     * No arguments are set; this works only because the overridden refreshView never reads them,
     * unlike the base one.
     */
    public static Fragment newInstance() {
        DialogOverlayFingerprintFragment fragment = new DialogOverlayFingerprintFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // super.onViewCreated has already set this listener and run refreshView; refreshView below
        // replaces it again, so the button ends up finishing the activity.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBtnCallback != null)
                    onClickBtnCallback.onClick();
            }
        });

        // Authentication starts as soon as the view exists; finishing the activity on success
        // tears the view down, which makes onDestroyView report true.
        goldfinger = new Goldfinger.Builder(getContext()).build();
        goldfinger.authenticate(new Goldfinger.Callback() {
            @Override
            public void onSuccess(String value) {
                isSuccess = true;
                getActivity().finish();
            }

            @Override
            public void onError(co.infinum.goldfinger.Error error) {
                // Errors only change the subtitle text; the prompt stays open.
                subtitleLabel.setText(error.toString());
            }
        });

        refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected String tag() {
        return "DialogOverlayFingerprintFragment";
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void refreshView() {
        // Fixed content replaces the argument-driven version; the overlay button row is hidden so
        // only the close button shows.
        icon.setImageResource(R.drawable.fingerprint_1155946);
        titleLabel.setText(R.string.fingerprint_sign_in);
        subtitleLabel.setText("");
        btn.setText(R.string.close);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        btn.setVisibility(View.VISIBLE);
        overlayButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView has already fired onClickBtnCallback and unbound the views; this
        // reports the fingerprint outcome and clears the static reference so it is not reused.
        if (onFingerprintAuthenticationCallback != null) {
            onFingerprintAuthenticationCallback.onAuthenticate(isSuccess);
            onFingerprintAuthenticationCallback = null;
        }
        // Stops any scan still in progress.
        goldfinger.cancel();
    }
}
