/*
 * Fills the about-us page from the mall master data. onCreateView shows a loading screen and
 * queues getMasterData for the mall id kept in preferences. The callback removes the loading
 * screen in every outcome. When the fragment is still attached and the reply succeeded, it sets
 * the picture and rebuilds the detail stack with four rows: location, opening hours, phone and
 * website. The shared services layout is reused with its list hidden.
 */
package com.zendavel.mallsapp.android.fragments.mallinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.masterData.mallInfo.MallInfo;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemContent;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * About the mall: its picture, address (opens the map), opening hours, phone and website, from the
 * mall master data. It uses the services page layout without its list.
 */
public class MallInfoAboutMallFragment extends BaseFragment {

    /**
     * Both views are assigned in onCreateView before the request is queued, so the callback can
     * fill them.
     */
    ImageView image;
    LinearLayout stackView;

    public MallInfoAboutMallFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getString(R.string.about_us_));

        image = view.findViewById(R.id.image);
        stackView = view.findViewById(R.id.stackView);
        view.findViewById(R.id.facilities_recycler_view).setVisibility(View.GONE);

        UILoadingScreen.showLoadingScreen(getFragment());
        new MallAPI(getContext()).getAPIService().getMasterData(PreferenceUtil.getMallId(getContext()), "4").enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
            @Override
            public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {
                // The loading screen goes first, before any check, so it is also removed when the
                // fragment has left or the reply is an error.
                UILoadingScreen.killLoadingScreen(getFragment());
                // A reply that arrives after the fragment is detached is dropped, because
                // getString and getContext need an attached fragment.
                if (!isAdded() || !response.isSuccessful() || !response.body().isSuccess()) return;
                MallInfo mallInfo = response.body().data.mallInfo;
                // A reply without mallInfo leaves the page as inflated, with an empty stack.
                if (mallInfo == null) return;

                ImageUtil.imageCenterAspectFillServer(image, mallInfo.imageURL);
                image.setContentDescription(mallInfo.imageDescription);
                // Removing all views before adding makes the stack hold exactly the four rows
                // built below.
                stackView.removeAllViews();
                stackView.setVisibility(View.VISIBLE);
                // Coordinates decide the location row. With both latitude and longitude it is
                // built from them; if either is missing it is built from the address text alone.
                if (mallInfo.latitude != null && mallInfo.longitude != null) {
                    stackView.addView(new GenericDetailsItemContent(getContext()).setLocationLatLng(getString(R.string.location), mallInfo.address, mallInfo.latitude, mallInfo.longitude, getActivity()));
                } else {
                    stackView.addView(new GenericDetailsItemContent(getContext()).setLocationWorld(getString(R.string.location), mallInfo.address, getActivity()));
                }
                stackView.addView(new GenericDetailsItemContent(getContext()).setText(getString(R.string.opening_hours), mallInfo.openingHours));
                stackView.addView(new GenericDetailsItemContent(getContext()).setPhone(getString(R.string.phone), mallInfo.phoneNo, getActivity()));
                stackView.addView(new GenericDetailsItemContent(getContext()).setWebsite(getString(R.string.website), mallInfo.website, getActivity()));
            }

            @Override
            public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {
                // On a transport failure only the loading screen is dropped; the page stays empty
                // and no error is shown.
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
        return view;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_mallinfo_service_facilities;
    }

    @Override
    protected String tag() {
        return "about_mall";
    }
}
