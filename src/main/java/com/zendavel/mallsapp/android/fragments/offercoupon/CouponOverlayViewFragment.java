/*
 * Shows the detail page for a single offer or coupon. One of the two factories stores the item id
 * and a type string in the arguments, and `onViewCreated` then calls `refreshView`. `refreshView`
 * shows a loading screen, fetches the detail from `MallAPI` for offers or from `UserAPI` for
 * coupons, and fills the image, title, expiry, location and a QR code of the item's code. The view
 * fields are bound in `onCreateView` and cleared in `onDestroyView`, so they can only be used
 * between those two calls.
 */
package com.zendavel.mallsapp.android.fragments.offercoupon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.zxing.EncodeHintType;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.coupons.Coupon;
import com.zendavel.mallsapp.android.api.models.rewards.PromotionOffer;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.EnumMap;
import java.util.Map;

import net.glxn.qrgen.android.QRCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Detail page for offers and coupons.
 */
public class CouponOverlayViewFragment extends BaseDetailsFragment {
    /**
     * View fields are filled by `ButterKnife.bind` in `onCreateView` and set back to null by
     * `unbind` in `onDestroyView`.
     */
    @BindView(R.id.thumb)
    ImageView thumb;
    @BindView(R.id.ic_heart)
    ImageView icHeart;
    @BindView(R.id.title)
    UITextView title;
    @BindView(R.id.subtitle)
    UITextView subtitle;
    @BindView(R.id.imgQRCode)
    ImageView imgQRCode;
    @BindView(R.id.tnc)
    UITextView tnc;
    @BindView(R.id.btnClose)
    UIButton btnClose;
    @BindView(R.id.redemption_address)
    UITextView redemptionAddress;
    /**
     * Handle returned by `ButterKnife.bind`; `onDestroyView` calls it, and a second unbind on the
     * same handle throws.
     */
    Unbinder unbinder;

    /**
     * Android recreates fragments through a public no-argument constructor, so all state travels
     * in the arguments Bundle instead.
     */
    public CouponOverlayViewFragment() {
    }

    /**
     * Use this factory method to create a new instance.
     */
    public static Fragment newInstance(String itemId) {
        // Sets type "coupon"; `refreshView` sends every type other than "offer" down the coupon
        // branch.
        CouponOverlayViewFragment fragment = new CouponOverlayViewFragment();
        Bundle args = new Bundle();
        args.putString("item_id", itemId);
        args.putString("type", "coupon");
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Use this factory method to create a new instance.
     */
    public static Fragment newInstanceOffer(String itemId) {
        // Sets type "offer", the exact string that `refreshView` compares against to pick the
        // promotion-offer request.
        CouponOverlayViewFragment fragment = new CouponOverlayViewFragment();
        Bundle args = new Bundle();
        args.putString("item_id", itemId);
        args.putString("type", "offer");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds against the view returned by the base class; this must happen before
        // `onViewCreated`, which uses `btnClose` and the other fields.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Closing goes through the host activity's back handling, so the fragment is removed
        // however that activity handles back.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Runs each time the view is created, so a recreated view fetches the item again instead
        // of keeping old data.
        refreshView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs arguments set by `newInstance` or `newInstanceOffer`, since "type" is read and
     * compared without a null check. Both branches remove the loading screen in `onResponse` and
     * `onFailure`, and an unsuccessful response leaves the views unfilled.
     */
    void refreshView() {
        String itemId = getArguments().getString("item_id");

        UILoadingScreen.showLoadingScreen(getFragment());

        // "offer" picks the promotion-offer request, which sends member id and session key; the
        // coupon request sends only language and item id.
        if (getArguments().getString("type").equals("offer")) {
            MallAPI api = new MallAPI(getActivity());
            api.getAPIService()
                    .getPromotionOfferDetail(PreferenceUtil.getMemberLanguage(getActivity()), PreferenceUtil.getMemberID(getActivity()), PreferenceUtil.getMemberSessionKey(getActivity()), itemId)
                    .enqueue(new Callback<BaseResponse<PromotionOffer>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<PromotionOffer>> call, Response<BaseResponse<PromotionOffer>> response) {

                            UILoadingScreen.killLoadingScreen(getFragment());
                            if (response.isSuccessful()) {
                                // Any exception while filling the views, for example a null body
                                // or null data, is caught and printed; views filled before the
                                // failing step keep their values.
                                try {
                                    final PromotionOffer item = response.body().data;

                                    // The offer icon is loaded with aspect fit, while the coupon
                                    // branch loads it with aspect fill.
                                    ImageUtil.imageCenterAspectFitServer(icHeart, item.iconURL);
                                    ImageUtil.imageCenterAspectFillServer(thumb, item.imageURL);
                                    // Tapping the picture opens a zoomed view of the same image
                                    // URL.
                                    thumb.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startActivity(DetailsActivity.newZoomImage(getContext(), item.imageURL));
                                        }
                                    });

                                    title.setText(item.name);
                                    // The expiry value is inserted into the `expiry_with_value`
                                    // string resource, which is used as a format pattern.
                                    subtitle.setText(String.format(getString(R.string.expiry_with_value), item.expiryDate));

                                    redemptionAddress.setText(item.location);

                                    // QR Code
                                    String contents = item.offerCode;

                                    Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
                                    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                                    hints.put(EncodeHintType.MARGIN, 2);

                                    // The builder encodes the offer code as a 500 by 500 pixel
                                    // bitmap, with UTF-8 character set and margin 2 given directly
                                    // to `withHint`.
                                    Bitmap qrCode = QRCode.from(contents).withHint(EncodeHintType.CHARACTER_SET, "UTF-8").withHint(EncodeHintType.MARGIN, 2).withSize(500, 500).bitmap();
                                    imgQRCode.setImageBitmap(qrCode);

                                    tnc.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Wraps the offer's terms text in a page with a
                                            // 640-wide viewport and 1.6em font, and opens it as a
                                            // web detail titled with the terms string.
                                            Intent i = DetailsActivity.newWeb(getContext(), getString(R.string.terms_and_conditions), null, "<head><meta name='viewport' content='width=640, user-scalable=0'/></head>" + "<div style='font-size:1.6em;padding:0.1em;'>" + item.tac + "</div>");
                                            startActivity(i);

                                        }
                                    });

                                } catch (Exception e) {
                                    // The error is only printed; the user sees whatever was filled
                                    // before the failure.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<PromotionOffer>> call, Throwable t) {

                            // A network failure only removes the loading screen; no message is
                            // shown and the views stay empty.
                            UILoadingScreen.killLoadingScreen(getFragment());

                        }
                    });
        } else {
            // coupon
            UserAPI api = new UserAPI(getActivity());
            // Coupon detail request: only the member language and item id are sent.
            api.getAPIService()
                    .getCouponDetail(PreferenceUtil.getMemberLanguage(getActivity()), itemId)
                    .enqueue(new Callback<BaseResponse<Coupon>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<Coupon>> call, Response<BaseResponse<Coupon>> response) {

                            UILoadingScreen.killLoadingScreen(getFragment());
                            if (response.isSuccessful()) {
                                try {
                                    final Coupon item = response.body().data;

                                    ImageUtil.imageCenterAspectFillServer(icHeart, item.iconURL);
                                    ImageUtil.imageCenterAspectFillServer(thumb, item.imageURL);
                                    thumb.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startActivity(DetailsActivity.newZoomImage(getContext(), item.imageURL));
                                        }
                                    });

                                    title.setText(item.name);
                                    subtitle.setText(String.format(getString(R.string.expiry_with_value), item.expiryDate));

                                    redemptionAddress.setText(item.location);
                                    // Only coupons make the address tappable; the offer branch
                                    // sets the text without a click handler.
                                    redemptionAddress.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Builds a Google Maps directions URL with an empty
                                            // start and the URL-encoded location as destination,
                                            // then opens it through `ACTION_VIEW`.
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=&daddr=" + Uri.encode(item.location)));
                                            activity.startActivity(i);

                                        }
                                    });

                                    // QR Code
                                    String contents = item.couponCode;

                                    Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
                                    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                                    hints.put(EncodeHintType.MARGIN, 2);

                                    // Same 500 by 500 QR encoding as the offer branch, but with
                                    // the coupon code as content.
                                    Bitmap qrCode = QRCode.from(contents).withHint(EncodeHintType.CHARACTER_SET, "UTF-8").withHint(EncodeHintType.MARGIN, 2).withSize(500, 500).bitmap();
                                    imgQRCode.setImageBitmap(qrCode);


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
        }
    }

    /**
     * This page has no toolbar action and leaves the three navigation hooks below empty.
     */
    @Override
    protected void setToolbarAction() {

    }

    @Override
    protected void bottomNavigationSelected(int id) {
    }

    @Override
    protected void bottomNavigationVisible() {
    }

    @Override
    protected String tag() {
        return "CouponOverlayViewFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the base teardown; the fields are null from here on, so late callbacks
        // from `refreshView` cannot safely touch them.
        unbinder.unbind();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_coupon_overlay;
    }
}
