/*
 * Shows the mall's chatbot page inside the shared chat layout. The base fragment builds the view
 * from getLayoutID, then this class hides the PDF view and loads the chatbot URL into the WebView
 * with scripts enabled.
 */
package com.zendavel.mallsapp.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.base.BaseFragment;

/**
 * The mall's chatbot: its web page (R.string.chatbot_url) in the chat layout's WebView; the PDF
 * view of that layout is not used here.
 */
public class ChatFragment extends BaseFragment {

    public ChatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getString(R.string.chatbot_));
        // The layout holds both a PDF view and a WebView; only the WebView is used here.
        view.findViewById(R.id.pdfView).setVisibility(View.GONE);

        WebView webview = view.findViewById(R.id.webview);
        // JavaScript and DOM storage are switched on for the chat page's scripts and saved state.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // Setting any WebViewClient makes links open inside this WebView instead of an external
        // browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getString(R.string.chatbot_url));
        return view;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_chat;
    }

    @Override
    protected String tag() {
        return "chat";
    }
}
