/*
 * Base fragment for list screens. It binds a RecyclerView and an empty-state layout from
 * fragment_base_list onto the root view that the parent's onCreateView returns. Subclasses then
 * pick a linear or a three-column grid layout manager. The init methods use recyclerView, so they
 * must be called after onCreateView has bound the views. The bindings are released in
 * onDestroyView.
 */
package com.zendavel.mallsapp.android.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.base.BaseFragment;

public class BaseListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    protected RelativeLayout emptyLayout;
    Unbinder unbinder;
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the root view from super, so it must follow that call; recyclerView and
        // emptyLayout stay null until this runs.
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_base_list;
    }

    protected void initLinearLayoutManager(){
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    protected void initGridLayoutManager(){
        // The span count is fixed at 3, so each grid row holds three items.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the view references, so they do not outlive the destroyed
        // view.
        unbinder.unbind();
    }

    @Override
    protected String tag() {
        return null;
    }
}
