/*
 * Opens one of many detail screens in a single activity. Each static builder packs a type string
 * and that screen's arguments into an Intent aimed at this activity. onCreate reads the type back,
 * picks the matching fragment factory and adds at most one fragment to the content_main container.
 * Builders and readers must agree on the string keys, because a mismatched key falls back to the
 * reader's default or to null. Two sign-in builders also write a static one-shot callback, and
 * back navigation plays the reverse slide animation, returning to MainActivity from point history.
 */
package com.zendavel.mallsapp.android.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.api.models.rewards.Receipt;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.fragments.ChatFragment;
import com.zendavel.mallsapp.android.fragments.MapFragment;
import com.zendavel.mallsapp.android.fragments.WebFragment;
import com.zendavel.mallsapp.android.fragments.ZoomImageFragment;
import com.zendavel.mallsapp.android.fragments.dining.DiningDetailsFragment;
import com.zendavel.mallsapp.android.fragments.dining.DiningMenuFragment;
import com.zendavel.mallsapp.android.fragments.happenings.HappeningsDetailsFragment;
import com.zendavel.mallsapp.android.fragments.history.HistoryListFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberDeleteAccountFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberExclusiveOffersListFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberForgotPasswordFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberGiftListCouponDetailFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberGiftRedemptionFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberHowToJoinFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberInboxDetailsFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberInboxListFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberInvalidFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberMyAccountFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberMyCardFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberOTPFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberOfferDetailsFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberPrivilegesFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberProfileFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberRewardDetailsFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberSignInFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.MembershipCouponRedemptionFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.MembershipLatestTransactionListFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.MembershipRewardEarnFormFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.MembershipRewardMaskReceiptFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.MembershipRewardReceiptRequirementFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.MembershipRewardReceiptUploadFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.MembershipRewardReminderFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.MembershipRewardSummaryFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.ScanQRCodeFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.SelectShopFragment;
import com.zendavel.mallsapp.android.fragments.myfavourite.MyFavouriteTabViewFragment;
import com.zendavel.mallsapp.android.fragments.offercoupon.OfferCouponTabViewFragment;
import com.zendavel.mallsapp.android.fragments.offercoupon.OfferDetailsFragment;
import com.zendavel.mallsapp.android.fragments.parking.ParkingDetailsFragment;
import com.zendavel.mallsapp.android.fragments.parking.ParkingOfferDetailFragment;
import com.zendavel.mallsapp.android.fragments.parking.ParkingStatusFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsFeedbackFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsLanguagesFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsMallsFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsPreferencesFragment;
import com.zendavel.mallsapp.android.fragments.wallet.WalletDetailsFragment;
import com.zendavel.mallsapp.android.fragments.wallet.WalletDisplayQRCodeOrCodeFragment;
import com.zendavel.mallsapp.android.fragments.wallet.WalletListFragment;
import com.zendavel.mallsapp.android.fragments.wallet.WalletSelectRedemptionShopFragment;

import java.util.ArrayList;

/**
 * One activity class is reused for many unrelated screens, and the type extra of the starting
 * Intent alone decides which one appears. Adding a screen therefore takes both a builder here and
 * a matching branch in onCreate's if-else chain.
 */
public class DetailsActivity extends BaseMainActivity {

    /**
     * Hook handed to the sign-in builders. next takes no arguments, so any data the caller needs
     * after signing in must be captured by the implementation itself.
     */
    public interface MemberSignInCallback {
        void next();
    }

    // Set by the sign-in intent builders so the caller can be notified once after signing in
    public static MemberSignInCallback memberSignInOneTimeCallback;

    /**
     * The dining and directory builders both lead to DiningDetailsFragment under item_id. onCreate
     * passes true for the dining type and false for the directory type, and that boolean is the
     * only difference in how the two screens are set up.
     */
    public static Intent newDetailIntentDining(Context context, String itemId) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "dining");
        intent.putExtra("item_id", itemId);
        return intent;
    }

    /**
     * The shop travels as a Serializable extra under the shop key and is read back with
     * getSerializable by the dining_menu branch.
     */
    public static Intent newDetailIntentDiningMenu(Context context, Shop shop) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "dining_menu");
        intent.putExtra("shop", shop);
        return intent;
    }

    /**
     * item_id is read back with getString and no default, so a null itemId reaches
     * HappeningsDetailsFragment as null.
     */
    public static Intent newDetailIntentHappenings(Context context, String itemId) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "happenings");
        intent.putExtra("item_id", itemId);
        return intent;
    }

    /**
     * sessionKeyBundleIndex is forwarded as an int by many builders here. Every reader in onCreate
     * uses getInt with a default of 0, so an Intent that lacks the key behaves as if it had passed
     * 0.
     */
    public static Intent newDetailIntentMemberInboxList(Context context, int sessionKeyBundleIndex) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "inbox_list");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        return intent;
    }

    /**
     * The inbox_detail branch hands item_id straight to MemberInboxDetailsFragment.newInstance.
     * Unlike the inbox list, it carries no sessionKeyBundleIndex.
     */
    public static Intent newDetailIntentMemberInboxDetail(Context context, String itemId) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "inbox_detail");
        intent.putExtra("item_id", itemId);
        return intent;
    }

    public static Intent newDetailIntentDirectory(Context context, String itemId) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "directory");
        intent.putExtra("item_id", itemId);
        return intent;
    }

    /**
     * Opens the same details fragment as newDetailIntentDirectory, but keyed by a POI number under
     * poi_no. The directory_poi_no branch calls the factory's POI-number variant instead of the
     * item-id one.
     */
    public static Intent newDetailIntentDirectoryPOINo(Context context, String poiNo) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "directory_poi_no");
        intent.putExtra("poi_no", poiNo);
        return intent;
    }

    /**
     * Carries only the type, and the parking branch constructs ParkingDetailsFragment directly
     * with no arguments.
     */
    public static Intent newDetailIntentParking(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "parking");
        return intent;
    }

    /**
     * The Event is stored as a Serializable extra under item, and the parking_offer_detail branch
     * casts it back to Event before passing it to the fragment factory.
     */
    public static Intent newDetailIntentParkingOfferDetail(Context context, Event event) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "parking_offer_detail");
        intent.putExtra("item", event);
        return intent;
    }

    /**
     * Same pattern as the other builders despite the create prefix: only the type extra is
     * written, and it maps to a directly constructed ParkingStatusFragment.
     */
    public static Intent createParkingStatusIntent(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "parking_status");
        return intent;
    }

    /**
     * Plain sign-in entry. It does not touch memberSignInOneTimeCallback, so a callback left by an
     * earlier two-argument or HR call stays set. Its branch passes the literal login type normal.
     */
    public static Intent newDetailIntentMemberSignIn(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "member_sign_in");
        return intent;
    }

    public static Intent newDetailIntentMemberSignIn(Context context, MemberSignInCallback oneTimeCallback) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "member_sign_in");
        // The callback goes into the static field, not the Intent, because the interface extends
        // neither Serializable nor Parcelable and putExtra has no overload for it. It is assigned
        // as soon as the Intent is built, whether or not the Intent is ever started, and any later
        // builder call overwrites it.
        memberSignInOneTimeCallback = oneTimeCallback;
        return intent;
    }

    /**
     * Opens the same sign-in fragment under type member_sign_in_hr. Its branch forwards login_type
     * instead of the fixed normal, so a null loginType reaches the fragment as null. It replaces
     * the static callback exactly as the two-argument builder does.
     */
    public static Intent newDetailIntentMemberSignInForHR(Context context, String loginType, MemberSignInCallback oneTimeCallback) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "member_sign_in_hr");
        intent.putExtra("login_type", loginType);
        memberSignInOneTimeCallback = oneTimeCallback;
        return intent;
    }

    /**
     * The otp_sms branch calls the OTP factory with null in the email position and the phone
     * number as the last argument. newOTPEmail fills the other position, so each type supplies
     * exactly one of the two contact values.
     */
    public static Intent newOTPSMS(Context context, String phone) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "otp_sms");
        intent.putExtra("method", "SMS");
        intent.putExtra("phone", phone);
        return intent;
    }

    /**
     * The otp_email branch passes the email as the second argument and null for the phone,
     * mirroring the SMS builder with the positions swapped.
     */
    public static Intent newOTPEmail(Context context, String email) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "otp_email");
        intent.putExtra("method", "EMAIL");
        intent.putExtra("email", email);
        return intent;
    }

    /**
     * message is forwarded unchanged to MemberInvalidFragment. The branch uses getString without a
     * default, so a null message arrives as null.
     */
    public static Intent newMemberInvalid(Context context, String message) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "member_invalid");
        intent.putExtra("message", message);
        return intent;
    }

    /**
     * The member_mycard branch reads only sessionKeyBundleIndex, defaulting to 0.
     */
    public static Intent newMemberMyCard(Context context, int sessionKeyBundleIndex) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "member_mycard");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        return intent;
    }

    /**
     * The member_profile branch reads title, memberClub and memberNo with an explicit null
     * default, so a null argument here and a missing key look the same to the fragment.
     */
    public static Intent newMemberProfile(Context context, int sessionKeyBundleIndex, String title, String memberClub, String memberNo) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "member_profile");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("title", title);
        intent.putExtra("memberClub", memberClub);
        intent.putExtra("memberNo", memberNo);
        return intent;
    }

    /**
     * The type string is member_forgetpassword, and the branch in onCreate matches this exact
     * spelling. No arguments are passed to MemberForgotPasswordFragment.
     */
    public static Intent newForgotPassword(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "member_forgetpassword");
        return intent;
    }

    /**
     * Carries only the type, which maps to a directly constructed MemberMyAccountFragment.
     */
    public static Intent newMemberMyAccount(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "my_account");
        return intent;
    }

    public static Intent newFavouriteTab(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "favourite_tab");
        return intent;
    }

    /**
     * Carries only the type, and the chat branch builds ChatFragment with its no-argument
     * constructor.
     */
    public static Intent newChat(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "chat");
        return intent;
    }

    /**
     * newWeb and newWebWithoutControlBar write identical keys and differ only in enableControlBar,
     * true here and false there. title, url and html are all read back without defaults, so any of
     * them may arrive as null.
     */
    public static Intent newWeb(Context context, String title, String url, String html) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "web");
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("html", html);
        intent.putExtra("enableControlBar", true);
        return intent;
    }

    public static Intent newWebWithoutControlBar(Context context, String title, String url, String html) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "web");
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("html", html);
        intent.putExtra("enableControlBar", false);
        return intent;
    }

    /**
     * Image URL entry. The path variant below uses a separate type, so onCreate calls
     * ZoomImageFragment.newInstance for a URL and ZoomImageFragmentFromImgPath for a path.
     */
    public static Intent newZoomImage(Context context, String imageUrl) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "zoomimage");
        intent.putExtra("imageUrl", imageUrl);
        return intent;
    }

    /**
     * imagePath lives under its own key and type, zoomimage_imagepath, and is never read by the
     * URL branch.
     */
    public static Intent newZoomImageWithPath(Context context, String imagePath) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "zoomimage_imagepath");
        intent.putExtra("imagePath", imagePath);
        return intent;
    }

    /**
     * Carries only the type, which maps to OfferCouponTabViewFragment built with no arguments.
     */
    public static Intent newOfferCouponList(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "offercoupon");
        return intent;
    }

    /**
     * coupondetails and coupondetails_exclusiveoffers both build MemberOfferDetailsFragment, but
     * this one uses the plain factory with only the item id.
     */
    public static Intent newCouponDetails(Context context, String itemId) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "coupondetails");
        intent.putExtra("item_id", itemId);
        return intent;
    }

    /**
     * Adds name and isShowDetail to the coupon details extras. The reader defaults isShowDetail to
     * true, but this builder always writes the boolean, so the default matters only for an Intent
     * built elsewhere with the same type.
     */
    public static Intent newCouponDetailsExclusiveOffers(Context context, String itemId, String name, boolean isShowDetail) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "coupondetails_exclusiveoffers");
        intent.putExtra("item_id", itemId);
        intent.putExtra("name", name);
        intent.putExtra("isShowDetail", isShowDetail);
        return intent;
    }

    /**
     * Maps to OfferDetailsFragment, which is a different fragment from the coupon details builders
     * even though it also takes an item_id.
     */
    public static Intent newOfferDetails(Context context, String itemId) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "offerdetails");
        intent.putExtra("item_id", itemId);
        return intent;
    }

    /**
     * rewarddetails and rewarddetails_redeemed carry identical extras. Only the type decides
     * between the normal factory and newInstanceRedeemed of MemberRewardDetailsFragment.
     */
    public static Intent newRewardDetails(Context context, String itemId, int sessionKeyBundleIndex) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "rewarddetails");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("item_id", itemId);
        return intent;
    }

    public static Intent newRewardDetailsRedeemed(Context context, String itemId, int sessionKeyBundleIndex) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "rewarddetails_redeemed");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("item_id", itemId);
        return intent;
    }

    /**
     * poiNo may be null. The map branch reads it with an explicit null default and passes it
     * straight to MapFragment.newInstance.
     */
    public static Intent newMap(Context context, String poiNo) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "map");
        intent.putExtra("poiNo", poiNo);
        return intent;
    }

    /**
     * The title is read back with a null default, so omitting it and passing null give the
     * fragment the same value.
     */
    public static Intent newMemberGiftRedemption(Context context, int sessionKeyBundleIndex, String title) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "member_gift_redemption");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Passes only sessionKeyBundleIndex. The defaultType variant below reaches the same fragment
     * class through a four-argument factory.
     */
    public static Intent newMemberExclusiveOffers(Context context, int sessionKeyBundleIndex) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "member_exclusive_offers");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        return intent;
    }

    /**
     * Extends newMemberExclusiveOffers with defaultType, title and memberTier. Its branch reads
     * each of these strings with a null default.
     */
    public static Intent newMemberExclusiveOffersDefaultType(Context context, int sessionKeyBundleIndex, String defaultType, String title, String memberTier) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "member_exclusive_offers_defaultType");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("defaultType", defaultType);
        intent.putExtra("title", title);
        intent.putExtra("memberTier", memberTier);
        return intent;
    }

    /**
     * Carries only the type, and the branch constructs MemberHowToJoinFragment directly.
     */
    public static Intent newHowToBecomeMember(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "howtobecomemember");
        return intent;
    }

    /**
     * Carries only the type, and the branch constructs MemberPrivilegesFragment directly.
     */
    public static Intent newMemberPrivileges(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "memberprivileges");
        return intent;
    }

    /**
     * default_tab picks the starting tab of HistoryListFragment and is read back with default 0.
     * title is read back with a null default.
     */
    public static Intent newMemberPointHistory(Context context, int sessionKeyBundleIndex, int defaultTab, String title) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "memberpointhistory");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("default_tab", defaultTab);
        intent.putExtra("title", title);
        // Only a positive tab adds FLAG_ACTIVITY_CLEAR_TASK. For example, defaultTab 0 builds a
        // plain Intent, while defaultTab 1 sets the flag alongside the same extras. Whatever the
        // tab, onBackPressed later sends the user to MainActivity while this screen is shown.
        if (defaultTab > 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    /**
     * The settings builders here, for preferences, languages, feedback and malls, carry only a
     * type, and each maps to a fragment built with no arguments.
     */
    public static Intent newSettingsAppPreferences(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "apppreferences");
        return intent;
    }

    public static Intent newSettingsLanguages(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "languages");
        return intent;
    }

    public static Intent newSettingsFeedback(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "settings_feedback");
        return intent;
    }

    public static Intent newSettingsMalls(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "malls");
        return intent;
    }

    /**
     * The earn-form branch reads only sessionKeyBundleIndex, defaulting to 0.
     */
    public static Intent newMembershipRewardEarnForm(Context context, int sessionKeyBundleIndex) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "membership_reward_earn_form");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        return intent;
    }

    /**
     * selectShopList and selectFullShopList share the select_shop_list type and the same keys.
     * isFullShopList, false here and true in the other, is the only switch between them. On the
     * reading side dataIndex defaults to 0, and shops is read with getStringArrayList.
     */
    public static Intent selectShopList(Context context, int dataIndex, int sessionKeyBundleIndex, ArrayList<String> shops, String title) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "select_shop_list");
        intent.putExtra("dataIndex", dataIndex);
        intent.putExtra("shops", shops);
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("title", title);
        // The branch reads this flag with getBoolean and its false default, so a missing key
        // behaves like the partial list.
        intent.putExtra("isFullShopList", false);
        return intent;
    }

    public static Intent selectFullShopList(Context context, int dataIndex, int sessionKeyBundleIndex, ArrayList<String> shops, String title) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "select_shop_list");
        intent.putExtra("dataIndex", dataIndex);
        intent.putExtra("shops", shops);
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("title", title);
        intent.putExtra("isFullShopList", true);
        return intent;
    }


    /**
     * Maps to MembershipCouponRedemptionFragment with only the session index.
     */
    public static Intent newMemberCouponRedemption(Context context, int sessionKeyBundleIndex) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "member_coupon_redemption");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        return intent;
    }

    /**
     * totalAmount is stored as a double and giftID as a String array. The qr_code_scan branch
     * reads both through the Intent's own getters, with totalAmount defaulting to 0.0, and reads
     * imgUrl with an empty-string default.
     */
    public static Intent newQRCodeScanner(Context context, double totalAmount, String[] giftID, int sessionKeyBundleIndex, String imgUrl) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "qr_code_scan");
        intent.putExtra("totalAmount", totalAmount);
        intent.putExtra("giftID", giftID);
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("imgUrl", imgUrl);
        return intent;
    }

    /**
     * Nine receipt fields go in as separate extras. The membership_reward_summary branch passes
     * the whole extras Bundle to MembershipRewardSummaryFragment.receiptOf, so these key names are
     * what that method receives.
     */
    public static Intent newMembershipRewardSummary(Context context, String shopName, String receiptDate, String shopId, String receiptNo, String amount, String receiptImg1, String receiptImg2,
                                                    String ePayment, int sessionKeyBundleIndex) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "membership_reward_summary");
        intent.putExtra("shopName", shopName);
        intent.putExtra("receiptDate", receiptDate);
        intent.putExtra("shopId", shopId);
        intent.putExtra("receiptNo", receiptNo);
        intent.putExtra("amount", amount);
        intent.putExtra("receiptImg1", receiptImg1);
        intent.putExtra("receiptImg2", receiptImg2);
        intent.putExtra("ePayment", ePayment);
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        return intent;
    }

    /**
     * Read by the "membership_reward_summary_2" branch. Passing a null rejectedSalesHistoryId
     * picks the summary fragment's two-argument newInstance.
     */
    public static Intent MembershipRewardSummary(Context context, ArrayList<Receipt> receipts, int sessionKeyBundleIndex, String rejectedSalesHistoryId) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "membership_reward_summary_2");
        intent.putExtra("receipts", receipts);
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        // Even a null id is written as a key. getString reports a stored null the same way as a
        // missing key.
        intent.putExtra("rejectedSalesHistoryId", rejectedSalesHistoryId);
        return intent;
    }

    /**
     * The reminder branch reads title with a null default and sessionKeyBundleIndex with default
     * 0.
     */
    public static Intent newMembershipRewardReminder(Context context, int sessionKeyBundleIndex, String title) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "membership_reward_reminder");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * pointBalance is read back with getString and no default, so a null balance reaches
     * MembershipLatestTransactionListFragment as null.
     */
    public static Intent goToLatestTransactionPage(Context context, int sessionKeyBundleIndex, String title, String pointBalance) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "latest_transaction");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("title", title);
        intent.putExtra("pointBalance", pointBalance);
        return intent;
    }

    /**
     * Plain upload entry that maps to MembershipRewardReceiptUploadFragment.newInstance. The
     * with-id builder below uses its own type to reach a different factory.
     */
    public static Intent newMembershipRewardReceiptUpload(Context context, int sessionKeyBundleIndex) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "reward_receipt_upload");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        return intent;
    }

    /**
     * rejectedSalesHistoryId is stored under its own type, reward_receipt_upload_with_id, whose
     * branch calls newInstanceWithRejectedSalesHistoryId.
     */
    public static Intent newMembershipRewardReceiptUploadWithRejectedSalesHistoryId(Context context, int sessionKeyBundleIndex, String rejectedSalesHistoryId) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "reward_receipt_upload_with_id");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("rejectedSalesHistoryId", rejectedSalesHistoryId);
        return intent;
    }

    /**
     * The Uri is stored through the Parcelable putExtra overload, and the mask_receipt branch
     * reads it with getParcelable and casts it back to Uri.
     */
    public static Intent maskReceiptFragment(Context context, Uri uri) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "mask_receipt");
        intent.putExtra("uri", uri);
        return intent;
    }

    /**
     * Carries only the type, and its branch calls the no-argument newInstance of the receipt
     * requirement fragment.
     */
    public static Intent newMembershipRewardRequirement(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "reward_requirement");
        return intent;
    }

    /**
     * Unlike newMemberPointHistory, a positive defaultTab adds no flags here. The my_wallet branch
     * reads default_tab with default 0 and title with a null default.
     */
    public static Intent newMembershipWallet(Context context, int sessionKeyBundleIndex, int defaultTab, String title) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "my_wallet");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("default_tab", defaultTab);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * coupon_redemption_detail and gift_redemption_detail share MemberGiftListCouponDetailFragment
     * and the same extras. The branch passes false for this type and true for the gift type, along
     * with navTitle.
     */
    public static Intent newMembershipCouponRedemptionDetail(Context context, int sessionKeyBundleIndex, String itemId, String navTitle) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "coupon_redemption_detail");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("item_id", itemId);
        intent.putExtra("navTitle", navTitle);
        return intent;
    }

    public static Intent newMembershipCouponGiftDetail(Context context, int sessionKeyBundleIndex, String itemId, String navTitle) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "gift_redemption_detail");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("item_id", itemId);
        intent.putExtra("navTitle", navTitle);
        return intent;
    }

    /**
     * qty is read back with default 0, and item_id is read with no default.
     */
    public static Intent newMembershipWalletDetail(Context context, int sessionKeyBundleIndex, String itemId, int qty, ArrayList<String> giftId) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "wallet_detail");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("item_id", itemId);
        intent.putExtra("qty", qty);
        // Written with putStringArrayListExtra under giftID, and read back by the wallet_detail
        // branch with getStringArrayList under the same key.
        intent.putStringArrayListExtra("giftID", giftId);
        return intent;
    }

    /**
     * The display branch reads displayType with default 2 and imgUrl with an empty-string default.
     * Bundle.getString with a default also returns the default when the stored value is null, so a
     * null imgUrl reaches the fragment as an empty string. code has no default.
     */
    public static Intent newMembershipWalletDisplayCode(Context context, int sessionKeyBundleIndex, int displayType, String imgUrl, String code) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "wallet_dsiplay_qrcode_code");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("displayType", displayType);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("code", code);
        return intent;
    }

    /**
     * giftId and eCouponGroup are both read back with empty-string defaults, so a null argument
     * arrives as an empty string. This key is spelled giftId, unlike the giftID key of the scanner
     * and wallet detail builders.
     */
    public static Intent newWalletSelectRedemptionShopFragment(Context context, int sessionKeyBundleIndex, String giftId, String eCouponGroup) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "wallet_select_redemption_shop_fragment");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("giftId", giftId);
        intent.putExtra("eCouponGroup", eCouponGroup);
        return intent;
    }

    public static Intent newDeleteAccountFragment(Context context, int sessionKeyBundleIndex, String club, String memberNo) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("type", "delete_account_fragment");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        // club is stored under memberClub, the same key newMemberProfile uses. The delete-account
        // branch reads memberClub and memberNo with empty-string defaults, so null values become
        // empty strings.
        intent.putExtra("memberClub", club);
        intent.putExtra("memberNo", memberNo);
        return intent;
    }


    /**
     * Builds the screen chosen by the type extra. It sets the entry animation and keyboard mode,
     * then walks an if-else chain of exact string comparisons that creates at most one fragment.
     * The fragment is added only on a fresh start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in animation for this screen's entry, mirrored by the trans_right pair in
        // onBackPressed.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // ADJUST_RESIZE shrinks the window when the soft keyboard opens. Hosted screens are then
        // laid out in the space left above the keyboard instead of being covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Precondition: the starting Intent must carry extras with a type string, which every
        // builder here writes. equals is called on the value directly in the chain below.
        String type = getIntent().getExtras().getString("type");

        // Stays null when type matches no branch. In that case the add step below is skipped and
        // no fragment is shown.
        Fragment fragment = null;

        // Branch order does not affect the result, because each test is an exact equals and every
        // type string is distinct. For example, directory and directory_poi_no are separate keys,
        // not prefixes of one another.
        if (type.equals("dining")) {
            fragment = DiningDetailsFragment.newInstance(getIntent().getExtras().getString("item_id"), true);
        } else if (type.equals("dining_menu")) {
            fragment = DiningMenuFragment.newInstance((Shop.ShopDetail) getIntent().getExtras().getSerializable("shop"));
        } else if (type.equals("happenings")) {
            fragment = HappeningsDetailsFragment.newInstance(getIntent().getExtras().getString("item_id"));
        } else if (type.equals("directory")) {
            fragment = DiningDetailsFragment.newInstance(getIntent().getExtras().getString("item_id"), false);
        } else if (type.equals("directory_poi_no")) {
            fragment = DiningDetailsFragment.newInstanceWithPoiNo(getIntent().getExtras().getString("poi_no"));
        } else if (type.equals("parking")) {
            fragment = new ParkingDetailsFragment();
        } else if (type.equals("parking_status")) {
            fragment = new ParkingStatusFragment();
        } else if (type.equals("inbox_detail")) {
            fragment = MemberInboxDetailsFragment.newInstance(getIntent().getExtras().getString("item_id"));
        } else if (type.equals("inbox_list")) {
            // Like several factories below, this one also receives the activity itself as its
            // first argument.
            fragment = MemberInboxListFragment.newInstance(this, getIntent().getExtras().getInt("sessionKeyBundleIndex", 0));
        } else if (type.equals("malls")) {
            fragment = new SettingsMallsFragment();
        } else if (type.equals("map")) {
            fragment = MapFragment.newInstance(getIntent().getExtras().getString("poiNo", null));
        } else if (type.equals("my_account")) {
            fragment = new MemberMyAccountFragment();
        } else if (type.equals("member_profile")) {
            fragment = MemberProfileFragment.newInstance(
                    this,
                    getIntent().getExtras().getInt("sessionKeyBundleIndex", 0),
                    getIntent().getExtras().getString("title", null),
                    getIntent().getExtras().getString("memberClub", null),
                    getIntent().getExtras().getString("memberNo", null));
        } else if (type.equals("otp_sms")) {
            fragment = MemberOTPFragment.newInstance(
                    this,
                    null,
                    getIntent().getExtras().getString("phone"));
        } else if (type.equals("otp_email")) {
            fragment = MemberOTPFragment.newInstance(
                    this,
                    getIntent().getExtras().getString("email"),
                    null);
        } else if (type.equals("member_mycard")) {
            fragment = MemberMyCardFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0));
        } else if (type.equals("member_forgetpassword")) {
            fragment = new MemberForgotPasswordFragment();
        } else if (type.equals("member_invalid")) {
            fragment = MemberInvalidFragment.newInstance(getIntent().getExtras().getString("message"));
        } else if (type.equals("member_sign_in")) {
            // The plain sign-in type always passes the literal normal, and only member_sign_in_hr
            // forwards a caller-chosen login type.
            fragment = MemberSignInFragment.newInstance("normal");
        } else if (type.equals("member_sign_in_hr")) {
            fragment = MemberSignInFragment.newInstance(getIntent().getExtras().getString("login_type"));
        } else if (type.equals("favourite_tab")) {
            fragment = new MyFavouriteTabViewFragment();
        } else if (type.equals("chat")) {
            fragment = new ChatFragment();
        } else if (type.equals("offercoupon")) {
            fragment = new OfferCouponTabViewFragment();
        } else if (type.equals("exclusiveofferlist")) {
            // Constructed without a sessionKeyBundleIndex, unlike member_exclusive_offers, which
            // passes one through the factory.
            fragment = new MemberExclusiveOffersListFragment();
        } else if (type.equals("coupondetails")) {
            fragment = MemberOfferDetailsFragment.newInstance(this, getIntent().getExtras().getString("item_id"));
        } else if (type.equals("coupondetails_exclusiveoffers")) {
            fragment = MemberOfferDetailsFragment.newInstanceExclusiveOffers(this,
                    getIntent().getExtras().getString("item_id"),
                    getIntent().getExtras().getString("name"),
                    getIntent().getExtras().getBoolean("isShowDetail", true));
        } else if (type.equals("offerdetails")) {
            fragment = OfferDetailsFragment.newInstance(this, getIntent().getExtras().getString("item_id"));
        } else if (type.equals("rewarddetails")) {
            fragment = MemberRewardDetailsFragment.newInstance(this, getIntent().getExtras().getString("item_id"), getIntent().getExtras().getInt("sessionKeyBundleIndex", 0));
        } else if (type.equals("rewarddetails_redeemed")) {
            fragment = MemberRewardDetailsFragment.newInstanceRedeemed(this, getIntent().getExtras().getString("item_id"), getIntent().getExtras().getInt("sessionKeyBundleIndex", 0));
        } else if (type.equals("web")) {
            // enableControlBar is read with getBoolean, whose default is false, and both web
            // builders always write it.
            fragment = WebFragment.newInstance(
                    getIntent().getExtras().getString("title"),
                    getIntent().getExtras().getString("url"),
                    getIntent().getExtras().getString("html"),
                    getIntent().getExtras().getBoolean("enableControlBar"));
        } else if (type.equals("zoomimage")) {
            fragment = ZoomImageFragment.newInstance(getIntent().getExtras().getString("imageUrl"));
        } else if (type.equals("zoomimage_imagepath")) {
            fragment = ZoomImageFragment.ZoomImageFragmentFromImgPath(getIntent().getExtras().getString("imagePath"));
        } else if (type.equals("member_gift_redemption")) {
            fragment = MemberGiftRedemptionFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getString("title", null));
        } else if (type.equals("member_exclusive_offers")) {
            fragment = MemberExclusiveOffersListFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0));
        } else if (type.equals("member_exclusive_offers_defaultType")) {
            fragment = MemberExclusiveOffersListFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0),
                    getIntent().getExtras().getString("defaultType", null), getIntent().getExtras().getString("title", null),
                    getIntent().getExtras().getString("memberTier",null));
        } else if (type.equals("howtobecomemember")) {
            fragment = new MemberHowToJoinFragment();
        } else if (type.equals("memberprivileges")) {
            fragment = new MemberPrivilegesFragment();
        } else if (type.equals("memberpointhistory")) {
            // Reads the same three keys newMemberPointHistory writes. A missing default_tab falls
            // back to 0, the same value that builder treats as needing no task clearing.
            fragment = HistoryListFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getInt("default_tab", 0), getIntent().getExtras().getString("title", null));
        } else if (type.equals("apppreferences")) {
            fragment = new SettingsPreferencesFragment();
        } else if (type.equals("languages")) {
            fragment = new SettingsLanguagesFragment();
        } else if (type.equals("settings_feedback")) {
            fragment = new SettingsFeedbackFragment();
        } else if (type.equals("parking_offer_detail")) {
            fragment = ParkingOfferDetailFragment.newInstance((Event) getIntent().getExtras().getSerializable("item"));
        } else if (type.equals("membership_reward_earn_form")) {
            fragment = MembershipRewardEarnFormFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0));
        } else if (type.equals("select_shop_list")) {
            fragment = SelectShopFragment.newInstance(getIntent().getExtras().getInt("dataIndex", 0),
                    getIntent().getExtras().getInt("sessionKeyBundleIndex", 0),
                    getIntent().getExtras().getStringArrayList("shops"),
                    getIntent().getExtras().getString("title"),
                    getIntent().getExtras().getBoolean("isFullShopList"));
        } else if (type.equals("member_coupon_redemption")) {
            fragment = MembershipCouponRedemptionFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0));
        } else if (type.equals("qr_code_scan")) {
            // Mixes two reading styles: giftID and totalAmount come from the Intent's own getters
            // and the rest from getExtras. Both read the same extras bundle.
            fragment = ScanQRCodeFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0),
                    getIntent().getStringArrayExtra("giftID"),
                    getIntent().getDoubleExtra("totalAmount", 0.0),
                    getIntent().getExtras().getString("imgUrl", "")
            );
        } else if (type.equals("membership_reward_reminder")) {
            fragment = MembershipRewardReminderFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getString(
                    "title", null));
        } else if (type.equals("latest_transaction")) {
            fragment = MembershipLatestTransactionListFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getString("title",
                    null), getIntent().getExtras().getString("pointBalance"));
        } else if (type.equals("reward_receipt_upload")) {
            fragment = MembershipRewardReceiptUploadFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0));
        } else if (type.equals("reward_receipt_upload_with_id")) {
            fragment = MembershipRewardReceiptUploadFragment.newInstanceWithRejectedSalesHistoryId(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0),
                    getIntent().getExtras().getString("rejectedSalesHistoryId"));
        } else if (type.equals("mask_receipt")) {
            fragment = MembershipRewardMaskReceiptFragment.newInstance((Uri) getIntent().getExtras().getParcelable("uri"));
        } else if (type.equals("reward_requirement")) {
            fragment = MembershipRewardReceiptRequirementFragment.newInstance();
        } else if (type.equals("membership_reward_summary")) {
            // The whole extras Bundle is handed to receiptOf, while the session index is read
            // separately with default 0.
            fragment = MembershipRewardSummaryFragment.newInstance(MembershipRewardSummaryFragment.receiptOf(getIntent().getExtras()),
                    getIntent().getExtras().getInt("sessionKeyBundleIndex", 0));
        } else if (type.equals("membership_reward_summary_2")) {
            // The receipts list was stored as a Serializable ArrayList, so it is read back with
            // getSerializable and an unchecked cast. A missing key yields null, which is passed on
            // as is.
            ArrayList<Receipt> receipts = (ArrayList<Receipt>) getIntent().getExtras().getSerializable("receipts");
            // A non-null rejectedSalesHistoryId selects the resubmission variant. When it is
            // absent or null, the two-argument newInstance is used.
            if (getIntent().getExtras().getString("rejectedSalesHistoryId") != null) {
                fragment = MembershipRewardSummaryFragment.newInstance(receipts, getIntent().getExtras().getInt("sessionKeyBundleIndex", 0),
                        getIntent().getExtras().getString("rejectedSalesHistoryId"));
            } else {
                fragment = MembershipRewardSummaryFragment.newInstance(receipts, getIntent().getExtras().getInt("sessionKeyBundleIndex", 0));
            }
        } else if (type.equals("my_wallet")) {
            fragment = WalletListFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getInt("default_tab", 0), getIntent().getExtras().getString("title", null));
        } else if (type.equals("coupon_redemption_detail")) {
            fragment = MemberGiftListCouponDetailFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getString("item_id"), false, getIntent().getExtras().getString("navTitle"));
        } else if (type.equals("gift_redemption_detail")) {
            fragment = MemberGiftListCouponDetailFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getString("item_id"), true, getIntent().getExtras().getString("navTitle"));
        } else if (type.equals("wallet_detail")) {
            fragment = WalletDetailsFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getString("item_id"), getIntent().getExtras().getInt("qty", 0), getIntent().getExtras().getStringArrayList("giftID"));
        } else if (type.equals("wallet_dsiplay_qrcode_code")) {
            // The default 2 applies only to an Intent lacking displayType, because
            // newMembershipWalletDisplayCode always writes it.
            fragment = WalletDisplayQRCodeOrCodeFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getInt("displayType", 2), getIntent().getExtras().getString("imgUrl", ""), getIntent().getExtras().getString("code"));
        } else if (type.equals("wallet_select_redemption_shop_fragment")) {
            fragment = WalletSelectRedemptionShopFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getString("giftId", ""), getIntent().getExtras().getString("eCouponGroup", ""));
        } else if (type.equals("delete_account_fragment")) {
            fragment = MemberDeleteAccountFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getString("memberClub", ""), getIntent().getExtras().getString("memberNo", ""));
        }
        // After a configuration change the fragment manager restores the fragment already held in
        // content_main. On recreation the freshly built fragment is therefore dropped, and only
        // the first creation adds one, which avoids stacking a duplicate.
        if (fragment != null && savedInstanceState == null) {
            // The fragment is added rather than replaced and kept off the back stack, so it is the
            // activity's root screen. Back then leaves the activity instead of popping the
            // fragment.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_main, fragment)
                    .disallowAddToBackStack()
                    .commit();
        }

    }

    /**
     * Back normally finishes through the superclass. When point history is on screen, back instead
     * starts MainActivity. Either way the exit animation runs afterwards.
     */
    @Override
    public void onBackPressed() {
        // Looks up whatever fragment sits in content_main, either the one onCreate added or one
        // the fragment manager restored.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_main);
        // Leaving point history does not go through super. It starts MainActivity with CLEAR_TOP
        // and SINGLE_TOP, so if MainActivity is already in the task, the activities above it are
        // finished and that instance receives the Intent instead of a new one being created.
        if (f instanceof HistoryListFragment) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }

        // Runs on both paths, so the slide-out mirrors the trans_left pair used on entry.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Overrides the base activity's toolbar hook to set this activity's own up icon.
     */
    @Override
    protected void setupToolbarLeftIcon() {
        // Replaces the action bar's up indicator with the back drawable resource.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.dgrayicon_back);
        // Gives the up button the localized back string as its accessibility description, since
        // the icon alone carries no text.
        getSupportActionBar().setHomeActionContentDescription(getString(R.string.back));
    }

}
