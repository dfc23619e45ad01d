/*
 * Lists three malls in a fixed order and opens a mall's web page in DetailsActivity when its row
 * is tapped. onCreate creates the map, backing list and adapter once. onCreateView rebuilds the
 * entries from resources each time the view is made and reads the three URLs from CacheHelper's
 * cached system parameters. The click handler relies on list positions matching the insertion
 * order of the map.
 */
package com.zendavel.mallsapp.android.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.adapters.SettingsMallsListViewAdapter;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingsMallsFragment extends BaseDetailsFragment {
    @BindView(R.id.list_view)
    ListView listView;

    Unbinder unbinder;

    /**
     * Keyed by a mall ID string; the LinkedHashMap keeps insertion order, which becomes the row
     * order.
     */
    Map<String, MallSelection> malls;
    List<MallSelection> mallNames;
    SettingsMallsListViewAdapter mallsAdapter;

    /**
     * These start empty so a row does nothing until its URL has been read.
     */
    String phWebUrl = "";
    String tsWebUrl = "";
    String hcWebUrl = "";

    public static Fragment newInstance() {
        SettingsMallsFragment fragment = new SettingsMallsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String tag() {
        return "settings_malls";
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_settings_malls;
    }

    @Override
    protected void setToolbarAction() {

    }

    @Override
    protected void bottomNavigationSelected(int selected) {

    }

    @Override
    protected void bottomNavigationVisible() {

    }

    private void getPHWebUrl() {
        phWebUrl = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_phWebUrl);
    }

    private void getTSWebUrl() {
        tsWebUrl = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_tsWebUrl);
    }

    private void getHCWebUrl() {
        hcWebUrl = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_hcWebUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here rather than in onCreateView so the same adapter and list serve every view;
        // the view only clears and refills them.
        malls = new LinkedHashMap<>();
        mallNames = new ArrayList<>();
        mallsAdapter = new SettingsMallsListViewAdapter(getActivity(), mallNames);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        listView.setAdapter(mallsAdapter);

        /**
         *      Setup the mall icons and names
         */
        malls.clear();
        // Insertion order "2", "1", "3" gives row 0 the ts logo, row 1 the hc logo and row 2 the
        // ph logo, and the click handler's positions depend on this.
        malls.put("2",    new MallSelection(R.drawable.logo_ts_dark,
                                                                                getString(R.string.times_square)));
        malls.put("1",   new MallSelection(R.drawable.logo_hc_grey,
                                                                                getString(R.string.harbour_city)));
        malls.put("3",  new MallSelection(R.drawable.logo_ph_grey,
                                                                                getString(R.string.plaza_hollywood)));
        // Refilled from the map's values in map order, then the adapter is notified.
        mallNames.clear();
        mallNames.addAll(malls.values());
        mallsAdapter.notifyDataSetChanged();


        // URLs are re-read from the cache on each view creation, so changed cached parameters are
        // picked up when the screen is rebuilt.
        getPHWebUrl();
        getHCWebUrl();
        getTSWebUrl();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Row data: a drawable resource ID for the logo and the display name.
     */
    public static class MallSelection {
        public int logo;
        public String desc;

        public MallSelection(int logo, String desc) {
            this.logo = logo;
            this.desc = desc;
        }
    }

    @OnItemClick(R.id.list_view)
    public void handleListViewOnItemClick(int position) {
        // Positions are fixed to the map order above: 0 uses tsWebUrl, 1 hcWebUrl and 2 phWebUrl.
        // An empty URL makes the tap do nothing, and any other position is ignored.
        if (position == 0) {
            if (!"".equals(tsWebUrl)) {
                startActivity(DetailsActivity.newWeb(getActivity(),
                        "", tsWebUrl, null));
            }
        } else if (position == 1) {
            if (!"".equals(hcWebUrl)) {
                startActivity(DetailsActivity.newWeb(getActivity(),
                        "", hcWebUrl, null));
            }
        } else if (position == 2) {
            if (!"".equals(phWebUrl)) {
                startActivity(DetailsActivity.newWeb(getActivity(),
                        "", phWebUrl, null));
            }
        }
    }

}
