/*
 * Shows one inbox message: refreshView fetches it by the id from the fragment arguments, then
 * fills the title, date and image and picks one of three ways to show the body. Bodies that
 * contain tags go into a WebView, and plain bodies go through Html.fromHtml into a text view. A
 * message flagged as a dynamic interface also gets the dynamic WebView with its own link handling
 * and the optional back/next/browser bar. The webviewControl field carries the server's toolbar
 * flag from the response into setWebviewToolsView, so it must be set before setDynamicView runs.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.inboxes.Inbox;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewContent;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberInboxDetailsFragment extends BaseDetailsFragment {

    @BindView(R.id.dynamic_view)
    WebView dynamicView;
    @BindView(R.id.dynamic_view_container)
    View dynamicViewContainer;
    @BindView(R.id.s_title)
    UITextView sTitle;
    @BindView(R.id.s_date)
    UITextView sDate;
    @BindView(R.id.title_image)
    ImageView titleImage;
    @BindView(R.id.title_image_wrapper)
    RelativeLayout titleImageWrapper;
    @BindView(R.id.s_desc)
    UITextViewContent sDesc;
    @BindView(R.id.desc_webview)
    WebView sDescWebview;
    @BindView(R.id.webviewToolsView)
    LinearLayout webviewToolsView;
    @BindView(R.id.btnWebviewBack)
    ImageButton btnWebviewBack;
    @BindView(R.id.btnWebviewNext)
    ImageButton btnWebviewNext;
    @BindView(R.id.btnWebviewOpenBrowser)
    ImageButton btnWebviewOpenBrowser;

    Unbinder unbinder;
    /**
     * Toolbar flag copied from the fetched message; it stays false until a successful response
     * sets it.
     */
    private boolean webviewControl = false;

    /**
     * The fragment reads its item id from arguments, so it must be created here; without them
     * getArguments() returns null in refreshView.
     */
    public static MemberInboxDetailsFragment newInstance(String itemId) {
        MemberInboxDetailsFragment fragment = new MemberInboxDetailsFragment();
        Bundle args = new Bundle();
        args.putString("item_id", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binding happens after the base class returns the inflated view. Both web areas start hidden
     * and are shown only when the fetched content calls for them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        setTitle(getString(R.string.inbox_detail));

        dynamicViewContainer.setVisibility(View.GONE);
        sDescWebview.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts only once the view exists, because the callback writes into the bound
        // views.
        refreshView();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the loading screen, requests the message in the member's chosen language and fills the
     * views asynchronously.
     */
    void refreshView() {
        String itemId = getArguments().getString("item_id");
        UILoadingScreen.showLoadingScreen(getFragment());

        UserAPI api = new UserAPI(this.getContext());
        api.getAPIService().vicGetMessageDetail(PreferenceUtil.getMemberLanguage(getContext()), itemId).enqueue(new Callback<BaseResponse<Inbox>>() {
            @Override
            public void onResponse(Call<BaseResponse<Inbox>> call, Response<BaseResponse<Inbox>> response) {
                // The loading screen is removed on every reply before any checks, so an
                // unsuccessful status or a failed parse still clears it.
                UILoadingScreen.killLoadingScreen(getFragment());

                if (response.isSuccessful()) {
                    // Any exception here, such as a null body or null content, is printed and
                    // leaves the views partly filled.
                    try {
                        Inbox data = response.body().data;

                        // This must run before setDynamicView below, which reads the flag to lay
                        // out the toolbar.
                        webviewControl = data.webviewControl;
                        // Counts content as HTML when a "<", an optional "/", a letter and a later
                        // ">" appear; "Hi <b>x</b>" matches, while "3 < 5 > 2" does not because no
                        // letter follows "<".
                        Pattern pHtml = Pattern.compile("<\\/?[a-z][\\s\\S]*>", Pattern.CASE_INSENSITIVE);
                        Matcher mHtml = pHtml.matcher(data.content);

                        boolean contentIsHtml = mHtml.find();

                        // The dynamic view is added on top of the normal body display; it does not
                        // replace it.
                        if(data.dynamicInterface) {
                            setDynamicView(data.content);
                        }

                        sTitle.setText(data.subject);
                        sDate.setText(data.sentOn);

                        // Tagged content goes to the WebView. Otherwise the text is still passed
                        // through Html.fromHtml, using the compact mode on API 24 and later and
                        // the older single-argument call below that.
                        if(contentIsHtml) {
                            setDescWebview(data.content);
                        }
                        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            sDesc.setText(Html.fromHtml(data.content, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            sDesc.setText(Html.fromHtml(data.content));
                        }

                        // The header image is loaded into the title image view from the server
                        // path.
                        ImageUtil.imageCenterAspectFillServer(titleImage, data.inboxImage);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Inbox>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }

    /**
     * Hides the whole parent of the plain-text view, not only the text view, and then shows the
     * message HTML inside a styled page.
     */
    void setDescWebview(String html) {
        ViewGroup wrapper = ((ViewGroup) sDesc.getParent());
        wrapper.setVisibility(View.GONE);

        // The page puts the viewport meta and the asset font ahead of the message, so the content
        // renders at device width in the light condensed font, justified and without margins.
        String webviewHtml = "";
        webviewHtml += "<meta name='viewport' content='width=device-width, initial-scale=1.0'>";
        webviewHtml += "<style type=\"text/css\">";
        
        webviewHtml += "@font-face {";
        webviewHtml += "font-family: roboto_condensed_light;";
        webviewHtml += "src: url(\"file:///android_asset/fonts/roboto_condensed_light.ttf\")";
        webviewHtml += "}";
        
        webviewHtml += "body {";
        webviewHtml += "font-family: roboto_condensed_light;";
        webviewHtml += "font-size: medium;";
        webviewHtml += "text-align: justify;";
        webviewHtml += "margin: 0;";
        webviewHtml += "}";
        
        webviewHtml += "</style>";

        webviewHtml += "<body>";

        webviewHtml += html;

        webviewHtml += "</body>";

        sDescWebview.setVisibility(View.VISIBLE);
        // JavaScript is allowed, while file-URL pages are kept from reading other file or
        // universal origins.
        sDescWebview.getSettings().setJavaScriptEnabled(true);
        sDescWebview.getSettings().setAllowFileAccessFromFileURLs(false);
        sDescWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // A null base URL means relative links in the message have no base to resolve against; the
        // font uses an absolute asset URL.
        sDescWebview.loadDataWithBaseURL(null, webviewHtml, "text/html", "utf-8", null);
    }

    /**
     * Builds the same kind of page as setDescWebview but without the text styling, shows it in the
     * dynamic container, sends app deep links out as intents and sizes the toolbar.
     */
    void setDynamicView(String html) {
        String webviewHtml = "";
        webviewHtml += "<meta name='viewport' content='width=device-width, initial-scale=1.0'>";
        webviewHtml += "<style type=\"text/css\">";
        
        webviewHtml += "@font-face {";
        webviewHtml += "font-family: roboto_condensed_light;";
        webviewHtml += "src: url(\"file:///android_asset/fonts/roboto_condensed_light.ttf\")";
        webviewHtml += "}";
        
        webviewHtml += "body {";
        webviewHtml += "margin: 0;";
        webviewHtml += "}";
        
        webviewHtml += "</style>";

        webviewHtml += "<body>";

        webviewHtml += html;

        webviewHtml += "</body>";

        dynamicViewContainer.setVisibility(View.VISIBLE);
        dynamicView.getSettings().setJavaScriptEnabled(true);
        dynamicView.getSettings().setAllowFileAccessFromFileURLs(false);
        dynamicView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // The asset base lets relative references in the content resolve inside the app's assets
        // folder.
        dynamicView.loadDataWithBaseURL("file:///android_asset/", webviewHtml, "text/html", "utf-8", null);

        dynamicView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                // Only URLs that start with the app's universal deep-link scheme and host are sent
                // out, and only when some activity can handle them; returning true stops the
                // WebView from loading that URL itself.
                if(url.startsWith(Constants.DEEPLINK_UNIVERSAL_BASE_SCHEMA() + "://" + Constants.DEEPLINK_UNIVERSAL_BASE_URL())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));

                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                        return true;
                    }
                }

                // Every other URL, and a deep link with no handling activity, loads inside the
                // WebView.
                return false;
            }
        });

        // Relies on webviewControl having been set from the response before this call.
        setWebviewToolsView(dynamicView, webviewControl);
    }

    /**
     * Sets layout weights on the given WebView and on the toolbar. With staticControl true they
     * are 10 and 90 and the three buttons get listeners; with false they are 0 and 100.
     */
    public void setWebviewToolsView(WebView webview, boolean staticControl) {
        float heightWebview = 0f;
        float heightToolsView = 100f;

        if(staticControl) {
            heightWebview = 10f;
            heightToolsView = 90f;
        }

        // Both views get MATCH_PARENT in both dimensions, so the weights alone divide the space
        // between them inside their LinearLayout parent.
        LinearLayout.LayoutParams paramsWebview =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, heightWebview);

        LinearLayout.LayoutParams paramsToolsView =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, heightToolsView);

        webview.setLayoutParams(paramsWebview);
        webviewToolsView.setLayoutParams(paramsToolsView);

        // Without static control the buttons get no listeners from this method.
        if(!staticControl) return;

        // Implement action on Back / Next / Browser button
        btnWebviewBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();
                }
            }
        });

        btnWebviewNext.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (webview.canGoForward()) {
                    webview.goForward();
                }
            }
        });

        btnWebviewOpenBrowser.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens the URL the WebView shows at the time of the tap, which may differ from
                // the first page after in-page navigation. Only web pages are handed on.
                String url = webview.getUrl();
                if (!URLUtil.isNetworkUrl(url)) return;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the bound views once the view is gone; a second unbind throws, because the binding
     * drops its target on the first call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_inbox_details;
    }

    @Override
    protected String tag() {
        return "inbox_details";
    }
}
