/*
 * Builds the "visit us" screen, which lists the ways to reach the mall grouped by transportation
 * type. The chain started in onCreateView loads the transportation types, then sets up the type
 * spinner, then loads the transportations and only after that attaches the recycler view. Each
 * type becomes a section in the recycler adapter. Choosing a type in the spinner stores it in
 * transportationType and fetches again. Responses that arrive after the selection has changed are
 * dropped.
 */
package com.zendavel.mallsapp.android.fragments.mallinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.adapters.MallInfoTransportationsSectionedRecyclerViewAdapter;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.MallAPIService;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.malls.Transportation;
import com.zendavel.mallsapp.android.api.models.malls.Transportations;
import com.zendavel.mallsapp.android.api.models.masterData.transportationTypes.TransportationType;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MallInfoTransportationsFragment extends BaseDetailsFragment {

    MallAPIService apiService;

    /**
     * The current spinner choice; null stands for the leading placeholder entry and sends a null
     * type id.
     */
    TransportationType transportationType;
    /**
     * Keyed by display name in insertion order, so the placeholder comes first and the types
     * follow in response order; a repeated name overwrites the earlier type but keeps its
     * position.
     */
    Map<String, TransportationType> transportationTypes = new LinkedHashMap<>();
    /**
     * Mirrors the map keys in the same order, and the spinner adapter reads from this list, so it
     * is changed in place rather than replaced.
     */
    List<String> transportationTypeTexts = new ArrayList<>();
    ArrayAdapter<String> transportationTypeAdapter;

    MallInfoTransportationsSectionedRecyclerViewAdapter transportationAdapter;

    @BindView(R.id.transportationRecycleView)
    RecyclerView transportationRecycleView;

    @BindView(R.id.typesSpinnerView)
    UISpinner typesSpinnerView;

    Unbinder unbinder;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_mallinfo_transportations;
    }

    @Override
    protected String tag() {
        return "about_mall";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiService = new MallAPI(getContext()).getAPIService();

        // The adapter wraps transportationTypeTexts itself, so clearing and refilling that list
        // followed by notifyDataSetChanged updates the spinner.
        transportationTypeAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_transportation_way, transportationTypeTexts);
        transportationAdapter = new MallInfoTransportationsSectionedRecyclerViewAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setTitle(getString(R.string.visit_us));
        unbinder = ButterKnife.bind(this, view);


        // The recycler view is attached only after the first transportation call returns, whether
        // with success, a stale response or a failure.
        fetchTransportationTypes(new MyCallback() {
            @Override
            public void next() {
                setupTypeSpinnerView();
                fetchTransportations(new MyCallback() {
                    @Override
                    public void next() {
                        setupTransportationRecycleView();
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void fetchTransportationTypes(MyCallback cb){
        apiService.getMasterData(PreferenceUtil.getMallId(getActivity()), "5").enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
            @Override
            public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {
                // getString is used below, so the response is applied only while the fragment is
                // attached.
                if(!isAdded() || !response.isSuccessful())return;

                // The lists are cleared before the data check, so a response without types leaves
                // the spinner empty and stops the chain without calling cb.
                transportationTypes.clear();
                transportationTypeTexts.clear();
                if(response.body().data == null  || response.body().data.transportationTypes == null)return;

                // The placeholder maps to null, which the spinner listener turns into "no type
                // selected".
                transportationTypes.put(getString(R.string.select_transportation), null);
                for(TransportationType t : response.body().data.transportationTypes){
                    transportationTypes.put(t.name, t);
                }

                transportationTypeTexts.addAll(transportationTypes.keySet());
                transportationTypeAdapter.notifyDataSetChanged();

                if(cb != null)cb.next();
            }

            @Override
            public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {

            }
        });
    }

    private void fetchTransportations(MyCallback cb){

        String transportTypeId = transportationType == null ? null : transportationType.typeId;
        // The selection at request time is captured so the response can be compared with the
        // selection when it arrives.
        final TransportationType requestedType = transportationType;
        apiService.getTransportations(PreferenceUtil.getMallId(getActivity()), transportTypeId).enqueue(new Callback<BaseResponse<Transportations>>() {
            @Override
            public void onResponse(Call<BaseResponse<Transportations>> call, Response<BaseResponse<Transportations>> response) {
                if(!response.isSuccessful())return;
                // A response for a type other than the current selection is stale.
                if(requestedType != transportationType){
                    // A stale response still continues the chain, so the recycler view is attached
                    // even if the first response is discarded.
                    if(cb != null)cb.next();
                    return;
                }

                transportationAdapter.removeAllSections();
                // Sections follow spinner order, and the placeholder is skipped because it maps to
                // null.
                for(String k : transportationTypeTexts){
                    TransportationType t = transportationTypes.get(k);
                    if(t == null)continue;

                    int first = 0;
                    // The selected type is marked so it keeps its section even when empty. For
                    // example, with types Bus and Car, Car selected and a list of two buses, the
                    // sections are Bus(2) and Car(0); with nothing selected, only Bus(2) appears.
                    if(transportationType != null && transportationType.typeId.equals(t.typeId))first = 1;

                    List<Transportation> ts = new ArrayList<>();
                    // Whatever the request returned, items are grouped here by comparing each
                    // item's typeId with the section's type.
                    for(Transportation transportation  : response.body().data.transportationList){
                        if(transportation.typeId.equals(t.typeId)){
                            ts.add(transportation);
                        }
                    }

                    if(ts.size() == 0 && first == 0)continue;

                    transportationAdapter.addSection(new MallInfoTransportationsSectionedRecyclerViewAdapter.TransportationSection(t, ts));
                }

                transportationAdapter.notifyDataSetChanged();

                if(cb != null)cb.next();
            }

            @Override
            public void onFailure(Call<BaseResponse<Transportations>> call, Throwable t) {
                // The recycler view is still set up, so a later spinner selection can fill it.
                if(cb != null)cb.next();
            }
        });
    }

    private void setupTransportationRecycleView(){
        // Each setup step does nothing while the fragment is detached, and returning early also
        // leaves the bound views untouched.
        if(!isAdded())return;
        transportationRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        transportationRecycleView.setAdapter(transportationAdapter);
    }

    private void setupTypeSpinnerView(){
        if(!isAdded())return;
        typesSpinnerView.spinner.setAdapter(transportationTypeAdapter);

        // Position 0 is the placeholder, so the screen starts with no type chosen.
        typesSpinnerView.spinner.setSelection(0);

        typesSpinnerView.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The chosen text is mapped back to its type, so picking the placeholder gives
                // null and the next fetch is sent with a null type id.
                transportationType = transportationTypes.get(transportationTypeTexts.get(i));
                // No continuation is passed, because the recycler view is already attached by the
                // time the user can pick a type.
                fetchTransportations(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * A single-step continuation that lets each asynchronous fetch start the next setup step.
     */
    interface MyCallback{
        void next();
    }
}
