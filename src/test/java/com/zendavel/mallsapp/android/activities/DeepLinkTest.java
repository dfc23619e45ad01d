/*
 * Drives ACTION_VIEW links of the form BASE plus a path at DeepLinkListenerActivity and checks
 * where each one lands. List paths swap the fragment in a live MainActivity's content_main. Id
 * paths start DetailsActivity or OverlayActivity with "type" and "item_id" extras. With no
 * MainActivity, the splash starts first and MainActivity shows the linked screen later. startMain
 * records each controller so tearDown can destroy it, and startedScreen consumes the application's
 * queue of started activities so each check sees only what the latest link started.
 */
package com.zendavel.mallsapp.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.directory.DirectoryTabViewFragment;
import com.zendavel.mallsapp.android.fragments.happenings.HappeningsListFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoServiceFacilitiesFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberInboxListFragment;
import com.zendavel.mallsapp.android.fragments.offercoupon.OfferCouponTabViewFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private static final String BASE = "mallsapp://open.mallsapp";

    /**
     * Every MainActivity controller started in the current test, in start order.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    /**
     * The calls run in lifecycle order, pause then stop then destroy, as a finishing activity
     * would go.
     */
    @After public void tearDown() {
        // A live MainActivity stays registered for deep links: end each test's one.
        for (ActivityController<MainActivity> c : mains) c.pause().stop().destroy();
    }

    private MainActivity startMain() {
        // setup() takes the activity through create, start and resume to a visible state, so it is
        // live before any link arrives.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(c);
        return c.get();
    }

    private static Intent link(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(BASE + path));
    }

    /**
     * The listener is run to resumed, so it has already handled its link when it returns; callers
     * then check isFinishing on it.
     */
    private static DeepLinkListenerActivity open(String path) {
        return Robolectric.buildActivity(DeepLinkListenerActivity.class, link(path)).setup().get();
    }

    /** The next screen of this app that was started (others, such as the permission dialog, are skipped), or null. */
    private static Intent startedScreen(Application app) {
        // getNextStartedActivity removes the intent it returns from the queue, so this loop
        // consumes everything up to the first app screen. It drains the queue and returns null if
        // none is found.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().startsWith("com.zendavel.")) return i;
        }
        return null;
    }

    private static Fragment shown(MainActivity main) {
        // Pending fragment transactions and posts run first, so the lookup sees the fragment the
        // link asked for.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    @Test public void listPathsReplaceTheLiveMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest must route the link to the listener; the first resolved handler is checked.
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(link("/shop"), 0);
        assertEquals(DeepLinkListenerActivity.class.getName(), handlers.get(0).activityInfo.name);

        MainActivity main = startMain();
        // Consumes what MainActivity's own start queued, up to its first app screen, so the
        // assertNull below judges only the links.
        startedScreen(app);
        // Each row is a path and its expected fragment. "/facilities/3" lands on the same list as
        // "/facilities", and both "/promotion" and "/offer" land on the offer and coupon tabs.
        Object[][] cases = {
                {"/shop", DirectoryTabViewFragment.class}, {"/promotion", OfferCouponTabViewFragment.class},
                {"/facilities", MallInfoServiceFacilitiesFragment.class}, {"/facilities/3", MallInfoServiceFacilitiesFragment.class},
                {"/inbox", MemberInboxListFragment.class}, {"/offer", OfferCouponTabViewFragment.class},
                {"/event", HappeningsListFragment.class}};
        for (Object[] c : cases) {
            assertTrue(open((String) c[0]).isFinishing());
            assertEquals((String) c[0], c[1], shown(main).getClass());
            assertNull(startedScreen(app));
        }
    }

    @Test public void idPathsOpenTheirDetailScreenWithTheItem() {
        Application app = RuntimeEnvironment.getApplication();
        startMain();
        startedScreen(app);
        // Rows are path, expected activity, "type" extra and "item_id" extra. For example,
        // "/inbox/42" gives DetailsActivity with type "inbox_detail" and item "42".
        String[][] cases = {
                {"/event/E1", DetailsActivity.class.getName(), "happenings", "E1"},
                {"/shop/S2", DetailsActivity.class.getName(), "directory", "S2"},
                {"/promotion/O1", OverlayActivity.class.getName(), "offer", "O1"},
                {"/offer/O2", OverlayActivity.class.getName(), "offer", "O2"},
                {"/inbox/42", DetailsActivity.class.getName(), "inbox_detail", "42"}};
        for (String[] c : cases) {
            open(c[0]);
            Intent started = startedScreen(app);
            assertEquals(c[0], c[1], started.getComponent().getClassName());
            assertEquals(c[2], started.getStringExtra("type"));
            assertEquals(c[3], started.getStringExtra("item_id"));
        }
    }

    @Test public void withoutMainScreenTheSplashStartsAndMainTakesTheLinkLater() {
        Application app = RuntimeEnvironment.getApplication();
        // No MainActivity has been started in this test, so the listener has no live screen to
        // hand the link to.
        open("/shop");
        assertEquals(SplashActivity.class.getName(), startedScreen(app).getComponent().getClassName());
        MainActivity main = startMain();
        assertEquals(DirectoryTabViewFragment.class, shown(main).getClass());
    }

    @Test public void unknownPathLeavesTheMainScreenAsItIs() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startMain();
        startedScreen(app);
        // An unknown path and the bare root both just finish the listener.
        assertTrue(open("/nowhere/7").isFinishing());
        assertTrue(open("/").isFinishing());
        // The screen MainActivity opens with is unchanged after both links.
        assertEquals(HappeningsListFragment.class, shown(main).getClass());
        assertNull(startedScreen(app));
    }
}
