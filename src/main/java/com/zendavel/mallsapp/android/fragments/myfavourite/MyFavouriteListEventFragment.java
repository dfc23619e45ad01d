/*
 * Lists the member's favourite events and reloads them whenever the fragment resumes or a heart
 * button changes state. fetchAPI picks one of two sources. If FavouriteOfflineHelper reports valid
 * offline data, it filters cached events by the stored favourite ids; otherwise it requests the
 * event list from EventAPI. Both paths refill the shared items list that the adapter holds by
 * reference. Each then shows either an empty screen linking to the happenings list or the list
 * itself, closes the loading screen and notifies the adapter.
 */
package com.zendavel.mallsapp.android.fragments.myfavourite;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.EventAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.api.models.events.Events;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.fragments.happenings.HappeningsListFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.helper.FavouriteHelper;
import com.zendavel.mallsapp.android.helper.FavouriteOfflineHelper;
import com.zendavel.mallsapp.android.uiwidgets.HappeningsListItemCell;
import com.zendavel.mallsapp.android.uiwidgets.UIEmptyScreen;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFavouriteListEventFragment extends BaseListFragment {

    /**
     * Created in onViewCreated; fetchAPI callbacks call notifyDataSetChanged on it, so it must
     * exist before any response arrives.
     */
    ListAdapter mAdapter;

    /**
     * The adapter keeps this same list object, so clearing and refilling it here changes what the
     * adapter shows after the next notifyDataSetChanged.
     */
    List<Event> items = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rV = super.onCreateView(inflater, container, savedInstanceState);
        initLinearLayoutManager();

        return rV;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built before fetchAPI starts so that callbacks have an adapter to notify.
        mAdapter = new ListAdapter(items);

        recyclerView.setAdapter(mAdapter);

        fetchAPI();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_base_list_whitebg;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the list each time the fragment returns to the foreground; on first display
        // this follows the fetch started in onViewCreated.
        fetchAPI();
    }




    void fetchAPI(){

        // Each path below closes this loading screen again, including early returns and failures.
        UILoadingScreen.showLoadingScreen(getFragment(), true);

        FavouriteOfflineHelper of = FavouriteOfflineHelper.offlineShield(false);
        // Offline path: favourites come from local storage and event details from the cache, with
        // no request to EventAPI.
        if(of.isOfflineValid()){
            CacheHelper.fetchAndCacheEventsAndBanners(getContext(), false, new CacheHelper.CacheHelperResponse<List<Event>>() {
                @Override
                public void onResponse(List<Event> response) {
                    // The result follows the order of the stored favourites, not of the cached
                    // events: favourites [B, A] with events [A, B, C] give items [B, A]. Ids with
                    // no matching event are skipped, and the break adds at most one event per
                    // favourite.
                    List<FavouriteOfflineHelper.Tfavourite> favourites = of.getAllFavouriteItemIds();
                    items.clear();
                    for(FavouriteOfflineHelper.Tfavourite f : favourites){
                        for(Event event : response){
                            try{
                                if(event.getId().equals(f.uuid)){
                                    items.add(event);
                                    break;
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }//EOFOR
                    }//EOFOR

                    // Errors from the empty screen or view updates are swallowed, so the loading
                    // screen is still closed and the adapter notified below.
                    try{
                        if (items.size() <= 0) {
                            UIEmptyScreen emptyScreen = UIEmptyScreen.showEmptyScreen(getFragment(), emptyLayout, WindowManager.LayoutParams.MATCH_PARENT,
                                    getString(R.string.you_have_no_favourite_event),
                                    null,
                                    R.drawable.icon_offers_empty,
                                    getString(R.string.go_to_add_event));
                            if (null != emptyScreen) {
                                // INVISIBLE hides the list but keeps its space in the layout.
                                recyclerView.setVisibility(View.INVISIBLE);
                                emptyScreen.btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The button replaces this fragment with the happenings
                                        // list without adding a back stack entry.
                                        getBaseActivity().replaceFragmentWithoutBackStack(HappeningsListFragment.newInstance(true));
                                    }
                                });
                            }

                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            UIEmptyScreen.killEmptyScreen(getFragment(), emptyLayout);
                        }
                    }catch(Exception e){

                    }

                    UILoadingScreen.killLoadingScreen(getFragment());
                    mAdapter.notifyDataSetChanged();
                }
            },null);
            // Returns so the network request below is skipped when offline data was used.
            return;
        }


        EventAPI api = new EventAPI(getContext());
        api.getAPIService().getEventsFullList(
                PreferenceUtil.getMallId(getActivity()),
                PreferenceUtil.getMemberClub(getContext()),"false", "false", "false", "true",
                "1").enqueue(new Callback<BaseResponse<Events>>() {
            @Override
            public void onResponse(Call<BaseResponse<Events>> call, Response<BaseResponse<Events>> response) {

                // On an unsuccessful HTTP status, only the loading screen is closed and items keep
                // their previous contents.
                if(!response.isSuccessful()) {
                    UILoadingScreen.killLoadingScreen(getFragment());
                    return;
                }

                // Items are cleared before the null check, so missing data leaves an empty list
                // without showing the empty screen.
                items.clear();

                if(null == response.body().data || null == response.body().data.events ) {
                    UILoadingScreen.killLoadingScreen(getFragment());
                    mAdapter.notifyDataSetChanged();
                    return;
                }

                // Unlike the offline path, events are added exactly as returned, with no filtering
                // by stored favourite ids.
                items.addAll(response.body().data.events);



                try{
                    if (items.size() <= 0) {
                        UIEmptyScreen emptyScreen = UIEmptyScreen.showEmptyScreen(getFragment(), emptyLayout, WindowManager.LayoutParams.MATCH_PARENT,
                                getString(R.string.you_have_no_favourite_event),
                                null,
                                R.drawable.icon_offers_empty,
                                getString(R.string.go_to_add_event));
                        if (null != emptyScreen) {
                            recyclerView.setVisibility(View.INVISIBLE);
                            emptyScreen.btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getBaseActivity().replaceFragmentWithoutBackStack(HappeningsListFragment.newInstance(true));
                                }
                            });
                        }

                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        UIEmptyScreen.killEmptyScreen(getFragment(), emptyLayout);
                    }
                }catch(Exception e){

                }

                UILoadingScreen.killLoadingScreen(getFragment());
                mAdapter.notifyDataSetChanged();
            }


            // Failures only close the loading screen, so the list keeps whatever it showed before.
            @Override
            public void onFailure(Call<BaseResponse<Events>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());

            }
        });


    }


    /**
     * Adapter over the fragment's items list; each row is a HappeningsListItemCell whose click
     * opens event details and whose heart button refreshes the list.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {


        List<Event> items;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public HappeningsListItemCell cell;

            public ViewHolder(HappeningsListItemCell itemView) {
                super(itemView);
                this.cell = itemView;

            }
        }

        public ListAdapter(List<Event> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            HappeningsListItemCell cell = new HappeningsListItemCell(parent.getContext());

            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Event item = items.get(position);
            holder.cell.setEventItem(item);
            // Stores the bound position so the click handler can find the event the cell shows.
            holder.cell.setTag(position);

            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the position stored at bind time; onBindViewHolder runs again for the
                    // cell after notifyDataSetChanged, which updates the tag.
                    int index = (int)v.getTag();

                    Event promo = items.get(index);


                    // Opens the happenings detail screen for the clicked event's id.
                    Intent i = DetailsActivity.newDetailIntentHappenings(v.getContext(),promo.getId());
                    v.getContext().startActivity(i);

                }
            });



            // Wires the heart icon for this event; the callback runs fetchAPI so that a change to
            // the favourites reloads the whole list.
            FavouriteHelper.implementFavouriteBtn(getActivity(), holder.cell.icHeart, holder.cell.icHeart, null, items.get(position), true,false,false,false, true, new FavouriteHelper.FavouriteHelperCallback() {
                @Override
                public void run() {
                    fetchAPI();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so an empty items list shows no rows.
            return items.size();
        }
    }


}//EOC
