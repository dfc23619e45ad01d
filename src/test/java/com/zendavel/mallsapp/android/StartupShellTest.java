/*
 * Tests the start-up chain from SplashActivity and the main shell of MainActivity against the stub
 * servers. setUp resets the stub's mall data and force-update entries, so one test's changes do
 * not reach the next. Most start-up tests first store a terms date with acceptedTerms, build the
 * splash, and wait with waitFor or nextStarted while the main looper delivers network answers.
 * Shell tests build MainActivity directly and read the fragment in content_main after each
 * navigation.
 */
package com.zendavel.mallsapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendavel.mallsapp.android.activities.BaseMainActivity;
import com.zendavel.mallsapp.android.activities.MainActivity;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.activities.SplashActivity;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.fragments.dining.DiningListFragment;
import com.zendavel.mallsapp.android.fragments.directory.DirectoryTabViewFragment;
import com.zendavel.mallsapp.android.fragments.happenings.HappeningsListFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoAboutMallFragmentWithBottomBar;
import com.zendavel.mallsapp.android.fragments.parking.ParkingListFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsFragment;
import com.zendavel.mallsapp.android.fragments.tncAlertFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServers;
import stubserver.mall.MallCoreRoutes;
import stubserver.mall.MallStub;

/** Job 1 (start-up chain from the splash) and job 2 (main shell: bottom navigation, drawer, sign-out). */
@RunWith(RobolectricTestRunner.class)
public class StartupShellTest {
    private Context ctx;

    /**
     * Resets shared stub state before each test; the force-update entries are mutable JSON objects
     * that a test edits in place.
     */
    @Before
    public void setUp() throws Exception {
        StubServers.startAll();
        MallStub.reset();
        MallCoreRoutes.resetForceUpdates();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Resets the force-update entries again, so an edited minVersionCode does not stay behind
     * after this class.
     */
    @After
    public void tearDown() {
        MallCoreRoutes.resetForceUpdates();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each idle, so one that already holds returns at once;
        // after 15 s the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one and gives that intent. */
    static Intent nextStarted(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent, because getNextStartedActivity
        // removes what it returns.
        waitFor(() -> (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * After acceptance the stored time becomes "2024-01-15 10:00" (see the overlay test), so
     * storing that date lets start-up skip the terms overlay, while an earlier date brings it up.
     */
    private void acceptedTerms(String date) {
        CacheHelper.cacheLastUpdateTime(ctx, date);
    }

    private Intent splashToMain() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Fragment content(FragmentActivity a) {
        // Idling first commits any pending fragment transaction, so the fragment found is the one
        // just selected.
        ShadowLooper.idleMainLooper();
        return a.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /**
     * Opens a session on the stub server and stores it both as the member's session and as the
     * only entry in the session list.
     */
    private void signIn(String memberNo) {
        String key = MallStub.newSession(memberNo);
        UserResponseLoginByMall.SessionKeyBundle bundle = new UserResponseLoginByMall.SessionKeyBundle();
        bundle.memberNo = memberNo;
        bundle.sessionKey = key;
        bundle.memberClub = "1";
        MemberManager.getInstance().saveMemberInfo(memberNo, key, true);
        MemberManager.getInstance().setSessionKeyList(Collections.singletonList(bundle));
    }

    @Test
    public void startupReachesMainWithTheServersEventList() throws Exception {
        acceptedTerms("2024-01-15 10:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splashToMain()).setup().get();
        // The stub's master data has three floors, loaded before MainActivity is built.
        assertEquals(3, CacheHelper.mallResponseMasterData.floors.size());
        waitFor(() -> CacheHelper.events.size() > 0);
        assertTrue(content(main) instanceof HappeningsListFragment);
        String first = null;
        // The expected first event is the first entry in events.json whose type is "1"; the cached
        // list must begin with it.
        for (JsonElement e : MallStub.data("events.json").getAsJsonArray()) {
            if (first == null && "1".equals(e.getAsJsonObject().get("type").getAsString())) first = e.getAsJsonObject().get("eventTitle").getAsString();
        }
        assertEquals(first, CacheHelper.events.get(0).eventTitle);
    }

    @Test
    public void newerTermsShowTheOverlayFirstAndAcceptingGoesOn() throws Exception {
        acceptedTerms("2023-06-01 09:00");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent overlay = nextStarted(splash);
        assertEquals("dialog_tnc", overlay.getStringExtra("type"));
        OverlayActivity o = Robolectric.buildActivity(OverlayActivity.class, overlay).setup().get();
        tncAlertFragment tnc = (tncAlertFragment) o.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // A positive measured height shows the web view got space in the laid-out overlay.
        assertTrue(tnc.getView().findViewById(R.id.webview).getMeasuredHeight() > 0); // the terms have room on the screen

        // Pressing the button before the tick must leave the overlay open.
        tnc.getView().findViewById(R.id.btn).performClick();        // not ticked yet: nothing happens
        assertFalse(o.isFinishing());
        tnc.getView().findViewById(R.id.fp).performClick();
        tnc.getView().findViewById(R.id.btn).performClick();
        assertTrue(o.isFinishing());

        // After acceptance the splash goes on to MainActivity and the stored terms time is
        // updated.
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("2024-01-15 10:00", CacheHelper.getCachedLastUpdateTime(ctx));
    }

    @Test
    public void hardForceUpdateStopsStartupAndSoftOneCanBeSkipped() throws Exception {
        acceptedTerms("2024-01-15 10:00");
        // Editing this stub entry changes the force-update data the server returns to the next
        // splash.
        JsonObject android = MallCoreRoutes.FORCE_UPDATES.get(0);
        android.addProperty("minVersionCode", "99");
        android.addProperty("isSoftUpdate", "0");
        SplashActivity hard = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());   // no Skip
        // Two seconds of looper time pass with the dialog up, and the splash still starts nothing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(hard).getNextStartedActivity());

        // Clearing the shadow's record makes getLatestAlertDialog give the soft update's dialog,
        // not the hard one.
        ShadowAlertDialog.reset();
        android.addProperty("isSoftUpdate", "1");
        SplashActivity soft = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button is the skip choice that only a soft update shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(soft).getComponent().getClassName());
    }

    @Test
    public void failingSessionProbeSignsTheMemberOutAndStartupGoesOn() throws Exception {
        acceptedTerms("2024-01-15 10:00");
        signIn("M100001");
        // The member stays signed in locally, so only the server-side probe can sign them out.
        MallStub.SESSIONS.clear();                                  // the server no longer knows the session
        splashToMain();
        assertFalse(PreferenceUtil.isMemberLoggedIn(ctx));
        // Sign-out leaves the member ID as an empty string rather than null.
        assertEquals("", PreferenceUtil.getMemberID(ctx));
    }

    @Test
    public void bottomNavigationAndDrawerReplaceTheContent() throws Exception {
        // Built without the splash's intent; the shell still sets up its default content.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigation.setSelectedItemId(R.id.nav_dining);
        assertTrue(content(main) instanceof DiningListFragment);
        main.bottomNavigation.setSelectedItemId(R.id.nav_directory);
        assertTrue(content(main) instanceof DirectoryTabViewFragment);
        main.bottomNavigation.setSelectedItemId(R.id.nav_aboutus);
        assertTrue(content(main) instanceof MallInfoAboutMallFragmentWithBottomBar);

        main.navigationmenu.performItemClick(null, 3, 3);          // group 3: parking
        assertTrue(content(main) instanceof ParkingListFragment);
        main.navigationmenu.performItemClick(null, 7, 7);          // group 7: settings
        assertTrue(content(main) instanceof SettingsFragment);
        main.navigationmenu.performItemClick(null, 0, 0);          // group 0: happenings
        assertTrue(content(main) instanceof HappeningsListFragment);
    }

    @Test
    public void signOutEndsTheSessionAndReturnsToTheSplash() throws Exception {
        signIn("M100001");
        String key = PreferenceUtil.getMemberSessionKey(ctx);
        BaseMainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sign-out must end the session on the server as well as locally, and then return to the
        // splash.
        main.findViewById(R.id.btnlogout).performClick();
        Intent next = nextStarted(main);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PreferenceUtil.isMemberLoggedIn(ctx));
        assertNull(MallStub.SESSIONS.get(key));
    }
}
