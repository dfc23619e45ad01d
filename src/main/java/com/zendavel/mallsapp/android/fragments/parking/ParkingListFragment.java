/*
 * Builds a mall's parking screen: one car park row with name, status and vacancy, a sideways
 * carousel of offer banners, and a charges text taken from cached system parameters. onCreateView
 * binds the views, wires the listeners in initUI, then starts three asynchronous requests. Their
 * callbacks refill the shared lists carparks, vacancies and banners in place and redraw. The car
 * park list callback and the vacancy callback each call refreshCarparkInfo, so whichever arrives
 * second completes the row. The charges are drawn only after the car park list request gets a
 * response: in a WebView when they hold tags, otherwise as styled text.
 */
package com.zendavel.mallsapp.android.fragments.parking;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.adapters.ParkingOfferListCarouselRecyclerViewAdapter;
import com.zendavel.mallsapp.android.api.CarparkAPI;
import com.zendavel.mallsapp.android.api.CarparkAPIService;
import com.zendavel.mallsapp.android.api.EventAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.carpark.CarPark;
import com.zendavel.mallsapp.android.api.models.carpark.CarparkResponse;
import com.zendavel.mallsapp.android.api.models.carpark.CarparkResponseCarParkList;
import com.zendavel.mallsapp.android.api.models.carpark.Vacancy;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.api.models.events.Events;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;
import com.zendavel.mallsapp.android.uiwidgets.ParkingListItemCell;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParkingListFragment extends BaseFragment {

    /**
     * Filled by ButterKnife in onCreateView and set to null again in onDestroyView; callbacks that
     * can arrive later check some of these for null before use.
     */
    @BindView(R.id.show_status) LinearLayout showStatus;
    @BindView(R.id.edit_detail) LinearLayout editDetail;
    @BindView(R.id.buttonwrapper) LinearLayout buttonwrapper;
    @BindView(R.id.lblLastUpdate) UITextViewLight lblLastUpdate;
    @BindView(R.id.listitemcellwrapper) LinearLayout listitemcellwrapper;
    @BindView(R.id.listwrapper) LinearLayout listwrapper;
    @BindView(R.id.carousel) RecyclerView carousel;
    @BindView(R.id.arrow_left) ImageView arrowLeft;
    @BindView(R.id.arrow_right) ImageView arrowRight;
    @BindView(R.id.lblCarCharges) UITextView lblCarCharges;
    @BindView(R.id.btn_get_free_parking) UIButton btnGetFreeParking;
    @BindView(R.id.CarChargesWebview)WebView carChargesWebview;
    /** attributes **/
    ParkingOfferListCarouselRecyclerViewAdapter parkingOfferListCarouselRecyclerViewAdapter;
    Unbinder unbinder;
    CarparkAPIService carparkAPIService;
    String capcity;
    String vacancy;
    /**
     * Raw yyyyMMddHHmmss timestamp, overwritten by whichever of the two car park responses arrives
     * last.
     */
    String last_update;
    String carparkCharges = ""; // default value is blank
    /**
     * Only the first element is ever drawn, by refreshCarparkInfo.
     */
    List<CarPark> carparks = new ArrayList<>();
    /**
     * Holds at most one entry, built from the vacancy response.
     */
    List<Vacancy> vacancies = new ArrayList<>();
    /**
     * This same list object is handed to the carousel adapter, so it is cleared and refilled in
     * place, never reassigned.
     */
    List<Event> banners = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields and API service across configuration changes
        // while its views are rebuilt, so this onCreate runs once per instance.
        setRetainInstance(true);

        carparkAPIService = new CarparkAPI(getContext()).getAPIService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Must come before initUI and the requests, since both touch bound fields; the Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, v);

        initUI();
        getVacancy();
        getOffers();
        // show the default carparkCharges; it gets overwritten with dynamic data if available
        lblCarCharges.setText(carparkCharges);

        if (Constants.HIDE_PARKING()) {
            buttonwrapper.setVisibility(View.GONE);
        } else {
            buttonwrapper.setVisibility(View.VISIBLE);
            listwrapper.setVisibility(View.VISIBLE);
        }

        // The button shows only when the parking header is not hidden and the cached free-offer
        // parameter is anything other than "0".
        if (!Constants.HIDE_PARKING_HEADER() && !CacheHelper.getCachedSystemParamsWithKey(appContext,ActiveSystemParam.ASPR_enableFreeCarparkOffer).equals("0")){
            btnGetFreeParking.setVisibility(View.VISIBLE);
            btnGetFreeParking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap makes a fresh 5-character code and substitutes it for every "XXXXX"
                    // in the message, since String.replace replaces all occurrences.
                    startActivity(OverlayActivity.newOverlayIntentDialog(getContext(), "Get 1 hour FREE parking!", getString(R.string.get_free_parking_iconbox_msg).replace("XXXXX", randomString(5)), 0, getString(R.string.btn_ok)));
                }
            });
        }else{
            btnGetFreeParking.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why the car park callbacks check
        // lblCarCharges and listitemcellwrapper before drawing.
        unbinder.unbind();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_parking_list;
    }

    @Override
    protected String tag() {
        return "parking_list";
    }

    /**
     * Wires the tap targets, sets the title, and builds the horizontal snapping carousel; the
     * charges WebView stays hidden until setStaticWebview shows it.
     */
    private void initUI() {

        editDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = DetailsActivity.newDetailIntentParking(getContext());
                startActivity(intent);
            }
        });

        showStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = DetailsActivity.createParkingStatusIntent(getContext());
                startActivity(intent);
            }
        });

        setTitle(getString(R.string.parking));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        carousel.setLayoutManager(linearLayoutManager);
        parkingOfferListCarouselRecyclerViewAdapter = new ParkingOfferListCarouselRecyclerViewAdapter(carousel.getContext(), banners);
        parkingOfferListCarouselRecyclerViewAdapter.setClickListener(new ParkingOfferListCarouselRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Event item = banners.get(position);
                // A non-empty eventURL opens either a zoomable image or a web page, chosen by
                // IS_CARPARK_BANNER_IMAGE; a missing or empty URL opens the offer detail screen
                // with the whole Event.
                if (item.eventURL != null && !item.eventURL.equals("")) {
                    if (Constants.IS_CARPARK_BANNER_IMAGE())
                        startActivity(DetailsActivity.newZoomImage(getContext(), item.eventURL));
                    else
                        startActivity(DetailsActivity.newWeb(getContext(), item.eventTitle,
                                item.eventURL, null));
                } else {
                    Intent intent = DetailsActivity.newDetailIntentParkingOfferDetail(getContext(), item);
                    startActivity(intent);
                }
            }
        });

        carousel.setAdapter(parkingOfferListCarouselRecyclerViewAdapter);


        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // findFirstCompletelyVisibleItemPosition gives -1 when no item is fully
                    // visible, so -1 becomes -2 and clamps to 0; with item 3 fully visible the
                    // carousel scrolls to 2. Any exception is ignored.
                    int currentPosition = ((LinearLayoutManager) carousel.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    currentPosition--;
                    if (currentPosition < 0) {
                        currentPosition = 0;
                    }
                    if (banners.size() > currentPosition)
                        carousel.smoothScrollToPosition(currentPosition);
                } catch (Exception ex) {
                }
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // With item 3 fully visible this scrolls to 4 only if banners holds more than
                    // 4 items, so at the last item nothing happens; a -1 position becomes 0.
                    int currentPosition = ((LinearLayoutManager) carousel.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    currentPosition++;
                    if (banners.size() > currentPosition)
                        carousel.smoothScrollToPosition(currentPosition);
                } catch (Exception ex) {
                }
            }
        });
        // After a fling, LinearSnapHelper settles the item nearest the centre into place.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(carousel);
        carChargesWebview.setVisibility(View.GONE);
    }


    /**
     * Sends two independent requests with the same language and mall id; their replies can arrive
     * in either order.
     */
    private void getVacancy() {
        String mall_id = PreferenceUtil.getMallId(getActivity());
        carparkAPIService.getCarPark(PreferenceUtil.getMemberLanguage(getContext()), mall_id, null).enqueue(new Callback<BaseResponse<CarparkResponseCarParkList>>() {
            @Override
            public void onResponse(Call<BaseResponse<CarparkResponseCarParkList>> call, Response<BaseResponse<CarparkResponseCarParkList>> response) {
                if (response.isSuccessful()) {

                    carparks.clear();
                    carparks.addAll(response.body().data.carParks);


                    last_update = response.body().dateTime;
                    refreshCarparkInfo();
                }
                // Runs after any response, successful or not, but not from onFailure.
                getCarparkCharges();
            }

            @Override
            public void onFailure(Call<BaseResponse<CarparkResponseCarParkList>> call, Throwable t) {
            }
        });

        carparkAPIService.vacancy(PreferenceUtil.getMemberLanguage(getContext()),mall_id).enqueue(new Callback<CarparkResponse<Vacancy>>() {
            @Override
            public void onResponse(Call<CarparkResponse<Vacancy>> call, Response<CarparkResponse<Vacancy>> response) {
                if (response.isSuccessful()) {
                    // An empty body returns early and keeps the previous vacancy and timestamp.
                    if(response.body()==null)
                        return;

                    vacancies.clear();


                    // The response carries vacancy and capacity at its top level; wrapping them in
                    // one Vacancy lets refreshCarparkInfo read vacancies.get(0).
                    Vacancy vacancy = new Vacancy();
                    vacancy.vacancy = response.body().vacancy;
                    vacancy.capacity = response.body().capacity;
                    vacancies.add(vacancy);

                    last_update = response.body().dateTime;
                    refreshCarparkInfo();
                }

            }

            @Override
            public void onFailure(Call<CarparkResponse<Vacancy>> call, Throwable t) {
            }
        });


    }


    /**
     * The view may have been unbound by the time the car park callback arrives, hence the null
     * check.
     */
    private void getCarparkCharges() {
        if (lblCarCharges == null)
            return;
        String carcharges = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_carparkCharges);
        // Create a Pattern object
        Pattern r = Pattern.compile("<\\/?[a-z][\\s\\S]*>", Pattern.CASE_INSENSITIVE);
        // Now create matcher object.
        Matcher m = r.matcher( carcharges);
        if (m.find( )) {
            setStaticWebview(carcharges);
        }else{
            // Inside this branch the nested SDK test is always true, so FROM_HTML_MODE_COMPACT is
            // passed; older devices use the one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lblCarCharges.setText(Html.fromHtml(CacheHelper.getCachedSystemParamsWithKey(getContext(),ActiveSystemParam.ASPR_carparkCharges), Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Html.FROM_HTML_MODE_COMPACT : Html.FROM_HTML_MODE_LEGACY));
            } else {
                lblCarCharges.setText(Html.fromHtml(CacheHelper.getCachedSystemParamsWithKey(getContext(),ActiveSystemParam.ASPR_carparkCharges)));
            }
        }
    }
    /**
     * The loading screen shown here is dismissed in both onResponse and onFailure, so it never
     * outlives the request.
     */
    private void getOffers() {

        UILoadingScreen.showLoadingScreen(getFragment(), false);
        EventAPI eventAPI = new EventAPI(getContext());

        eventAPI.getAPIService().getEvents(PreferenceUtil.getMallId(getContext()), PreferenceUtil.getMemberClub(getContext()), false, false, "2").enqueue(new Callback<BaseResponse<Events>>() {
            @Override
            public void onResponse(Call<BaseResponse<Events>> call, Response<BaseResponse<Events>> response) {
                UILoadingScreen.killLoadingScreen(getFragment());

                if (response.isSuccessful()) {
                    banners.clear();
                    banners.addAll(response.body().data.events);
                    // The adapter reads banners directly, so this notify is all it needs to
                    // redraw.
                    parkingOfferListCarouselRecyclerViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Events>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }

    /**
     * Rebuilds the row from scratch on every call; removeAllViews keeps the two callbacks from
     * stacking two rows.
     */
    private void refreshCarparkInfo() {
        if (listitemcellwrapper == null)
            return;

        listitemcellwrapper.removeAllViews();

        if (carparks.size() > 0) {
            CarPark carPark = carparks.get(0);
            ParkingListItemCell parkingListItemCell = new ParkingListItemCell(getContext());
            listitemcellwrapper.addView(parkingListItemCell);



            TextView name = (TextView) parkingListItemCell.name;
            TextView status = (TextView) parkingListItemCell.status;

            name.setText(carPark.name);

            status.setText(carPark.status);
            if (Constants.HIDE_PARKING_HEADER())
            status.setVisibility(View.GONE);
            else
            status.setVisibility(View.VISIBLE);



            if (vacancies != null && vacancies.size() > 0) {
                // Shown as vacancy over capacity, e.g. 45 and 300 give "45 / 300"; left untouched
                // until the vacancy response has arrived.
                parkingListItemCell.vacancy.setText(vacancies.get(0).vacancy + " / " + vacancies.get(0).capacity);
            }

            ImageView btnNav = (ImageView) parkingListItemCell.findViewById(R.id.btnNav);
            parkingListItemCell.findViewById(R.id.btnNavLarge);
            // Directions go to the coordinates when both are present, otherwise to a search on the
            // car park name.
            parkingListItemCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carPark.latitude != null && carPark.longitude != null) {
                        openNavigation(carPark.latitude, carPark.longitude);
                    } else {
                        openNavigation(carPark.name);
                    }
                }
            });

            Date dt = null;
            try {
                // infoUpdateTime is 14 digits, year to second; the label shows day, short month
                // name and year. A parse failure falls back to the bare label, and this branch
                // then hides the label anyway.
                dt = new SimpleDateFormat("yyyyMMddHHmmss").parse(carPark.infoUpdateTime);
                lblLastUpdate.setText(String.format(getString(R.string.last_updated) +" %1$te %1$tb %1$tY ", dt));
            } catch (Exception ex) {
                lblLastUpdate.setText(String.format("" +getString(R.string.last_updated)));
            }
            lblLastUpdate.setVisibility(View.GONE);

        } else {
            Date dt = null;
            try {
                dt = new SimpleDateFormat("yyyyMMddHHmmss").parse(last_update);
                // With no car parks, the last response timestamp is shown as day/month/year
                // hour:minute:second and the label stays visible.
                lblLastUpdate.setText(String.format(getString(R.string.last_updated) +" %1$te/%1$tm/%1$tY %1$tH:%1$tM:%1$tS", dt));
            } catch (Exception ex) {
                lblLastUpdate.setText(String.format("" +getString(R.string.last_updated)));
            }
            lblLastUpdate.setVisibility(View.VISIBLE);
        }
    }

    private void openNavigation(String lattitude, String longtitude) {

        // Google Maps directions with an empty start point and the destination as
        // "latitude,longitude".
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=&daddr="+lattitude+","+longtitude));
        activity.startActivity(intent);

    }
    private void openNavigation(String name) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr=&daddr="+URLEncoder.encode(name, "utf-8")));
            activity.startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * 62 characters: digits, uppercase and lowercase letters.
     */
    static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    static SecureRandom rnd = new SecureRandom();

    String randomString( int len ){
        // Each character is drawn uniformly from AB, so 5 characters allow 62^5 = 916,132,832
        // codes.
        StringBuilder sb = new StringBuilder( len );
        for( int i = 0; i < len; i++ )
            sb.append( AB.charAt( rnd.nextInt(AB.length()) ) );
        return sb.toString();
    }

    /**
     * Shows the HTML carpark charges obtained from the
     * system params in the web view instead of the label.
     * @param res HTML content of the carpark charges
     */
    void setStaticWebview(String res)
    {



        // The label is hidden so only the WebView shows the charges.
        lblCarCharges.setVisibility(View.GONE);
        String str = "";
        // The viewport meta makes the page fit the device width at normal zoom.
        str =  str+ "<meta name='viewport' content='width=device-width, initial-scale=1.0'>";
        String strStyle =   "<style type=\"text/css\">";
        String strFontFamily  = "@font-face {";
        strFontFamily = strFontFamily + "font-family: roboto_condensed_light;";
        // The font is loaded from the app's assets folder, and body text uses it justified with no
        // margin.
        strFontFamily = strFontFamily +    "src: url(\"file:///android_asset/fonts/roboto_condensed_light.ttf\")";
        strFontFamily = strFontFamily +    "}";
        strFontFamily = strFontFamily +    "body {";
        strFontFamily = strFontFamily +    "font-family: roboto_condensed_light;";
        strFontFamily = strFontFamily +    "font-size: medium;";
        strFontFamily = strFontFamily +    "text-align: justify;";
        strFontFamily = strFontFamily +    "margin: 0;";
        strFontFamily = strFontFamily +    "}";

        String strClosingStyle = "</style>";
        String strBodyOpen = "<body>";
        String strBodyClose = "</body>";
        str = str + strStyle;
        str = str + strFontFamily;
        str = str + strClosingStyle;
        str = str + strBodyOpen;
        // The HTML from the system parameter is inserted as-is between the body tags.
        str = str + res;
        str = str + strBodyClose;

        carChargesWebview.setVisibility(View.VISIBLE);
        carChargesWebview.getSettings().setJavaScriptEnabled(true);
        // A null base URL and UTF-8 encoding; the WebView becomes visible just above.
        carChargesWebview.loadDataWithBaseURL(null, str, "text/html",  "utf-8", null);
        return;
    }

}
