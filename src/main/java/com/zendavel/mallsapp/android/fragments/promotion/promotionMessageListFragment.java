/*
 * Shows a swipeable carousel of promotion events with a page indicator, a title label that follows
 * the centred item, and a close button that finishes the activity. The event list comes from the
 * fragment arguments each time the fragment starts; fetchAPI can instead load the mall's events
 * and keep those tagged for the app or VIC banner. Both paths build a new adapter, attach the
 * indicator and selection listener, and set a click handler that finishes the activity and opens
 * the event URL as a deep link or in a web view. The list field is shared by the adapter, the
 * label refresh and the click handler.
 */
package com.zendavel.mallsapp.android.fragments.promotion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DeepLinkListenerActivity;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.adapters.PromotionMessageListCarouselRecyclerViewAdapter;
import com.zendavel.mallsapp.android.api.EventAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.api.models.events.Events;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.SnappingRecyclerView;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class promotionMessageListFragment extends BaseDetailsFragment {

    @BindView(R.id.btnClose) ImageView btnClose;
    @BindView(R.id.promotionMessageView) SnappingRecyclerView promotionMessageView;
    @BindView(R.id.promotionMessageIndicator) ScrollingPagerIndicator promotionMessageIndicator;
    @BindView(R.id.promotionMessageTitleLabel) UITextView promotionMessageTitleLabel;

    Unbinder unbinder;
    /**
     * Chooses which banner tag fetchAPI keeps; read from the arguments in onCreateView.
     */
    boolean isFromVic;
    PromotionMessageListCarouselRecyclerViewAdapter mAdapter;
    /**
     * Replaced in onStart from the arguments and cleared and refilled by fetchAPI; clicks and
     * label refreshes index into whatever list it holds at that moment.
     */
    ArrayList<Event> promotionMessageList = new ArrayList<>();


    /**
     * Stores only the VIC flag; updatePromotionList still reads the list key from these arguments.
     */
    public static promotionMessageListFragment newInstance(boolean isFromVic) {
        promotionMessageListFragment fragment = new promotionMessageListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromVic", isFromVic);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the flag and the list under the keys that onCreateView and updatePromotionList read
     * back.
     */
    public static promotionMessageListFragment newInstance(boolean isFromVic, ArrayList<Event> promotionList) {

        promotionMessageListFragment fragment = new promotionMessageListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromVic", isFromVic);
        args.putSerializable("promotionMessageList", promotionList);
        fragment.setArguments(args);
        return fragment;
    }


    public promotionMessageListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        // Defaults to false when the key is absent, which selects the app-banner tag in fetchAPI.
        isFromVic = getArguments().getBoolean("isFromVic", false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Closing finishes the whole hosting activity, not just this fragment.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btnClose) {
                    getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset stop a second call from reaching the binding's unbind, which
        // throws when called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the screen rebuilds the adapter from the arguments
        // list and replaces any list fetchAPI loaded.
        updatePromotionList();
    }


    void updatePromotionList()
    {
        // The list is taken from the arguments before the view check, so the field is updated even
        // when no views are bound.
        promotionMessageList = (ArrayList<Event>) getArguments().getSerializable("promotionMessageList");

        // Bound views are null after onDestroyView, so nothing is drawn then.
        if (promotionMessageView == null) return;

        mAdapter = new PromotionMessageListCarouselRecyclerViewAdapter(getContext(), promotionMessageList);
        promotionMessageView.setAdapter(mAdapter);

        promotionMessageIndicator.attachToRecyclerView(promotionMessageView);
        // Keeps the title in step with the centred item as the user swipes.
        promotionMessageView.setOnViewSelectedListener(new SnappingRecyclerView.OnViewSelectedListener() {
            @Override
            public void onSelected(View selectedView, int position) {
                refreshPromotionLabel();
            }
        });

        // The first event's title is shown initially; an empty list leaves the label as it was.
        if (promotionMessageList.size() > 0)
            promotionMessageTitleLabel.setText(promotionMessageList.get(0).eventTitle);
        // item click listener
        mAdapter.setClickListener(new PromotionMessageListCarouselRecyclerViewAdapter.ItemClickListener() {
            public void onItemClick(View view, int position) {

                // The activity is finished first, and the next activity is still started from this
                // fragment's context afterwards.
                getActivity().finish();

                // A URL starting with the deep-link scheme, "://" and the base URL goes to
                // DeepLinkListenerActivity as intent data; any other URL opens in
                // DetailsActivity's web view with an empty title.
                String eventURL = promotionMessageList.get(position).eventURL;

                //deeplink
                if (eventURL.startsWith(Constants.DEEPLINK_UNIVERSAL_BASE_SCHEMA() + "://" + Constants.DEEPLINK_UNIVERSAL_BASE_URL())) {
                    // handle deeplink
                    Intent intent = new Intent(getContext(), DeepLinkListenerActivity.class);
                    intent.setData(Uri.parse(eventURL));
                    startActivity(intent);
                } else {
                    // browser webview
                    startActivity(DetailsActivity.newWeb(getContext(), "", eventURL, null));
                }

            }
        });

        mAdapter.notifyDataSetChanged();
    }



    //////////////////////////////////////////////////
// API
//////////////////////////////////////////////////
    void fetchAPI() {

        // The loading screen is removed in both the response and the failure callback.
        UILoadingScreen.showLoadingScreen(getFragment(), true);

        EventAPI eventAPI = new EventAPI(getContext());
        eventAPI.getAPIService().promotionMessageEvent(PreferenceUtil.getMallId(getContext())).enqueue(new Callback<BaseResponse<Events>>() {
            @Override
            public void onResponse(Call<BaseResponse<Events>> call, Response<BaseResponse<Events>> response) {
                UILoadingScreen.killLoadingScreen(getFragment());

                // An unsuccessful HTTP status returns before the list is touched, so the current
                // carousel stays.
                if (!response.isSuccessful()) return;

                // Cleared before the body checks, so a successful reply with no body or no events
                // leaves the list empty without rebuilding the adapter.
                promotionMessageList.clear();
                if (response.body() == null) return;
                if (response.body().data == null || response.body().data.events == null) return;

                for (Event obj : response.body().data.events) {
                    // Non-VIC mode keeps events tagged "App Banner" and VIC mode keeps "VIC
                    // Banner"; an event carrying both tags qualifies in either mode, and order
                    // follows the reply.
                    if (!isFromVic) {
                        if (obj.tags.contains("App Banner"))
                            promotionMessageList.add(obj);
                    } else {
                        if (obj.tags.contains("VIC Banner"))
                            promotionMessageList.add(obj);
                    }
                }

                // The context and views may be gone by the time the reply arrives, so the carousel
                // is only rebuilt while both exist.
                if (getContext() == null) return;
                if (promotionMessageView == null) return;

                // Repeats the adapter, indicator, label and click setup of updatePromotionList for
                // the filtered list.
                mAdapter = new PromotionMessageListCarouselRecyclerViewAdapter(getContext(), promotionMessageList);
                promotionMessageView.setAdapter(mAdapter);

                promotionMessageIndicator.attachToRecyclerView(promotionMessageView);
                promotionMessageView.setOnViewSelectedListener(new SnappingRecyclerView.OnViewSelectedListener() {
                    @Override
                    public void onSelected(View selectedView, int position) {
                        refreshPromotionLabel();
                    }
                });

                if (promotionMessageList.size() > 0)
                    promotionMessageTitleLabel.setText(promotionMessageList.get(0).eventTitle);

                // item click listener
                mAdapter.setClickListener(new PromotionMessageListCarouselRecyclerViewAdapter.ItemClickListener() {
                    public void onItemClick(View view, int position) {

                        getActivity().finish();

                        String eventURL = promotionMessageList.get(position).eventURL;

                        //deeplink
                        if (eventURL.startsWith(Constants.DEEPLINK_UNIVERSAL_BASE_SCHEMA() + "://" + Constants.DEEPLINK_UNIVERSAL_BASE_URL())) {
                            // handle deeplink
                            Intent intent = new Intent(getContext(), DeepLinkListenerActivity.class);
                            intent.setData(Uri.parse(eventURL));
                            startActivity(intent);
                        } else {
                            // browser webview
                            startActivity(DetailsActivity.newWeb(getContext(), "", eventURL, null));
                        }

                    }
                });

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse<Events>> call, Throwable throwable) {
                // A failed call only hides the loading screen; the list is left as it was.
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }

    //////////////////////////////////////////////////
// Refresh title label
//////////////////////////////////////////////////
    void refreshPromotionLabel() {
        // Uses the centred item's index; when it is at or past the list size, e.g. 3 with three
        // events, the label keeps its current text.
        int pos = promotionMessageView.getCenterIndex();
        if (promotionMessageList.size() <= pos) return;

        Event e = promotionMessageList.get(pos);
        // Null entries leave the label unchanged.
        if (e != null) {
            promotionMessageTitleLabel.setText(e.eventTitle);
        }
    }

    @Override
    protected void bottomNavigationSelected(int position) {
    }

    @Override
    protected void bottomNavigationVisible() {
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_promotion_message_list;
    }

    @Override
    protected void setToolbarAction() {
    }

    @Override
    protected String tag() {
        return "promotion_message_list";
    }


}
