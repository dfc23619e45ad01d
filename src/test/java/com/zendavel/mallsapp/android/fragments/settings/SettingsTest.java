/*
 * Drives the settings screens end to end under Robolectric against in-process stub servers. Each
 * test builds MainActivity opened on its settings fragment through the FIRST_FRAGMENT extra,
 * follows the recorded started intents into DetailsActivity screens, and clicks the fragments'
 * views directly. It then polls with await until the stub routes or the views show the result.
 * setUp resets the stubs' shared member and mall state before every test, so cases, profiles and
 * sessions from one test do not leak into the next. Sign-in, opening and leaving screens go
 * through MemberAccountTest helpers.
 */
package com.zendavel.mallsapp.android.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zendavel.mallsapp.android.fragments.member.MemberAccountTest.await;
import static com.zendavel.mallsapp.android.fragments.member.MemberAccountTest.fragment;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.member.MemberAccountTest;
import com.zendavel.mallsapp.android.util.PreferenceUtil;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.MainActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.UserAPIService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServers;
import stubserver.mall.MallStub;
import stubserver.mall.MemberRoutes;

/** Settings: the language switch and the feedback form reached from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Context ctx;

    /**
     * Resetting MallStub and MemberRoutes before each test is what lets exact checks, such as a
     * CASES size of 1, hold regardless of test order.
     */
    @Before
    public void setUp() throws Exception {
        StubServers.startAll();
        MallStub.reset();
        MemberRoutes.reset();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void languageChangeRestartsMainScreenInThatLanguage() throws Exception {
        Intent settings = new Intent(ctx, MainActivity.class).putExtra("FIRST_FRAGMENT", "SETTINGS");
        // setup drives the activity to resumed, so the settings fragment is attached before its
        // button is clicked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, settings).setup();
        fragment(main.get(), SettingsFragment.class).btnLanguages.performClick();
        // Pausing and stopping main puts it in the background while the languages screen started
        // by the click comes to the front.
        main.pause().stop();

        ActivityController<DetailsActivity> languages =
                Robolectric.buildActivity(DetailsActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        fragment(languages.get(), SettingsLanguagesFragment.class).btnZhRHK.performClick();
        languages.pause().stop().destroy();
        // Returning to main after the pick is when the test expects main to finish itself and
        // start a fresh MainActivity that reopens settings.
        main.restart().resume();

        assertTrue(main.get().isFinishing());
        Intent restart = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("SETTINGS", restart.getStringExtra("FIRST_FRAGMENT"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        fragment(again, SettingsFragment.class);
        // The title is compared with the literal for the picked language, so the resources
        // themselves must have switched, not only the selected fragment.
        assertEquals("設定", ((TextView) again.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void pushSwitchIsSavedToTheProfile() throws Exception {
        MemberAccountTest.signIn(ctx, MemberAccountTest.AMY, MemberAccountTest.AMY_PASSWORD);
        Intent settings = new Intent(ctx, MainActivity.class).putExtra("FIRST_FRAGMENT", "SETTINGS");
        SettingsFragment s = fragment(Robolectric.buildActivity(MainActivity.class, settings).setup().get(), SettingsFragment.class);
        // Waits until the switch shows on, the state loaded for this member, so the click below
        // turns it off rather than racing the initial load.
        await(() -> s.switchPushNotification.isChecked());

        s.switchPushNotification.performClick();
        // The test keeps polling this same object, so it relies on the stub updating the member's
        // profile in place.
        JsonObject profile = MemberRoutes.extras(MallStub.member("M100001")).getAsJsonObject("profile");
        await(() -> !profile.get("pushNotiOnOff").getAsBoolean());
        // The switch must still read off after the save, so the server reply must not flip it
        // back.
        await(() -> !s.switchPushNotification.isChecked());
    }

    @Test
    public void savedPreferencesShowInSettings() throws Exception {
        Intent settings = new Intent(ctx, MainActivity.class).putExtra("FIRST_FRAGMENT", "SETTINGS");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, settings).setup();
        SettingsFragment s = fragment(main.get(), SettingsFragment.class);
        // Pausing main lets its resume run again later, which is when settings is expected to
        // re-read the saved preferences.
        main.pause();

        SettingsPreferencesFragment p = fragment(MemberAccountTest.open(DetailsActivity.newSettingsAppPreferences(ctx)),
                SettingsPreferencesFragment.class);
        // Waits for the chip group to show so the chips exist before they are clicked.
        await(() -> p.chipGrp.getVisibility() == View.VISIBLE);
        p.fashion.performClick();
        p.ddining.performClick();
        p.btnSave.performClick();
        UserAPIService api = new UserAPI(ctx).getAPIService();
        // Reads the preferences back through the app's own API client until dining is true,
        // proving the save reached the stub before main resumes; an IOException is rethrown
        // unchecked.
        await(() -> {
            try {
                return api.getAppPreference(PreferenceUtil.getMallId(ctx), PreferenceUtil.getDeviceId(ctx), null)
                        .execute().body().data.preferences.dining;
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });

        main.resume();
        // With Fashion and Dining clicked, the label must read exactly "Fashion, Dining", comma
        // and space separated.
        await(() -> "Fashion, Dining".equals(s.lblMyPreferences.getText().toString()));
    }

    @Test
    public void aPreferencesSaveRefusedByTheServerIsShown() throws Exception {
        MemberAccountTest.signIn(ctx, MemberAccountTest.AMY, MemberAccountTest.AMY_PASSWORD);
        // With the server's sessions gone, the save carries a key the stub no longer knows, so it
        // is refused.
        MallStub.SESSIONS.clear(); // the session has expired on the server
        SettingsPreferencesFragment p = fragment(MemberAccountTest.open(DetailsActivity.newSettingsAppPreferences(ctx)),
                SettingsPreferencesFragment.class);
        await(() -> p.chipGrp.getVisibility() == View.VISIBLE);
        p.fashion.performClick();
        p.btnSave.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The refusal appears as an alert carrying the generic api_error_message text.
        assertEquals(ctx.getString(R.string.api_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void feedbackRefusedByTheServerKeepsTheFormAndLeavingBeforeTheReplyIsSafe() throws Exception {
        MemberAccountTest.signIn(ctx, MemberAccountTest.AMY, MemberAccountTest.AMY_PASSWORD);
        MallStub.SESSIONS.clear(); // the session has expired on the server
        Intent settings = new Intent(ctx, MainActivity.class).putExtra("FIRST_FRAGMENT", "SETTINGS");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, settings).setup().get();
        main.findViewById(R.id.btn_feedback).performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();

        FragmentActivity form = Robolectric.buildActivity(DetailsActivity.class, feedback).setup().get();
        SettingsFeedbackFragment f = fill(fragment(form, SettingsFeedbackFragment.class));
        f.btnSubmit.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(ctx.getString(R.string.api_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The entered comment survives the refused submit, so nothing has to be retyped.
        assertEquals("More benches on 2/F, please.", f.comment.getText().toString());
        // A null next activity shows that no confirmation screen was started.
        assertNull(shadowOf(form).getNextStartedActivity()); // no "we will get back to you"

        // A second form from the same intent is submitted and left at once, before its reply can
        // be handled.
        ActivityController<DetailsActivity> left = Robolectric.buildActivity(DetailsActivity.class, feedback).setup();
        fill(fragment(left.get(), SettingsFeedbackFragment.class)).btnSubmit.performClick();
        MemberAccountTest.leave(left);
        // No case is recorded because the session is still invalid, and reaching this line shows
        // that leaving early did not crash.
        assertTrue(MemberRoutes.CASES.isEmpty());
    }

    /**
     * Fills the three form fields with fixed text and returns the same fragment so the call can be
     * chained.
     */
    private static SettingsFeedbackFragment fill(SettingsFeedbackFragment f) {
        f.name.setText("Amy");
        f.phone.setText("amy@example.com");
        f.comment.setText("More benches on 2/F, please.");
        return f;
    }

    @Test
    public void feedbackFromSettingsCreatesACase() throws Exception {
        Intent settings = new Intent(ctx, MainActivity.class).putExtra("FIRST_FRAGMENT", "SETTINGS");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, settings).setup().get();
        main.findViewById(R.id.btn_feedback).performClick();

        FragmentActivity form = Robolectric.buildActivity(DetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SettingsFeedbackFragment f = fill(fragment(form, SettingsFeedbackFragment.class));
        f.btnSubmit.performClick();
        // The form clears its comment after a successful submit, so an empty comment marks
        // completion.
        await(() -> f.comment.getText().length() == 0);
        assertEquals(1, MemberRoutes.CASES.size());
        // Exactly one case exists because setUp cleared CASES, and its description is the comment
        // set by fill.
        assertEquals("More benches on 2/F, please.", MemberRoutes.CASES.get(0).get("description").getAsString());
    }
}
