/*
 * Builds the member account page: a carousel of membership cards, the selected card's point
 * balance, expiry lines, greeting and spending, a grid of tier menu buttons, optional special link
 * buttons and a carousel of promotions. Loading runs as a callback chain over the member's session
 * bundles: for each cursor, loadMyAccount fetches the profile, loadPointBucket the point buckets
 * and loadExclusivePromotion the events, which then calls loadMyAccounts with the next cursor.
 * Past the last bundle, one more profile request attaches membership cards and refreshes every
 * view. profileDetailsList, pointBucketList, secondPointBucketList and listOfEventsList are
 * appended in step, and the card carousel's center index selects into them. Selecting a card
 * redraws the labels and menu, and starts inbox and gift requests that set the inbox badge and the
 * wallet red dot.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.OverlayTransparentActivity;
import com.zendavel.mallsapp.android.adapters.AccountCardListCarouselRecyclerViewAdapter;
import com.zendavel.mallsapp.android.adapters.MenuGridRecyclerViewAdapter;
import com.zendavel.mallsapp.android.adapters.VICExclusivePromotionsListCarouselRecyclerViewAdapter;
import com.zendavel.mallsapp.android.api.EventAPI;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.UserAPIService;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.api.models.events.Events;
import com.zendavel.mallsapp.android.api.models.inboxes.Inbox;
import com.zendavel.mallsapp.android.api.models.rewards.ExclusiveOffer;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.api.models.user.UserResponseGifts;
import com.zendavel.mallsapp.android.api.models.user.UserResponseInbox;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseProfileBundle;
import com.zendavel.mallsapp.android.api.models.user.core.MemberCard;
import com.zendavel.mallsapp.android.api.models.user.core.PointBucket;
import com.zendavel.mallsapp.android.api.models.user.core.ProfileDetails;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.SmartRecyclerAdapter;
import com.zendavel.mallsapp.android.uicomponents.SnappingRecyclerView;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * The ButterKnife-bound views are usable only between the bind in onCreateView and the unbind in
 * onDestroyView. All the lists below are filled from asynchronous network callbacks.
 */
public class MemberMyAccountFragment extends BaseFragment {

    @BindView(R.id.accountcards_recyclerview)
    SnappingRecyclerView accountcardsRecyclerview;
    /**
     * Created only in initUIForHappyReward, so it stays null when that branch in onCreateView is
     * not taken; refreshCards checks for that before notifying.
     */
    AccountCardListCarouselRecyclerViewAdapter adapter;

    @BindView(R.id.exclusivePageViewLabel)
    TextView exclusivePageViewLabel;

    @BindView(R.id.promotion_recyclerview)
    SnappingRecyclerView promotion_recyclerview;
    /**
     * Built at most once, by initPromotionRecyclerView from refreshCards; later card changes reuse
     * it through updateItemList in refreshPromotionList.
     */
    VICExclusivePromotionsListCarouselRecyclerViewAdapter promotionAdapter;
    @BindView(R.id.recyclerViewIndicator)
    ScrollingPagerIndicator recyclerViewIndicator;

    @BindView(R.id.btnConcierge)
    UIButton btnConcierge;
    @BindView(R.id.btnOffers)
    UIButton btnOffers;
    @BindView(R.id.btnRedemptions)
    UIButton btnRedemptions;
    @BindView(R.id.btnPrivileges)
    UIButton btnPrivileges;

    @BindView(R.id.btnMemberTier)
    UIButton btnMemberTier;

    @BindView(R.id.menuItemGridView)
    RecyclerView menuItemGridView;
    MenuGridRecyclerViewAdapter menuAdapter;

    @BindView(R.id.mainScrollView)
    ScrollView mainScrollView;
    @BindView(R.id.vicPromotionView)
    LinearLayout vicPromotionView;
    /**
     * Measured height of mainScrollView, written by the one-shot layout listener in
     * refreshPromotionHeight.
     */
    int scrollHeight;

    @BindView(R.id.lblPointBalance)
    TextView lblPointBalance;

    @BindView(R.id.lblExpiryDate)
    TextView lblExpiryDate;

    @BindView(R.id.lblCurrentYearSpending)
    TextView lblCurrentYearSpending;

    @BindView(R.id.lblMessage)
    TextView lblMessage;

    @BindView(R.id.viewSpecialBtn1)
    ConstraintLayout viewSpecialBtn1;
    @BindView(R.id.imageView_btn1)
    ImageView imageView_btn1;
    @BindView(R.id.btn_special1)
    UIButton btn_special1;
    @BindView(R.id.viewSeperationSpecialBtn)
    View viewSeperationSpecialBtn;
    @BindView(R.id.viewSpecialBtn2)
    ConstraintLayout viewSpecialBtn2;
    @BindView(R.id.imageView_btn2)
    ImageView imageView_btn2;
    @BindView(R.id.btn_special2)
    UIButton btn_special2;

    @BindView(R.id.viewSeperation)
    View viewSeperation;

    @BindView(R.id.specialBtnHeader)
    TextView specialBtnHeader;
    @BindView(R.id.stackView_specialBtn)
    LinearLayout stackView_specialBtn;

    @BindView(R.id.old_btn_StackView)
    LinearLayout old_btn_StackView;


    @BindView(R.id.btn_stackView)
    LinearLayout btn_stackView;


    String specialBtn1= "";
    String specialBtn2= "";
    /**
     * Link targets for the two special buttons, read from cached system params on every
     * refreshCards; a null or empty value hides that button in refreshSpecialBtn.
     */
    String urlSpecialBtn1 = "";
    String urlSpecialBtn2 = "";
    String urlSpecialBtn1Image = "";
    String urlSpecialBtn2Image = "";

    /**
     * Replaced by MemberManager's session list in loadMyAccounts; the load chain's cursor indexes
     * into it, and the click handlers read it by the carousel's center index.
     */
    List<UserResponseLoginByMall.SessionKeyBundle> sessionKeyBundles = new ArrayList<>();
    /**
     * One profile per card, appended in loadMyAccount's callback and popped again by
     * skipLoadedProfile when that card's point-bucket request fails. The card adapter shows this
     * same list.
     */
    List<ProfileDetails> profileDetailsList = new ArrayList<>();
    /**
     * Static, so the last selected index outlives this fragment instance; written only in
     * refreshSelectedCard.
     */
    static int currentSelectedCardIndex;
    /**
     * Holds the bucket with the latest expiry for each card; secondPointBucketList holds the next
     * one at the same index. Cards with too few buckets get placeholder buckets whose balance and
     * date are "--".
     */
    List<PointBucket> pointBucketList = new ArrayList<>();
    List<PointBucket> secondPointBucketList = new ArrayList<>();
    /**
     * Shared with menuAdapter: setSelectedProfileDetails clears and refills it,
     * refreshWalletRedDot edits entries in place, and the grid click handler indexes it by adapter
     * position.
     */
    ArrayList<ProfileDetails.MemberTierButtons> memberTierButtonsList =
            new ArrayList<>();

    Unbinder unbinder;

    UserAPIService userAPIService;

    String url_pointRedemptionURL = "";
    String url_otherPrivledgesURL = "";

    /**
     * False once any message in the selected card's inbox is unread; refreshImageButton draws the
     * red dot only when it is false.
     */
    Boolean isRead = true;

    /**
     * These six fields are reset and refilled from the selected profile's tier buttons in
     * setSelectedProfileDetails and passed to the promotion adapter, which shows the two extra
     * entries only when their flag is true.
     */
    Boolean showBirthdayOffer = false;
    Boolean showOverseasPrivileges = false;
    String birthdayOfferTitle = "";
    String birthdayOfferImgUrl = "";
    String overseasPrivilegesTitle = "";
    String overseasPrivilegesImgUrl = "";

    PointBucket selectedPointBucket;
    ProfileDetails selectedProfileDetails;
    /**
     * Static copy of the selected profile, set together with selectedProfileDetails so the value
     * can be read without a reference to this fragment.
     */
    public static ProfileDetails SELECTED_PROFILE_DETAIL;
    MemberCard selectedMemberCard;

    List<ArrayList<ExclusiveOffer>> listOfExclusiveOffersList = new ArrayList<>();
    /**
     * One event list per loaded card, added by loadExclusivePromotion (an empty list when the
     * response has no events) and read by the card's center index.
     */
    List<ArrayList<Event>> listOfEventsList = new ArrayList<>();
    /**
     * Events tagged "Banner" from every card, gathered during the load chain and shown together in
     * one overlay by startPromotionPopup.
     */
    ArrayList<Event> promotionPopupEventsList = new ArrayList<>();

    List<Gift> giftList = new ArrayList<>();

    ExclusiveOffer selectedOffers;
    /**
     * Event ids already in promotionPopupEventsList, so an event that appears on several cards is
     * added to the popup list once.
     */
    ArrayList<String>addedEventId =new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding must come before any bound view is touched below; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        setTitle(getString(R.string.my_account));

        // Instance fields outlive a destroyed view, so these two lists are emptied before the load
        // chain started in onViewCreated fills them again.
        sessionKeyBundles.clear();
        profileDetailsList.clear();

        // The bundle under the carousel's center decides whether the new button stack is shown and
        // whether the card adapter, the card selection listener and the inbox button handler are
        // set up at all.
        UserResponseLoginByMall.SessionKeyBundle clickedMemberCard =
                MemberManager.getInstance().getSessionKeyBundleByIndex(accountcardsRecyclerview.getCenterIndex());

        if (clickedMemberCard!= null && clickedMemberCard.memberClub!=null){

                old_btn_StackView.setVisibility(View.GONE);
                btn_stackView.setVisibility(View.VISIBLE);
                initUIForHappyReward();

        }

        return view;
    }

    /**
     * Redraws the inbox toolbar button from isRead: the plain icon when everything is read,
     * otherwise the icon with a red dot layered onto it.
     */
    protected void refreshImageButton() {
        if (isRead) {
            setImageButton2(R.drawable.icon_inbox, getString(R.string.inbox));
        } else {
            Drawable original = ContextCompat.getDrawable(appContext, R.drawable.icon_inbox);
            Drawable notificationIcon = ContextCompat.getDrawable(appContext, R.drawable.red_dot);

            // setLayerInsetBottom and setLayerGravity exist only from API 23, so older devices
            // position the dot with explicit insets instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LayerDrawable layerDrawable =
                        new LayerDrawable(new Drawable[]{original, notificationIcon});
                // The icon layer is shortened by the dot's height and the dot layer is pinned to
                // the top-right corner, so the dot sits at the icon's upper right.
                layerDrawable.setLayerInsetBottom(0, notificationIcon.getIntrinsicHeight());
                layerDrawable.setLayerGravity(1, Gravity.TOP | Gravity.RIGHT);
                setImageButtonWithBadge(layerDrawable, getString(R.string.inbox));
            } else {
                // Centers the dot horizontally under the icon. For a 48 px icon and a 12 px dot,
                // offsetRight is (48 - 12) / 2 = 18, so the dot spans 18 to 30 horizontally and
                // starts 48 px down, below the icon, which is inset 12 px at the bottom.
                int offsetRight =
                        (original.getIntrinsicWidth() - notificationIcon.getIntrinsicWidth()) / 2;

                LayerDrawable layerDrawable =
                        new LayerDrawable(new Drawable[]{original, notificationIcon});

                layerDrawable.setLayerInset(0, 0, 0, 0, notificationIcon.getIntrinsicHeight());
                layerDrawable.setLayerInset(1, offsetRight, original.getIntrinsicHeight(),
                        offsetRight, 0);

                setImageButtonWithBadge(layerDrawable, getString(R.string.inbox));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the asynchronous load chain; its callbacks arrive after this method returns, so
        // menuAdapter below already exists when setSelectedProfileDetails calls updateItemList on
        // it.
        loadMyAccounts();

        menuAdapter = new MenuGridRecyclerViewAdapter(getActivity(), memberTierButtonsList);
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(menuAdapter);
        // The tier menu is laid out three buttons per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        menuItemGridView.setLayoutManager(layoutManager);
        menuItemGridView.setAdapter(smartRecyclerAdapter);
        // Must run after menuAdapter is created, since it registers the grid's click listener on
        // that adapter.
        setUpBtn();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the selected card when the fragment becomes visible again; it does nothing
        // while no profile exists at the center index.
        refreshSelectedCard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    private void setUpBtn(){

        // The special buttons open their system-param links as web pages, with the member's values filled in.
        View.OnClickListener specialBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two special buttons share this listener, so any view other than btn_special1
                // uses the second URL; the button's own text becomes the page title.
                String url = view == btn_special1 ? urlSpecialBtn1 : urlSpecialBtn2;
                startActivity(DetailsActivity.newWeb(getActivity(), ((UIButton) view).getText().toString(), passUserParametersToUrl(url), null));
            }
        };
        btn_special1.setOnClickListener(specialBtnListener);
        btn_special2.setOnClickListener(specialBtnListener);

        menuAdapter.setClickListener(new MenuGridRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the same list the adapter was last given, which holds only the
                // selected card's non-promotion tier buttons.
                ProfileDetails.MemberTierButtons selectedBtn = memberTierButtonsList.get(position);

                // A non-empty link wins over the button id and opens as a web page; only link-less
                // buttons are routed through getMenuItemID.
                if (selectedBtn.link.length() > 0) {
                    startActivity(DetailsActivity.newWeb(getActivity(), selectedBtn.buttonName, selectedBtn.link, null));
                } else {
                    // getMenuItemID returns 0 for empty or unrecognised ids, so those fall into
                    // the exclusive-offers case below.
                    switch (getMenuItemID(selectedBtn.id)) {
                        case 0:
                            // Offer type "1" and, in case 6, type "6" are passed as strings
                            // together with the tier of the profile under the carousel's center.
                            startActivity(
                                    DetailsActivity.newMemberExclusiveOffersDefaultType(
                                            getActivity(),
                                            accountcardsRecyclerview.getCenterIndex(),
                                            "1",
                                            selectedBtn.buttonName,
                                            profileDetailsList.get(accountcardsRecyclerview.getCenterIndex()).memberTier)
                            );
                            break;
                        case 1:
                            startActivity(
                                    DetailsActivity.newMemberGiftRedemption(
                                            getActivity(),
                                            accountcardsRecyclerview.getCenterIndex(),
                                            selectedBtn.buttonName)
                            );
                            break;
                        case 2:
                            // The balance comes from selectedPointBucket, which
                            // refreshSelectedCard sets from pointBucketList.
                            startActivity(
                                    DetailsActivity.goToLatestTransactionPage(
                                            getActivity(),
                                            accountcardsRecyclerview.getCenterIndex(),
                                            selectedBtn.buttonName,
                                            selectedPointBucket.pointBalance)
                            );
                            break;
                        case 3:
                            startActivity(
                                    DetailsActivity.newMembershipWallet(
                                            getActivity(),
                                            accountcardsRecyclerview.getCenterIndex(),
                                            0,
                                            selectedBtn.buttonName)
                            );
                            break;
                        case 4:
                            startActivity(
                                    DetailsActivity.newMemberPointHistory(
                                            getContext(),
                                            accountcardsRecyclerview.getCenterIndex(),
                                            0,
                                            selectedBtn.buttonName)
                            );
                            break;
                        case 5:
                            goToProfile(selectedBtn.buttonName);
                            break;
                        case 6:
                            //OVERSEAS PRIVILEGE
                            startActivity(
                                    DetailsActivity.newMemberExclusiveOffersDefaultType(
                                            getActivity(),
                                            accountcardsRecyclerview.getCenterIndex(),
                                            "6",
                                            selectedBtn.buttonName,
                                            profileDetailsList.get(accountcardsRecyclerview.getCenterIndex()).memberTier)
                            );
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Binds the card carousel to profileDetailsList itself, so the notifyDataSetChanged in
     * refreshCards is enough to show newly loaded profiles. Selecting a card refreshes labels,
     * promotions and spending for the new center index.
     */
    private void initUIForHappyReward(){
        getImageButton2()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToInbox();
                    }
                });

        adapter = new AccountCardListCarouselRecyclerViewAdapter(
                getContext(), profileDetailsList);
        accountcardsRecyclerview.setAdapter(adapter);

        accountcardsRecyclerview.setOnViewSelectedListener(
                new SnappingRecyclerView.OnViewSelectedListener() {
                    @Override
                    public void onSelected(View view, int position) {
                        refreshSelectedCard();
                        refreshPromotionList();
                        refreshCurrentYearSpending();
                    }
                });
    }

    /**
     * Reads the first special button's URL from the cached system params; refreshSpecialBtn
     * decides visibility from the result.
     */
    private void getSpecialBtn1(){
        urlSpecialBtn1 = CacheHelper.getCachedSystemParamsWithKey(getContext(),
                ActiveSystemParam.ASPR_vicSpecialButton1Url);
    }

    private void getSpecialBtn1Image(){
        urlSpecialBtn1Image = CacheHelper.getCachedSystemParamsWithKey(getContext(),
                ActiveSystemParam.ASPR_vicSpecialButton1ImageUrl);

        // A null image URL skips loading; any exception raised while loading the image is printed
        // and the button simply has no picture.
        if(urlSpecialBtn1Image != null) {
            try {
                ImageUtil.imageCenterAspectFillServer(imageView_btn1, urlSpecialBtn1Image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the second special button's URL the same way; null or empty hides that button.
     */
    private void getSpecialBtn2(){
        urlSpecialBtn2 = CacheHelper.getCachedSystemParamsWithKey(getContext(),
                ActiveSystemParam.ASPR_vicSpecialButton2Url);

    }

    /**
     * Loads the second button's image into imageView_btn2 when the cached URL is not null; load
     * exceptions are printed.
     */
    private void getSpecialBtn2Image(){
        urlSpecialBtn2Image = CacheHelper.getCachedSystemParamsWithKey(getContext(),
                ActiveSystemParam.ASPR_vicSpecialButton2ImageUrl);

        if(urlSpecialBtn2Image != null) {
            try {
                ImageUtil.imageCenterAspectFillServer(imageView_btn2, urlSpecialBtn2Image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void refreshSpecialBtn(){

        // TextUtils.isEmpty is true for both null and "", so the whole special section is hidden
        // when neither URL is set.
        if(TextUtils.isEmpty(urlSpecialBtn1) && TextUtils.isEmpty(urlSpecialBtn2)){

            stackView_specialBtn.setVisibility(View.GONE);
            viewSeperation.setVisibility(View.GONE);
            specialBtnHeader.setVisibility(View.GONE);

        }else {
            stackView_specialBtn.setVisibility(View.VISIBLE);
            viewSeperation.setVisibility(View.VISIBLE);
            viewSeperationSpecialBtn.setVisibility(View.VISIBLE);
            // The section header is hidden in both branches; only the button stack and separators
            // change visibility.
            specialBtnHeader.setVisibility(View.GONE);

            // Both images are requested before the single-button cases are decided, so a hidden
            // button's image may still be loaded.
            getSpecialBtn1Image();
            getSpecialBtn2Image();

            //only btn2 is set
            if (TextUtils.isEmpty(urlSpecialBtn1)) {
                viewSpecialBtn1.setVisibility(View.GONE);
                viewSpecialBtn2.setVisibility(View.VISIBLE);
                viewSeperationSpecialBtn.setVisibility(View.GONE);
                imageView_btn1.setVisibility(View.GONE);
                imageView_btn2.setVisibility(View.VISIBLE);
                //only btn1 is set
            } else if (TextUtils.isEmpty(urlSpecialBtn2)) {
                viewSpecialBtn1.setVisibility(View.VISIBLE);
                viewSpecialBtn2.setVisibility(View.GONE);
                viewSeperationSpecialBtn.setVisibility(View.GONE);
                imageView_btn1.setVisibility(View.VISIBLE);
                imageView_btn2.setVisibility(View.GONE);
                //both set
            } else {
                viewSpecialBtn1.setVisibility(View.VISIBLE);
                viewSpecialBtn2.setVisibility(View.VISIBLE);
                imageView_btn1.setVisibility(View.VISIBLE);
                imageView_btn2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills placeholders in a special-button URL. For "page?no={$memberno}&l={$lang}" with member
     * number 123 and member language "3", the result is "page?no=123&l=cn". String.replace swaps
     * every occurrence, and a URL without placeholders is returned unchanged.
     */
    String passUserParametersToUrl(String url){
        if (url.contains("{$memberno}")) {
            url = url.replace("{$memberno}", sessionKeyBundles.get(accountcardsRecyclerview.getCenterIndex()).memberNo);
        }
        if(url.contains("{$lang}")){
            // Member language "2" maps to "zh", "3" to "cn", and any other value to "en".
            String lang = PreferenceUtil.getMemberLanguage(getContext()).equals("2")?"zh":PreferenceUtil.getMemberLanguage(getContext()).equals("3")?"cn":"en";
            url = url.replace("{$lang}", lang);
        }
        if(url.contains("{$session}")){
            url = url.replace("{$session}",PreferenceUtil.getMemberSessionKey(getContext()));
        }
        return url;
    }

    /**
     * Entry point of the load chain: takes the session bundles from MemberManager, shows the
     * loading screen and starts at cursor 0.
     */
    void loadMyAccounts() {
        sessionKeyBundles = MemberManager.getInstance().getSessionKeyList();

        UILoadingScreen.showLoadingScreen(getFragment(), true);
        loadMyAccounts(0);
    }

    void loadMyAccounts(int cursor) {
        // A detached fragment has no context, so the chain stops here without dismissing the
        // loading screen or making further requests.
        if (getContext() == null){
            return;
        }

        // A cursor inside the bundle list loads that card; once the cursor passes the end, the
        // final request below runs and the chain ends.
        if (sessionKeyBundles.size() > cursor) {
            loadMyAccount(cursor);
        }else {
            // The final step asks for the member's membership cards and then redraws everything; a
            // failed or unsuccessful response only dismisses the loading screen.
            new UserAPI(getContext()).getAPIService()
                          .vicGetProfile(2)
                          .enqueue(new Callback<BaseResponse<UserResponseProfileBundle>>() {
                              @Override
                              public void onResponse(Call<BaseResponse<UserResponseProfileBundle>> call,
                                                     Response<BaseResponse<UserResponseProfileBundle>> response) {

                                  if (!response.isSuccessful()) {
                                      UILoadingScreen.killLoadingScreen(getFragment());
                                      return;
                                  }

                                  if (!response.body()
                                               .isSuccess()) {
                                      UILoadingScreen.killLoadingScreen(getFragment());
                                      return;
                                  }

                                  UserResponseProfileBundle profileBundle = response.body().data;
                                  // Cards are matched to profiles by position: with 3 cards and 2
                                  // loaded profiles, cards 0 and 1 are attached and the third is
                                  // ignored.
                                  if (!(profileBundle.membershipCards == null)){
                                      int cursor = 0;
                                      for(MemberCard card: profileBundle.membershipCards){
                                          if (profileDetailsList.size() > cursor){
                                              profileDetailsList.get(cursor).memberCard = card;
                                          }
                                          cursor++;
                                      }
                                  }
                                  // Card and promotion adapters are refreshed before the selection
                                  // is applied, and the banner popup is started last, once every
                                  // card's events have been gathered.
                                  refreshCards();
                                  refreshSelectedCard();
                                  refreshPromotionList();
                                  refreshCurrentYearSpending();
                                  startPromotionPopup();

                                  UILoadingScreen.killLoadingScreen(getFragment());
                              }

                              @Override
                              public void onFailure(Call<BaseResponse<UserResponseProfileBundle>> call,
                                                    Throwable t) {
                                  UILoadingScreen.killLoadingScreen(getFragment());


                              }
                          });
        }
    }

    /**
     * First step of a card's load: requests the profile for the bundle at cursor. A failure or
     * unsuccessful response moves straight to the next cursor without adding anything.
     */
    private void loadMyAccount(final int cursor) {

        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = sessionKeyBundles.get(cursor);

        new UserAPI(getContext()).getAPIService().vicGetProfileSpecific(
                sessionKeyBundle.memberNo,
                sessionKeyBundle.sessionKey,
                sessionKeyBundle.memberClub,
                1)
                      .enqueue(new Callback<BaseResponse<UserResponseProfileBundle>>() {
                          @Override
                          public void onResponse(Call<BaseResponse<UserResponseProfileBundle>> call,
                                                 Response<BaseResponse<UserResponseProfileBundle>> response) {

                              if (!response.isSuccessful()) {
                                  loadMyAccounts(cursor + 1);
                                  return;
                              }

                              if (!response.body()
                                           .isSuccess()) {
                                  loadMyAccounts(cursor + 1);
                                  return;
                              }

                              // After detaching, no profile is added and the chain ends here.
                              if (getContext() == null){
                                  return;
                              }
                              UserResponseProfileBundle profileBundle = response.body().data;
                              // The profile is appended before its point buckets are requested;
                              // skipLoadedProfile relies on it being the last element if that next
                              // request fails.
                              profileDetailsList.add(profileBundle.profileDetails);

                                  loadPointBucket(cursor);

                              Log.v("CHECK",""+profileBundle.profileDetails.spendingSummary);

                          }

                          @Override
                          public void onFailure(Call<BaseResponse<UserResponseProfileBundle>> call,
                                                Throwable t) {
                              loadMyAccounts(cursor + 1);
                          }
                      });
    }

    /**
     * Requests the inbox for the card at cursor, in the member's language, and updates isRead and
     * the toolbar badge. Failures and empty bodies leave the current badge unchanged.
     */
    private void fetchInboxList(final int cursor) {
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = sessionKeyBundles.get(cursor);

        new UserAPI(getContext()).getAPIService().vicGetMessages(
                PreferenceUtil.getMemberLanguage(getContext()),
                sessionKeyBundle.memberNo,
                sessionKeyBundle.sessionKey)
                      .enqueue(new Callback<BaseResponse<UserResponseInbox>>() {
                          @Override
                          public void onResponse(Call<BaseResponse<UserResponseInbox>> call,
                                                 Response<BaseResponse<UserResponseInbox>> response) {

                              if (!response.isSuccessful()) {
                                  return;
                              }

                              if (response.body().data == null || response.body().data.inbox == null) {
                                  return;
                              }

                              // True unless a message is unread: for three messages where the
                              // second is unread, the loop sets it false at the second and stops.
                              // An empty inbox counts as read.
                              Boolean isTempRead = true;

                              for (Inbox temp : response.body().data.inbox) {
                                  if (!temp.read) {
                                      isTempRead = false;
                                      break;
                                  }
                              }

                              isRead = isTempRead;

                              // isRead is stored even when detached, but the badge is redrawn only
                              // while a context exists.
                              if (getContext() == null){
                                  return;
                              }

                              refreshImageButton();
                          }

                          @Override
                          public void onFailure(Call<BaseResponse<UserResponseInbox>> call,
                                                Throwable t) {

                          }
                      });
    }


    /**
     * Requests the gifts for the card at cursor with the current mall id and the fixed value "1",
     * and turns the result into the wallet red dot.
     */
    private void fetchGiftList(final int cursor) {
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = sessionKeyBundles.get(cursor);

        new UserAPI(getContext()).getAPIService().getGifts(sessionKeyBundle.memberNo,
                sessionKeyBundle.sessionKey,
                PreferenceUtil.getMallId(getContext()),
                "1",
                sessionKeyBundle.memberClub)
                .enqueue(new Callback<BaseResponse<UserResponseGifts>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<UserResponseGifts>> call,
                                           Response<BaseResponse<UserResponseGifts>> response) {

                        if (!response.isSuccessful()) {
                            return;
                        }

                        if (response.body().data == null) {
                            return;
                        }

                        // Any gift in the list switches the dot on; an empty list switches it off.
                        Boolean hasGift = response.body().data.gifts.isEmpty() ? false : true;

                        refreshWalletRedDot(hasGift);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<UserResponseGifts>> call,
                                          Throwable t) {

                    }
                });
    }

    /**
     * Sets the red-dot flag on every menu button whose id is "WALLET" and pushes the edited list
     * back to the grid adapter.
     */
    void refreshWalletRedDot(Boolean redDot) {
        for (ProfileDetails.MemberTierButtons temp : memberTierButtonsList) {
            if (temp.id.equals("WALLET")) {
                temp.redDot = redDot;
            }
        }

        menuAdapter.updateItemList(memberTierButtonsList);
    }

    /**
     * Called after each card's events arrive and once more at the end of the chain, so the card
     * carousel grows as profiles load.
     */
    void refreshCards() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (getContext() == null){
            return;
        }

            // The promotion carousel is built only on the first call that has data; the special
            // buttons are re-read from the cache on every call.
            if(promotionAdapter == null){
                initPromotionRecyclerView();
            }
            getSpecialBtn1();
            getSpecialBtn2();
            refreshSpecialBtn();

    }

    /**
     * Opens the overlay with every collected banner event; nothing opens when no event carried the
     * "Banner" tag.
     */
    void startPromotionPopup(){
        if (promotionPopupEventsList.size() > 0){
            startActivity(OverlayTransparentActivity.promotionMessageListViewNew(
                    appContext,true,promotionPopupEventsList));
        }
    }

    /**
     * Applies the card under the carousel's center to the whole page. Any exception in the steps
     * below is printed and the remaining steps are skipped.
     */
    void refreshSelectedCard() {
        try {
            // Skips everything until a profile exists at the center index, which covers the time
            // before the first card finishes loading.
            if (accountcardsRecyclerview.getCenterIndex() >= 0 && profileDetailsList.size() > accountcardsRecyclerview.getCenterIndex() && profileDetailsList.get(this.accountcardsRecyclerview.getCenterIndex()) != null) {
                currentSelectedCardIndex = accountcardsRecyclerview.getCenterIndex();
                String clubID = profileDetailsList.get(currentSelectedCardIndex).memberClub;
                ProfileDetails mProfileDetails =
                        profileDetailsList.get(accountcardsRecyclerview.getCenterIndex());
                // The profile is applied first because it rebuilds the menu and clears its red
                // dots; the label setters then read selectedProfileDetails and the bucket lists at
                // the same index.
                setSelectedProfileDetails(mProfileDetails);

                PointBucket pointBucket =
                        pointBucketList.get(accountcardsRecyclerview.getCenterIndex());

                setSelectedPointBucket(pointBucket);

                setPointBalance();
                setExpiryDate();
                setMessage();

                UILoadingScreen.showLoadingScreen(getFragment(), true);

                // Both requests are asynchronous: the inbox badge and the wallet dot change only
                // when their responses arrive, after this method returns.
                fetchInboxList(accountcardsRecyclerview.getCenterIndex());
                fetchGiftList(accountcardsRecyclerview.getCenterIndex());

                UILoadingScreen.killLoadingScreen(getFragment());

                refreshPromotionHeight();

                // Member club "7" gets its own promotion label; every other club gets the default
                // label.
                if(profileDetailsList.get(accountcardsRecyclerview.getCenterIndex()).memberClub.equals("7")){
                    exclusivePageViewLabel.setText(getString(R.string.happy_reward_exclusive_promotion));

                }else {
                    exclusivePageViewLabel.setText(getString(R.string.vic_exclusive_promotion));

                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Grows the promotion area so the page fills the scroll view. With density 2, promotionHeight
     * is 610 px and the fixed part 550 px; with a 300 px grid that totals 1460 px, so a 1800 px
     * scroll view gives the promotion view 610 + 1800 - 1460 = 950 px.
     */
    void refreshPromotionHeight(){


        mainScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                
                scrollHeight = mainScrollView.getMeasuredHeight();
                    int promotionHeight = Math.round(305 * getContext().getResources().getDisplayMetrics().density);
                    int myAccountHeight = Math.round(275 * getContext().getResources().getDisplayMetrics().density) + promotionHeight + menuItemGridView.getMeasuredHeight();

                    // stretch the promotion area so the page fills the scroll view
                    if(myAccountHeight < scrollHeight){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,promotionHeight+scrollHeight - myAccountHeight);
                        vicPromotionView.setLayoutParams(params);
                    }
                    // The listener removes itself after its first run, so each call resizes at
                    // most once, on the next layout pass.
                    mainScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
        });

    }

    /**
     * Shows the selected card's current-year spending; a missing selection, missing summary or
     * unparsable value all fall back to 0.0.
     */
    void refreshCurrentYearSpending() {
        String previousCurrentYearSpending = "0.0";
        double currentYearSpending;
        try {
            previousCurrentYearSpending = selectedProfileDetails.spendingSummary.currentYear;
            currentYearSpending = Double.parseDouble(previousCurrentYearSpending);
        } catch (Exception e) {
            currentYearSpending = Double.parseDouble("0.0");
        }

        lblCurrentYearSpending.setText(String.format(getString(R.string.current_year_spending).toString(),
                                                     NumberHelper.formatNumberMoney(currentYearSpending)));


    }

 /**
  * Makes the same profile request as loadMyAccount but with 5, and reads only pointBuckets. Two
  * buckets are kept per card: pointBucketList gets the one with the latest expiry date, and
  * secondPointBucketList gets the latest of the rest. For buckets expiring in years 1, 2 and 3,
  * the first list gets year 3 and the second gets year 2. A non-success response or a failure
  * drops this card's profile and moves on to the next card.
  */
 void loadPointBucket(int cursor){
     // The bundle is read from MemberManager at the same cursor used for sessionKeyBundles in
     // loadMyAccount.
     UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance()
             .getSessionKeyBundleByIndex(cursor);
     new UserAPI(getContext()).getAPIService()
             .vicGetProfileSpecific(sessionKeyBundle.memberNo,
                     sessionKeyBundle.sessionKey,
                     sessionKeyBundle.memberClub,
                     5)
             .enqueue(new Callback<BaseResponse<UserResponseProfileBundle>>() {
                 @Override
                 public void onResponse(Call<BaseResponse<UserResponseProfileBundle>> call,
                         Response<BaseResponse<UserResponseProfileBundle>> response) {
                     // Both failure paths pop the profile just added in loadMyAccount and continue
                     // with the next card, so no card keeps a profile without buckets.
                     if (!response.isSuccessful()){
                         skipLoadedProfile(cursor);
                         return;
                     }

                     if (!response.body()
                             .isSuccess()) {

                         skipLoadedProfile(cursor);
                         return;
                     }

                     // After detaching, nothing is added and the chain ends here.
                     if (getContext() == null){
                         return;
                     }

                     // The event request is started before the buckets are added, but its callback
                     // runs only after this callback returns, so both bucket lists already hold
                     // this card's entry when the chain moves on.
                     loadExclusivePromotion(cursor);

                     UserResponseProfileBundle profileBundle = response.body().data;

                     // Each of the three branches adds exactly one entry to both lists, keeping
                     // them index-aligned with profileDetailsList.
                     if (profileBundle.pointBuckets.size() > 1) {

                         PointBucket expiryPointBucket = null;
                         PointBucket mSecondPointBucket = null;
                         // Expiry dates are parsed as year-month-day; a date that fails to parse
                         // is printed and leaves the current pick unchanged.
                         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                         // Keeps the bucket with the latest expiry; after() is strict, so among
                         // equal dates the earliest in the list is kept.
                         for (int i = 0; i < profileBundle.pointBuckets.size(); i++) {
                             if (expiryPointBucket != null) {
                                 try {
                                     Date firstExpiryDate = dateFormat.parse(profileBundle.pointBuckets.get(i).expiryDate);
                                     Date secondExpiryDate = dateFormat.parse(expiryPointBucket.expiryDate);

                                     if (firstExpiryDate.after(secondExpiryDate)) {
                                         expiryPointBucket = profileBundle.pointBuckets.get(i);
                                     }
                                 } catch (ParseException e) {
                                     e.printStackTrace();
                                 }
                             } else {
                                 expiryPointBucket = profileBundle.pointBuckets.get(i);
                             }
                         }

                         pointBucketList.add(expiryPointBucket);

                         List<PointBucket> tempList = new ArrayList<>();

                         // Compares by object identity, so only the chosen bucket is excluded;
                         // another bucket with the same date stays a candidate for the second
                         // pick.
                         for (int k = 0; k < profileBundle.pointBuckets.size(); k++) {
                             if (!(profileBundle.pointBuckets.get(k) == expiryPointBucket)) {
                                 tempList.add(profileBundle.pointBuckets.get(k));
                             }
                         }

                         for (int j = 0; j < tempList.size(); j++) {
                             if (mSecondPointBucket != null) {
                                 try {
                                     Date firstExpiryDate = dateFormat.parse(tempList.get(j).expiryDate);
                                     Date secondExpiryDate = dateFormat.parse(mSecondPointBucket.expiryDate);

                                     if (firstExpiryDate.after(secondExpiryDate)) {
                                         mSecondPointBucket = tempList.get(j);
                                     }
                                 } catch (ParseException e) {
                                     e.printStackTrace();
                                 }
                             } else {
                                 mSecondPointBucket = tempList.get(j);
                             }
                         }

                         secondPointBucketList.add(mSecondPointBucket);

                     } else if (profileBundle.pointBuckets.size() == 1) {
                         pointBucketList.add(profileBundle.pointBuckets.get(0));

                         // A single bucket becomes the first entry, and a "--" placeholder fills
                         // the second so setExpiryDate shows one line.
                         PointBucket emptyPointBucket = new PointBucket();
                         emptyPointBucket.pointBalance = "--";
                         emptyPointBucket.expiryDate = "--";

                         secondPointBucketList.add(emptyPointBucket);
                     } else {
                         PointBucket emptyPointBucket = new PointBucket();
                         emptyPointBucket.pointBalance = "--";
                         emptyPointBucket.expiryDate = "--";

                         // With no buckets the same placeholder object goes into both lists, so
                         // both expiry lines are skipped and the balance text falls back to the
                         // profile.
                         pointBucketList.add(emptyPointBucket);
                         secondPointBucketList.add(emptyPointBucket);
                     }
                 }

                 @Override
                 public void onFailure(Call<BaseResponse<UserResponseProfileBundle>> call, Throwable t) {
                     skipLoadedProfile(cursor);
                 }
             });
    }

    /**
     * Removes the last profile, which is the one this cursor added, then continues the chain with
     * the next cursor.
     */
    private void skipLoadedProfile(int cursor) {
        profileDetailsList.remove(profileDetailsList.size() - 1);
        loadMyAccounts(cursor + 1);
    }

    /**
     * Fetches the events shown for the card at cursor. On success they become that card's entry in
     * listOfEventsList, and the chain continues with the next card. The tier id comes from the
     * last profile in profileDetailsList, which is this card's. The local sessionKeyBundles is a single
     * bundle and hides the field of the same name.
     */
    void loadExclusivePromotion(int cursor){
        // The bundle for this cursor supplies club, member number and session key; the tier id
        // comes from the profile just appended.
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundles = MemberManager.getInstance()
                .getSessionKeyBundleByIndex(cursor);

        new EventAPI(getContext()).getAPIService().getVICPageEvents(PreferenceUtil.getMallId(getContext()),
                PreferenceUtil.getMemberLanguage(getContext()),
                sessionKeyBundles.memberClub,
                sessionKeyBundles.memberNo,
                sessionKeyBundles.sessionKey,
                profileDetailsList.get(profileDetailsList.size() - 1).memberTierId, false )
                .enqueue(new Callback<BaseResponse<Events>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Events>> call, Response<BaseResponse<Events>> response) {
                        // A non-success response, or one without events, gives this card an empty
                        // event list and moves on to the next card. A failure dismisses the loading
                        // screen instead.
                        if (!response.isSuccessful() || response.body().data.events == null) {
                            listOfEventsList.add(new ArrayList<Event>());
                            loadMyAccounts(cursor + 1);
                            return;
                        }


                        // A copy of the response list is stored as this card's entry.
                        ArrayList<Event> tempEventList = new ArrayList<>(response.body().data.events);
                        listOfEventsList.add(tempEventList);
                        for ( Event e : tempEventList) {
                            // Only events whose tags contain "Banner" go to the popup, and an
                            // event id already added for an earlier card is skipped.
                            if (e.tags.contains("Banner") && !addedEventId.contains(e.eventId)) {
                                promotionPopupEventsList.add(e);
                                addedEventId.add(e.eventId);
                            }
                        }
                        // Refreshing here lets the card carousel and the promotion carousel show
                        // data before the whole chain finishes.
                        refreshCards();

                        loadMyAccounts(cursor + 1);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Events>> call, Throwable t) {
                        UILoadingScreen.killLoadingScreen(getFragment());
                    }
                });
    }

    /**
     * Builds the promotion carousel from the first card's events and tier, with the birthday and
     * overseas entries from the current selection flags, then attaches the page indicator.
     */
    private void initPromotionRecyclerView(){
        Log.d("BANNER_DEBUG", "Update promotion recycler view");
        if (listOfEventsList.size()>0 || showBirthdayOffer){
            promotionAdapter = new VICExclusivePromotionsListCarouselRecyclerViewAdapter(getContext(),
                    birthdayOfferTitle,
                    birthdayOfferImgUrl,
                    showBirthdayOffer,
                    overseasPrivilegesTitle,
                    overseasPrivilegesImgUrl,
                    showOverseasPrivileges,
                    listOfEventsList.get(0),
                    0,
                    profileDetailsList.get(0).memberTier);
            promotion_recyclerview.setAdapter(promotionAdapter);

            recyclerViewIndicator.attachToRecyclerView(promotion_recyclerview);
            // Places the indicator on the first page once the carousel is attached.
            recyclerViewIndicator.onPageScrolled(0, 0f);
        }

    }

    /**
     * Swaps the promotion carousel to the centered card's events and tier along with the current
     * birthday and overseas flags; any exception, including one before the adapter exists, is
     * printed and the swap is skipped.
     */
    private void refreshPromotionList(){

        try {

            if (accountcardsRecyclerview.getCenterIndex() >= 0 && profileDetailsList.size() > accountcardsRecyclerview.getCenterIndex() && profileDetailsList.get(this.accountcardsRecyclerview.getCenterIndex()) != null) {
                promotionAdapter.updateItemList(
                        birthdayOfferTitle,
                        birthdayOfferImgUrl,
                        showBirthdayOffer,
                        overseasPrivilegesTitle,
                        overseasPrivilegesImgUrl,
                        showOverseasPrivileges,
                        listOfEventsList.get(accountcardsRecyclerview.getCenterIndex()),
                        accountcardsRecyclerview.getCenterIndex(),
                        profileDetailsList.get(accountcardsRecyclerview.getCenterIndex()).memberTier
                );


                // The indicator is reset only when the promotion carousel is already at its first
                // item.
                if (promotion_recyclerview.getCenterIndex() == 0) {
                    recyclerViewIndicator.onPageScrolled(0, 0f);
                }
            }

        }catch (Exception e){e.printStackTrace();}


    }

    /**
     * Picks the offer under the promotion carousel's center from the centered card's offer list
     * when that index is in range; an index past the list or any exception leaves selectedOffers
     * unchanged.
     */
    void refreshSelectedOffer() {
        try {
            ArrayList<ExclusiveOffer> exclusiveOfferList =
                    listOfExclusiveOffersList.get(accountcardsRecyclerview.getCenterIndex());

            if (promotion_recyclerview.getCenterIndex() >= 0 && exclusiveOfferList.size() > promotion_recyclerview.getCenterIndex() && exclusiveOfferList.get(this.promotion_recyclerview.getCenterIndex()) != null) {
                selectedOffers = exclusiveOfferList.get(promotion_recyclerview.getCenterIndex());
            }

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Opens the profile page for the centered card, passing the club and member number read from
     * its loaded profile.
     */
    private void goToProfile(String title) {
        ProfileDetails mProfileDetail =
                profileDetailsList.get(accountcardsRecyclerview.getCenterIndex());

        startActivity(
                DetailsActivity.newMemberProfile(
                        getContext(),
                        accountcardsRecyclerview.getCenterIndex(),
                        title,
                        mProfileDetail.memberClub, mProfileDetail.memberNo));
    }

    /**
     * Opens the inbox list for the card under the carousel's center.
     */
    private void goToInbox() {
        startActivity(
                DetailsActivity.newDetailIntentMemberInboxList(
                        getContext(),
                        accountcardsRecyclerview.getCenterIndex()));
    }


    /**
     * Stores the selected profile in the instance and static fields, then splits its tier buttons:
     * "BIRTHDAYOFFER" and "OVERSEASPRIVILEGES" become promotion entries, and every other button
     * goes to the menu grid.
     */
    private void setSelectedProfileDetails(ProfileDetails profileDetails) {
        selectedProfileDetails = profileDetails;
        SELECTED_PROFILE_DETAIL = profileDetails;
        memberTierButtonsList.clear();
        showBirthdayOffer = false;
        showOverseasPrivileges = false;

        for (ProfileDetails.MemberTierButtons tempItem : profileDetails
                .memberTierButtons) {
            if (tempItem.id.equals("BIRTHDAYOFFER")) {
                showBirthdayOffer = true;
                birthdayOfferImgUrl = tempItem.image;
                birthdayOfferTitle = tempItem.buttonName;
            } else if (tempItem.id.equals("OVERSEASPRIVILEGES")){
                showOverseasPrivileges = true;
                overseasPrivilegesImgUrl = tempItem.image;
                overseasPrivilegesTitle = tempItem.buttonName;
            } else {
                // Red dots are cleared here; the "WALLET" dot comes back only when fetchGiftList's
                // response reports gifts.
                tempItem.redDot = false;
                memberTierButtonsList.add(tempItem);
            }
        }

        menuAdapter.updateItemList(memberTierButtonsList);
    }


    private void setSelectedPointBucket(PointBucket pointBucket) {
        selectedPointBucket = pointBucket;
    }


    private void setSelectedMemberCard(MemberCard memberCard) {
        selectedMemberCard = memberCard;
    }

    /**
     * Formats the profile's point balance after its header; an empty balance string shows "--"
     * instead of a number.
     */
    private void setPointBalance() {
        if (selectedProfileDetails != null && !selectedProfileDetails.pointBalance.isEmpty()) {
            double pointBalance = Double.parseDouble(selectedProfileDetails.pointBalance);
            String pointFormatted = NumberHelper.formatNumberMoney(pointBalance);

            lblPointBalance.setText(selectedProfileDetails
                                            .getPointBalanceHeader(getContext())
                                            + ": " + pointFormatted);
        } else {
            lblPointBalance.setText(selectedProfileDetails
                                            .getPointBalanceHeader(getContext())
                                            + ": --");
        }
    }

    /**
     * Builds up to two lines, one per bucket, each with balance, unit, header and expiry date. A
     * first bucket of 1200 and a "--" second bucket give one line ending in a newline; "--" or
     * empty balances are left out.
     */
    private void setExpiryDate() {
        String pointsUnit = selectedProfileDetails.getPointsUnit(getContext());
        String expiryDateHeader = selectedProfileDetails.getPointExpiryDateHeader(getContext());

        // Both lists are read at the center index, relying on loadPointBucket having added one
        // entry per loaded profile.
        PointBucket firstPointBucket = pointBucketList.get(accountcardsRecyclerview.getCenterIndex());
        PointBucket secondPointBucket = secondPointBucketList.get(accountcardsRecyclerview.getCenterIndex());

        String firstPointBucketBalance = firstPointBucket.pointBalance;
        String secondPointBucketBalance = secondPointBucket.pointBalance;

        String expiryDate = "";

        if (!firstPointBucketBalance.equals("--") && !firstPointBucketBalance.isEmpty()) {

            expiryDate =
                    expiryDate + String.format(
                            "(%s %s, %s: %s)\n",
                            NumberHelper.formatNumberMoney(Double.parseDouble(firstPointBucketBalance)),
                            pointsUnit,
                            expiryDateHeader,
                            firstPointBucket.expiryDate);

        }

        if (!secondPointBucketBalance.equals("--") && !secondPointBucketBalance.isEmpty()) {
            expiryDate =
                    expiryDate + String.format(
                            "(%s %s, %s: %s)",
                            NumberHelper.formatNumberMoney(Double.parseDouble(secondPointBucketBalance)),
                            pointsUnit,
                            expiryDateHeader, secondPointBucket.expiryDate);
        }

        lblExpiryDate.setText(expiryDate);

    }

    /**
     * Chooses the greeting from the device's local hour: 0 to 11 is morning, 12 to 15 afternoon,
     * and 16 to 23 evening, so 15:59 greets afternoon and 16:00 evening.
     */
    private void setMessage() {
        String greetingsMessage;
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format
        if (hour >= 0 && hour < 12)
            greetingsMessage = getString(R.string.greeting_message_morning);
        else if (hour >= 12 && hour < 16)
            greetingsMessage = getString(R.string.greeting_message_afternoon);
        else
            greetingsMessage = getString(R.string.greeting_message_evening);

        String salutationRepresentationLabel = selectedProfileDetails.getSalutationRepresentation(getContext());

        // Member language "1" puts the salutation before the first name with spaces; other
        // languages append the salutation directly after the name.
        if (PreferenceUtil.getMemberLanguage(getContext()).equals("1")) {
            lblMessage.setText(String.format(
                    "%s %s %s", greetingsMessage, salutationRepresentationLabel,
                    selectedProfileDetails
                            .getFirstName(getContext())));
        } else {
            lblMessage.setText(String.format(
                    "%s %s%s", greetingsMessage,
                    selectedProfileDetails.getFirstName(getContext()),
                    salutationRepresentationLabel));
        }
    }


    /**
     * Maps a tier button id to a case in the grid click handler; empty or unknown ids return 0,
     * the same case as "PRIVILEGES".
     */
    private int getMenuItemID(String clientID) {
        if (clientID.length() > 0) {
            if (clientID.equals("PRIVILEGES")) {
                return 0;
            } else if (clientID.equals("REDEMPTION")) {
                return 1;
            } else if (clientID.equals("RECEIPTUPLOAD")) {
                return 2;
            } else if (clientID.equals("WALLET")) {
                return 3;
            } else if (clientID.equals("HISTORY")) {
                return 4;
            } else if (clientID.equals("PROFILE")) {
                return 5;
            } else if (clientID.equals("OVERSEASPRIVILEGES")) {
                return 6;
            }
        }
        return 0;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_my_account;
    }

    @Override
    protected String tag() {
        return "my_account";
    }
}
