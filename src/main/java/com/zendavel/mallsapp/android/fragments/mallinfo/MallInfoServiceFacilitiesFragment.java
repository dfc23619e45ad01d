/*
 * Builds the mall's service facilities screen from two independent network calls. The facilities
 * call keeps only facilities flagged for service facilities. The first of those with non-empty
 * opening hours fills the details stack with its name, location and hours, and every other kept
 * facility becomes a section in the recycler adapter. The master data call, started in
 * onViewCreated, puts the mall image into the header while a loading screen is shown. onCreate
 * must create the API services and the adapter before onCreateView binds the views and starts the
 * facilities request.
 */
package com.zendavel.mallsapp.android.fragments.mallinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.adapters.MallInfoFacilitiesSectionedRecyclerViewAdapter;
import com.zendavel.mallsapp.android.api.FacilityAPI;
import com.zendavel.mallsapp.android.api.FacilityAPIService;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.MallAPIService;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.facilities.Facilities;
import com.zendavel.mallsapp.android.api.models.facilities.Facility;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.masterData.mallInfo.MallInfo;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UIAspectRatioImageView16to9;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemContent;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemTitle;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MallInfoServiceFacilitiesFragment extends BaseDetailsFragment{

    /**
     * Both services are built in onCreate from the context, so they exist before any request is
     * enqueued.
     */
    FacilityAPIService apiService;
    MallAPIService mallAPIService;

    MallResponseMasterData mallResponseMasterData;
    MallInfo mallInfo;

    /**
     * Facilities from the latest successful response that are flagged for service facilities; the
     * list is cleared and refilled on each response.
     */
    List<Facility> facilities = new ArrayList<>();
    /**
     * Created in onCreate rather than per view, and its sections are removed and rebuilt on each
     * facilities response.
     */
    MallInfoFacilitiesSectionedRecyclerViewAdapter facilityAdapter;

    /**
     * The bound views are set by ButterKnife.bind in onCreateView and nulled again by unbind in
     * onDestroyView.
     */
    @BindView(R.id.image)
    UIAspectRatioImageView16to9 image;

    @BindView(R.id.stackView)
    LinearLayout stackView;

    @BindView(R.id.facilities_recycler_view)
    RecyclerView facilitiesRecycleView;

    /**
     * Kept so that onDestroyView can clear the bindings that onCreateView made.
     */
    Unbinder unbinder;
    /**
     * This is set once the details stack has been filled. Each response clears it before picking
     * the facility for the details stack.
     */
    boolean isFirstDone = false;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_mallinfo_service_facilities;
    }

    @Override
    protected String tag() {
        return "mall_service_facilities";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiService = new FacilityAPI(getContext()).getAPIService();
        facilityAdapter = new MallInfoFacilitiesSectionedRecyclerViewAdapter(getActivity());
        mallAPIService = new MallAPI(getContext()).getAPIService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setTitle(getString(R.string.services__facilities));
        // Binding has to happen before the facilities response arrives, because that callback
        // writes into stackView.
        unbinder = ButterKnife.bind(this, view);

        // The request only enqueues here, so the recycler view below is wired to the adapter in
        // the same call before any response can add sections.
        fetchFacilities();

        facilitiesRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        facilitiesRecycleView.setAdapter(facilityAdapter);
        // The decoration is an inner class of the adapter, so it has to be created through the
        // adapter instance; 8 is passed as the vertical spacing.
        facilitiesRecycleView.addItemDecoration(facilityAdapter. new VerticalSpaceItemDecoration(8));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void fetchFacilities(){
        // The mall id comes from preferences, and "true" is passed as the second argument of the
        // facilities request.
        apiService.getFacilities(PreferenceUtil.getMallId(getActivity()), "true").enqueue(new Callback<BaseResponse<Facilities>>() {
            @Override
            public void onResponse(Call<BaseResponse<Facilities>> call, Response<BaseResponse<Facilities>> response) {
                // An unsuccessful response leaves the previous list, sections and details stack as
                // they were.
                if(!response.isSuccessful()){
                    return;
                }

                // Clearing first means a repeated response replaces the content instead of adding
                // duplicate facilities or sections.
                facilities.clear();
                facilityAdapter.removeAllSections();
                for(Facility facility :response.body().data.facilities){
                    if(!facility.forServiceFacilities)continue;
                    facilities.add(facility);
                }

                // Everything after this point touches views or resources, so it runs only while
                // the fragment is attached; the filtered list is still kept.
                if(!isAdded())return;
                int i = 0;
                // -1 means no facility is shown in the details stack
                int firstIndex = -1;
                // The selection is redone from scratch on every response, so a refetch picks its
                // details facility again.
                isFirstDone = false;
                for(Facility f :facilities){
                    // Only the first facility with opening hours is taken. For example, with [A
                    // without hours, B with hours, C with hours], firstIndex becomes 1, B fills
                    // the stack and A and C go to the list; if no facility has hours, firstIndex
                    // stays -1 and the stack is left untouched.
                    if (f.openingHours != null && !f.openingHours.isEmpty() && !isFirstDone){
                        isFirstDone = true;
                        firstIndex = i;
                        // Any exception while building the stack is printed and swallowed, but
                        // firstIndex is already set, so that facility still stays out of the list.
                        try {
                            // Old rows are removed so a refetch does not stack a second title,
                            // location and hours below the first.
                            stackView.removeAllViews();
                            stackView.setVisibility(View.VISIBLE);
                            stackView.addView(new GenericDetailsItemTitle(getContext()).setTitle(f.name));

                            // A facility with both coordinates gets a location row that uses them;
                            // otherwise the row is built from the location text alone.
                            if(f.latitude != null && f.longitude != null){
                                stackView.addView(new GenericDetailsItemContent(getContext()).setLocationLatLng(
                                        getString(R.string.location),
                                        f.location,
                                        f.latitude,
                                        f.longitude,
                                        getActivity()
                                ));
                            }else{
                                stackView.addView(new GenericDetailsItemContent(getContext()).setLocationWorld(
                                        getString(R.string.location),
                                        f.location,
                                        getActivity()
                                ));
                            }



                            stackView.addView(new GenericDetailsItemContent(getContext()).setText(getString(R.string.opening_hours), f.openingHours));

                        }catch (Exception e){e.printStackTrace();}

                        break;
                    }
                    i++;
                }

                // The second pass walks the same list with its own counter and skips only the
                // index that went into the details stack.
                i = 0;
                for(Facility f :facilities){

                    if (i == firstIndex){
                        i++;
                        continue;
                    }

                        // The section header is a new Facility that carries only the name, and the
                        // description is passed separately.
                        Facility category = new Facility();
                        category.name = f.name;
                        String desc = f.description;
                        facilityAdapter.addSection(facilityAdapter.new FacilitySection(
                                category,
                                null,
                                desc,
                                false
                        ));


                    i++;

                }
                // Sections were added without notifications, so a single full refresh redraws the
                // list.
                facilityAdapter.notifyDataSetChanged();
            }

            // Failures are ignored, so the screen keeps whatever it showed before.
            @Override
            public void onFailure(Call<BaseResponse<Facilities>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loading screen covers only the master data request and is removed on both response
        // and failure.
        UILoadingScreen.showLoadingScreen(getFragment());
        // The master data request is sent for the stored mall id with the argument "4".
        mallAPIService.getMasterData(PreferenceUtil.getMallId(getActivity()), "4").enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
            @Override
            public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {
                UILoadingScreen.killLoadingScreen(getFragment());

                // After an unsuccessful response only the loading screen is removed, and the
                // header image is not set.
                if(!response.isSuccessful())return;
                mallResponseMasterData = response.body().data;
                mallInfo = mallResponseMasterData.mallInfo;

                // Any exception here, such as from missing mall info, is swallowed and leaves the
                // header image empty.
                try {
                    ImageUtil.imageCenterAspectFillServer(image, mallInfo.imageURL);
                }catch (Exception e){}

            }

            @Override
            public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });

    }
}
