/*
 * Shows one event or promotion. It fetches the event's details by id from the events API, then
 * fills a stack of title, venue, date and time rows, wires the favourite and share buttons, loads
 * banner and logo images, and renders the description either as styled text or inside a WebView.
 * Views are bound in onCreateView, filled by refreshView from onViewCreated, and unbound in
 * onDestroyView. When the event asks for a dynamic interface, the description is also loaded into
 * a second WebView, whose back, forward and open-in-browser tools are wired only when
 * webviewControl is true.
 */
package com.zendavel.mallsapp.android.fragments.happenings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.EventAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.helper.FavouriteHelper;
import com.zendavel.mallsapp.android.helper.SharingHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewContent;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemContent;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemTitle;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HappeningsDetailsFragment extends BaseDetailsFragment {

    /**
     * The id is stored under the item_id argument key, which refreshView reads back. A fragment
     * built without this bundle has no arguments to read.
     */
    public static HappeningsDetailsFragment newInstance(String id) {

        Bundle b = new Bundle();
        b.putString("item_id", id);

        HappeningsDetailsFragment f = new HappeningsDetailsFragment();
        f.setArguments(b);

        return f;
    }

    @BindView(R.id.title_image)
    ImageView titleImage;

    @BindView(R.id.badge)
    UITextView badge;

    @BindView(R.id.title_image_wrapper)
    RelativeLayout titleImageWrapper;

    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.stackView)
    LinearLayout stackView;

    @BindView(R.id.desc)
    UITextViewContent desc;

    @BindView(R.id.desc_webview)
    WebView descWebview;

    @BindView(R.id.ic_fav)
    ImageView icFav;

    @BindView(R.id.txt_fav)
    UITextView txtFav;

    @BindView(R.id.btn_fav)
    LinearLayout btnFav;

    @BindView(R.id.ic_share)
    ImageView icShare;

    @BindView(R.id.txt_share)
    UITextView txtShare;

    @BindView(R.id.btn_share)
    LinearLayout btnShare;

    @BindView(R.id.btn_tickets)
    UIButton btnTickets;

    @BindView(R.id.badge_wrapper)
    LinearLayout badgeWrapper;

    /**
     * This is the second WebView, used for dynamic-interface events. It is shown together with its
     * container and the navigation tools row.
     */
    @BindView(R.id.dynamic_view)
    WebView dynamicView;

    @BindView(R.id.dynamic_view_container)
    View dynamicViewContainer;

    @BindView(R.id.webviewToolsView)
    LinearLayout webviewToolsView;

    @BindView(R.id.btnWebviewBack)
    ImageButton btnWebviewBack;

    @BindView(R.id.btnWebviewNext)
    ImageButton btnWebviewNext;

    @BindView(R.id.btnWebviewOpenBrowser)
    ImageButton btnWebviewOpenBrowser;

    /**
     * This is copied from the loaded event before setDynamicView runs, because setDynamicView
     * passes it on to decide whether the navigation tools are active. It stays false until a
     * response arrives.
     */
    private boolean webviewControl = false;

    /**
     * Set in onCreateView and released in onDestroyView; unbinding twice throws.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        setTitle(getString(R.string.events__promotions));
        // Both WebView areas start hidden and are shown only by setDescWebview or setDynamicView,
        // once the description is known.
        dynamicViewContainer.setVisibility(View.GONE);
        descWebview.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts here, after binding in onCreateView, so the bound view fields are
        // already set when the response fills them.
        refreshView();
        // The tickets button is hidden here. When it is shown and clicked, its listener opens
        // member exclusive offers at index 0. Guests go through member sign-in first, and the
        // offers open 300 ms after sign-in completes.
        btnTickets.setVisibility(View.GONE);
        btnTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MemberManager.getInstance().isMemberLoggedIn()) {
                    startActivity(DetailsActivity.newMemberExclusiveOffers(getContext(), 0));
                }
                else {
                    startActivity(DetailsActivity.newDetailIntentMemberSignIn(getContext(), new DetailsActivity.MemberSignInCallback() {
                        @Override
                        public void next() {

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    startActivity(DetailsActivity.newMemberExclusiveOffers(getContext(), 0));
                                }
                            }, 300);

                        }
                    }));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void refreshView() {
        // This throws if the fragment has no arguments. The id is final so the callback can copy
        // it into the event.
        final String id = getArguments().getString("item_id");
        // The loading screen is removed at the top of both onResponse and onFailure, whatever the
        // outcome.
        UILoadingScreen.showLoadingScreen(getFragment());
        new EventAPI(getActivity()).getAPIService().getEventDetail(PreferenceUtil.getMallId(getActivity()), PreferenceUtil.getMemberClub(getActivity()), id)
                .enqueue(new Callback<BaseResponse<Event.EventDetail>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Event.EventDetail>> c, Response<BaseResponse<Event.EventDetail>> r) {
                        UILoadingScreen.killLoadingScreen(getFragment());
                        // A non-2xx response only removes the loading screen and leaves the page
                        // empty.
                        if (r.isSuccessful()) {
                            // Any exception inside, such as a null description or an unparseable
                            // date, stops filling at that point and is only logged. Later rows,
                            // buttons and images then stay unset.
                            try {
                                Event.EventDetail item = r.body().data;
                                // This overwrites the server's eventId with the requested id; the
                                // share link below is built from it.
                                item.eventId = id;

                                webviewControl = item.webviewControl;

                                // The pattern matches a less-than sign, an optional slash, a
                                // letter, then anything up to a later greater-than sign, ignoring
                                // case. For example, 'Free <b>entry</b>' matches, while '5 < 7 >
                                // 3' does not, because a space follows the less-than sign.
                                final Pattern htmlTagPattern = Pattern.compile("<\\/?[a-z][\\s\\S]*>",
                                        Pattern.CASE_INSENSITIVE);
                                boolean htmlTextIsFound = htmlTagPattern.matcher(item.description).find();

                                // A dynamic-interface description goes into the second WebView
                                // here. It is still rendered again below, in the text view or in
                                // the description WebView.
                                if(item.dynamicInterface){
                                    setDynamicView(item.description);
                                }


                                // This clears rows from any earlier fill, so a repeated refresh
                                // does not stack duplicates; the title row then goes in first.
                                stackView.removeAllViews();

                                stackView.addView(new GenericDetailsItemTitle(getContext()).dark().setTitle(item.eventTitle));

                                {
                                    /* Venue */
                                    if (null != item.venue && !item.venue.equals("")) {
                                        // The venue row appears only for a non-null, non-empty
                                        // venue; the same check gates the time row below.
                                        stackView.addView(new GenericDetailsItemContent(getContext()).dark()
                                                .setLocationDark(getString(R.string.location), item.venue, getActivity()));
                                    }

                                    /* Date */
                                    if(!item.endPromotion.split(" ")[0].equals("2099-12-31")){
                                        // This is reached only when the date part of endPromotion,
                                        // the text before its first space, is not 2099-12-31.
                                        // startDate and endDate are parsed as yyyy-MM-dd HH:mm:ss.
                                        // With both present the row shows a range, with one
                                        // present the other side is null, and with neither no row
                                        // is added.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                        if (item.startDate.length() > 0 && item.endDate.length() > 0) {
                                            Date startDate = format.parse(item.startDate);
                                            Date endDate = format.parse(item.endDate);


                                            stackView.addView(new GenericDetailsItemContent(getContext()).dark()
                                                    .setDate(getString(R.string.date), startDate, endDate));
                                        } else if (item.startDate.length() > 0) {
                                            Date startDate = format.parse(item.startDate);

                                            stackView.addView(new GenericDetailsItemContent(getContext()).dark()
                                                    .setDate(getString(R.string.date), startDate, null));
                                        } else if (item.endDate.length() > 0) {
                                            Date endDate = format.parse(item.endDate);

                                            stackView.addView(new GenericDetailsItemContent(getContext()).dark()
                                                    .setDate(getString(R.string.date), null, endDate));
                                        }
                                    }



                                    /* Time */
                                    if (null != item.eventTimeDetails && !item.eventTimeDetails.equals("")) {
                                        stackView.addView(new GenericDetailsItemContent(getContext()).dark()
                                                .setText(getString(R.string.time), item.eventTimeDetails));
                                    }


                                }

                                /* Favourite */
                                FavouriteHelper.implementFavouriteBtn(
                                        getActivity()
                                        , btnFav
                                        , icFav
                                        , txtFav
                                        , item
                                        , true
                                        , false
                                        , false
                                        , true
                                        , false
                                        , null
                                );

                                /* Share */
                                SharingHelper.implementShareBtnDG(
                                        getActivity()
                                        , btnShare
                                        , icShare
                                        , txtShare
                                        , item
                                        , item.eventTitle
                                        , "www.mall.example/event/" + item.eventId
                                        , item.shareLink
                                        , titleImage
                                );


                                // The badge row shows the new-event label only when isNew is set,
                                // and is hidden otherwise.
                                if(item.isNew) {
                                    badgeWrapper.setVisibility(View.VISIBLE);
                                    badge.setText(R.string.badge_new_event);
                                }
                                else{
                                    badgeWrapper.setVisibility(View.GONE);
                                }

                                // The logo is fitted inside its view and the banner fills its
                                // view, both loaded from server URLs. Their content descriptions
                                // come from the same event, for accessibility.
                                ImageUtil.imageCenterAspectFitServer(logo, item.iconURL);
                                ImageUtil.imageCenterAspectFillServer(titleImage, item.bannerURL);

                                logo.setContentDescription(item.iconDesc);
                                titleImage.setContentDescription(item.bannerDesc);

                                // Tapping the banner opens a zoom screen for imageURL, which is a
                                // separate field from the bannerURL shown here.
                                titleImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(DetailsActivity.newZoomImage(getContext(), item.imageURL));
                                    }
                                });

                                // Text that matched the tag pattern goes to the description
                                // WebView, which also hides the plain text view's parent.
                                // Otherwise the text is converted with Html.fromHtml.
                                if(htmlTextIsFound)
                                    setDescWebview(item.description);
                                else {
                                    // Android N added the flags overload, so newer devices use
                                    // compact mode and older ones use the single-argument form.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        desc.setText(Html.fromHtml(item.description, Html.FROM_HTML_MODE_COMPACT));
                                    } else {
                                        desc.setText(Html.fromHtml(item.description));
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Event.EventDetail>> c, Throwable t) {
                        // A network or conversion failure only removes the loading screen; nothing
                        // is retried.
                        UILoadingScreen.killLoadingScreen(getFragment());
                    }
                });
    }

    /**
     * Wraps the description in a minimal HTML page and shows it in descWebview. The page has a
     * viewport meta tag, a font-face that loads a bundled font from the app assets, and justified,
     * margin-free body text.
     */
    void setDescWebview(String d) {
        ((ViewGroup) desc.getParent()).setVisibility(View.GONE);
        String data = "";

        data += "<meta name='viewport' content='width=device-width, initial-scale=1.0'>";

        data += "<style type=\"text/css\">";
        data += "@font-face {";
        data += "font-family: roboto_condensed_light;";
        data += "src: url(\"file:///android_asset/fonts/roboto_condensed_light.ttf\")";
        data += "}";

        data += "body {";
        data += "font-family: roboto_condensed_light;";
        data += "font-size: medium;";
        data += "text-align: justify;";
        data += "margin: 0;";
        data += "}";
        data += "</style>";
        data += "<body>";

        // The description is inserted unchanged between the body tags, so its own markup is what
        // the WebView renders.
        data += d;

        data += "</body>";

        // Put the HTML data on the WebView
        descWebview.setVisibility(View.VISIBLE);
        descWebview.getSettings().setJavaScriptEnabled(true);
        // Passing the page as data with a null base URL loads it from memory rather than from a
        // network address.
        descWebview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @Override
    protected String tag() {
        return "happen_details";
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_happenings_details;
    }

    /**
     * Builds the same kind of page as setDescWebview, but without font-size or alignment rules. It
     * then shows the dynamic container, loads the page and configures the tools row.
     */
    void setDynamicView(String d) {

        String data = "";

        data += "<meta name='viewport' content='width=device-width, initial-scale=1.0'>";

        data += "<style type=\"text/css\">";
        data += "@font-face {";
        data += "font-family: roboto_condensed_light;";
        data += "src: url(\"file:///android_asset/fonts/roboto_condensed_light.ttf\")";
        data += "}";

        data += "body {";
        data += "margin: 0;";
        data += "}";
        data += "</style>";
        data += "<body>";

        data += d;

        data += "</body>";

        // Put the HTML data on the WebView
        dynamicViewContainer.setVisibility(View.VISIBLE);
        dynamicView.getSettings().setJavaScriptEnabled(true);
        dynamicView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

        // This reads the field set in onResponse, so it must run after webviewControl is assigned.
        setWebviewToolsView(dynamicView, webviewControl);

    }

    /**
     * Gives the WebView and the tools row layout weights of 10 and 90 when control is true, and 0
     * and 100 when it is false. Both keep MATCH_PARENT width and height.
     */
    public void setWebviewToolsView(final WebView view, boolean control) {
        float webviewWeight = 0;
        float toolsViewWeight = 0;

        if(control) {
            webviewWeight = 10;
            toolsViewWeight = 90;
        }
        else {
            webviewWeight = 0;
            toolsViewWeight = 100;
        }

        LinearLayout.LayoutParams wvLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                webviewWeight
        );

        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                toolsViewWeight
        );

        view.setLayoutParams(wvLp);
        webviewToolsView.setLayoutParams(tvLp);

        // Without control the three buttons get no listeners here.
        if(!control)
        {
            return;
        }

        // Back and forward check the WebView's own history first, so a tap with no history in that
        // direction is ignored.
        btnWebviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(view.canGoBack()) {
                    view.goBack();
                }
            }
        });

        btnWebviewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(view.canGoForward()) {
                    view.goForward();
                }
            }
        });

        btnWebviewOpenBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUrl is null before any page has loaded, and in that case nothing is opened.
                String url = view.getUrl();
                if (url == null) {
                    return;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // If no app can handle the view intent, the exception is logged and the tap ends
                // quietly.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * super runs first, then the view fields are cleared through the unbinder set in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
