/*
 * Shows a fixed list of seven privilege lines in a ListView under a tier-privileges title. The
 * adapter is built once in onCreate around the texts list. onCreateView binds the views, attaches
 * that adapter, refills texts in place and notifies it. onDestroyView releases the binding.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.adapters.MemberPrivilegesListViewAdapter;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;

import java.util.ArrayList;
import java.util.List;

public class MemberPrivilegesFragment extends BaseDetailsFragment {

    Unbinder unbinder;

    @BindView(R.id.list_view)
    ListView listView;
    MemberPrivilegesListViewAdapter memberPrivilegesListViewAdapter;
    List<String> texts = new ArrayList<>();

    @Override
    protected String tag() {
        return "MemberPrivilegesFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists; it keeps the texts reference, so later in-place edits
        // are what it shows.
        memberPrivilegesListViewAdapter = new MemberPrivilegesListViewAdapter(getActivity(), texts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, v);

        setTitle(getString(R.string.tier_privileges));

        this.listView.setAdapter(this.memberPrivilegesListViewAdapter);

        // onCreateView runs again whenever the view is recreated while the fragment and adapter
        // survive, so clearing prevents a doubled list.
        this.texts.clear();
        this.texts.add("1. Year-round Shopping and Dining Privileges");
        this.texts.add("2. Birthday Offers");
        this.texts.add("3. Special Birthday Treats");
        this.texts.add("4. Monthly E-newsletters");
        this.texts.add("5.1 Point earned for every HK$1 spent");
        this.texts.add("6. Monthlu Gift Redemption");
        this.texts.add("7. Extra Parking Hours (s)");

        this.memberPrivilegesListViewAdapter.notifyDataSetChanged();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips unbinding when no binding exists and, by resetting the field, keeps the same
        // binding from being unbound twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_privileges;
    }
}
