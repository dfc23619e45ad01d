/*
 * Shows either a remote page or a given HTML string in a WebView, built from arguments set by
 * newInstance. onCreateView reads those arguments, wires the WebView and, when asked, a bar with
 * back, forward and open-in-browser buttons. A loading screen is shown before a URL load and
 * dismissed when a page finishes.
 */
package com.zendavel.mallsapp.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;

/**
 * In-app browser: loads a URL, or given HTML when there is no URL, under the given title. With the
 * control bar enabled, back / forward / open-in-browser buttons sit under the page.
 */
public class WebFragment extends BaseDetailsFragment {

    /**
     * Kept as a field so the control-bar listeners can reach the WebView after onCreateView
     * returns.
     */
    WebView webview;

    /**
     * Every argument may be null or empty; onCreateView decides what to load from url and html.
     */
    public static WebFragment newInstance(String title, String url, String html, boolean enableControlBar) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putString("html", html);
        args.putBoolean("enableControlBar", enableControlBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // getArguments is only non-null when the fragment was made through newInstance.
        setTitle(args.getString("title"));

        webview = view.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // The subclass keeps navigation inside the WebView and hooks page completion.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire once per page loaded in the view, so each navigation
                // ends by clearing the loading screen.
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });

        View toolsView = view.findViewById(R.id.webviewToolsView);
        // Without the flag the bar is hidden, and its buttons get no listeners.
        if (args.getBoolean("enableControlBar")) {
            toolsView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.btnWebviewBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guarded so a tap on the first page does nothing.
                    if (webview.canGoBack()) webview.goBack();
                }
            });
            view.findViewById(R.id.btnWebviewNext).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Likewise a no-op when there is no forward history.
                    if (webview.canGoForward()) webview.goForward();
                }
            });
            view.findViewById(R.id.btnWebviewOpenBrowser).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getUrl is null before anything has loaded, and Uri.parse would fail on it.
                    if (webview.getUrl() == null) return;
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webview.getUrl())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            toolsView.setVisibility(View.GONE);
        }

        String url = args.getString("url");
        // A non-empty URL takes precedence over HTML, and an empty string counts as no URL. With
        // neither, the page stays blank.
        if (url != null && !url.isEmpty()) {
            // The loading screen is only shown for URL loads, before the request starts.
            UILoadingScreen.showLoadingScreen(getFragment());
            webview.loadUrl(url);
        } else if (args.getString("html") != null) {
            // A null base URL means relative links and images in the HTML cannot resolve against
            // any site.
            webview.loadDataWithBaseURL(null, args.getString("html"), "text/html", "utf-8", null);
        }
        return view;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_web;
    }

    @Override
    protected String tag() {
        return "web";
    }
}
