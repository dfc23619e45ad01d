/*
 * Base class for the app's screens that wires each fragment into widgets owned by its host
 * activity. On view creation it inflates the layout id the subclass supplies, shows or hides the
 * bottom navigation, and configures the toolbar's navigation click and two image buttons. It also
 * asks the host to refresh its sign-out button. On every resume it logs an analytics event whose
 * screen name, event name and optional key/value pair are chosen by the concrete subclass type.
 * The toolbar, its title, its buttons and the bottom navigation are looked up by id in the
 * activity, so they are shared by every fragment in that activity, and each screen overwrites or
 * inherits the state the previous one left.
 */
package com.zendavel.mallsapp.android.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.MainActivity;
import com.zendavel.mallsapp.android.fragments.ChatFragment;
import com.zendavel.mallsapp.android.fragments.MapFragment;
import com.zendavel.mallsapp.android.fragments.dining.DiningDetailsFragment;
import com.zendavel.mallsapp.android.fragments.dining.DiningListFragment;
import com.zendavel.mallsapp.android.fragments.directory.DirectoryListFragment;
import com.zendavel.mallsapp.android.fragments.directory.DirectoryListFragmentEmpty;
import com.zendavel.mallsapp.android.fragments.directory.DirectoryTabViewFragment;
import com.zendavel.mallsapp.android.fragments.happenings.HappeningsDetailsFragment;
import com.zendavel.mallsapp.android.fragments.happenings.HappeningsListFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoAboutMallFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoAboutMallFragmentWithBottomBar;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoServiceFacilitiesFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoTransportationsFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberMyAccountFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberRewardDetailsFragment;
import com.zendavel.mallsapp.android.fragments.myfavourite.MyFavouriteListEventFragment;
import com.zendavel.mallsapp.android.fragments.myfavourite.MyFavouriteListOfferFragment;
import com.zendavel.mallsapp.android.fragments.myfavourite.MyFavouriteListStoreFragment;
import com.zendavel.mallsapp.android.fragments.offercoupon.OfferCouponListOfferFragment;
import com.zendavel.mallsapp.android.fragments.offercoupon.OfferDetailsFragment;
import com.zendavel.mallsapp.android.fragments.parking.ParkingListFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsLanguagesFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsMallsFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsPreferencesFragment;
import com.zendavel.mallsapp.android.helper.GAHelperFirebase;

public abstract class BaseFragment extends Fragment {
    /**
     * Host activity cast to BaseActivity in onAttach; onCreateView and hideKeyboard dereference
     * it, so the fragment must be attached to a BaseActivity before its view is created, otherwise
     * the cast throws ClassCastException.
     */
    protected BaseActivity activity;
    protected String lang;
    /**
     * Application context, assigned in onCreateView and therefore null until the first view is
     * built.
     */
    protected Context appContext;

    /**
     * The framework recreates fragments through this public no-argument constructor, so it must
     * stay even though it does nothing.
     */
    public BaseFragment() {
        // required
    }

    @Override
    public void onAttach(@NonNull final Activity act) {
        super.onAttach(act);
        // Reads the host through getActivity() rather than the parameter; both refer to the
        // activity being attached.
        activity = (BaseActivity) getActivity();
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    /**
     * Layout resource inflated by onCreateView for this screen.
     */
    public abstract int getLayoutID();

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutID(), container, false);
        appContext = getActivity().getApplicationContext();
        // Bottom navigation, toolbar and sign-out button are all set up before the subclass gets
        // the view back, so a subclass that calls super first can still override these defaults
        // afterwards.
        bottomNavigationVisible();
        setToolbarAction();
        activity.setSignOutButton();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    // Any exception while choosing analytics values, such as getArguments() returning null on a
    // details screen, is caught and printed so that resume is never interrupted.
    try {
        // analytics: screen name, event name and an optional key / item value
        String key = null;
        String screenName = null;
        String eventName = null;
        String itemID = null;
        // Branches are tested in order and the first matching type wins; a type that matches none
        // leaves all four values null, and logEvent is still called with them.
        if (this instanceof HappeningsListFragment) {
            HappeningsListFragment screen = (HappeningsListFragment) this;
            screenName = "List";
            eventName = "Event List";
        } else if (this instanceof HappeningsDetailsFragment) {
            HappeningsDetailsFragment screen = (HappeningsDetailsFragment) this;
            screenName = "Details";
            key = "eventID";
            // Detail screens send the item id under a screen-specific key, here "eventID" with the
            // "item_id" argument.
            itemID = screen.getArguments().getString("item_id");
            eventName = "Event Details";
        } else if (this instanceof DirectoryListFragment) {
            DirectoryListFragment screen = (DirectoryListFragment) this;
            screenName = "Shop List";
            eventName = screenName;
        } else if (this instanceof MapFragment) {
            MapFragment screen = (MapFragment) this;
            screenName = "Map";
            eventName = screenName;
        } else if (this instanceof DiningListFragment) {
            DiningListFragment screen = (DiningListFragment) this;
            screenName = "List";
            eventName = "Dining List";
        } else if (this instanceof DiningDetailsFragment) {
            DiningDetailsFragment screen = (DiningDetailsFragment) this;
            key = "shopID";
            screenName = "Detail";
            // One fragment serves both dining and shop details, told apart by the "is_dining"
            // flag. "poi_no" is preferred over "item_id": with poi_no "P1" and item_id "42" the
            // value is "P1"; with only item_id "42" it is "42"; with neither, itemID stays null.
            if (screen.getArguments().getBoolean("is_dining")) {
                eventName = "Dining Detail";
                if (screen.getArguments().getString("poi_no") != null) {
                    itemID = screen.getArguments().getString("poi_no");
                } else if (screen.getArguments().getString("item_id") != null) {
                    itemID = screen.getArguments().getString("item_id");
                }
            } else {
                eventName = "Shop Detail";
                if (screen.getArguments().getString("poi_no") != null) {
                    itemID = screen.getArguments().getString("poi_no");
                } else if (screen.getArguments().getString("item_id") != null) {
                    itemID = screen.getArguments().getString("item_id");
                }
            }
        } else if (this instanceof MallInfoAboutMallFragment) {
            MallInfoAboutMallFragment screen = (MallInfoAboutMallFragment) this;
            screenName = "Main";
            eventName = "About Us";
        } else if (this instanceof MallInfoServiceFacilitiesFragment) {
            MallInfoServiceFacilitiesFragment screen = (MallInfoServiceFacilitiesFragment) this;
            screenName = "Service & Facilities";
            // The event name spells the text differently from the screen name, so analytics
            // records the two as separate strings.
            eventName = "Service and Facilties";
        } else if (this instanceof MallInfoTransportationsFragment) {
            MallInfoTransportationsFragment screen = (MallInfoTransportationsFragment) this;
            screenName = "Visit Us";
            eventName = screenName;
        } else if (this instanceof ParkingListFragment) {
            ParkingListFragment screen = (ParkingListFragment) this;
            screenName = "Main";
            eventName = "Parking";
        } else if (this instanceof OfferCouponListOfferFragment) {
            OfferCouponListOfferFragment screen = (OfferCouponListOfferFragment) this;
            screenName = "Offer List";
            eventName = screenName;
        } else if (this instanceof OfferDetailsFragment) {
            OfferDetailsFragment screen = (OfferDetailsFragment) this;
            screenName = "Offer Detail";
            key = "offerID";
            itemID = screen.getArguments().getString("item_id");
            eventName = "Offer Detail";
        } else if (this instanceof ChatFragment) {
            ChatFragment screen = (ChatFragment) this;
            screenName = "Chatbot";
            eventName = "Chatbot";
        } else if (this instanceof MyFavouriteListStoreFragment) {
            // The three favourite-list screens share event name "My Favourite" and key "type", and
            // itemID carries which list was opened. The event list sends "Event and Promotions"
            // while its screen name uses "&".
            MyFavouriteListStoreFragment screen = (MyFavouriteListStoreFragment) this;
            key = "type";
            screenName = "Store";
            itemID = screenName;
            eventName = "My Favourite";
        } else if (this instanceof MyFavouriteListEventFragment) {
            MyFavouriteListEventFragment screen = (MyFavouriteListEventFragment) this;
            key = "type";
            screenName = "Event & Promotions";
            itemID = "Event and Promotions";
            eventName = "My Favourite";
        } else if (this instanceof MyFavouriteListOfferFragment) {
            MyFavouriteListOfferFragment screen = (MyFavouriteListOfferFragment) this;
            key = "type";
            screenName = "Offers";
            itemID = screenName;
            eventName = "My Favourite";
        } else if (this instanceof SettingsFragment) {
            SettingsFragment screen = (SettingsFragment) this;
            screenName = "Main";
            eventName = "Settings";
        } else if (this instanceof SettingsLanguagesFragment) {
            SettingsLanguagesFragment screen = (SettingsLanguagesFragment) this;
            screenName = "Languages";
            eventName = "Settings > Language";
        } else if (this instanceof SettingsMallsFragment) {
            SettingsMallsFragment screen = (SettingsMallsFragment) this;
            screenName = "Wharf Malls";
            eventName = "Settings > Malls";
        } else if (this instanceof SettingsPreferencesFragment) {
            SettingsPreferencesFragment screen = (SettingsPreferencesFragment) this;
            screenName = "My Preferences";
            eventName = "Settings > My Preferences";
        }
        // Called even when no branch matched, so key and itemID may be null here, as may the
        // names.
        GAHelperFirebase.logEvent(screenName, eventName, key, itemID);
    } catch (Exception e) {
        e.printStackTrace();
    }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract String tag();

    @SuppressWarnings("SameParameterValue")
    protected void hideKeyboard(final EditText editText) {
        // Uses the activity field, so the fragment must be attached; flag 0 hides the keyboard
        // without extra conditions.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    protected void refreshFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // Detaching and reattaching the same fragment destroys and rebuilds its view, which reruns
        // onCreateView and reapplies the toolbar and bottom-navigation setup. commit() schedules
        // the transaction rather than running it immediately.
        fragmentManager.beginTransaction().detach(this).attach(this).commit();
    }

    protected TextView getTitle() {
        // Found inside the activity's toolbar, not this fragment's own view, so every fragment
        // writes to the same title widget.
        return getToolbar().findViewById(R.id.toolbar_title);

    }

    protected ImageView getTitleImageView() {
        return getToolbar().findViewById(R.id.toolbar_image);
    }

    protected ImageView getImageButton1() {
        return getToolbar().findViewById(R.id.toolbar_btn1);
    }

    protected ImageView getImageButton2() {
        return getToolbar().findViewById(R.id.toolbar_btn2);
    }

    protected Toolbar getToolbar() {
        return getActivity().findViewById(R.id.toolbar);
    }

    protected void setTitle(final String title) {
        // Clears the toolbar's built-in title so only the custom title TextView shows text.
        getToolbar().setTitle("");
        TextView toolbarTitle = getTitle();
        // On first use the TextView's original size in pixels is stored as a tag keyed by its own
        // id, and later short titles restore it. A 25-character title is set to 18 sp, while a
        // 12-character title goes back to the stored pixel size. Because the widget is shared, the
        // size recorded by the first caller is kept across fragments.
        if (toolbarTitle.getTag(R.id.toolbar_title) == null) {
            toolbarTitle.setTag(R.id.toolbar_title, toolbarTitle.getTextSize());
        }
        toolbarTitle.setText(title);
        if (title != null && title.length() > 20) {
            toolbarTitle.setTextSize(18);
        } else {
            toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) toolbarTitle.getTag(R.id.toolbar_title));
        }
        toolbarTitle.setVisibility(View.VISIBLE);
        // Text title and image title are mutually exclusive: showing one hides the other, as
        // setTitleImage does in reverse.
        setTitleImageVisibllity(View.GONE);
    }

    protected void setTitleVisibllity(final int visibility) {
        getTitle().setVisibility(visibility);
    }

    protected void setTitleImage(final int drawableRid) {
        ImageView toolbarTitle = getTitleImageView();
        toolbarTitle.setImageResource(drawableRid);
        toolbarTitle.setVisibility(View.VISIBLE);
        // Showing the logo image hides the text title, mirroring setTitle.
        setTitleVisibllity(View.GONE);
    }

    protected void setTitleImageVisibllity(final int visibility) {
        getTitleImageView().setVisibility(visibility);
    }

    protected void setToolbarAction() {
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // The drawer is looked up at click time. In a DetailsActivity the icon acts as back, in a
        // MainActivity it toggles the start drawer, and in any other host the click does nothing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
                if (getActivity() instanceof DetailsActivity) {
                    getActivity().onBackPressed();
                } else if (getActivity() instanceof MainActivity) {
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    } else {
                        drawer.openDrawer(GravityCompat.START);
                    }
                }
            }
        });
        // Each screen type sets which toolbar buttons appear; passing 0 hides a button. Map and
        // directory-list screens skip this, so they keep whatever buttons the previous screen or
        // the subclass set.
        if (this instanceof MemberMyAccountFragment) {
            setImageButton2(R.drawable.icon_inbox, getString(R.string.inbox));
            setImageButton1(0, null);
        } else if (this instanceof DirectoryTabViewFragment) {
            setImageButton2(0, null);
            setImageButton1(R.drawable.icon_favourite_list_dark, getString(R.string.my_favourite));
        } else if (this instanceof DiningListFragment) {
            setImageButton2(0, null);
            setImageButton1(R.drawable.icon_favourite_list_dark, getString(R.string.my_favourite));
        } else if (this instanceof HappeningsListFragment) {
            setImageButton2(0, null);
            setImageButton1(R.drawable.icon_favourite_list_dark, getString(R.string.my_favourite));
        } else if (this instanceof MemberRewardDetailsFragment) {
            setImageButton2(0, null);
            setImageButton1(0, null);
        } else if (this instanceof MapFragment || this instanceof DirectoryListFragment) {
            // toolbar buttons are left as they are
        } else {
            setImageButton2(0, null);
            setImageButton1(0, null);
        }
    }

    /**
     * A resource id of 0 clears the image and hides the button, and any positive id shows it. The
     * content description is written in both cases, so hiding with null also clears it. For
     * example, (R.drawable.icon_inbox, "Inbox") shows the button, while (0, null) hides it.
     */
    protected void setImageButton1(final int drawableRid, final String contentDescription) {
        getImageButton1().setImageResource(drawableRid);
        if (drawableRid > 0) {
            setImageButton1Visibility(View.VISIBLE);
            getImageButton1().setContentDescription(contentDescription);
        } else {
            setImageButton1Visibility(View.GONE);
            getImageButton1().setContentDescription(contentDescription);
        }
    }

    protected void setImageButton1Visibility(final int visibility) {
        getImageButton1().setVisibility(visibility);
    }

    protected void setImageButton2(final int drawableRid, final String contentDescription) {
        getImageButton2().setImageResource(drawableRid);
        if (drawableRid > 0) {
            setImageButton2Visibility(View.VISIBLE);
            getImageButton2().setContentDescription(contentDescription);
        } else {
            setImageButton2Visibility(View.GONE);
            getImageButton2().setContentDescription(contentDescription);
        }
    }

    /**
     * Same rules as setImageButton2, but it takes a ready Drawable, such as an icon with a badge
     * drawn on it, in the second button's slot; null hides the button.
     */
    protected void setImageButtonWithBadge(final Drawable drawable, final String contentDescription) {

        getImageButton2().setImageDrawable(drawable);
        if (drawable != null) {
            setImageButton2Visibility(View.VISIBLE);
            getImageButton2().setContentDescription(contentDescription);
        } else {
            setImageButton2Visibility(View.GONE);
            getImageButton2().setContentDescription(contentDescription);
        }
    }

    protected void setImageButton2Visibility(final int visibility) {
        getImageButton2().setVisibility(visibility);
    }

    private BottomNavigationView getBottomNavigationView() {
        // The Constants flag picks which of the two bottom navigation views in the activity is
        // live; bottomNavigationVisible makes the same choice.
        if(Constants.DISABLE_VIC_BOTTOM()) {
            return  getActivity().findViewById(R.id.bottom_navigation_novic);
        }else {
            return getActivity().findViewById(R.id.bottom_navigation);
        }

    }

    private View getBottomNavigationBar() {
        return getActivity().findViewById(R.id.bottom_navigation_bar);
    }

    protected void bottomNavigationVisible() {
        BottomNavigationView bottomNavigationView;
        // The view not selected by the flag is always hidden first, so at most one bottom
        // navigation view can be visible.
        if(Constants.DISABLE_VIC_BOTTOM()) {
            getActivity().findViewById(R.id.bottom_navigation).setVisibility(View.GONE);
             bottomNavigationView = ((BottomNavigationView) getActivity().findViewById(R.id.bottom_navigation_novic));
        }else {
            getActivity().findViewById(R.id.bottom_navigation_novic).setVisibility(View.GONE);
             bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        }

       View bottomNavigationBar = getActivity().findViewById(R.id.bottom_navigation_bar);
        if (this instanceof HappeningsListFragment ||
                this instanceof DirectoryTabViewFragment ||
                this instanceof MemberMyAccountFragment ||
                this instanceof DiningListFragment ||
                this instanceof MallInfoAboutMallFragmentWithBottomBar
        ) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            // A null tint list stops the view from recolouring item icons, so they draw in their
            // own colours.
            bottomNavigationView.setItemIconTintList(null);
            bottomNavigationBar.setVisibility(View.VISIBLE);
        } else if (
                this instanceof DirectoryListFragmentEmpty ||
                this instanceof DirectoryListFragment ||
                this instanceof MapFragment) {
            // hidden only when opened for a specific POI
            if (getArguments() != null && getArguments().getString("poiNo") != null) {
                // Without a "poiNo" argument neither view is touched on these screens, so both
                // keep the visibility the previous screen left.
                bottomNavigationView.setVisibility(View.GONE);
                bottomNavigationBar.setVisibility(View.GONE);
            }
        } else {
            // Every screen type not listed above hides both the navigation view and its bar.
            bottomNavigationView.setVisibility(View.GONE);
            bottomNavigationBar.setVisibility(View.GONE);
        }

    }

    protected void bottomNavigationSelected(final int itemID) {
        // Selects the item in whichever bottom navigation view the flag chooses, which is the same
        // view bottomNavigationVisible shows.
        getBottomNavigationView().setSelectedItemId(itemID);
    }

    protected BaseFragment getFragment() {
        return this;
    }
}
