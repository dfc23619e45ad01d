/*
 * Shows a vertical list of events under a header that holds a horizontal banner carousel, with a
 * footer that shows a loading or no-more indicator. onCreateView binds the views, wraps the event
 * adapter with the header and footer, and routes clicks to DetailsActivity intents. It then asks
 * CacheHelper for events and banners; two callbacks refill the shared events and banners lists and
 * notify their adapters. onViewCreated wires the header's arrows, so it relies on onCreateView
 * having built the header first, and onDestroyView releases the view bindings.
 */
package com.zendavel.mallsapp.android.fragments.happenings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.uicomponents.SmartRecyclerAdapter;
import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.adapters.HappeningsListCarouselRecyclerViewAdapter;
import com.zendavel.mallsapp.android.adapters.HappeningsListRecyclerViewAdapter;
import com.zendavel.mallsapp.android.api.EventAPI;
import com.zendavel.mallsapp.android.api.EventAPIService;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.helper.DataHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

import java.util.ArrayList;
import java.util.List;

public class HappeningsListFragment extends BaseFragment {

    static HappeningsListFragment instance;


    @BindView(R.id.btn_chat)
    UIButton btnChat;
    @BindView(R.id.gridView)
    RecyclerView gridView;

    Unbinder unbinder;
    HappeningsListFragmentHeader header;
    HappeningsListFragmentFooter footer;
    View footer_loading;
    View footer_no_more;
    EventAPIService eventAPIService;

    /**
     * Both lists are handed to their adapters when the view is built; the fetch callbacks clear
     * and refill these same objects instead of assigning new lists, and with the retained instance
     * they outlive the view.
     */
    List<Event> events = new ArrayList<>();
    List<Event> banners = new ArrayList<>();

    HappeningsListRecyclerViewAdapter happeningsListViewAdapter;
    HappeningsListCarouselRecyclerViewAdapter happeningsListViewAdapterBanner;

    public static HappeningsListFragment newInstance(boolean hideBackButton) {
        return new HappeningsListFragment();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_happenings_list;
    }

    @Override
    protected String tag() {
        return "happen_list";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps events and banners from onCreate while the view and the list
        // adapter are rebuilt in onCreateView.
        setRetainInstance(true);

        // The service is built from the application context, which is available here because
        // onCreate runs after the fragment is attached.
        EventAPI eventAPI = new EventAPI(getContext().getApplicationContext());
        eventAPIService = eventAPI.getAPIService();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills btnChat and gridView, so it has to happen before any of the setup below
        // touches them; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);


        setTitleImage(Constants.TITLE_IMAGE_LOGO());

        happeningsListViewAdapter = new HappeningsListRecyclerViewAdapter(getContext(), events);

        // The wrapping adapter puts the header ahead of the events, so every event's adapter
        // position is one higher than its index in events: tapping the first event reports
        // position 1 and reads events.get(0).
        SmartRecyclerAdapter adapter = new SmartRecyclerAdapter(happeningsListViewAdapter);
        header = new HappeningsListFragmentHeader(getContext());
        adapter.setHeaderView(header);

        footer = new HappeningsListFragmentFooter(getContext());
        // The two footer children are kept so their visibility can be switched while loading.
        footer_loading = footer.findViewById(R.id.list_loading);
        footer_no_more = footer.findViewById(R.id.list_no_more);
        adapter.setFooterView(footer);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        gridView.setLayoutManager(manager);
        gridView.setAdapter(adapter);

        happeningsListViewAdapter.setClickListener(new HappeningsListRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Event event = events.get(position - 1); //because header

                // special events with a URL open in a web view instead of the detail screen
                if (event.eventURL != null && !event.eventURL.equals("") && event.isSpecial) {

                    // With at least one session key, the URL is first passed through
                    // DataHelper.passUserParametersToUrl; with none, the event's URL is opened as
                    // is. In both cases webviewControl picks a web screen with or without the
                    // control bar.
                    if (MemberManager.getInstance().getSessionKeyList().size() > 0) {
                        if (event.webviewControl == true) {
                            startActivity(DetailsActivity.newWeb(getContext(), event.eventTitle, DataHelper.passUserParametersToUrl(event.eventURL, 0, getContext()), null));

                        } else {
                            startActivity(DetailsActivity.newWebWithoutControlBar(getContext(), event.eventTitle, DataHelper.passUserParametersToUrl(event.eventURL, 0, getContext()), null));

                        }

                    } else {
                        if (event.webviewControl == true) {
                            startActivity(DetailsActivity.newWeb(getContext(), event.eventTitle, event.eventURL, null));

                        } else {
                            startActivity(DetailsActivity.newWebWithoutControlBar(getContext(), event.eventTitle, event.eventURL, null));
                        }
                    }

                } else {
                    // Events with a null or empty URL, or not marked special, open the detail
                    // screen by id.
                    startActivity(DetailsActivity.newDetailIntentHappenings(getContext(), event.getId()));
                }
            }
        });

        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        header.carousel.setLayoutManager(manager2);

        happeningsListViewAdapterBanner = new HappeningsListCarouselRecyclerViewAdapter(header.carousel.getContext(), banners);
        happeningsListViewAdapterBanner.setClickListener(new HappeningsListCarouselRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        header.carousel.setAdapter(happeningsListViewAdapterBanner);
        // The snap helper settles the carousel on the item nearest the centre after a scroll or
        // fling.
        new LinearSnapHelper().attachToRecyclerView(header.carousel);

        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chatIntent = DetailsActivity.newChat(getContext());
                startActivity(chatIntent);
            }
        });



        // Before the fetch the footer shows only the loading indicator; the no-more indicator
        // stays hidden throughout this code.
        footer_no_more.setVisibility(View.GONE);
        footer_loading.setVisibility(View.VISIBLE);

        // The first callback receives events and the second banners; either may run after the
        // fragment has left its activity, so the isAdded guards skip touching views and adapters
        // in that case.
        CacheHelper.fetchAndCacheEventsAndBanners(getContext(), true
                , new CacheHelper.CacheHelperResponse<List<Event>>() {
                    @Override
                    public void onResponse(List<Event> o) {
                        if (!isAdded()) return;
                        events.clear();
                        events.addAll(o);
                        // Only the events response hides the loading indicator; banner results
                        // leave the footer as it is.
                        footer_loading.setVisibility(View.GONE);
                        happeningsListViewAdapter.notifyDataSetChanged();
                    }
                }, new CacheHelper.CacheHelperResponse<List<Event>>() {
                    @Override
                    public void onResponse(List<Event> o) {
                        if (!isAdded()) return;
                        banners.clear();
                        banners.addAll(o);
                        happeningsListViewAdapterBanner.notifyDataSetChanged();
                    }
                });

        // Opens the favourites tab whether or not a member is logged in.
        getImageButton1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MemberManager.getInstance().isMemberLoggedIn()) {
                    Intent FavouriteTab = DetailsActivity.newFavouriteTab(getContext());
                    startActivity(FavouriteTab);

                } else {
                    Intent FavouriteTab = DetailsActivity.newFavouriteTab(getContext());
                    startActivity(FavouriteTab);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Steps the carousel one item back from the first fully visible banner, clamped to 0: with
        // banner 3 fully visible it scrolls to 2, and with banner 0 visible, or none fully visible
        // so the layout manager reports -1, the target is clamped to 0.
        header.arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LinearLayoutManager manager = (LinearLayoutManager) header.carousel.getLayoutManager();
                    int first = manager.findFirstCompletelyVisibleItemPosition() - 1;
                    if (first < 0) first = 0;
                    if (banners.size() > first) header.carousel.smoothScrollToPosition(first);
                } catch (Exception e) {
                }
            }
        });
        // Steps one item forward from the first fully visible banner and scrolls only while the
        // target is inside the list: with 5 banners and banner 4 first visible, the target 5 is
        // not below the size, so nothing moves; with none fully visible, -1 + 1 gives 0.
        header.arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LinearLayoutManager manager = (LinearLayoutManager) header.carousel.getLayoutManager();
                    int first = manager.findFirstCompletelyVisibleItemPosition() + 1;
                    if (banners.size() > first) header.carousel.smoothScrollToPosition(first);
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, btnChat and gridView are null until the next onCreateView binds them
        // again.
        unbinder.unbind();
    }
}
