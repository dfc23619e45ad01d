/*
 * Shows one reward as an overlay with its image, name, expiry, redemption location, a QR code of
 * the gift's id and a link to its terms. The gift either arrives ready in the arguments under
 * "gift" or is fetched by "item_id", using the member session picked by "sessionKeyBundleIndex".
 * Each newInstance factory sets up one of these two paths. onCreateView binds the view fields,
 * onViewCreated wires the close button and calls refreshView, and onDestroyView releases the
 * bindings, so the views can be used only between those calls.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.zxing.EncodeHintType;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

import net.glxn.qrgen.android.QRCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardOverlayViewFragment extends BaseDetailsFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView from R.id.thumb and set back to null by unbind in
     * onDestroyView; the other bound fields below follow the same lifecycle.
     */
    @BindView(R.id.thumb)
    ImageView thumb;

    @BindView(R.id.ic_heart)
    ImageView icHeart;

    /**
     * Holds the binding made in onCreateView; onDestroyView calls unbind on it, which nulls every
     * bound view field.
     */
    Unbinder unbinder;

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

    @Override
    protected String tag() {
        return "RewardOverlayViewFragment";
    }

    /**
     * Fetch path: without a "gift" argument, refreshView loads the detail for item_id from the
     * server using the session bundle at sessionKeyBundleIndex.
     */
    public static Fragment newInstance(String item_id, int sessionKeyBundleIndex) {
        RewardOverlayViewFragment fragment = new RewardOverlayViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item_id);
        bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Ready path: refreshView shows this gift directly with no network call, and it casts the
     * value to Gift, so callers must pass a Gift.
     */
    public static Fragment newInstance(Serializable gift,int sessionKeyBundleIndex) {
        RewardOverlayViewFragment fragment = new RewardOverlayViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gift", gift);
        bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Left empty along with the next two overrides, so the overlay changes neither the bottom
     * navigation nor the toolbar.
     */
    @Override
    protected void bottomNavigationVisible() {

    }

    @Override
    protected void bottomNavigationSelected(int id) {

    }

    @Override
    protected void setToolbarAction() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        // Binding must happen here, before onViewCreated, because the close button and refreshView
        // both use the bound fields.
        unbinder = ButterKnife.bind(this,view);

        return view;
    }


    @Override
    public int getLayoutID() {
        return R.layout.fragment_redeem_overlay;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the activity's back handling, so the overlay is dismissed
                // the same way as by the back key.
                getActivity().onBackPressed();
            }
        });
        refreshView();
    }

    void refreshView() {
        // The presence of the "gift" argument picks the path; when it is absent, the else branch
        // fetches the detail by item_id.
        if (getArguments().getSerializable("gift") != null) {
            Gift item = (Gift) getArguments().getSerializable("gift");
            // Resource id 0 clears whatever image the heart icon had.
            icHeart.setImageResource(0);
            ImageUtil.imageCenterAspectFillServer(thumb, item.imageUrl);
            title.setText(item.rewardName);
            // expiry_with_value is a format string whose placeholder receives expiryDate.
            subtitle.setText(String.format(getString(R.string.expiry_with_value), item.expiryDate));
            redemptionAddress.setText(item.getLocation());

            String data = item.giftId;
            Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hintMap.put(EncodeHintType.MARGIN, 2);
            // Encodes giftId as a 500 by 500 pixel QR bitmap with UTF-8 text and a quiet margin of
            // 2 modules.
            Bitmap myBitmap = QRCode.from(data)
                    .withHint(EncodeHintType.CHARACTER_SET, "UTF-8")
                    .withHint(EncodeHintType.MARGIN, 2)
                    .withSize(500, 500).bitmap();
            imgQRCode.setImageBitmap(myBitmap);

            tnc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is captured from the enclosing block, so this listener always opens the
                    // terms of the gift shown here.
                    startActivity(DetailsActivity.newWeb(getContext(), item.rewardName, null, item.rewardTAC));
                }
            });
        }
        else {
            String item_id = getArguments().getString("item_id");
            // The loading screen is shown before the request and is removed in both onResponse and
            // onFailure.
            UILoadingScreen.showLoadingScreen(getFragment());
            // A missing index falls back to 0, the same default used by the other fragments in
            // this package.
            int sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
            // Supplies the sessionKey, memberClub and memberNo sent with the gift detail request.
            UserResponseLoginByMall.SessionKeyBundle bundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);

            (new UserAPI(getActivity())).getAPIService().getGiftDetail(item_id, bundle.sessionKey, bundle.memberClub, bundle.memberNo).enqueue(new Callback<BaseResponse<Gift>>() {
                @Override
                public void onResponse(Call<BaseResponse<Gift>> call, Response<BaseResponse<Gift>> response) {
                    // Removed before the success check, so an error status does not leave the
                    // loading screen up.
                    UILoadingScreen.killLoadingScreen(getFragment());
                    // For a non-successful status the views stay at their layout defaults and no
                    // message is shown.
                    if (response.isSuccessful()) {
                        // Any exception while filling the views, for example from a null body or
                        // data, is printed, and the overlay keeps whatever had been set up to that
                        // point.
                        try {
                            Gift item = response.body().data;
                            icHeart.setImageResource(0);
                            ImageUtil.imageCenterAspectFillServer(thumb, item.imageUrl);
                            // Only the fetched path makes the image zoomable and the address
                            // tappable.
                            thumb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(DetailsActivity.newZoomImage(getContext(), item.imageUrl));
                                }
                            });
                            title.setText(item.rewardName);
                            subtitle.setText(String.format(getString(R.string.expiry_with_value), item.expiryDate));
                            redemptionAddress.setText(item.getLocation());
                            redemptionAddress.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An empty saddr leaves the start point to the maps app. daddr
                                    // is item.location, encoded as a query value.
                                    Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=&daddr=" + Uri.encode(item.location)));
                                    activity.startActivity(navigation);
                                }
                            });
                            // In this path the QR payload comes from getId(), while the ready path
                            // uses the giftId field.
                            String data = item.getId();
                            Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                            hintMap.put(EncodeHintType.MARGIN, 2);
                            Bitmap myBitmap = QRCode.from(data)
                                    .withHint(EncodeHintType.CHARACTER_SET, "UTF-8")
                                    .withHint(EncodeHintType.MARGIN, 2)
                                    .withSize(500, 500).bitmap();
                            imgQRCode.setImageBitmap(myBitmap);

                            tnc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(DetailsActivity.newWeb(getContext(), item.rewardName, null, item.rewardTAC));
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<Gift>> call, Throwable t) {
                    // A network failure only removes the loading screen; nothing is retried or
                    // shown.
                    UILoadingScreen.killLoadingScreen(getFragment());
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so the fragment does not keep the destroyed view hierarchy.
        unbinder.unbind();
    }

}
