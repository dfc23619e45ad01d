/*
 * Shows the mall's terms and conditions as HTML in a WebView, taken from the mall info in the
 * master data response. The layout also holds a PDF view, and that view is hidden. A loading
 * screen is shown before the request and is removed once the page finishes rendering, or earlier
 * if the request fails, reports no success or throws. pageTitle and pageHtml are the only parts a
 * subclass needs to replace to show other mall info text through the same flow.
 */
package com.zendavel.mallsapp.android.fragments.mallinfo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.masterData.mallInfo.MallInfo;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MallInfoTandCFragment extends BaseFragment {

    @BindView(R.id.pdfView)
    PDFView pdfView;

    @BindView(R.id.webview)
    WebView webview;

    Unbinder unbinder;

    /**
     * Fragments are recreated by the framework through a public no-argument constructor.
     */
    public MallInfoTandCFragment() {
    }

    public static MallInfoTandCFragment newInstance() {
        MallInfoTandCFragment fragment = new MallInfoTandCFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setTitle(pageTitle());
        // The bound views are used right below, so binding must come first.
        unbinder = ButterKnife.bind(this, view);
        // The layout contains a PDF view, but this screen renders only HTML.
        pdfView.setVisibility(View.GONE);

        WebSettings webSettings = webview.getSettings();
        // JavaScript is enabled for the loaded HTML, and without the wide viewport the page is
        // laid out in overview mode.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The loading screen shown before the request is removed only here once a page has
                // been loaded, so it covers both the request and the rendering.
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });

        UILoadingScreen.showLoadingScreen(getFragment());
        new MallAPI(getContext()).getAPIService().getMasterData(PreferenceUtil.getMallId(getContext()), "4").enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
            @Override
            public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {
                try {

                    // The call must succeed at the HTTP level, and the response body must also
                    // report success.
                    if (!response.isSuccessful() || !response.body().isSuccess()){
                        UILoadingScreen.killLoadingScreen(getFragment());
                        return;
                    }

                    MallInfo mallInfo = response.body().data.mallInfo;

                    // The HTML is loaded as a string with no base URL, so the loading screen stays
                    // up until onPageFinished.
                    webview.loadDataWithBaseURL(null, pageHtml(mallInfo), "text/html", "utf-8", null);

                }catch (Exception e){
                    UILoadingScreen.killLoadingScreen(getFragment());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });

        return view;
    }

    /** Title of the page; the privacy and AS pages give their own. */
    protected String pageTitle() {
        return getString(R.string.terms_and_conditions);
    }

    /** HTML the page shows from the mall's info; the privacy and AS pages give their own. */
    protected String pageHtml(MallInfo mallInfo) {
        return mallInfo.tac;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding made in onCreateView is released with the view.
        unbinder.unbind();
    }

    @Override
    public int getLayoutID() {
        // The layout must contain both the pdfView and webview ids, or binding fails.
        return R.layout.fragment_chat;
    }

    @Override
    protected String tag() {
        return "web";
    }
}
