/*
 * Opens the how-to-become-member page in a web view. The address is read from the cached system
 * parameters; no network call is made for it.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;

/**
 * How to become a member: the page that the system parameter urlHowToBecomeMember names, shown in
 * a web view, as the sign-in screen's how-to-join link does.
 */
public class MemberHowToJoinFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getString(R.string.how_to_join_));

        WebView webview = view.findViewById(R.id.webview);
        // With its own WebViewClient set, links followed inside the page load in this web view
        // instead of being handed to another app.
        webview.setWebViewClient(new WebViewClient());
        String url = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_urlHowToBecomeMember);
        // When the parameter is not cached, the web view stays blank and no message is shown.
        if (url != null) {
            webview.loadUrl(url);
        }
        return view;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_how_to_join;
    }

    @Override
    protected String tag() {
        return "how_to_join";
    }
}
