/*
 * Overlay host for a second set of types, reusing OverlayActivity's layout, window setup and
 * fragment methods. Its factories tag intents with their own type strings. onCreate first runs the
 * parent's onCreate, whose type checks match none of these, so the parent adds nothing. It then
 * builds a BaseDetailsFragment for the tag and adds it to content_main.
 */
package com.zendavel.mallsapp.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.fragments.member.reward.SelectionCardFragment;
import com.zendavel.mallsapp.android.fragments.promotion.promotionMessageListFragment;

import java.util.ArrayList;

public class OverlayTransparentActivity extends OverlayActivity {
    public static Intent newSelectionCardView(Context ctx, String viewType) {
        Intent intent = new Intent(ctx, OverlayTransparentActivity.class);

        intent.putExtra("type", "selectCardView");
        intent.putExtra("viewType", viewType);

        return intent;
    }

    /**
     * The event list travels as a serializable ArrayList extra; onCreate casts it back and passes
     * it with the isFromVic flag, which defaults to false, to promotionMessageListFragment.
     */
    public static Intent promotionMessageListViewNew(Context ctx, boolean isVic, ArrayList<Event> promotionMessageList) {
        Intent intent = new Intent(ctx, OverlayTransparentActivity.class);

        intent.putExtra("type", "promotion_message_list_new");
        intent.putExtra("isFromVic", isVic);
        intent.putExtra("promotionMessageList", promotionMessageList);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout again replaces the views the parent inflated, so ButterKnife.bind
        // must run again to point contentMain at the new container.
        setContentView(R.layout.activity_overlay);
        // The same window setup as the parent.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        BaseDetailsFragment fragment = null;
        String type = this.getIntent().getExtras().getString("type");
        if (type.equals("selectCardView")) {
            fragment = SelectionCardFragment.newInstance(this.getIntent().getExtras().getString("viewType"));
        } else if (type.equals("promotion_message_list")) {
            fragment = promotionMessageListFragment.newInstance(this.getIntent().getExtras().getBoolean("isFromVic", false));
        } else if (type.equals("promotion_message_list_new")) {
            ArrayList promotionMessageList = (ArrayList) this.getIntent().getExtras().getSerializable("promotionMessageList");
            fragment = promotionMessageListFragment.newInstance(this.getIntent().getExtras().getBoolean("isFromVic", false), promotionMessageList);
        }

        // As in the parent, a recreated activity skips this so the restored fragment is not
        // duplicated.
        if (fragment != null && savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().add(R.id.content_main, fragment).disallowAddToBackStack().commit();
        }
    }
}
