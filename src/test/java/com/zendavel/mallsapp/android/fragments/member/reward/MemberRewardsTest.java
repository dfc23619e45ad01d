/*
 * Exercises the reward, wallet, receipt-upload and offer screens against the mall stub server
 * while signed in as member M100001, without going through the sign-in screen. setUp starts and
 * resets the stubs and grants camera and media permissions. It asks MallStub for a fresh session
 * key and stores it through MemberManager, and places a GOLD profile in MemberMyAccountFragment's
 * static field. Tests either drive screens built from their intent factories or reserve e-coupons
 * directly through the app's own API client. They then check the stub's member JSON, such as
 * points, gifts and salesTransactions, as well as visible texts. Multi-screen flows pass results
 * by hand: a started-for-result intent is opened as its own activity, and its result is fed back
 * with receiveResult. All waiting is polling, with the main looper idled between checks.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.ScreenTestSupport;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.DetailsActivityWithoutBackBtn;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.user.UserRequestRewardRedemption;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.core.ProfileDetails;
import com.zendavel.mallsapp.android.fragments.history.HistoryReceiptStatusListFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberMyAccountFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberPointHistoryFragment;
import com.zendavel.mallsapp.android.fragments.wallet.WalletExpiredListFragment;
import com.zendavel.mallsapp.android.fragments.wallet.WalletUsedListFragment;
import com.zendavel.mallsapp.android.fragments.wallet.WalletValidListFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uiwidgets.ReceiptListItemCell;
import com.zendavel.mallsapp.android.uiwidgets.ReceiptStatusListItemCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServers;
import stubserver.mall.MallStub;
import stubserver.mall.MemberRoutes;

/** Member rewards against the mall stub server: gift redemption, wallet, receipt upload, exclusive offers. */
@RunWith(RobolectricTestRunner.class)
public class MemberRewardsTest {
    private static final String AMY = "M100001"; // GOLD, 12,800 points
    /**
     * Application context, set again before each test.
     */
    private Context ctx;

    @Before
    public void signIn() throws Exception {
        StubServers.startAll();
        MallStub.reset();
        ctx = RuntimeEnvironment.getApplication();
        // Granted up front so the camera and gallery flows go on without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The session bundle is built by hand. The stub issues the key with newSession, and
        // MemberManager stores this as its only bundle, so later code finds it at index 0.
        UserResponseLoginByMall.SessionKeyBundle bundle = new UserResponseLoginByMall.SessionKeyBundle();
        bundle.memberNo = AMY;
        bundle.memberClub = MallStub.member(AMY).get("memberClub").getAsString();
        bundle.sessionKey = MallStub.newSession(AMY);
        MemberManager.getInstance().saveMemberInfo(AMY, bundle.sessionKey, true);
        MemberManager.getInstance().setSessionKeyList(Collections.singletonList(bundle));
        // Only the tier id and tier name are set, in the static field that holds the selected
        // profile.
        ProfileDetails profile = new ProfileDetails();
        profile.memberTierId = "2";
        profile.memberTier = "GOLD";
        MemberMyAccountFragment.SELECTED_PROFILE_DETAIL = profile;
    }

    @Test
    public void redeemingAGiftLowersThePointsAndPutsTheECouponUnderValid() {
        FragmentActivity detail = redeemInApp("R1");
        assertFalse(detail.findViewById(R.id.point_balance).isShown()); // the gift quantity part stays hidden for a reward
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The first activity started after confirming must be the OverlayActivity. The stub
        // balance drops from 12,800 to 12,500, so R1 costs 300 points.
        assertEquals(OverlayActivity.class.getName(), started(detail).getComponent().getClassName());
        assertEquals("12500", points());

        // The new e-coupon must appear on the Valid tab of a freshly opened wallet.
        Fragment valid = tab(open(DetailsActivity.newMembershipWallet(ctx, 0, 0, "Wallet")), WalletValidListFragment.class);
        waitFor(() -> texts(valid.getView()).contains("Cafe Voucher HK$50"));
    }

    @Test
    public void redeemingWithoutEnoughPointsIsRefused() {
        FragmentActivity detail = redeemInApp("R3"); // 20,000 points
        // Gives the refusal two seconds to come back before checking that nothing changed.
        settle(2000);
        assertNull(shadowOf(detail).getNextStartedActivity()); // no "reserved" dialog
        assertEquals("12800", points());
        assertNull(MallStub.member(AMY).get("transactionHistories")); // nothing redeemed
    }

    @Test
    @Config(qualifiers = "h2000dp") // room for every wallet row
    public void usingAnECouponAtAShopMovesItToUsed() throws Exception {
        // Reserves an R1 e-coupon directly on the server, so the wallet detail has a valid gift to
        // use.
        String giftId = reserveOnServer("R1");

        FragmentActivity detail = open(DetailsActivity.newMembershipWalletDetail(ctx, 0, giftId, 1,
                new ArrayList<>(Collections.singletonList(giftId))));
        View useNow = detail.findViewById(R.id.btnRedeem);
        // The shop code and amount are typed only after the gift has loaded and the Use Now button
        // is visible.
        waitFor(() -> useNow.getVisibility() == View.VISIBLE);
        ((TextView) detail.findViewById(R.id.tf_shopCode)).setText("SCAN-S3"); // Green Leaf Cafe
        ((TextView) detail.findViewById(R.id.tf_amount)).setText("50");
        useNow.performClick();
        // A successful use finishes the detail and starts a result screen that has no back button.
        waitFor(() -> detail.isFinishing());
        assertEquals(DetailsActivityWithoutBackBtn.class.getName(), started(detail).getComponent().getClassName());

        // Seen again, the e-coupon is used: no redeem button, its reference number in place of its id; the Used tab lists it.
        FragmentActivity again = open(DetailsActivity.newMembershipWalletDetail(ctx, 0, giftId, 1,
                new ArrayList<>(Collections.singletonList(giftId))));
        TextView ticket = again.findViewById(R.id.label_ticketNo);
        // Used e-coupons show a reference number beginning with REF in the ticket label, and Use
        // Now is gone.
        waitFor(() -> ticket.getText().toString().startsWith("REF"));
        assertEquals(View.GONE, again.findViewById(R.id.btnRedeem).getVisibility());
        Fragment used = tab(open(DetailsActivity.newMembershipWallet(ctx, 0, 0, "Wallet")), WalletUsedListFragment.class);
        waitFor(() -> texts(used.getView()).contains("Cafe Voucher HK$50"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void theUsedAndExpiredTabsListOnlyTheirOwnECoupons() throws Exception {
        reserveOnServer("R1"); // valid e-coupons of both seeded rewards: R2 seeded used, R1 seeded expired
        reserveOnServer("R2");
        FragmentActivity wallet = open(DetailsActivity.newMembershipWallet(ctx, 0, 0, "Wallet"));
        Fragment used = tab(wallet, WalletUsedListFragment.class);
        // Waits for R2's Travel Tumbler on the Used tab, then checks after a settle that the R1
        // Cafe Voucher is not listed there.
        waitFor(() -> texts(used.getView()).contains("Travel Tumbler"));
        settle(1000); // the hidden filter's request has answered too
        assertFalse(texts(used.getView()).contains("Cafe Voucher HK$50"));

        ((ViewPager) wallet.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Selecting page 2 brings the Expired page's fragment and view into the pager, so tab can
        // find it.
        Fragment expired = tab(wallet, WalletExpiredListFragment.class);
        waitFor(() -> texts(expired.getView()).contains("Cafe Voucher HK$50"));
        settle(1000);
        assertFalse(texts(expired.getView()).contains("Travel Tumbler"));
    }

    @Test
    @Config(qualifiers = "h2000dp") // room for every receipt row
    public void anUploadedReceiptIsPendingAndARejectedOneIsResubmittedInItsPlace() throws Exception {
        // Uploads one receipt with its two photos and submits it from the summary screen, which
        // then starts a result screen without a back button.
        FragmentActivity summary = submit(uploadForm(DetailsActivity.newMembershipRewardReceiptUpload(ctx, 0)));
        assertEquals(DetailsActivityWithoutBackBtn.class.getName(), started(summary).getComponent().getClassName());
        JsonArray held = MallStub.member(AMY).getAsJsonArray("salesTransactions");
        JsonObject sent = held.get(held.size() - 1).getAsJsonObject(); // pending, with the receipt and payment photos
        // The newest stored transaction must hold the typed receipt number, status 2 and the Visa
        // payment type picked in fillReceipt. Its image count must be 2: the receipt photo and the
        // e-payment photo.
        assertEquals("HN-0042 2 Visa 2", sent.get("receiptNo").getAsString() + " " + sent.get("status").getAsString() + " "
                + sent.get("paymentType").getAsString() + " " + sent.get("imageCount").getAsInt());

        // History opened on tab 1 holds the receipt status list, where the new upload must be
        // listed as pending.
        Fragment status = tab(open(DetailsActivity.newMemberPointHistory(ctx, 0, 1, "History")), HistoryReceiptStatusListFragment.class);
        waitFor(() -> texts(status.getView()).contains("Harbour Noodle Bar"));
        assertTrue(texts(status.getView()).contains(ctx.getString(R.string.pending)));

        // The rejected one (second, newest first) opens with its reason and a resubmit button; resubmitted, it is replaced.
        RecyclerView rows = status.getView().findViewById(R.id.recyclerView);
        // The looper runs between the two taps, so the opened cell is laid out before its resubmit
        // button is pressed.
        rows.getChildAt(1).performClick();
        idle();
        ((ReceiptStatusListItemCell) rows.getChildAt(1)).btnResubmit.performClick();
        // The intent the status screen started is the upload form for the resubmission. It is
        // filled and submitted the same way as the first upload.
        submit(uploadForm(started(status.getActivity())));
        // There are still three entries and BP-2002 is gone: the resubmission took the rejected
        // receipt's place instead of adding a row.
        assertEquals(3, held.size());
        assertFalse(held.toString().contains("BP-2002"));
    }

    @Test
    public void anUploadWithoutAPhotoIsRefusedBeforeAnyCall() {
        FragmentActivity upload = uploadForm(DetailsActivity.newMembershipRewardReceiptUpload(ctx, 0));
        fillReceipt(upload);
        // Next is pressed with shop, date, number, amount and payment type filled in but no photo.
        upload.findViewById(R.id.btnNext).performClick();
        idle();
        // No summary screen was started for a result, and the latest dialog carries the
        // receipt-image error text.
        assertNull(shadowOf(upload).getNextStartedActivityForResult());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.error_receipt_image),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(MallStub.member(AMY).get("salesTransactions")); // the server never heard of it
    }

    @Test
    public void addMoreReceiptsAddsASecondReceipt() {
        FragmentActivity upload = uploadForm(DetailsActivity.newMembershipRewardReceiptUpload(ctx, 0));
        RecyclerView rows = upload.findViewById(R.id.recyclerView);
        int before = rows.getAdapter().getItemCount();
        rows.scrollToPosition(before - 1); // the footer with its button
        idle();
        // The footer's add button must append exactly one receipt row.
        upload.findViewById(R.id.addBtn).performClick();
        idle();
        assertEquals(before + 1, rows.getAdapter().getItemCount());
    }

    @Test
    public void exclusiveOffersFollowTheMembersTier() {
        FragmentActivity silver = open(DetailsActivity.newMemberExclusiveOffersDefaultType(ctx, 0, "1", "Privileges", "SILVER"));
        RecyclerView list = silver.findViewById(R.id.recyclerView);
        // Waits until offers arrive, then idles once more so any late update shows before the
        // exact count of one is checked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // The same screen opened for a GOLD member lists two offers.
        FragmentActivity gold = open(DetailsActivity.newMemberExclusiveOffersDefaultType(ctx, 0, "1", "Privileges", "GOLD"));
        RecyclerView goldList = gold.findViewById(R.id.recyclerView);
        waitFor(() -> goldList.getAdapter() != null && goldList.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theScreensReachedOnlyThroughTheirFactoriesOpen() throws Exception {
        String giftId = reserveOnServer("R1");
        // Each open below uses one factory and waits for a text that the loaded screen must show.
        FragmentActivity reward = open(DetailsActivity.newRewardDetails(ctx, "R1", 0));
        waitFor(() -> texts(reward.findViewById(R.id.stackView)).contains("Green Leaf Cafe"));
        FragmentActivity overlay = open(OverlayActivity.newOverlayIntentReward(ctx, giftId, 0));
        waitFor(() -> texts(overlay.findViewById(R.id.title)).contains("Cafe Voucher HK$50"));
        FragmentActivity coupons = open(DetailsActivity.newMemberCouponRedemption(ctx, 0));
        waitFor(() -> texts(coupons.findViewById(R.id.recyclerView)).contains("Cafe Voucher HK$50"));
        ListView privileges = open(DetailsActivity.newMemberPrivileges(ctx)).findViewById(R.id.list_view);
        // Checked right after opening, with no polling: the privileges list has seven entries.
        assertEquals(7, privileges.getAdapter().getCount());
        FragmentActivity earn = open(DetailsActivity.newMembershipRewardEarnForm(ctx, 0));
        earn.findViewById(R.id.btnSelectShopName).performClick();
        // The earn form's shop-name button starts the shop picker for a result.
        assertEquals("select_shop_list", shadowOf(earn).getNextStartedActivityForResult().intent.getStringExtra("type"));
    }

    @Test
    public void detailScreensShowTheirOwnPeriodAndRemarks() {
        FragmentActivity coupon = open(DetailsActivity.newCouponDetails(ctx, "C1"));
        // The coupon detail shows its validity period as start and end joined by a dash. The
        // redeemed reward detail shows the reward's remarks.
        waitFor(() -> texts(coupon.findViewById(R.id.stackView)).contains("2024-01-01 00:00:00 - 2030-12-31 23:59:59"));
        FragmentActivity redeemed = open(DetailsActivity.newRewardDetailsRedeemed(ctx, "R1", 0));
        waitFor(() -> texts(redeemed.findViewById(R.id.stackView)).contains("Show the e-coupon at the counter."));
    }

    @Test
    public void anExpiredSessionDoesNotLeaveTheRedemptionScreenLoading() {
        MallStub.SESSIONS.clear(); // the server no longer knows the session
        FragmentActivity redemption = open(DetailsActivity.newMemberGiftRedemption(ctx, 0, "Redemption"));
        // With no session known to the server, the screen must still leave its loading state.
        waitFor(() -> !ScreenTestSupport.loading(redemption));
    }

    @Test
    public void vouchersAreUsedAtAShopByItsPassCode() throws Exception {
        String giftId = reserveOnServer("R1");
        // Opens the shop-selection use screen for the reserved gift. The screen starts the shop
        // picker for a result without any tap.
        FragmentActivity use = open(DetailsActivity.newWalletSelectRedemptionShopFragment(ctx, 0, giftId, "EG1"));
        Intent pick = shadowOf(use).getNextStartedActivityForResult().intent; // the shop picker opens by itself
        // The picker is handed the eligible shop ids in the order S3, S1.
        assertEquals(new ArrayList<>(Arrays.asList("S3", "S1")), pick.getStringArrayListExtra("shops"));
        // Feeds back the picker's reply, with Green Leaf Cafe's name and id S3 as the chosen shop.
        shadowOf(use).receiveResult(pick, 10081, new Intent().putExtra("shopName", "Green Leaf Cafe").putExtra("shopId", "S3"));
        RecyclerView vouchers = use.findViewById(R.id.recyclerView);
        waitFor(() -> vouchers.getChildCount() == 1);
        // The single voucher row starts at quantity 0. One tap on its add button raises it before
        // the pass code is typed and Use Now is pressed.
        assertEquals("0", ((TextView) vouchers.getChildAt(0).findViewById(R.id.qty_no)).getText().toString());
        vouchers.getChildAt(0).findViewById(R.id.btn_add).performClick();
        ((TextView) use.findViewById(R.id.tf_shopCode)).setText("1033");
        use.findViewById(R.id.btnUseNow).performClick();
        // The screen finishes on a redeem_success screen, and the stub must then record the gift
        // as Used.
        waitFor(use::isFinishing);
        assertEquals("redeem_success", started(use).getStringExtra("type"));
        assertEquals("Used", giftStatus(giftId));
    }

    @Test
    public void theEarnFormsCameraFillsTheSlotItWasOpenedFor() throws Exception {
        // Registers a camera activity that handles ACTION_IMAGE_CAPTURE in the DEFAULT category,
        // so Robolectric's package manager can resolve the app's capture intent.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(camera, capture);
        FragmentActivity form = open(DetailsActivity.newMembershipRewardEarnForm(ctx, 0));
        View tick = form.findViewById(R.id.tickImageView1), second = form.findViewById(R.id.btnUpload2ndReceipt);
        assertFalse(tick.isShown() || second.isShown()); // no photo yet

        form.findViewById(R.id.btnUpload1stReceipt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Take Photo
        idle();
        Intent shot = shadowOf(form).getNextStartedActivityForResult().intent;
        // The app hands the camera an output URI under the app's own content provider authority.
        Uri photo = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zendavel.mallsapp.android.provider", photo.getAuthority());
        // Writes a 30 by 40 JPEG to that URI as a camera would. It then returns RESULT_OK with no
        // data intent, as capture with EXTRA_OUTPUT does.
        try (OutputStream out = ctx.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(shot, Activity.RESULT_OK, null);
        idle();
        // The first slot now shows its tick and the second-receipt button appears. The e-payment
        // tick stays hidden, since only the first slot got a photo.
        assertTrue(tick.isShown() && second.isShown());
        assertFalse(form.findViewById(R.id.ePaymentTickImageView).isShown());
    }

    @Test
    public void historyShowsAllItsTabsAndPointsByCalendarMonth() {
        JsonObject late = new JsonObject(); // a day of 2026 that belongs to week 1 of 2027
        late.addProperty("name", "Cafe Voucher HK$50");
        late.addProperty("point", "-300");
        late.addProperty("actionType", "3");
        late.addProperty("spendingAmount", "0");
        late.addProperty("timeStamp", "2026-12-28 10:00:00");
        JsonArray histories = new JsonArray();
        histories.add(late);
        // Replaces the member's history with this single entry of 300 points spent.
        MallStub.member(AMY).add("transactionHistories", histories);

        FragmentActivity history = open(DetailsActivity.newMemberPointHistory(ctx, 0, 2, "History"));
        Fragment points = tab(history, MemberPointHistoryFragment.class);
        waitFor(() -> texts(points.getView()).contains("Cafe Voucher HK$50"));
        // The month header must read Dec 2026; a week-based year would label this day as 2027.
        assertTrue(texts(points.getView()).contains("Dec 2026"));
        // Child 0 of the tab strip holds the tab views. The third tab must end within the window
        // width, and its icon must end within the tab's height.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) history.findViewById(R.id.viewpagertab)).getChildAt(0);
        View last = tabs.getChildAt(2), icon = last.findViewById(R.id.menuIamge);
        assertTrue(last.getRight() <= history.getWindow().getDecorView().getWidth() && icon.getBottom() <= last.getHeight());
    }

    @Test
    public void eachECouponOfTheSameRewardHasItsOwnRow() throws Exception {
        // Two reservations of the same reward give two distinct e-coupons. Even with equal dates,
        // they must stay two rows rather than one.
        reserveOnServer("R2");
        reserveOnServer("R2");
        for (JsonElement g : MallStub.member(AMY).getAsJsonArray("gifts")) {
            g.getAsJsonObject().addProperty("date", "2026-12-01 10:00:00"); // issued at the same moment
        }
        Fragment valid = tab(open(DetailsActivity.newMembershipWallet(ctx, 0, 0, "Wallet")), WalletValidListFragment.class);
        RecyclerView rows = valid.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
    }

    /* ---- steps ---- */

    /** An e-coupon of the reward, reserved through the app's API client. */
    private String reserveOnServer(String rewardId) throws Exception {
        // Builds a reserve request with the stored session key and runs it synchronously on the
        // test thread with Retrofit's execute. It returns the new gift id from the response body.
        UserRequestRewardRedemption body = new UserRequestRewardRedemption().actionReserve();
        body.rewardId = rewardId;
        body.memberNo = AMY;
        body.sessionKey = MemberManager.getInstance().getSessionKeyBundleByIndex(0).sessionKey;
        return new UserAPI(ctx).getAPIService().rewardRedemption(body).execute().body().data.giftId;
    }


    /** Opens the gift detail, taps redeem and confirms. */
    private FragmentActivity redeemInApp(String rewardId) {
        FragmentActivity detail = open(DetailsActivity.newMembershipCouponGiftDetail(ctx, 0, rewardId, "Redemption"));
        View redeem = detail.findViewById(R.id.btnRedeem);
        // Waits for the redeem button to show, taps it, then confirms with the dialog's positive
        // button.
        waitFor(() -> redeem.getVisibility() == View.VISIBLE);
        redeem.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return detail;
    }

    private FragmentActivity uploadForm(Intent intent) {
        FragmentActivity upload = open(intent);
        RecyclerView rows = upload.findViewById(R.id.recyclerView);
        // Returns once the form has bound at least one receipt row, which fillReceipt reads at
        // child 0.
        waitFor(() -> rows.getChildCount() > 0);
        return upload;
    }

    /** Fills the first receipt with its photos, goes on to the summary, accepts the terms and submits there. */
    private FragmentActivity submit(FragmentActivity upload) throws Exception {
        ReceiptListItemCell cell = fillReceipt(upload);
        // Each upload button opens the choice overlay, and takePhoto completes the camera path for
        // that slot. The receipt slot is done first, then the e-payment slot.
        cell.btnUpload1stReceipt.performClick();
        takePhoto(upload);
        cell.btnUploadEPayment.performClick();
        takePhoto(upload);
        upload.findViewById(R.id.btnNext).performClick();
        // The summary is started for a result and is built as its own activity from that intent.
        FragmentActivity summary = open(shadowOf(upload).getNextStartedActivityForResult().intent);
        // fp accepts the terms. After the submit click, the summary finishes once the stub has
        // taken the upload.
        summary.findViewById(R.id.fp).performClick();
        summary.findViewById(R.id.btnSubmit).performClick();
        waitFor(summary::isFinishing);
        return summary;
    }

    /** Shop from the shop picker, date, receipt number, amount and payment type of the first receipt. */
    private ReceiptListItemCell fillReceipt(FragmentActivity upload) {
        RecyclerView rows = upload.findViewById(R.id.recyclerView);
        // Child 0 is the first receipt row, a ReceiptListItemCell.
        ReceiptListItemCell cell = (ReceiptListItemCell) ((ViewGroup) rows.getChildAt(0));
        cell.btnSelectShopName.performClick();
        // The shop picker is started for a result. Its intent is opened as an activity, and the
        // picker's own result code and data are passed back to the form with receiveResult.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        FragmentActivity picker = open(pick);
        ListView shops = picker.findViewById(R.id.shopListView);
        waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() > 0);
        // Clicks every row whose texts include Harbour Noodle Bar. performItemClick with position
        // and id i drives the list's click listener.
        for (int i = 0; i < shops.getAdapter().getCount(); i++) {
            if (texts(shops.getAdapter().getView(i, null, shops)).contains("Harbour Noodle Bar")) {
                shops.performItemClick(null, i, i);
            }
        }
        shadowOf(upload).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        // The row is fetched again after each looper run, because the RecyclerView can rebind
        // child 0 to a different view.
        cell = (ReceiptListItemCell) rows.getChildAt(0);
        // Accepting the date dialog as soon as it opens keeps its preset date.
        cell.btnSelectReceiptDate.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        cell = (ReceiptListItemCell) rows.getChildAt(0);
        assertTrue(cell.receiptNo.isShown()); // the shop asks for the receipt number
        cell.receiptNo.setText("HN-0042");
        cell.amount.setText("500");

        cell.btnSelectPaymentType.performClick();
        // The payment type picker is also started for a result and opened as its own activity; its
        // first card is Visa.
        FragmentActivity payment = open(shadowOf(upload).getNextStartedActivityForResult().intent);
        RecyclerView cards = payment.findViewById(R.id.cardGridView);
        waitFor(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick(); // Visa
        idle();
        return (ReceiptListItemCell) rows.getChildAt(0);
    }

    /** The camera fills the file the app handed it; Done on the mask screen hands the masked photo back. */
    private void takePhoto(FragmentActivity upload) throws Exception {
        // Discards the choice overlay's intent, then invokes the static camera callback directly.
        shadowOf(upload).getNextStartedActivityForResult(); // the upload choice overlay
        SelectionCardFragment.OnClickCameraBtnCallback.onClick();
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        // Writes a 300 by 400 JPEG into the output URI and returns RESULT_OK, after which the form
        // starts the mask screen.
        try (OutputStream out = ctx.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        FragmentActivity mask = open(shadowOf(upload).getNextStartedActivity());
        View screen = mask.getWindow().getDecorView(); // drawn as the display would: the photo shows
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        mask.findViewById(R.id.tvDone).performClick();
        idle();
    }

    /* ---- helpers ---- */

    private FragmentActivity open(Intent intent) {
        // Builds whichever activity class the intent names, then idles the looper once so the
        // activity's first posted work runs.
        FragmentActivity a = (FragmentActivity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
        idle();
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Resolves the intent's explicit component by class name. A missing class surfaces as
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page fragment of exactly this class inside the screen's tab host. */
    private Fragment tab(FragmentActivity a, Class<? extends Fragment> page) {
        // Tab pages are child fragments of the fragment in content_main.
        Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // A one-element array lets the polling lambda hand the match back out.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                // Needs an exact class match, not a subclass, and the page must have its view
                // created. If several pages qualify, the last one wins.
                if (f.getClass() == page && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent started(Activity a) {
        // Takes the next started intent off the queue and fails the test if there is none.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    private static String giftStatus(String giftId) {
        // Scans the stub's gifts for the id and returns null when none matches.
        for (JsonElement g : MallStub.member(AMY).getAsJsonArray("gifts")) {
            if (g.getAsJsonObject().get("giftId").getAsString().equals(giftId)) return g.getAsJsonObject().get("status").getAsString();
        }
        return null;
    }

    private static String points() {
        // The stub profile's balance as a plain string, such as 12800 before any redemption.
        return MemberRoutes.extras(MallStub.member(AMY)).getAsJsonObject("profile").get("pointBalance").getAsString();
    }

    /**
     * Walks depth-first, parent before children. Each TextView, buttons included, adds its text,
     * and each ViewGroup adds its children's texts in child order.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Lets pending requests answer: runs the main looper for ms. */
    private static void settle(long ms) {
        // Runs for ms of wall-clock time, idling the looper and sleeping 30 ms per round. An
        // interrupt is restored and the loop keeps going.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            try { Thread.sleep(30); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    private static void idle() {
        // Runs main looper tasks due within the next 50 ms, which is where replies reach the
        // screens.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to 15 seconds, then fails with AssertionError. The closing idle lets work
        // posted after the last reply run before the caller goes on.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try { Thread.sleep(30); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        idle();
    }
}
