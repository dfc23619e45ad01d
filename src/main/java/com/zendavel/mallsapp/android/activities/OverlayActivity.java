/*
 * Hosts one full-screen fragment chosen by a string "type" extra. Each static factory builds an
 * Intent for this activity with a type tag and the arguments its fragment needs. onCreate reads
 * the tag back, builds the matching fragment and adds it to the content_main container. Later
 * navigation from inside the overlay goes through addFragment, replaceFragment and
 * replaceFragmentWithoutBackStack, which each hide the keyboard and then change the same
 * container. The extra keys written by the factories must match the keys read in onCreate.
 */
package com.zendavel.mallsapp.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.base.BaseActivity;
import com.zendavel.mallsapp.android.fragments.DialogOverlayFingerprintFragment;
import com.zendavel.mallsapp.android.fragments.DialogOverlayFragment;
import com.zendavel.mallsapp.android.fragments.member.RewardOverlayViewFragment;
import com.zendavel.mallsapp.android.fragments.offercoupon.CouponOverlayViewFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsMallsFragment;
import com.zendavel.mallsapp.android.fragments.tncAlertFragment;

public class OverlayActivity extends BaseActivity {

    /**
     * The single container that every fragment transaction here targets; ButterKnife.bind in
     * onCreate fills it in through OverlayActivity_ViewBinding.
     */
    @BindView(R.id.content_main)
    RelativeLayout contentMain;

    public static Intent newOverlayIntentCoupon(Context ctx, String couponId) {
        Intent intent = new Intent(ctx, OverlayActivity.class);
        intent.putExtra("type", "coupon");
        intent.putExtra("item_id", couponId);

        return intent;
    }

    public static Intent newOverlayIntentOffer(Context ctx, String couponId) {
        Intent intent = new Intent(ctx, OverlayActivity.class);
        intent.putExtra("type", "offer");
        intent.putExtra("item_id", couponId);

        return intent;
    }

    /**
     * The session key bundle index travels with the reward id; onCreate reads it back with a
     * default of 0 when the extra is absent.
     */
    public static Intent newOverlayIntentReward(Context ctx, String rewardId, int sessionKeyBundleIndex) {
        Intent intent = new Intent(ctx, OverlayActivity.class);
        intent.putExtra("type", "reward");
        intent.putExtra("item_id", rewardId);
        intent.putExtra( "sessionKeyBundleIndex", sessionKeyBundleIndex);

        return intent;
    }

    /**
     * Carries a whole Gift instead of an id; onCreate reads it back with getSerializable and
     * passes it, with the index, to RewardOverlayViewFragment.newInstance.
     */
    public static Intent newOverlayIntentRewardRedemption(Context ctx, Gift gift, int sessionKeyBundleIndex) {
        Intent intent = new Intent(ctx, OverlayActivity.class);
        intent.putExtra("type", "reward_redemption");
        intent.putExtra("gift", gift);
        intent.putExtra( "sessionKeyBundleIndex", sessionKeyBundleIndex);

        return intent;
    }

    public static Intent newOverlayIntentSelectMalls(Context ctx) {
        Intent intent = new Intent(ctx, OverlayActivity.class);
        intent.putExtra("type", "select_malls");

        return intent;
    }

    public static Intent newOverlayIntentDialog(Context ctx, String title, String subtitle, int imgRes, String btnStr) {
        Intent intent = new Intent(ctx, OverlayActivity.class);

        intent.putExtra("type", "dialog");
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("imageRes", imgRes);
        intent.putExtra("btn", btnStr);

        return intent;
    }

    public static Intent newOverlayIntentDialogFingerprint(Context ctx) {
        Intent intent = new Intent(ctx, OverlayActivity.class);
        intent.putExtra("type", "dialog_fingerprint");

        return intent;
    }

    /**
     * The html body, button label and acceptance text are each read back in onCreate and handed to
     * tncAlertFragment.
     */
    public static Intent newTnCOverlayIntentDialog(Context ctx, String html, String btnStr, String tnc) {
        Intent intent = new Intent(ctx, OverlayActivity.class);

        intent.putExtra("type", "dialog_tnc");
        intent.putExtra("html", html);
        intent.putExtra("btn", btnStr);
        intent.putExtra("tnc", tnc);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        // Resizing for the soft keyboard keeps input fields in the overlay fragments visible while
        // typing, and the MATCH_PARENT layout makes the window fill the screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        // Stays null when the type matches none of the branches below; then no fragment is added
        // and only the empty layout shows.
        Fragment fragment = null;
        String type = getIntent().getExtras().getString("type");

        if (type.equals("coupon")) {
            fragment = CouponOverlayViewFragment.newInstance(getIntent().getExtras().getString("item_id"));
        } else if (type.equals("offer")) {
            fragment = CouponOverlayViewFragment.newInstanceOffer(getIntent().getExtras().getString("item_id"));
        } else if (type.equals("reward")) {
            fragment = RewardOverlayViewFragment.newInstance(getIntent().getExtras().getString("item_id"), getIntent().getExtras().getInt( "sessionKeyBundleIndex", 0));
        } else if (type.equals("reward_redemption")) {
            fragment = RewardOverlayViewFragment.newInstance(getIntent().getExtras().getSerializable("gift"), getIntent().getExtras().getInt( "sessionKeyBundleIndex", 0));
        } else if (type.equals("select_malls")) {
            fragment = SettingsMallsFragment.newInstance();
        } else if (type.equals("dialog")) {
            fragment = DialogOverlayFragment.newInstance(
                    getIntent().getExtras().getString("title"),
                    getIntent().getExtras().getString("subtitle"),
                    getIntent().getExtras().getInt("imageRes"),
                    getIntent().getExtras().getString("btn"));
        } else if (type.equals("dialog_fingerprint")) {
            fragment = DialogOverlayFingerprintFragment.newInstance();
        } else if (type.equals("dialog_tnc")) {
            fragment = tncAlertFragment.newInstance(getIntent().getExtras().getString("html"), getIntent().getExtras().getString("btn"), getIntent().getExtras().getString("tnc"));
        }

        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // fragment it already holds, so adding another would stack a duplicate. The first fragment
        // is kept off the back stack, so Back closes the activity rather than leaving it empty.
        if (null != fragment && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_main, fragment)
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    /**
     * This host has no sign-out button, so the BaseActivity hook does nothing.
     */
    @Override
    public void setSignOutButton() {

    }

    /**
     * With no focused view there is no window token to pass, so nothing is hidden.
     */
    void dismissKeyboard() {
        if (null != this.getCurrentFocus()) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The current fragment stays in the container underneath; the back stack entry lets Back pop
     * the new one and reveal it again.
     */
    @Override
    public void addFragment(Fragment fragment) {
        dismissKeyboard();
        getSupportFragmentManager().beginTransaction()
                .add( R.id.content_main, fragment)
                .addToBackStack( "BS" )
                .commit();
    }

    /**
     * Removes what the container holds, but the back stack entry lets Back restore it.
     */
    @Override
    public void replaceFragment(Fragment fragment) {
        dismissKeyboard();
        getSupportFragmentManager().beginTransaction()
                .replace( R.id.content_main, fragment)
                .addToBackStack( "BS" )
                .commit();
    }

    /**
     * With no back stack entry, Back cannot return to the replaced fragment.
     */
    @Override
    public void replaceFragmentWithoutBackStack(Fragment fragment) {
        dismissKeyboard();
        getSupportFragmentManager().beginTransaction()
                .replace( R.id.content_main, fragment)
            .disallowAddToBackStack()
                .commit();
    }
}
