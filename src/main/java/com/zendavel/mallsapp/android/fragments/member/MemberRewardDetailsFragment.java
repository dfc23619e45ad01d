/*
 * Shows one member reward and, on the type 1 screen, lets the member reserve it. The two static
 * factories store the item id, a screen title, a session-key bundle index and a type (1 or 2) in
 * the arguments. onCreateView binds the views and sets the title, and onViewCreated calls
 * refreshView. refreshView fetches the reward using session data from MemberManager, then fills
 * the header, badge, a stack of detail rows, the image and the description. Type 1 also adds a
 * reserve handler that posts a redemption request. Views are bound only between onCreateView and
 * onDestroyView.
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

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.rewards.Reward;
import com.zendavel.mallsapp.android.api.models.rewards.rewardRedemption;
import com.zendavel.mallsapp.android.api.models.user.UserRequestRewardRedemption;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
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

/**
 * Relies on BaseDetailsFragment for the root view, setTitle, getFragment, getBaseActivity and
 * getImageButton1.
 */
public class MemberRewardDetailsFragment extends BaseDetailsFragment {

    /**
     * Fixed tag value, the same for both screen types.
     */
    @Override
    protected String tag() {
        return "offer_details";
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_offers_details;
    }
    /**
     * The fields below are filled by MemberRewardDetailsFragment_ViewBinding when ButterKnife.bind
     * runs in onCreateView and are set back to null by unbind, so they are usable only between
     * onCreateView and onDestroyView.
     */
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
     * Handle returned by ButterKnife.bind, kept so that onDestroyView can clear the view fields.
     */
    Unbinder unbinder;

    /**
     * Builds the type 1 screen, which has the reserve button handler. Context is used only to
     * resolve the title string here, so the title argument is already localized text.
     * sessionKeyBundleIndex picks the MemberManager session bundle that both refreshView and the
     * reserve request use.
     */
    public static MemberRewardDetailsFragment newInstance(Context context,
                                                          String itemId,
                                                          int sessionKeyBundleIndex) {
        MemberRewardDetailsFragment obj = new MemberRewardDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("title", context.getString(R.string.gift_redemption));
        bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        bundle.putInt("type", 1);
        obj.setArguments(bundle);
        return obj;
    }

    /**
     * Takes the same arguments as newInstance but sets type 2, which lists website and remarks
     * rows instead of the promotion period and required balance, and sets no reserve handler.
     */
    public static MemberRewardDetailsFragment newInstanceRedeemed(Context context,
                                                                  String itemId,
                                                                  int sessionKeyBundleIndex) {
        MemberRewardDetailsFragment obj = new MemberRewardDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("title", context.getString(R.string.gift_redemption));
        bundle.putInt("type", 2);
        bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        obj.setArguments(bundle);
        return obj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // super builds the root view. Binding must come after it because the views are looked up
        // inside rootView.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // Reads the arguments without a null check, so the fragment must be created through one of
        // the factories.
        setTitle(getArguments().getString("title"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because the response handler writes straight
        // into the bound fields.
        refreshView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call sends a fresh detail request. The stack is cleared when the response arrives, so
     * repeated calls do not produce duplicate rows.
     */
    void refreshView() {
        final String itemId = getArguments().getString("item_id");
        // The loading screen shown here is dismissed first thing in both onResponse and onFailure.
        UILoadingScreen.showLoadingScreen(getFragment());

        // Falls back to index 0 when the argument is missing.
        int sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager
                .getInstance()
                .getSessionKeyBundleByIndex(sessionKeyBundleIndex);

        // Sends the member language from preferences, the reward id, and then the session key,
        // club and member number from the selected bundle.
        new UserAPI(getContext())
                .getAPIService()
                .getRewardDetail(
                        PreferenceUtil.getMemberLanguage(getContext()),
                        itemId,
                        sessionKeyBundle.sessionKey,
                        sessionKeyBundle.memberClub,
                        sessionKeyBundle.memberNo)
                .enqueue(new Callback<BaseResponse<Reward>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Reward>> call,
                                           Response<BaseResponse<Reward>> response) {
                        UILoadingScreen.killLoadingScreen(getFragment());
                        // On a non-2xx status nothing is filled. The loading screen is already
                        // gone and the views keep their layout defaults.
                        if (response.isSuccessful()) {
                            // Any exception while filling, such as a null body or fields nulled
                            // after onDestroyView, is printed and stops filling at that step. Rows
                            // already added stay in place.
                            try {
                                final Reward item = response.body().data;

                                // The brand name goes into title, which is then hidden. Type 1
                                // shows the brand again as the header row of the stack.
                                title.setText(item.brandName);
                                title.setVisibility(View.GONE);
                                subtitle.setText(item.name);

                                stackView.removeAllViews();

                                // The badge starts hidden and appears only when status is exactly
                                // "Expired". The comparison is case-sensitive, and a null status
                                // keeps the badge hidden.
                                badge.setVisibility(View.GONE);

                                if (
                                        item.status != null
                                        && item.status.equals("Expired")) {
                                    badge.setText(R.string.expired);
                                    badge.setVisibility(View.VISIBLE);
                                }

                                // The type picks the row set. Any type other than 1 or 2 adds no
                                // rows and no handlers, but still gets the image and description
                                // set below.
                                if (getArguments().getInt("type") == 1) {
                                    stackView.addView(new GenericDetailsItemTitle(getContext())
                                            .dark()
                                            .setTitle(item.brandName));
                                    // The period text joins effectiveFrom and effectiveTo as "from
                                    // - to". A null value appears as the text "null".
                                    stackView.addView(new GenericDetailsItemContent(getContext())
                                            .dark()
                                            .setText(getString(R.string.promotion_period), item.effectiveFrom + " - " + item.effectiveTo));
                                    // Shows getRequiredPoints followed by the localized points
                                    // word, for example "500 points".
                                    stackView.addView(new GenericDetailsItemContent(getContext())
                                            .dark()
                                            .setText(getString(R.string.required_balance), item.getRequiredPoints() + " " + getString(R.string.points)));
                                    // When the constant switch is off, the location row is built
                                    // with setLocationWorld and the activity. When it is on, the
                                    // location is plain text.
                                    if (!Constants.DISABLE_GIFT_REDEMPTION_LOCATION_POI()) {
                                        stackView.addView(new GenericDetailsItemContent(getContext())
                                                .dark()
                                                .setLocationWorld(getString(R.string.location), item.location, getActivity()));
                                    } else {
                                        stackView.addView(new GenericDetailsItemContent(getContext())
                                                .dark()
                                                .setText(getString(R.string.location), item.location));
                                    }

                                    stackView.addView(new GenericDetailsItemContent(getContext())
                                            .dark()
                                            .setText(getString(R.string.opening_hours), item.openingHours));
                                    stackView.addView(new GenericDetailsItemContent(getContext())
                                            .dark()
                                            .setPhone(getString(R.string.enquiry), item.phoneNo, getActivity()));

                                    // The handler captures item, so a click reserves the reward
                                    // loaded by this response. A later refresh replaces the
                                    // listener.
                                    btnReserve.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // This loading screen is dismissed in both redemption
                                            // callbacks.
                                            UILoadingScreen.showLoadingScreen(getFragment(), true);
                                            UserRequestRewardRedemption body = new UserRequestRewardRedemption();
                                            body.rewardId = item.rewardId;
                                            // memberNo comes from the bundle resolved when the
                                            // details were requested. sessionKey and memberClub
                                            // below come from a fresh lookup of the same index at
                                            // click time.
                                            body.memberNo = sessionKeyBundle.memberNo;
                                            int sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
                                            UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager
                                                    .getInstance()
                                                    .getSessionKeyBundleByIndex(sessionKeyBundleIndex);
                                            body.sessionKey = sessionKeyBundle.sessionKey;
                                            body.memberClub = sessionKeyBundle.memberClub;
                                            body.actionReserve();
                                            new UserAPI(getContext())
                                                    .getAPIService()
                                                    .rewardRedemption(body)
                                                    .enqueue(new Callback<BaseResponse<rewardRedemption>>() {
                                                        @Override
                                                        public void onResponse(Call<BaseResponse<rewardRedemption>> call,
                                                                               Response<BaseResponse<rewardRedemption>> response) {
                                                            UILoadingScreen.killLoadingScreen(getFragment());
                                                            try {
                                                                // The success dialog needs both a 2xx status and
                                                                // isSuccess on the body. Otherwise nothing is shown.
                                                                if (response.isSuccessful()
                                                                        && response.body().isSuccess()) {
                                                                    getBaseActivity().startActivity(
                                                                            OverlayActivity.newOverlayIntentDialog(
                                                                                    getContext(),
                                                                                    getString(R.string.success),
                                                                                    getString(R.string.reserved_gift),
                                                                                    0,
                                                                                    null));
                                                                }
                                                            } catch (Exception e) {
                                                                // If checking the body throws, for example on a null
                                                                // body, a 2xx status alone shows the same success
                                                                // dialog.
                                                                if (response.isSuccessful()) {
                                                                    getBaseActivity().startActivity(
                                                                            OverlayActivity.newOverlayIntentDialog(
                                                                                    getContext(),
                                                                                    getString(R.string.success),
                                                                                    getString(R.string.reserved_gift),
                                                                                    0,
                                                                                    null));
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<BaseResponse<rewardRedemption>> call,
                                                                              Throwable t) {
                                                            // A network failure only dismisses the loading
                                                            // screen and shows no message.
                                                            UILoadingScreen.killLoadingScreen(getFragment());
                                                        }
                                                    });
                                        }
                                    });
                                    // Opens a web details screen titled with item.name for
                                    // item.tac. Type 2 sets the same listener.
                                    getImageButton1().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(
                                                    DetailsActivity.newWeb(
                                                            getContext(),
                                                            item.name,
                                                            item.tac,
                                                            null));
                                        }
                                    });
                                } else if (getArguments().getInt("type") == 2) {
                                    // Type 2 uses the reward name as its header. It always builds
                                    // location with setLocationWorld, whatever the switch checked
                                    // for type 1.
                                    stackView.addView(new GenericDetailsItemTitle(getContext())
                                            .dark()
                                            .setTitle(item.name));
                                    stackView.addView(new GenericDetailsItemContent(getContext())
                                            .dark()
                                            .setLocationWorld(getString(R.string.location), item.location, getActivity()));
                                    stackView.addView(new GenericDetailsItemContent(getContext())
                                            .dark()
                                            .setText(getString(R.string.opening_hours_2), item.openingHours));
                                    stackView.addView(new GenericDetailsItemContent(getContext())
                                            .dark()
                                            .setPhone(getString(R.string.enquiry), item.phoneNo, getActivity()));
                                    stackView.addView(new GenericDetailsItemContent(getContext())
                                            .dark()
                                            .setWebsite(getString(R.string.website), item.website, getActivity()));
                                    stackView.addView(new GenericDetailsItemContent(getContext())
                                            .dark()
                                            .setText(getString(R.string.remarks), item.remarks));

                                    getImageButton1().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(
                                                    DetailsActivity.newWeb(
                                                            getContext(),
                                                            item.name,
                                                            item.tac,
                                                            null));
                                        }
                                    });
                                }

                                // The image and description are set for any type once the row set
                                // is built.
                                ImageUtil.imageCenterAspectFillServer(titleImage, item.imageURL);

                                desc.setText(item.description);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Reward>> call, Throwable t) {
                        UILoadingScreen.killLoadingScreen(getFragment());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. A detail response arriving after this finds null views, which
        // fail inside the try in onResponse. A second unbind throws from the binding class.
        unbinder.unbind();
    }
}
