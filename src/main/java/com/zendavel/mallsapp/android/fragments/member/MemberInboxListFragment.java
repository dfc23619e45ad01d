/*
 * Lists the member's inbox messages in a RecyclerView and opens a message's detail screen when a
 * row is tapped. onViewCreated attaches an adapter that shares the fragment's inboxs list and then
 * calls fetchAPI. fetchAPI gets the messages with the session bundle selected by the argument
 * index and refills that same list in place. Because the adapter keeps that list object, refilling
 * it and calling notifyDataSetChanged is enough to redraw the rows.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.inboxes.Inbox;
import com.zendavel.mallsapp.android.api.models.user.UserResponseInbox;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uiwidgets.MemberInboxListItemCell;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberInboxListFragment extends BaseListFragment {

    /**
     * This exact list object is handed to the adapter, so it must be refilled in place and never
     * replaced by a new one.
     */
    List<Inbox> inboxs = new ArrayList<>();
    ListAdapter mAdapter;

    /**
     * Index into the member manager's session bundles; fetchAPI reads it back and uses 0 when it
     * is absent.
     */
    public static MemberInboxListFragment newInstance(Context context, int sessionKeyBundleIndex) {
        MemberInboxListFragment fragment = new MemberInboxListFragment();
        Bundle args = new Bundle();
        args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setTitle(getString(R.string.inbox));
        initLinearLayoutManager();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created before the fetch starts, so mAdapter is set by the time the
        // callback uses it.
        mAdapter = new ListAdapter(inboxs);
        recyclerView.setAdapter(mAdapter);

        fetchAPI();
    }

    /**
     * Looks up the stored session bundle and asks for the message list with its member number and
     * session key, in the member's language.
     */
    void fetchAPI() {
        int sessionKeyIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyIndex);

        UserAPI api = new UserAPI(this.getContext());
        api.getAPIService().vicGetMessages(PreferenceUtil.getMemberLanguage(this.getContext()), sessionKeyBundle.memberNo, sessionKeyBundle.sessionKey).enqueue(new Callback<BaseResponse<UserResponseInbox>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseInbox>> call, Response<BaseResponse<UserResponseInbox>> response) {
                // An unsuccessful status keeps the rows already shown; a transport failure below
                // does nothing either.
                if (!response.isSuccessful()) return;

                // The list is cleared before the null checks, so a success with no data or no
                // inbox empties the list on screen.
                inboxs.clear();

                if (response.body().data != null && response.body().data.inbox != null) {
                    inboxs.addAll(response.body().data.inbox);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseInbox>> call, Throwable t) {

            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_inbox_list;
    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        List<Inbox> items;

        public ListAdapter(List<Inbox> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MemberInboxListItemCell cell = new MemberInboxListItemCell(parent.getContext());
            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position is kept as the cell's tag so the click handler reads the row the cell
            // currently shows. Example: a cell rebound to row 3 gets tag 3, and a tap then opens
            // items.get(3).
            Inbox item = items.get(position);
            holder.cell.setInboxItem(item);
            holder.cell.setTag(position);
            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    Inbox item = items.get(position);

                    // The item is marked read locally and the whole list redraws so the cell shows
                    // it; the detail screen is then opened with the message id.
                    item.read = true;
                    mAdapter.notifyDataSetChanged();

                    Intent intent = DetailsActivity.newDetailIntentMemberInboxDetail(view.getContext(), item.getId());
                    view.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public MemberInboxListItemCell cell;

            public ViewHolder(MemberInboxListItemCell itemView) {
                super(itemView);
                cell = itemView;
            }
        }
    }
}
