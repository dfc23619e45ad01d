/*
 * Exercises the member account screens end to end against stub servers, with each screen built as
 * a DetailsActivity through Robolectric. setUp starts the stubs and resets the mall and member
 * stubs. It runs the splash start-up and waits until system parameters are cached, so every test
 * begins with configuration loaded. Tests act through fragment fields, then check both the UI and
 * the stub's own records: MallStub.SESSIONS, member extras and MemberRoutes.OUTBOX, which holds
 * the messages sent. await pumps the main looper so replies reach the screens. signIn, open,
 * fragment, leave and await are public static and usable from other tests.
 */
package com.zendavel.mallsapp.android.fragments.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DeepLinkListenerActivity;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.activities.OverlayTransparentActivity;
import com.zendavel.mallsapp.android.activities.SplashActivity;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServers;
import stubserver.mall.MallStub;
import stubserver.mall.MemberRoutes;

/** Member account jobs against the stub mall server: sign-in, password reset, profile, inbox, e-card, deletion. */
@RunWith(RobolectricTestRunner.class)
public class MemberAccountTest {
    /**
     * Stub credentials for member M100001, used by every test that signs in.
     */
    public static final String AMY = "amy.lau@example.com";
    public static final String AMY_PASSWORD = "Passw0rd!";

    /**
     * Application context, set in setUp and passed to each intent factory.
     */
    Context ctx;

    @Before
    public void setUp() throws Exception {
        StubServers.startAll();
        MallStub.reset();
        MemberRoutes.reset();
        ctx = RuntimeEnvironment.getApplication();
        // This static callback on DetailsActivity outlives a single test, so it is cleared before
        // any sign-in screen opens.
        DetailsActivity.memberSignInOneTimeCallback = null;
        // Runs the splash start-up outside any activity. The await below holds the test until the
        // delete-account remarks parameter is cached, which shows the system parameters have
        // arrived.
        SplashActivity.proceedGlobal(ctx);
        await(() -> !CacheHelper.getCachedSystemParamsWithKey(ctx, ActiveSystemParam.ASPR_deleteAccountRemarks).isEmpty());
    }

    @Test
    public void signInStoresSessionAndShowsMyAccount() throws Exception {
        Activity signIn = signIn(ctx, AMY, AMY_PASSWORD);
        assertTrue(signIn.isFinishing());
        assertTrue(MemberManager.getInstance().isMemberLoggedIn());
        // The first session key stored on the device must be one the stub issued, mapped to Amy's
        // member number.
        String key = PreferenceUtil.getMemberSessionKeyList(ctx).get(0).sessionKey;
        assertEquals("M100001", MallStub.SESSIONS.get(key));

        FragmentActivity account = open(DetailsActivity.newMemberMyAccount(ctx));
        MemberMyAccountFragment f = fragment(account, MemberMyAccountFragment.class);
        await(() -> f.lblMessage.getText().toString().contains("Amy"));
        // The balance label ends with the stub's 12,800 points, formatted with a thousands
        // separator.
        assertTrue(f.lblPointBalance.getText().toString().endsWith("12,800"));
        assertEquals(6, f.menuItemGridView.getAdapter().getItemCount());

        // the promotion pop-up shows the account's Banner event
        await(() -> shadowOf(account).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so later checks on this
        // activity see only what was started afterwards.
        Intent popup = shadowOf(account).getNextStartedActivity();
        Activity overlay = Robolectric.buildActivity(OverlayTransparentActivity.class, popup).setup().get();
        RecyclerView carousel = overlay.findViewById(R.id.promotionMessageView);
        assertEquals(1, carousel.getAdapter().getItemCount());
        assertEquals("Lantern Light Festival", ((TextView) overlay.findViewById(R.id.promotionMessageTitleLabel)).getText().toString());
        carousel.getChildAt(0).performClick(); // the banner opens its link
        assertEquals(DeepLinkListenerActivity.class.getName(), shadowOf(overlay).getNextStartedActivity().getComponent().getClassName());

        // The second toolbar button opens the inbox list, and the special button opens a web page
        // ending in /web/vic-special-2.
        account.findViewById(R.id.toolbar_btn2).performClick();
        assertEquals("inbox_list", shadowOf(account).getNextStartedActivity().getStringExtra("type"));
        f.btn_special2.performClick();
        assertTrue(shadowOf(account).getNextStartedActivity().getStringExtra("url").endsWith("/web/vic-special-2"));
    }

    @Test
    public void fingerprintSignInUsesTheStoredCredentials() throws Exception {
        FragmentActivity a = open(DetailsActivity.newDetailIntentMemberSignIn(ctx));
        MemberSignInFragment f = fragment(a, MemberSignInFragment.class);
        // fp is tapped before the password sign-in. The screen then starts an overlay, which touch
        // completes before the screen finishes, and the user name is stored for fingerprint use.
        f.fp.performClick();
        f.txtUserName.setText(AMY);
        f.txtPassword.setText(AMY_PASSWORD);
        f.btnSignIn.performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        touch(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
        assertEquals(AMY, PreferenceUtil.getTouchUsername(ctx));

        // After sign-out, a fresh sign-in screen shows the fingerprint button. That button signs
        // in through the overlay with no typed credentials.
        MemberManager.getInstance().signOut(ctx);
        FragmentActivity b = open(DetailsActivity.newDetailIntentMemberSignIn(ctx));
        MemberSignInFragment g = fragment(b, MemberSignInFragment.class);
        assertEquals(android.view.View.VISIBLE, g.btnFP.getVisibility());
        g.btnFP.performClick();
        touch(shadowOf(b).getNextStartedActivity());
        await(b::isFinishing);
        assertTrue(MemberManager.getInstance().isMemberLoggedIn());
    }

    @Test
    public void wrongPasswordShowsInvalidMemberAndStoresNothing() throws Exception {
        Activity signIn = signIn(ctx, AMY, "wrong");
        // A failed sign-in starts the member_invalid screen, and neither the device nor the stub
        // keeps a session.
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals("member_invalid", next.getStringExtra("type"));
        assertFalse(MemberManager.getInstance().isMemberLoggedIn());
        assertTrue(PreferenceUtil.getMemberSessionKeyList(ctx).isEmpty());
        assertTrue(MallStub.SESSIONS.isEmpty());
    }

    @Test
    public void resetByOneTimePasswordGivesANewPassword() throws Exception {
        FragmentActivity forgot = open(DetailsActivity.newForgotPassword(ctx));
        MemberForgotPasswordFragment f = fragment(forgot, MemberForgotPasswordFragment.class);
        f.txtEmail.setText(AMY);
        f.btnResetPwd.performClick();
        await(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        // Every non-digit is stripped from the newest outgoing message, leaving the one-time code
        // it carries.
        String otp = lastMail().replaceAll("\\D", "");

        FragmentActivity otpScreen = open(shadowOf(forgot).getNextStartedActivity());
        MemberOTPFragment o = fragment(otpScreen, MemberOTPFragment.class);
        o.otpView.setText(otp);
        o.brnConfirmCode.performClick();
        // Once the confirmation dialog appears, the newest message holds the new password as its
        // last space-separated word.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String password = lastMail().substring(lastMail().lastIndexOf(' ') + 1);

        // The old password must now fail and the one sent in the message must succeed.
        signIn(ctx, AMY, AMY_PASSWORD);
        assertFalse(MemberManager.getInstance().isMemberLoggedIn());
        signIn(ctx, AMY, password);
        assertTrue(MemberManager.getInstance().isMemberLoggedIn());
    }

    @Test
    public void resetForAnUnknownEmailSaysSoAndLeavingBeforeTheReplyIsSafe() throws Exception {
        FragmentActivity forgot = open(DetailsActivity.newForgotPassword(ctx));
        MemberForgotPasswordFragment f = fragment(forgot, MemberForgotPasswordFragment.class);
        f.txtEmail.setText("nobody@example.com");
        f.btnResetPwd.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No member account has this e-mail address or mobile number.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Built through a controller rather than open, so this screen can be paused, stopped and
        // destroyed while its reset request is still in flight.
        ActivityController<DetailsActivity> left = Robolectric.buildActivity(DetailsActivity.class, DetailsActivity.newForgotPassword(ctx)).setup();
        fragment(left.get(), MemberForgotPasswordFragment.class).txtEmail.setText(AMY);
        fragment(left.get(), MemberForgotPasswordFragment.class).btnResetPwd.performClick();
        leave(left);
        assertEquals(1, MemberRoutes.OUTBOX.size()); // the server answered the screen that was left
    }

    @Test
    public void resetByMobileNumberSendsTheNewPasswordThere() throws Exception {
        FragmentActivity forgot = open(DetailsActivity.newForgotPassword(ctx));
        fragment(forgot, MemberForgotPasswordFragment.class).txtPhone.setText("91234567");
        fragment(forgot, MemberForgotPasswordFragment.class).btnResetPwd.performClick();
        await(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        MemberOTPFragment o = fragment(open(shadowOf(forgot).getNextStartedActivity()), MemberOTPFragment.class);
        o.otpView.setText(lastMail().replaceAll("\\D", ""));
        o.brnConfirmCode.performClick();
        await(() -> lastMail().startsWith("Your new password"));
        // Outbox entry 0 is the one-time code and entry 1 is the new password. The latter must go
        // to the mobile number typed in.
        assertEquals("91234567", MemberRoutes.OUTBOX.get(1).get("to").getAsString());
    }

    @Test
    public void profileEditIsReadBackFromServer() throws Exception {
        signIn(ctx, AMY, AMY_PASSWORD);
        MemberProfileFragment f = openProfile();
        f.txtAddress.setText("8 Canal Road");
        f.btnTcLabel.performClick(); // the terms page opens; the form keeps its districts for the update
        await(() -> shadowOf(f.getActivity()).getNextStartedActivity() != null);
        f.btnUpdate.performClick();
        // The stub's stored profile is polled until the new first address line lands there. A
        // fresh profile screen must then load that line back from the server.
        await(() -> "8 Canal Road".equals(MemberRoutes.extras(MallStub.member("M100001"))
                .getAsJsonObject("profile").get("addressLine1").getAsString()));

        MemberProfileFragment again = openProfile();
        assertEquals("8 Canal Road", again.txtAddress.getText().toString());
    }

    @Test
    public void aProfileSaveLeavesADistrictTheMemberNeverGaveEmpty() throws Exception {
        signIn(ctx, AMY, AMY_PASSWORD);
        // profile is the stub's live JSON object. Blanking districtId here changes what the server
        // returns, and reading it later shows what the save wrote.
        JsonObject profile = MemberRoutes.extras(MallStub.member("M100001")).getAsJsonObject("profile");
        profile.addProperty("districtId", "");
        MemberProfileFragment f = openProfile();
        f.txtAddress.setText("8 Canal Road");
        f.btnUpdate.performClick();
        await(() -> "8 Canal Road".equals(profile.get("addressLine1").getAsString()));
        // A district the member left empty must still be empty after the save.
        assertEquals("", profile.get("districtId").getAsString());
    }

    @Test
    public void inboxOpensAMessage() throws Exception {
        signIn(ctx, AMY, AMY_PASSWORD);
        FragmentActivity list = open(DetailsActivity.newDetailIntentMemberInboxList(ctx, 0));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The stub member has two inbox rows; tapping the first opens its detail.
        await(() -> rv.getChildCount() == 2);
        rv.getChildAt(0).performClick();

        FragmentActivity detail = open(shadowOf(list).getNextStartedActivity());
        MemberInboxDetailsFragment d = fragment(detail, MemberInboxDetailsFragment.class);
        await(() -> d.sDesc.getText().toString().contains("Your Gold card is ready"));
        // The detail shows the message date in year-month-day hour:minute form.
        assertEquals("2026-12-01 10:00", d.sDate.getText().toString());
        JsonObject message = MemberRoutes.extras(MallStub.member("M100001")).getAsJsonArray("inbox").get(0).getAsJsonObject();
        // Opening the message sets its read flag on the stub.
        assertTrue(message.get("read").getAsBoolean());
    }

    @Test
    public void eCardClosesWhenItsCountdownEnds() throws Exception {
        signIn(ctx, AMY, AMY_PASSWORD);
        FragmentActivity card = open(DetailsActivity.newMemberMyCard(ctx, 0));
        MemberMyCardFragment f = fragment(card, MemberMyCardFragment.class);
        // Waits until the card shows the member number and its countdown has started.
        await(() -> "M100001".equals(f.lblMemberId.getText().toString()) && f.lblCountdown.getText().length() > 0);
        assertFalse(card.isFinishing());
        // Pulls the fragment's timestamp back by 61,000 ms. The screen must then finish by itself
        // as its countdown runs out.
        f.timestamp -= 61_000;
        await(card::isFinishing);
    }

    @Test
    public void deletedAccountIsSignedOutAndRefused() throws Exception {
        signIn(ctx, AMY, AMY_PASSWORD);
        FragmentActivity delete = open(DetailsActivity.newDeleteAccountFragment(ctx, 0, "1", "M100001"));
        MemberDeleteAccountFragment f = fragment(delete, MemberDeleteAccountFragment.class);
        // Picks the second reason option, then confirms the deletion.
        f.deleteAccountReason.getChildAt(1).performClick();
        f.btnConfirmDeleteAccount.performClick();
        await(delete::isFinishing);
        assertFalse(MemberManager.getInstance().isMemberLoggedIn());
        // After deletion, the app is signed out, the splash screen is started again and the stub
        // has no sessions left.
        assertEquals(SplashActivity.class.getName(), shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MallStub.SESSIONS.isEmpty());

        // The deleted account's credentials are now refused with the invalid-member screen.
        Activity again = signIn(ctx, AMY, AMY_PASSWORD);
        assertEquals("member_invalid", shadowOf(again).getNextStartedActivity().getStringExtra("type"));
    }

    /* ---- helpers ---- */

    private MemberProfileFragment openProfile() throws Exception {
        // Opens the profile screen for M100001. It waits until the server's first name is shown
        // and the update button is enabled, so callers edit a form already filled from the server.
        FragmentActivity a = open(DetailsActivity.newMemberProfile(ctx, 0, "Profile", "1", "M100001"));
        MemberProfileFragment f = fragment(a, MemberProfileFragment.class);
        await(() -> "Amy".equals(f.txtFirstName.getText().toString()) && f.btnUpdate.isEnabled());
        return f;
    }

    /** Signs in through the sign-in screen; the screen finishes on success and opens the invalid-member screen otherwise. */
    public static Activity signIn(Context ctx, String id, String password) throws Exception {
        FragmentActivity a = open(DetailsActivity.newDetailIntentMemberSignIn(ctx));
        MemberSignInFragment f = fragment(a, MemberSignInFragment.class);
        f.txtUserName.setText(id);
        f.txtPassword.setText(password);
        // Drains intents already queued so the await below reacts only to what this sign-in
        // starts.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        f.btnSignIn.performClick();
        // Returns on either outcome: the activity finishing for success, or any newly started
        // activity such as the invalid-member screen.
        await(() -> a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    /** The fingerprint overlay: the finger is read, the overlay closes and reports. */
    static void touch(Intent overlay) throws InterruptedException {
        // Builds the overlay from the given intent, lets it run until it finishes on its own, then
        // takes it through the rest of its lifecycle.
        org.robolectric.android.controller.ActivityController<OverlayActivity> c =
                Robolectric.buildActivity(OverlayActivity.class, overlay).setup();
        await(c.get()::isFinishing);
        c.pause().stop().destroy();
    }

    static String lastMail() {
        // Text of the newest outbox entry. An empty outbox throws IndexOutOfBoundsException.
        return MemberRoutes.OUTBOX.get(MemberRoutes.OUTBOX.size() - 1).get("text").getAsString();
    }

    public static FragmentActivity open(Intent intent) {
        // Always builds a DetailsActivity, whatever component the intent names, and runs it
        // through setup to the resumed state.
        return (FragmentActivity) Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Returns the first attached fragment that is an instance of type, subclasses included,
        // and fails the test if none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Leaves the screen, then runs the main looper while a reply to it comes in. */
    public static void leave(ActivityController<?> screen) throws InterruptedException {
        screen.pause().stop().destroy();
        // Forty rounds of a 50 ms looper run plus a 25 ms sleep, about 3 seconds in all, give a
        // late reply time to reach the destroyed screen.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    /** Runs the main looper (where Retrofit answers) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 seconds. Each round idles the looper for 50 ms, then sleeps 10 ms so
        // replies from other threads can be posted.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
