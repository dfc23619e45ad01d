/*
 * Receives deep-link intents, turns the URI's path segments into a pending link and hands it to
 * the main screen. setDeepLink stores the segments in a static list and posts a string event on
 * EventBus. consumeDeepLink reads that list, prefers an activity intent from
 * parseDeepLinksForActivity over a fragment from parseDeepLinksForFragment, and always clears the
 * list afterwards, so each link is acted on at most once. The first segment picks the section and
 * a second segment, if present, is an item id: with an id a detail or overlay activity opens, and
 * without one a list fragment replaces MainActivity's content.
 */
package com.zendavel.mallsapp.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zendavel.mallsapp.android.fragments.directory.DirectoryTabViewFragment;
import com.zendavel.mallsapp.android.fragments.happenings.HappeningsListFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoServiceFacilitiesFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberInboxListFragment;
import com.zendavel.mallsapp.android.fragments.offercoupon.OfferCouponTabViewFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeepLinkListenerActivity extends Activity {

    /**
     * Shared pending link, where null means nothing to handle; setDeepLink writes it and
     * consumeDeepLink resets it to null.
     */
    public static List<String> deepLinkPathComponents;
    /**
     * Payload posted on EventBus; MainActivity compares incoming strings with this value to know a
     * link is waiting.
     */
    public static final String OnDeepLinkIncoming = "OnDeepLinkIncoming";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without a data URI (a notification-only push) sets no link.
        setDeepLink(getIntent());
        // If MainActivity is alive the link is applied to it now; otherwise the splash screen
        // starts and the segments stay stored in the static list.
        MainActivity.consumeDeepLink(this);
        // Finished right after dispatch, so this activity never shows a screen of its own.
        this.finish();
    }

    public static void setDeepLink(Intent intent) {
        DeepLinkListenerActivity.deepLinkPathComponents = intent.getData() == null ? null : intent.getData().getPathSegments();
        EventBus.getDefault().post(OnDeepLinkIncoming);
    }

    public static void consumeDeepLink(Context context, Activity activity){
        if (DeepLinkListenerActivity.deepLinkPathComponents != null) {

            Fragment fragment = DeepLinkListenerActivity.parseDeepLinksForFragment(context, DeepLinkListenerActivity.deepLinkPathComponents);
            Intent intent = DeepLinkListenerActivity.parseDeepLinksForActivity(context, DeepLinkListenerActivity.deepLinkPathComponents);

            // An activity intent wins. The fragment is used only when no intent was built and the
            // caller is a MainActivity, so for any other caller an id-less link is dropped.
            if(intent != null){
                context.startActivity(intent);
            }
            else if(fragment != null && activity != null && activity instanceof MainActivity){
                ((MainActivity)activity).replaceFragmentWithoutBackStack(fragment);
            }
        }
        // Cleared in every case, including when nothing matched or the fragment could not be
        // shown, so a stale link is never replayed.
        DeepLinkListenerActivity.deepLinkPathComponents = null;
    }

    public static Fragment parseDeepLinksForFragment(Context context, List<String> items) {
        if (items != null) {
            // An empty segment list, like a null one, gives no fragment.
            if (items.size() <= 0)
                return null;

            Boolean isEvent = false;
            Boolean isShop = false;
            Boolean isPromotion = false;
            Boolean isOffer = false;
            Boolean isFacilities = false;
            Boolean isInbox = false;

            // Only the first segment chooses the section; an unknown first segment leaves every
            // flag false and the method returns null.
            if (items.size() >= 1) {
                if (items.get(0).equals("event")) {
                    isEvent = true;
                } else if (items.get(0).equals("shop")) {
                    isShop = true;
                } else if (items.get(0).equals("promotion")) {
                    isPromotion = true;
                } else if (items.get(0).equals("offer")) {
                    isOffer = true;
                } else if (items.get(0).equals("facilities")) {
                    isFacilities = true;
                }else if (items.get(0).equals("inbox")) {
                    isInbox = true;
                }
            }

            Boolean hasID = false;
            String id = "";
            // Any second segment counts as an id, even an empty one; segments after the second are
            // ignored.
            if (items.size() >= 2) {
                hasID = true;
                id = items.get(1);
            }

            // Only id-less links give a fragment, except facilities, which returns its fragment
            // with or without an id. Links with an id return null here and are left to
            // parseDeepLinksForActivity: [event] gives the happenings list, [event, 7] gives null.
            if (isEvent) {
                if (!hasID)
                    return HappeningsListFragment.newInstance(true);
            } else if (isShop) {
                if (!hasID)
                    return DirectoryTabViewFragment.newInstance(true);
            } else if (isPromotion) {
                if (!hasID)
                    return new OfferCouponTabViewFragment();
            } else if (isOffer) {
                if (!hasID)
                    return new OfferCouponTabViewFragment();
            } else if (isFacilities) {
                return new MallInfoServiceFacilitiesFragment();
            }
            else if (isInbox) {
                if (!hasID)
                    return MemberInboxListFragment.newInstance(context, 0);
            }
        }
        return null;
    }

    /**
     * Parses the segments the same way as parseDeepLinksForFragment, but only links with an id
     * produce an intent.
     */
    public static Intent parseDeepLinksForActivity(Context context, List<String> items) {
        if (items != null) {
            if (items.size() <= 0)
                return null;

            Boolean isEvent = false;
            Boolean isShop = false;
            Boolean isPromotion = false;
            Boolean isOffer = false;
            Boolean isFacilities = false;
            Boolean isInbox = false;

            if (items.size() >= 1) {
                if (items.get(0).equals("event")) {
                    isEvent = true;
                } else if (items.get(0).equals("shop")) {
                    isShop = true;
                } else if (items.get(0).equals("promotion")) {
                    isPromotion = true;
                } else if (items.get(0).equals("offer")) {
                    isOffer = true;
                } else if (items.get(0).equals("facilities")) {
                    isFacilities = true;
                }else if (items.get(0).equals("inbox")) {
                    isInbox = true;
                }
            }

            Boolean hasID = false;
            String id = "";
            if (items.size() >= 2) {
                hasID = true;
                id = items.get(1);
            }

            // [shop, 42] gives a directory detail intent for id 42 and [shop] gives null;
            // promotion and offer both open the same offer overlay.
            if (isEvent) {
                if (!hasID)
                    return null;
                else
                    return DetailsActivity.newDetailIntentHappenings(context, id);
            } else if (isShop) {
                if (!hasID)
                    return null;
                else
                    return DetailsActivity.newDetailIntentDirectory(context, id);
            } else if (isPromotion) {
                if (!hasID)
                    return null;
                else
                    return OverlayActivity.newOverlayIntentOffer(context, id);
            } else if (isOffer) {
                if (!hasID)
                    return null;
                else
                    return OverlayActivity.newOverlayIntentOffer(context, id);
            } else if (isFacilities) {
                // Facilities never open an activity, so consumeDeepLink falls back to the
                // facilities fragment for them.
                return null;
            }
            else if (isInbox) {
                if (!hasID)
                    return null;
                else
                    return DetailsActivity.newDetailIntentMemberInboxDetail(context, id);
            }
        }
        return null;

    }


}
