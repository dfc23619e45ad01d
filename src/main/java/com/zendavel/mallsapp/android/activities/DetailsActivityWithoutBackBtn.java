/*
 * Shows a single success screen after a membership reward or a gift redemption, with no up arrow
 * and a back key that does nothing. The static factories build an intent with a type extra plus
 * the data each fragment needs. onCreate reads the type back, picks the matching fragment and adds
 * it to the content area.
 */
package com.zendavel.mallsapp.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberGiftRedemptionSuccessFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.membershipRewardSuccessFragment;

public class DetailsActivityWithoutBackBtn extends DetailsActivity {

    /**
     * The session-key bundle index is passed unchanged to the reward success fragment.
     */
    public static Intent newMembershipRewardSuccessFragment(Context context, int sessionKeyBundleIndex) {
        Intent intent = new Intent(context, DetailsActivityWithoutBackBtn.class);
        intent.putExtra("type", "reward_success");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        return intent;
    }

    /**
     * The type parameter is the fragment's success type, stored as success_type; the activity's
     * own type extra is always redeem_success here.
     */
    public static Intent newMembershipRedemptionSuccessFragment(Context context, int sessionKeyBundleIndex, String type, String imgUrl, String code) {
        Intent intent = new Intent(context, DetailsActivityWithoutBackBtn.class);
        intent.putExtra("type", "redeem_success");
        intent.putExtra("sessionKeyBundleIndex", sessionKeyBundleIndex);
        intent.putExtra("success_type", type);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("code", code);
        return intent;
    }

    @Override
    protected void setupToolbarLeftIcon() {
        // Replaces the parent's toolbar setup so that no home-as-up arrow is shown.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
        // Resize mode makes the layout shrink above the soft keyboard instead of being covered by
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Assumes the intent came from one of the factories above; without extras or a type extra,
        // this line throws.
        String type = getIntent().getExtras().getString("type");

        BaseDetailsFragment detailFragment = null;
        // An unknown type leaves detailFragment null, and the screen stays empty.
        if(type.equals("reward_success")) {
            detailFragment = membershipRewardSuccessFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0));
        }
        else if(type.equals("redeem_success")){
            // A missing index becomes 0 and a missing imgUrl an empty string, while a missing
            // success_type or code stays null.
            detailFragment = MemberGiftRedemptionSuccessFragment.newInstance(getIntent().getExtras().getInt("sessionKeyBundleIndex", 0), getIntent().getExtras().getString("success_type"), getIntent().getExtras().getString("imgUrl", ""), getIntent().getExtras().getString("code"));
        }

        if (detailFragment != null) {

            // Added without a back stack entry, so there is no fragment transaction to pop.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_main, detailFragment)
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    /**
     * Empty override: the back key is swallowed, so it cannot dismiss the success screen.
     */
    @Override
    public void onBackPressed() {
    }

}
