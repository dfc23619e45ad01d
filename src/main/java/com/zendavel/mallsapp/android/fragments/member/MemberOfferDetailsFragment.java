/*
 * Shows the details of one offer, either a coupon (type 1) or an exclusive offer (type 2), picked
 * by the arguments the two factory methods put in the Bundle. onCreateView binds the views, sets
 * the title and shows or hides the detail stack from isShowDetail. onViewCreated then calls
 * refreshView, which shows a loading screen and fetches the item with Retrofit. On a successful
 * response it fills the header image, subtitle, description and the rows of detail. The bound
 * views are released in onDestroyView.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.coupons.Coupon;
import com.zendavel.mallsapp.android.api.models.rewards.ExclusiveOffer;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewContent;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemContent;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemTitle;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberOfferDetailsFragment extends BaseDetailsFragment {
  /**
   * Handle returned by ButterKnife.bind; onDestroyView uses it to null the bound fields.
   */
  Unbinder unbinder;
  @BindView(R.id.title_image)
  ImageView titleImage;
  @BindView(R.id.badge)
  UITextView badge;
  @BindView(R.id.title)
  UITextView title;
  @BindView(R.id.subtitle)
  UITextViewLight subtitle;
  @BindView(R.id.title_image_wrapper)
  RelativeLayout titleImageWrapper;
  @BindView(R.id.stackView)
  LinearLayout stackView;
  @BindView(R.id.desc)
  UITextViewContent desc;
  @BindView(R.id.btnReserve)
  UIButton btnReserve;

  /**
   * Builds a coupon-details fragment: type 1, with the title taken from the offers string
   * resource. isShowDetail is not set, so onCreateView treats it as true and shows the stack.
   */
  public static MemberOfferDetailsFragment newInstance(Context context, String id) {
    MemberOfferDetailsFragment fragment = new MemberOfferDetailsFragment();
    Bundle arg = new Bundle();
    arg.putString("item_id", id);
    arg.putString("title", context.getString(R.string.offers));
    arg.putInt("type", 1);
    fragment.setArguments(arg);


    return fragment;
  }

  /**
   * Builds an exclusive-offer fragment: type 2, with the caller's title and the caller's choice of
   * whether the detail stack is shown.
   */
  public static MemberOfferDetailsFragment newInstanceExclusiveOffers(Context context, String id, String title, boolean isShowDetail) {
    MemberOfferDetailsFragment fragment = new MemberOfferDetailsFragment();
    Bundle arg = new Bundle();
    arg.putString("item_id", id);
    arg.putString("title", title);
    arg.putInt("type", 2);
    arg.putBoolean("isShowDetail", isShowDetail);
    fragment.setArguments(arg);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Binding must happen before any bound field below is used.
    unbinder = ButterKnife.bind(this, rootView);

    // Needs the arguments set by one of the factory methods.
    setTitle(getArguments().getString("title"));

    // Defaults to true when the key is absent, which is the case for newInstance.
    if(getArguments().getBoolean("isShowDetail", true))
    {
      stackView.setVisibility(View.VISIBLE);
    }else
    {
      stackView.setVisibility(View.GONE);
    }

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The fetch starts after the view exists, so the callbacks have bound views to fill.
    refreshView();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }


  /**
   * Picks the request by the "type" argument, and any other value does nothing. Type 1 fetches a
   * coupon through UserAPI with the member language and id. Type 2 fetches an exclusive offer
   * through MallAPI with the mall id, language, member id and session key. Both hide the reserve
   * button.
   */
  void refreshView() {

    if (getArguments().getInt("type") == 1) {

      btnReserve.setVisibility(View.GONE);


      String id = getArguments().getString("item_id");

      // onResponse and onFailure both remove this loading screen, so it does not stay up whatever
      // the outcome.
      UILoadingScreen.showLoadingScreen(getFragment());
      new UserAPI(getContext()).getAPIService().getCouponDetail(
              PreferenceUtil.getMemberLanguage(getContext()),
              id)
              .enqueue(new Callback<BaseResponse<Coupon>>() {
                @Override
                public void onResponse(Call<BaseResponse<Coupon>> call, Response<BaseResponse<Coupon>> response) {
                  UILoadingScreen.killLoadingScreen(getFragment());

                  // A response that is not successful leaves the views as they are; only the
                  // loading screen goes.
                  if (response.isSuccessful()) {
                    // Any exception while filling the views, such as a null body or null data, is
                    // printed and the rest of the fill is skipped.
                    try {

                      Coupon coupon = response.body().data;

                      // The title text is set but hidden on the next line; the brand name shows
                      // instead as the first row of the stack.
                      title.setText(coupon.brandName);
                      title.setVisibility(View.GONE);
                      subtitle.setText(coupon.name);

                      // Rows are built only when isShowDetail left the stack visible.
                      // removeAllViews keeps rows from being added twice if refreshView runs
                      // again.
                      if (stackView.getVisibility() == View.VISIBLE) {
                        stackView.removeAllViews();
                        stackView.addView(new GenericDetailsItemTitle(getContext()).dark().setTitle(coupon.brandName));

                        // From "A" with no end date gives "A - "; the empty side is kept so the
                        // dash still shows.
                        stackView.addView(new GenericDetailsItemContent(getContext()).dark().setText(
                                getString(R.string.promotion_period), (coupon.effectiveFrom == null ? "" : coupon.effectiveFrom) + " - " + (coupon.effectiveTo == null ? "" : coupon.effectiveTo)));
                        stackView.addView(new GenericDetailsItemContent(getContext()).dark().setLocation(
                                getString(R.string.location), coupon.location, getActivity()));
                        stackView.addView(new GenericDetailsItemContent(getContext()).dark().setText(
                                getString(R.string.opening_hours_2), coupon.openingHours));
                        stackView.addView(new GenericDetailsItemContent(getContext()).dark().setPhone(
                                getString(R.string.enquiry), coupon.phone, getActivity()));
                        stackView.addView(new GenericDetailsItemContent(getContext()).dark().setText(
                                getString(R.string.remarks), coupon.remarks));
                      }


                      // The coupon's server image fills the header; its description fills the body
                      // text.
                      ImageUtil.imageCenterAspectFillServer(titleImage, coupon.imageURL);
                      desc.setText(coupon.description);

                      // The badge is hidden for both offer types.
                      badge.setVisibility(View.GONE);

                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                }

                @Override
                public void onFailure(Call<BaseResponse<Coupon>> call, Throwable t) {
                  UILoadingScreen.killLoadingScreen(getFragment());

                }
              });

    } else if (getArguments().getInt("type") == 2) {

      // Same layout setup as type 1: no reserve button.
      btnReserve.setVisibility(View.GONE);

      String id = getArguments().getString("item_id");

      UILoadingScreen.showLoadingScreen(getFragment());
      new MallAPI(getContext()).getAPIService().getExclusiveOfferDetail(
              PreferenceUtil.getMallId(getContext()),
              PreferenceUtil.getMemberLanguage(getContext()),
              PreferenceUtil.getMemberID(getContext()),
              PreferenceUtil.getMemberSessionKey(getContext()),
              id)
              .enqueue(new Callback<BaseResponse<ExclusiveOffer>>() {
                @Override
                public void onResponse(Call<BaseResponse<ExclusiveOffer>> call, Response<BaseResponse<ExclusiveOffer>> response) {
                  UILoadingScreen.killLoadingScreen(getFragment());

                  if (response.isSuccessful()) {
                    try {

                      ExclusiveOffer exclusiveOffer = response.body().data;

                      // The name goes into the hidden title and the description into the subtitle,
                      // so the body text below is cleared.
                      title.setText(exclusiveOffer.name);
                      title.setVisibility(View.GONE);
                      subtitle.setText(exclusiveOffer.description);

                      // Unlike the coupon branch, the rows are rebuilt even when isShowDetail hid
                      // the stack. They stay out of sight then, because the parent is GONE.
                      stackView.removeAllViews();
                      stackView.addView(new GenericDetailsItemTitle(getContext()).dark().setTitle(exclusiveOffer.name));

                      // From "A" and to "B" give "A - B"; a missing date leaves its side empty.
                      stackView.addView(new GenericDetailsItemContent(getContext()).dark().setText(
                              getString(R.string.promotion_period), (exclusiveOffer.from == null ? "" : exclusiveOffer.from) + " - " + (exclusiveOffer.to == null ? "" : exclusiveOffer.to)));
                      // This setLocation also passes the offer's poiNo, which the coupon branch
                      // does not.
                      stackView.addView(new GenericDetailsItemContent(getContext()).dark().setLocation(
                              getString(R.string.location), exclusiveOffer.location, exclusiveOffer.poiNo, getActivity()));

                      stackView.addView(new GenericDetailsItemContent(getContext()).dark().setText(
                              getString(R.string.opening_hours_2), exclusiveOffer.openingHours));

                      stackView.addView(new GenericDetailsItemContent(getContext()).dark().setPhone(
                              getString(R.string.enquiry), exclusiveOffer.enquiry, getActivity()));

                      stackView.addView(new GenericDetailsItemContent(getContext()).dark().setText(
                              getString(R.string.remarks), exclusiveOffer.remarks));

                      ImageUtil.imageCenterAspectFillServer(titleImage, exclusiveOffer.imageURL);
                      // Cleared because the offer's description already shows in the subtitle.
                      desc.setText("");

                      badge.setVisibility(View.GONE);

                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                }

                @Override
                public void onFailure(Call<BaseResponse<ExclusiveOffer>> call, Throwable t) {
                  UILoadingScreen.killLoadingScreen(getFragment());

                }
              });

    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound fields after the base class has torn down the view.
    unbinder.unbind();
  }

  @Override
  public int getLayoutID() {
    // Layout resource inflated for this screen.
    return R.layout.fragment_offers_details;
  }

  @Override
  protected String tag() {
    return "offer_details";
  }
}
