/*
 * Shows the details of one promotion offer. newInstance stores the offer ID in the arguments, and
 * onViewCreated hides the reserve button and badge and then calls refreshView. refreshView shows a
 * loading screen and asks MallAPI for the offer, sending the member's language, ID and session key
 * from PreferenceUtil. The Retrofit callback removes the loading screen on both success and
 * failure; on success it fills the title, offer code, promotion period row and header image. View
 * fields are bound in onCreateView and released in onDestroyView, and the callback writes to them
 * in between.
 */
package com.zendavel.mallsapp.android.fragments.offercoupon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.rewards.PromotionOffer;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UIAspectRatioImageView16to9;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewContent;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;
import com.zendavel.mallsapp.android.uiwidgets.GenericDetailsItemContent;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferDetailsFragment extends BaseDetailsFragment {
    /**
     * The context argument is not used; only itemID is stored, under the "item_id" key that
     * refreshView reads back.
     */
    public static Fragment newInstance(Context context, String itemID){
        Fragment fragment = new OfferDetailsFragment();
        Bundle args = new Bundle();
        args.putString("item_id", itemID);
        fragment.setArguments(args);

        return fragment;
    }
    //region ButterKnife View
    @BindView(R.id.title_image)
    UIAspectRatioImageView16to9 titleImage;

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
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it, which nulls every
     * bound view field.
     */
    Unbinder unbinder;
    //endregion

    @Override
    protected String tag() {
        return "OfferDetailsFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow the base class's inflation, because each @BindView field is looked
        // up inside the returned view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.offers));
        // Offers have no reserve action or badge, and nothing in this class makes either visible
        // again.
        btnReserve.setVisibility(View.GONE);
        badge.setVisibility(View.GONE);
        refreshView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void refreshView(){
        // Reads the ID stored by newInstance, so the fragment is meant to be created through that
        // factory.
        String offerID = getArguments().getString("item_id");
        UILoadingScreen.showLoadingScreen(getFragment());
        MallAPI mallAPI = new MallAPI(getActivity());
        Call<BaseResponse<PromotionOffer>> call = mallAPI.getAPIService().getPromotionOfferDetail(
                PreferenceUtil.getMemberLanguage(getActivity()),
                PreferenceUtil.getMemberID(getActivity()),
                PreferenceUtil.getMemberSessionKey(getActivity()),
                offerID);
       // enqueue runs the request in the background and delivers the callbacks later, so the
       // loading screen stays up until one of them fires.
       call.enqueue(new Callback<BaseResponse<PromotionOffer>>() {
           @Override
           public void onResponse(Call<BaseResponse<PromotionOffer>> call, Response<BaseResponse<PromotionOffer>> response) {
               UILoadingScreen.killLoadingScreen(getFragment());
               // A non-successful HTTP status only dismisses the loading screen and leaves the
               // views unfilled.
               if (response.isSuccessful()){
                    // Any exception while reading the body or filling views, such as a null body
                    // or null data, is printed and the screen keeps what it already showed.
                    try {
                        PromotionOffer promotionOffer = response.body().data;
                        title.setText(promotionOffer.name);
                        subtitle.setText(promotionOffer.offerCode);
                        // Clearing the stack first keeps a repeated refreshView from adding a
                        // second period row; the row joins the dates with a spaced dash, so start
                        // A and expiry B give "A - B".
                        stackView.removeAllViews();
                        stackView.addView(new GenericDetailsItemContent(getContext())
                                .setText(getString(R.string.promotion_period),
                                        promotionOffer.startDate + " - " + promotionOffer.expiryDate));
                        ImageUtil.imageCenterAspectFillServer(titleImage, promotionOffer.imageURL);
                        // The description is cleared on every successful load, and no field of the
                        // offer is written into it.
                        desc.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
               }
           }

           @Override
           public void onFailure(Call<BaseResponse<PromotionOffer>> call, Throwable t) {
               // Network or conversion failures only remove the loading screen; nothing is shown
               // to the user.
               UILoadingScreen.killLoadingScreen(getFragment());
           }
       });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields bound in onCreateView; calling unbind a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_offers_details;
    }
}
