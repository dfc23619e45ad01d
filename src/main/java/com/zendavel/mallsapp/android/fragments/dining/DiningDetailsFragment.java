/*
 * Shows one shop or restaurant on a details screen. refreshView, started from onViewCreated,
 * requests the detail from ShopAPI by POI number or by item ID, with a loading screen shown until
 * the callback. A successful response fills the title, a stack of location, phone, hours, website,
 * category and promotion rows, the logo and header image, the description, a "new" badge, and the
 * favourite, share and menu buttons. A description containing HTML tags goes to a WebView; other
 * descriptions become styled text. Items flagged as dynamic interface also load their description
 * into a second WebView, whose tool bar layout follows webviewControl.
 */
package com.zendavel.mallsapp.android.fragments.dining;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.ShopAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.helper.FavouriteHelper;
import com.zendavel.mallsapp.android.helper.SharingHelper;
import com.zendavel.mallsapp.android.uicomponents.UIAspectRatioImageView4to3;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewContent;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemContent;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiningDetailsFragment extends BaseDetailsFragment {
    @BindView(R.id.title_image)
    ImageView titleImage;
    @BindView(R.id.title_image_4to3)
    UIAspectRatioImageView4to3 titleImage4to3;
    @BindView(R.id.title_image_wrapper)
    RelativeLayout titleImageWrapper;
    @BindView(R.id.btn_menu)
    UIButton btnMenu;
    @BindView(R.id.desc)
    UITextViewContent desc;
    @BindView(R.id.desc_webview)
    WebView descWebview;

    @BindView(R.id.dynamic_view)
    WebView dynamicView;
    @BindView(R.id.dynamic_view_container)
    View dynamicViewContainer;

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.badge)
    UITextView badge;
    @BindView(R.id.badge_wrapper)
    LinearLayout badgeWrapper;
    @BindView(R.id.btn_fav)
    LinearLayout btnFav;
    @BindView(R.id.btn_share)
    LinearLayout btnShare;
    @BindView(R.id.stackView)
    LinearLayout stackView;
    @BindView(R.id.txt_fav)
    UITextView txtFav;
    @BindView(R.id.txt_share)
    TextView txtShare;
    @BindView(R.id.ic_fav)
    ImageView icFav;
    @BindView(R.id.ic_share)
    ImageView icShare;
    @BindView(R.id.btnWebviewBack)
    ImageButton btnWebviewBack;
    @BindView(R.id.btnWebviewNext)
    ImageButton btnWebviewNext;
    @BindView(R.id.btnWebviewOpenBrowser)
    ImageButton btnWebviewOpenBrowser;
    @BindView(R.id.webviewToolsView)
    LinearLayout webviewToolsView;

    Unbinder unbinder;
    /**
     * Passed to setWebviewToolsView as showTools; while false, the dynamic view gets weight 0, the
     * tools row gets 100, and the back, next and open-browser buttons get no listeners.
     */
    private boolean webviewControl = false;

    /**
     * The "is_dining" flag picks the restaurant location label and the full-width header image;
     * false picks the shop label and the 4:3 header.
     */
    public static DiningDetailsFragment newInstance(String itemId, boolean isDining) {
        DiningDetailsFragment fragment = new DiningDetailsFragment();
        Bundle arg = new Bundle();
        arg.putString("item_id", itemId);
        arg.putBoolean("is_dining", isDining);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Stores no "item_id", so the response's own shopId is kept; is_dining is false, so the shop
     * layout is used.
     */
    public static DiningDetailsFragment newInstanceWithPoiNo(String poiNo) {
        DiningDetailsFragment fragment = new DiningDetailsFragment();
        Bundle arg = new Bundle();
        arg.putString("poi_no", poiNo);
        arg.putBoolean("is_dining", false);
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_dinings_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // Clears the title until the response supplies the item name.
        setTitle("");
        // Both web views stay hidden unless the response content calls for them.
        dynamicViewContainer.setVisibility(View.GONE);
        descWebview.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }


    void refreshView() {
        // When both arguments are present, "poi_no" wins, because it is tested first below.
        String itemId = getArguments().getString("item_id");
        String poiNo = getArguments().getString("poi_no");

        // Every path that shows this loading screen ends in onResponse or onFailure, and both
        // dismiss it.
        UILoadingScreen.showLoadingScreen(getFragment());
        Call<BaseResponse<Shop.ShopDetail>> shopDetailBaseResponseCall = null;

        if (poiNo != null) {
            shopDetailBaseResponseCall = new ShopAPI(getActivity()).getAPIService().getShopDetailByPoiNo(PreferenceUtil.getMallId(getActivity()), poiNo);
        } else if (itemId != null) {
            shopDetailBaseResponseCall = new ShopAPI(getActivity()).getAPIService().getShopDetail(PreferenceUtil.getMallId(getActivity()), itemId);
        }

        shopDetailBaseResponseCall.enqueue(new Callback<BaseResponse<Shop.ShopDetail>>() {
            @Override
            public void onResponse(Call<BaseResponse<Shop.ShopDetail>> call, final Response<BaseResponse<Shop.ShopDetail>> response) {
                UILoadingScreen.killLoadingScreen(getFragment());
                // A non-success response only dismisses the loading screen and leaves the views as
                // they are.
                if (response.isSuccessful()) {
                    // Any exception while filling views is printed, and the remaining steps for
                    // this response are skipped.
                    try {
                        final Shop.ShopDetail item = response.body().data;
                        // The requested ID overwrites shopId, which later forms the share link.
                        if (itemId != null) {
                            item.shopId = itemId;
                        }
                        //check if HTML tags inside description
                        Pattern pattern = Pattern.compile("<\\/?[a-z][\\s\\S]*>", Pattern.CASE_INSENSITIVE);
                        // The pattern matches a '<', an optional '/', a letter, then anything up
                        // to a later '>'. "Open <b>daily</b>" matches; "5 < 6" does not, because a
                        // space follows '<'. find() searches the whole string, not just its start.
                        Matcher matcher = pattern.matcher(item.description);
                        boolean isHtmlDescription = matcher.find();

                        // dynamic interface
                        if (item.dynamicInterface) {
                            // The same description still goes through the description branch
                            // below, so it can appear in both places.
                            setDynamicView(item.description);
                        }

                        setTitle(item.name);
                        // Rows are cleared first so a repeated refresh does not stack duplicates.
                        stackView.removeAllViews();
                        if (getArguments().getBoolean("is_dining")) {
                            stackView.addView(new GenericDetailsItemContent(getContext()).setLocation(getString(R.string.restaurant_location), item.location, item.poiNo, getActivity()));
                        } else {
                            stackView.addView(new GenericDetailsItemContent(getContext()).setLocation(getString(R.string.shop_location), item.location, item.poiNo, getActivity()));
                        }
                        stackView.addView(new GenericDetailsItemContent(getContext()).setPhone(getString(R.string.phone), item.phoneNo, getActivity()));
                        stackView.addView(new GenericDetailsItemContent(getContext()).setText(getString(R.string.opening_hours), item.openingHour));
                        stackView.addView(new GenericDetailsItemContent(getContext()).setWebsite(getString(R.string.website), item.website, getActivity()));
                        stackView.addView(new GenericDetailsItemContent(getContext()).setText(getString(R.string.category), item.shopSubCategory));
                        // The promotions row is added only when there is at least one flag.
                        if (!item.promotionFlags.isEmpty()) {
                            stackView.addView(new GenericDetailsItemContent(getContext()).setTags(getString(R.string.promo_offers), item.promotionFlags, getActivity()));
                        }

                        ImageUtil.imageCenterAspectFitServer(logo, item.iconURL);
                        logo.setContentDescription(item.iconDesc);
                        // Holds whichever header view is shown, so the share button gets the image
                        // that is actually displayed.
                        ImageView imageTitle;
                        if (getArguments().getBoolean("is_dining")) {
                            titleImage.setVisibility(View.VISIBLE);
                            titleImage4to3.setVisibility(View.GONE);
                            ImageUtil.imageCenterAspectFillServer(titleImage, item.imageURL);
                            titleImage.setContentDescription(item.imageDesc);
                            titleImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(DetailsActivity.newZoomImage(getContext(), item.imageURL));
                                }
                            });
                            imageTitle = titleImage;
                        } else {
                            // For shops, a constant decides whether the logo stays visible;
                            // INVISIBLE keeps its space in the layout.
                            if (Constants.DIRECTORY_SHOP_LIST_DISPLAY_NEW_METHOD()) {
                                logo.setVisibility(View.INVISIBLE);
                            } else {
                                logo.setVisibility(View.VISIBLE);
                            }
                            titleImage.setVisibility(View.GONE);
                            titleImage4to3.setVisibility(View.VISIBLE);
                            ImageUtil.imageCenterAspectFillServer(titleImage4to3, item.imageURL);
                            titleImage4to3.setContentDescription(item.imageDesc);
                            titleImage4to3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(DetailsActivity.newZoomImage(getContext(), item.imageURL));
                                }
                            });
                            imageTitle = titleImage4to3;
                        }

                        // HTML descriptions go to the WebView. On API 24 and up, plain ones use
                        // fromHtml with compact mode; older APIs use the single-argument fromHtml.
                        if (isHtmlDescription){
                            //display webview
                            setDescWebview(item.description);
                        }
                        else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            //display html text
                            desc.setText(Html.fromHtml(item.description,Html.FROM_HTML_MODE_COMPACT));
                        }
                        else{
                            desc.setText(Html.fromHtml(item.description));
                        }

                        // The "new" case only makes the badge visible. The other case hides the
                        // whole wrapper.
                        if (item.isNew) {
                            badge.setVisibility(View.VISIBLE);
                            badge.setText(R.string.badge_new);

                        } else {
                            badgeWrapper.setVisibility(View.GONE);
                        }
                        FavouriteHelper.implementFavouriteBtn(getActivity(), btnFav, icFav, txtFav, item,
                                false, true, false, true, false, null);
                        // The share title joins the name and shop number with " - ", for example
                        // "Cafe - L2-05".
                        String title = item.name + " - " + item.shopNo;
                        // This local String shadows the desc view field in this scope; a null
                        // website becomes "".
                        String desc = (item.website == null) ? "" : item.website;
                        SharingHelper.implementShareBtnDG(getActivity(), btnShare, icShare, txtShare,
                                item, title, "www.shopping-mall.example/shop/" + item.shopId, desc,
                                imageTitle);
                        // shouldDisplayMenu decides whether the button shows and opens the dining
                        // menu screen with this item.
                        if (item.shouldDisplayMenu()) {
                            btnMenu.setVisibility(View.VISIBLE);
                            btnMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(DetailsActivity.newDetailIntentDiningMenu(getContext(), item));
                                }
                            });
                        } else {
                            btnMenu.setVisibility(View.GONE);
                        }
                        // Applied last, so when the constant is set the menu button is hidden even
                        // if the item has a menu.
                        if (Constants.SHOULD_DISABLE_DINING_MENU()) {
                            btnMenu.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Shop.ShopDetail>> call, Throwable t) {
                // A failed request only dismisses the loading screen; the views keep their initial
                // state.
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }

    /**
     * Hides the container of the plain-text description and shows the WebView instead. The HTML is
     * wrapped with a device-width viewport, a font face loaded from the app's assets, and body
     * text that is justified, medium size, with no margin. It is loaded with a null base URL and
     * JavaScript enabled.
     */
    void setDescWebview(String htmlString){
        ((ViewGroup)desc.getParent()).setVisibility(View.GONE);

        String html = "";
        html += "<meta name='viewport' content='width=device-width, initial-scale=1.0'>";
        html += "<style type=\"text/css\">";
        html += "@font-face {";
        html += "font-family: roboto_condensed_light;";
        html += "src: url(\"file:///android_asset/fonts/roboto_condensed_light.ttf\")";
        html += "}";
        html += "body {";
        html += "font-family: roboto_condensed_light;";
        html += "font-size: medium;";
        html += "text-align: justify;";
        html += "margin: 0;";
        html += "}";
        html += "</style>";
        html += "<body>";
        html += htmlString;
        html += "</body>";
        descWebview.setVisibility(View.VISIBLE);
        descWebview.getSettings().setJavaScriptEnabled(true);
        descWebview.loadDataWithBaseURL(null, html, "text/html",  "utf-8", null);
    }

    /**
     * Wraps the HTML like setDescWebview, but the body style sets only a zero margin and no font.
     * It then shows the container and sizes the view against its tool bar.
     */
    void setDynamicView(String htmlString){
        String html = "";
        html += "<meta name='viewport' content='width=device-width, initial-scale=1.0'>";
        html += "<style type=\"text/css\">";
        html += "@font-face {";
        html += "font-family: roboto_condensed_light;";
        html += "src: url(\"file:///android_asset/fonts/roboto_condensed_light.ttf\")";
        html += "}";
        html += "body {";
        html += "margin: 0;";
        html += "}";
        html += "</style>";
        html += "<body>";
        html += htmlString;
        html += "</body>";

        dynamicViewContainer.setVisibility(View.VISIBLE);
        dynamicView.getSettings().setJavaScriptEnabled(true);
        dynamicView.loadDataWithBaseURL(null, html, "text/html",  "utf-8", null);

        setWebviewToolsView(dynamicView, webviewControl);
    }

    /**
     * The parameter shadows the dynamicView field. With showTools false, the web view gets weight
     * 0 and the tools 100; with true, 10 and 90. Both children use MATCH_PARENT in both
     * directions.
     */
    public void setWebviewToolsView(WebView dynamicView, boolean showTools){
        float dynamicViewWeight = 0f;
        float webviewToolsViewWeight = 100f;
        if(showTools){
            dynamicViewWeight = 10f;
            webviewToolsViewWeight = 90f;
        }
        LinearLayout.LayoutParams dynamicViewLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, dynamicViewWeight);
        LinearLayout.LayoutParams webviewToolsViewLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, webviewToolsViewWeight);
        dynamicView.setLayoutParams(dynamicViewLayoutParam);
        webviewToolsView.setLayoutParams(webviewToolsViewLayoutParam);

        // Without tools, the buttons get no listeners and the method ends here.
        if(!showTools){
            return;
        }

        btnWebviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back and forward moves are guarded, so taps do nothing when there is no
                // history in that direction.
                if(dynamicView.canGoBack()){
                    dynamicView.goBack();
                }
            }
        });
        btnWebviewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dynamicView.canGoForward()){
                    dynamicView.goForward();
                }
            }
        });
        btnWebviewOpenBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = dynamicView.getUrl();
                // getUrl can be null when no page is loaded; the tap is ignored then.
                if (url == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, releasing this fragment's own binding.
        unbinder.unbind();
    }

    @Override
    protected String tag() {
        // The tag string is returned as spelled.
        return "dinning_details";
    }
}
