/*
 * Loads one member session's transaction history and shows it grouped into month sections, newest
 * entry first within each month. onCreateView resolves the session from the
 * "sessionKeyBundleIndex" argument, and onViewCreated attaches a
 * PointHistorySectionedRecyclerViewAdapter and calls fetchAPI. fetchAPI shows a loading screen,
 * requests the profile data and, on success, copies its transactionHistories into items.
 * initMonthArray then fills monthYearIndexArr with month labels in order of first appearance and
 * monthYearDataArr with each label's sorted entries, and one section per label is appended to the
 * adapter.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.adapters.PointHistorySectionedRecyclerViewAdapter;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseProfileBundle;
import com.zendavel.mallsapp.android.api.models.user.core.ProfileDetails;
import com.zendavel.mallsapp.android.api.models.user.core.UserTransactionHistory;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.helper.DateHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberPointHistoryFragment extends BaseListFragment {
    List<UserResponseLoginByMall.SessionKeyBundle> sessionKeyBundles = new ArrayList<>();
    UserResponseLoginByMall.SessionKeyBundle session;
    int sessionIndex;
    ProfileDetails profileDetails;

    PointHistorySectionedRecyclerViewAdapter mAdapter;
    List<UserTransactionHistory> items;

    /**
     * Month labels in the order they first occur in the history; this order decides the order of
     * the sections.
     */
    ArrayList<String> monthYearIndexArr = new ArrayList<>();
    /**
     * Maps each label in monthYearIndexArr to its entries; initMonthArray rebuilds it from
     * scratch.
     */
    Map<String, ArrayList<UserTransactionHistory>> monthYearDataArr = new HashMap<>();

    @Override
    protected String tag() {
        return "MemberPointHistoryFragment";
    }

    public MemberPointHistoryFragment() {
        items = new ArrayList<>();
    }

    /**
     * Stores the session index under the argument key that onCreateView reads back.
     */
    public static MemberPointHistoryFragment newInstance(int sessionIndex) {
        MemberPointHistoryFragment fragment = new MemberPointHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("sessionKeyBundleIndex", sessionIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        initLinearLayoutManager();

        // Without the argument the first session, index 0, is used.
        sessionIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        sessionKeyBundles.clear();
        sessionKeyBundles = MemberManager.getInstance().getSessionKeyList();
        // An index outside the manager's session list makes get throw here, before the view is
        // returned.
        session = sessionKeyBundles.get(sessionIndex);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new PointHistorySectionedRecyclerViewAdapter(getContext());

        recyclerView.setAdapter(mAdapter);

        fetchAPI();
    }

    void fetchAPI() {

        UILoadingScreen.showLoadingScreen(this);

        UserAPI userAPI = new UserAPI(getContext());
        userAPI.getAPIService().vicGetProfileSpecific(
                session.memberNo,
                session.sessionKey,
                session.memberClub,
                3
        ).enqueue(new Callback<BaseResponse<UserResponseProfileBundle>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseProfileBundle>> call, Response<BaseResponse<UserResponseProfileBundle>> response) {
                // Dismissed before any early return, so the loading screen closes on every
                // response.
                UILoadingScreen.killLoadingScreen(MemberPointHistoryFragment.this);

                // A failed HTTP status, or a body whose isSuccess is false, leaves items and the
                // adapter unchanged.
                if (!response.isSuccessful() || !response.body().isSuccess()) return;

                items.clear();
                items.addAll(response.body().data.transactionHistories);

                // Checked after items is refilled but before grouping, because initMonthArray
                // reads the language preference through the context.
                if (getContext() == null) return;

                // transform the items
                initMonthArray(items);

                // Sections are added in label order; the null check skips a label that has no
                // list.
                for (String monthYearIndex : monthYearIndexArr) {
                    ArrayList<UserTransactionHistory> monthYearData = monthYearDataArr.get(monthYearIndex);
                    if (monthYearData == null) continue;

                    mAdapter.addSection(new PointHistorySectionedRecyclerViewAdapter.PointHistorySection(monthYearIndex, monthYearData));
                }

                // The empty state counts all received entries, including those that initMonthArray
                // skipped because their timestamp did not parse.
                if (emptyLayout != null && recyclerView != null) {
                    if (items.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseProfileBundle>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(MemberPointHistoryFragment.this);
            }
        });
    }

    /**
     * Groups entries by a month label derived from each timestamp, then sorts each group. For
     * example, entries in months A, B, A produce the index [A, B], with A holding two entries
     * ordered newest first and B holding one.
     */
    void initMonthArray(List<UserTransactionHistory> target) {
        monthYearIndexArr.clear();
        monthYearDataArr.clear();

        for (UserTransactionHistory history : target) {
            Date date = DateHelper.getDateTime(history.timeStamp, DateHelper.getDateFormatDateTime());

            // Entries whose timestamp DateHelper cannot parse get no section.
            if (date == null) continue;

            String formatted = null;

            // Language values "2" and "3" format with getChiDateTimeString and a pattern
            // containing 年; any other value uses getDateTimeString with "MMM yyyy". The label is
            // both the section title and the map key, so entries with the same label land in one
            // group.
            if (PreferenceUtil.getMemberLanguage(getContext()).equals("2") ||
                    PreferenceUtil.getMemberLanguage(getContext()).equals("3")) {
                formatted = DateHelper.getChiDateTimeString(date, "YYYY年 MMM");
            } else {
                formatted = DateHelper.getDateTimeString(date, "MMM yyyy");
            }

            // A label already in the index appends to its existing list; a new label is added to
            // the index and gets a one-entry list.
            if (monthYearIndexArr.contains(formatted)) {
                ArrayList<UserTransactionHistory> monthYearData = monthYearDataArr.get(formatted);
                monthYearData.add(history);
                monthYearDataArr.put(formatted, monthYearData);
            } else {
                monthYearIndexArr.add(formatted);
                ArrayList<UserTransactionHistory> data = new ArrayList<>();
                data.add(history);
                monthYearDataArr.put(formatted, data);
            }
        }

        for (String monthYear : monthYearIndexArr) {
            ArrayList<UserTransactionHistory> arr = monthYearDataArr.get(monthYear);

            // Timestamps are reparsed on each comparison; date2.compareTo(date1) puts the newest
            // entry first.
            Collections.sort(arr, new Comparator<UserTransactionHistory>() {
                @Override
                public int compare(UserTransactionHistory history, UserTransactionHistory t1) {
                    SimpleDateFormat df = new SimpleDateFormat(DateHelper.getDateFormatDateTime());

                    int result = 0;

                    try {
                        Date date1 = df.parse(history.timeStamp);
                        Date date2 = df.parse(t1.timeStamp);

                        result = date2.compareTo(date1);
                    } catch (ParseException e) {
                        e.printStackTrace();

                        result = history.timeStamp.compareTo(t1.timeStamp);
                    }

                    return result;
                }
            });

            monthYearDataArr.put(monthYear, arr);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_point_history;
    }
}
