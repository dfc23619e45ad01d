/*
 * Shows a member's exclusive offers in a RecyclerView, fetched for the session key bundle chosen
 * by the sessionKeyBundleIndex argument. On view creation, the optional defaultType argument is
 * mapped to the offerType sent to the server, and fetchAPI then refills the items list shared with
 * the adapter. fetchRefine loads offer types from mall master data into the refine spinner. It
 * preselects the type whose value equals defaultType and refetches offers whenever the selection
 * changes. Tapping an offer opens its coupon details in DetailsActivity.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.masterData.exclusiveoffertype.ExclusiveOfferType;
import com.zendavel.mallsapp.android.api.models.rewards.ExclusiveOffer;
import com.zendavel.mallsapp.android.api.models.user.UserResponseExclusiveOffers;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;
import com.zendavel.mallsapp.android.uiwidgets.OfferListItemCell;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberExclusiveOffersListFragment extends BaseListFragment {
  String defaultType;
  String offerType;

  @BindView(R.id.refines)
  UISpinner refineView;

  int refineIndex = 0;
  ArrayAdapter<String> refineAdapter;
  /**
   * Keeps insertion order, so spinner positions follow the order names were added. Keys are
   * display names, so two types with the same name keep only the later one, at the earlier one's
   * position.
   */
  Map<String, ExclusiveOfferType> refines = new LinkedHashMap<>();
  List<String> refineTexts = new ArrayList<>();

  /**
   * The same list object is handed to ListAdapter, so fetchAPI changes it in place and only needs
   * notifyDataSetChanged.
   */
  List<ExclusiveOffer> items = new ArrayList<>();
  ListAdapter mAdapter;

  /**
   * With this factory, the title falls back to the Privileges string, offerType stays null and an
   * empty memberTier is sent.
   */
  public static MemberExclusiveOffersListFragment newInstance(int sessionKeyBundleIndex) {
    MemberExclusiveOffersListFragment fragment = new MemberExclusiveOffersListFragment();
    Bundle args = new Bundle();
    args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
    fragment.setArguments(args);
    return fragment;
  }

  public static MemberExclusiveOffersListFragment newInstance(int sessionKeyBundleIndex,
                                                              String defaultType, String title, String memberTier) {
    MemberExclusiveOffersListFragment fragment = new MemberExclusiveOffersListFragment();
    Bundle args = new Bundle();
    args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
    args.putString("defaultType", defaultType);
    args.putString("title", title);
    args.putString("memberTier", memberTier);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    initLinearLayoutManager();
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mAdapter = new ListAdapter(items);
    recyclerView.setAdapter(mAdapter);

    refineAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, refineTexts);
    refineAdapter.setDropDownViewResource(R.layout.spinner_item);
    refineView.spinner.setAdapter(refineAdapter);

    setTitle(getArguments().getString("title", getString(R.string.Privileges)));
    defaultType = getArguments().getString("defaultType", null);

    // Maps defaultType to the offer type sent by fetchAPI: '1' becomes '3', '2' becomes '4' and
    // '6' stays '6'. Any other value, or none, leaves offerType null.
    if (defaultType != null) {
      if (defaultType.equals("1")) {
        offerType = "3";
      } else if (defaultType.equals("2")) {
        offerType = "4";
      } else if (defaultType.equals("6")) {
        offerType = "6";
      }
    }

    fetchAPI();
  }

  void fetchRefine() {
    UILoadingScreen.showLoadingScreen(getFragment());

    new MallAPI(getContext()).getAPIService().getMasterData(PreferenceUtil.getMallId(getContext()), "6").enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
      @Override
      public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {

        UILoadingScreen.killLoadingScreen(getFragment());
        if (!response.isSuccessful()) return;
        // Stops if the fragment was detached before the reply arrived, because getString and
        // getArguments below need it attached.
        if (!getFragment().isAdded()) return;

        // Both collections are emptied before the null checks, so a reply without offer types
        // leaves them empty.
        refines.clear();
        refineTexts.clear();

        if (response.body().data == null) return;
        if (response.body().data.exclusiveOfferTypes == null) return;

        // A placeholder entry with a null type takes position 0, which is why the matching loop
        // below skips null types.
        refines.put(getString(R.string.refine), null);
        for (ExclusiveOfferType type : response.body().data.exclusiveOfferTypes) {
          refines.put(type.name, type);
        }
        refineTexts.addAll(refines.keySet());
        refineAdapter.notifyDataSetChanged();

        String defaultTypeString = getArguments().getString("defaultType", null);

        // Selects the spinner position of the type whose value equals defaultType. For example,
        // with type A (value '1'), type B (value '2') and defaultType '2', refineTexts is [refine,
        // A, B] and position 2 is selected.
        if (defaultTypeString != null) {
          for (String refineString : refines.keySet()) {
            if (refines.get(refineString) != null) {
              if (refines.get(refineString).value != null) {
                if (defaultTypeString.equals(refines.get(refineString).value)) {
                  for (int i = 0; i < refineTexts.size(); i++) {
                    if (refineTexts.get(i).equals(refineString)) {
                      refineIndex = i;
                      refineView.spinner.setSelection(i);
                      refineAdapter.notifyDataSetChanged();
                      break;
                    }
                  }
                }
              }
            }
          }
        }


        // The listener is attached only after the preselection, and each later pick stores the
        // position and refetches offers.
        refineView.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            refineIndex = position;
            fetchAPI();
          }

          @Override
          public void onNothingSelected(AdapterView<?> adapterView) {

          }
        });

        fetchAPI();
      }

      @Override
      public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {
        UILoadingScreen.killLoadingScreen(getFragment());
      }
    });
  }

  void fetchAPI() {
    // Falls back to bundle index 0 when the argument is absent.
    int sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
    UserResponseLoginByMall.SessionKeyBundle bundle = MemberManager.getInstance()
        .getSessionKeyBundleByIndex(sessionKeyBundleIndex);

    new MallAPI(getContext()).getAPIService().getExclusiveOfferList(PreferenceUtil.getMallId(getActivity()),
        PreferenceUtil.getMemberLanguage(getContext()), bundle.memberNo, bundle.sessionKey, offerType,
        bundle.memberClub, getArguments().getString("memberTier", ""))
        .enqueue(new Callback<BaseResponse<UserResponseExclusiveOffers>>() {
          @Override
          public void onResponse(Call<BaseResponse<UserResponseExclusiveOffers>> call, Response<BaseResponse<UserResponseExclusiveOffers>> response) {
            if (!response.isSuccessful()) return;

            // Clearing and notifying before the null checks means a reply without offers shows an
            // empty list instead of the previous offers.
            items.clear();
            mAdapter.notifyDataSetChanged();
            if (response.body().data == null) return;
            if (response.body().data.exclusiveOffers == null) return;

            items.addAll(response.body().data.exclusiveOffers);
            mAdapter.notifyDataSetChanged();
          }

          @Override
          public void onFailure(Call<BaseResponse<UserResponseExclusiveOffers>> call, Throwable t) {

          }
        });
  }

  class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    List<ExclusiveOffer> items;

    public ListAdapter(List<ExclusiveOffer> items) {
      this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      OfferListItemCell cell = new OfferListItemCell(parent.getContext());
      return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      ExclusiveOffer item = items.get(position);

      holder.cell.setExclusiveOfferItem(item);

      // The position is stored in the tag, so the click handler looks up the item for the row it
      // was bound to.
      holder.cell.setTag(position);
      holder.cell.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          int indexItem = (int) view.getTag();
          ExclusiveOffer selectedItem = items.get(indexItem);
          // The last flag is true unless defaultType is '6', including when defaultType is null.
          Intent i = DetailsActivity.newCouponDetailsExclusiveOffers(view.getContext(),
              selectedItem.getId(), selectedItem.name, !"6".equals(defaultType));
          view.getContext().startActivity(i);
        }
      });
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      public OfferListItemCell cell;

      public ViewHolder(OfferListItemCell cell) {
        super(cell);
        this.cell = cell;
      }
    }
  }

  @Override
  public int getLayoutID() {
    return R.layout.fragment_member_exclusive_offers_list;
  }
}
