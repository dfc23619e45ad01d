/*
 * Runs the app's main screen: a toolbar, a left navigation drawer built as an expandable list, a
 * bottom navigation bar, and a content area into which fragments are swapped. onCreate binds the
 * views and builds the drawer model through prepareDrawerData and a shared adapter. It then sets
 * up the toolbar either as a back button, when the instance is a DetailsActivity, or as a drawer
 * toggle plus bottom navigation. Drawer and bottom-bar taps turn positions and item ids into
 * fragment replacements, or into DetailsActivity intents for sign-in and web pages. Drawer labels
 * and membership items come from cached system parameters read through CacheHelper. Sign-out calls
 * the logout service, then unregisters the push tag, and restarts at SplashActivity whatever
 * either call returns.
 */
package com.zendavel.mallsapp.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.EventAPI;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.UserAPIService;
import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.api.models.events.Events;
import com.zendavel.mallsapp.android.api.models.user.UserRequestLogout;
import com.zendavel.mallsapp.android.api.models.user.UserRequestRegisterPushTag;
import com.zendavel.mallsapp.android.base.BaseActivity;
import com.zendavel.mallsapp.android.drawer.adapter.ExpandableListAdapter;
import com.zendavel.mallsapp.android.drawer.model.ChildExpLv;
import com.zendavel.mallsapp.android.drawer.model.GroupExpLv;
import com.zendavel.mallsapp.android.fragments.dining.DiningListFragment;
import com.zendavel.mallsapp.android.fragments.directory.DirectoryTabViewFragment;
import com.zendavel.mallsapp.android.fragments.happenings.HappeningsListFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoASFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoAboutMallFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoAboutMallFragmentWithBottomBar;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoPPFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoServiceFacilitiesFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoTandCFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoTransportationsFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberMyAccountFragment;
import com.zendavel.mallsapp.android.fragments.myfavourite.MyFavouriteTabViewFragment;
import com.zendavel.mallsapp.android.fragments.parking.ParkingListFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsLanguagesFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.helper.DataHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreenTransparentMaster;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared base for the main-screen activities; toolbar style is chosen at runtime by checking
 * whether the running instance is a DetailsActivity.
 */
public class BaseMainActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Slid sideways by the drawer listener so the content follows the drawer edge as it opens.
     */
    @BindView(R.id.content)
    public RelativeLayout content;

    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;

    @BindView(R.id.nav_view)
    public NavigationView navView;

    @BindView(R.id.navigationmenu)
    public ExpandableListView navigationmenu;

    /**
     * Two bottom bars exist; setupBottomNav and the drawer group click use this one unless
     * Constants.DISABLE_VIC_BOTTOM() is true, in which case they use bottomNavigationNovic.
     */
    @BindView(R.id.bottom_navigation)
    public BottomNavigationView bottomNavigation;

    @BindView(R.id.bottom_navigation_novic)
    public BottomNavigationView bottomNavigationNovic;

    /**
     * Overlay toggled only through showLoadingMaster and hideLoadingMaster.
     */
    @BindView(R.id.master_loading)
    UILoadingScreenTransparentMaster masterLoading;

    /**
     * Static, so it is shared by every instance of this class and its subclasses; the drawer
     * listeners read their group count from it, which is why onResume points it back at this
     * instance's adapter.
     */
    public static ExpandableListAdapter listAdapter;
    /**
     * This instance's own adapter, kept so that onResume can restore the static listAdapter after
     * another instance has replaced it.
     */
    private ExpandableListAdapter drawerAdapter;
    ExpandableListView expLv;
    /**
     * Children per group, keyed by the group's displayed title; a null value marks a group with no
     * children.
     */
    private HashMap<String, List<ChildExpLv>> listDataChild;
    /**
     * Group headers in drawer order; their positions are the groupPosition values the click
     * handlers compare against.
     */
    private List<GroupExpLv> listDataHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resizes the window when the soft keyboard opens, so focused input fields in the content
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.activity_main);
        // Must run after setContentView and before initExpLv, which uses the bound navigationmenu.
        ButterKnife.bind(this);

        initExpLv();

        // Clears the title so the toolbar shows no default label once it becomes the action bar.
        toolbar.setTitle("");
        // From here on getSupportActionBar() returns this toolbar's action bar; the branch below
        // depends on it being non-null.
        setSupportActionBar(toolbar);

        // Sets logout visibility from the login state at creation; the drawer slide listener
        // refreshes it again on every slide.
        setSignOutButton();

        UIButton btnLogout = findViewById(R.id.btnlogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout starts a network call; the activity is finished only after its callbacks
                // run, in actionAfterLogout.
                BaseMainActivity.this.signOut();
            }
        });

        // Check Class
        if (this instanceof DetailsActivity) {
            // Show Left Back Button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // setupToolbarLeftIcon is protected, so a subclass can supply its own left icon; this
            // branch does not wire the bottom navigation.
            setupToolbarLeftIcon();
        } else {
            // Show Hamburger
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // Non-detail screens get the drawer toggle and a bottom-bar listener.
            setupToolbar();
            setupBottomNav();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another instance may have taken over the static adapter while this one was in the
        // background; resuming hands it back so the drawer listeners count this instance's groups.
        listAdapter = drawerAdapter;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and consumes the press; only with the drawer closed
        // does it fall through to normal back handling.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) { // if drawerOpen
            drawerLayout.closeDrawer(GravityCompat.START); // close drawer
        } else {
            // check class
            if (this instanceof DetailsActivity) {
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // String arrays and strings can change with configuration, such as locale, so the model is
        // rebuilt and pushed into the existing adapter instead of a new one.
        prepareDrawerData();
        drawerAdapter.updateList(listDataHeader, listDataChild);
    }

    /**
     * Hook for subclasses; the base version only installs the drawer toggle.
     */
    protected void setupToolbar() {
        setupToolbarLeftIcon();
    }

    protected void setupToolbarLeftIcon() {
        // Links the hamburger icon to the drawer and hooks drawer events to hide the keyboard,
        // move the content and refresh the menu.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                // Hides the keyboard when the drawer opens so it does not cover the menu.
                dismissKeyboard();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                dismissKeyboard();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passes 0 as the offset to the toggle so its icon stays in the closed hamburger
                // state instead of animating while the drawer moves.
                super.onDrawerSlide(drawerView, 0);
                // Offset runs from 0 closed to 1 open; with a 300 px drawer at offset 0.5 the
                // content moves 150 px, and when fully open it moves 300 px, matching the drawer
                // edge.
                final float moveFactor = (drawerView.getWidth() * slideOffset);
                content.setTranslationX(moveFactor);
                // Called on every slide frame so the logout button reflects a sign-in or sign-out
                // made elsewhere.
                setSignOutButton();
                // Static flag set outside this class after a language change; the first slide
                // afterwards rebuilds the drawer once, and clearing it stops later slides from
                // rebuilding again.
                if (SettingsLanguagesFragment.isUpdatedDrawer) {
                    SettingsLanguagesFragment.isUpdatedDrawer = false;
                    prepareDrawerData();
                    drawerAdapter.updateList(listDataHeader, listDataChild);
                }
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
    }

    /**
     * Returning true from the listener marks the tapped item selected; returning false leaves the
     * previous item highlighted.
     */
    protected void setupBottomNav() {
        BottomNavigationView bottomNav = bottomNavigation;
        // Same bar choice as the drawer click handler, so both menus act on the bar that is
        // actually in use.
        if (Constants.DISABLE_VIC_BOTTOM()) {
            bottomNav = bottomNavigationNovic;
        }
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_happening:
                        replaceFragmentWithoutBackStack(HappeningsListFragment.newInstance(true));
                        break;
                    case R.id.nav_dining:
                        replaceFragmentWithoutBackStack(DiningListFragment.newInstance(true));
                        break;
                    case R.id.nav_directory:
                        replaceFragmentWithoutBackStack(DirectoryTabViewFragment.newInstance(true));
                        break;
                    case R.id.nav_aboutus:
                        replaceFragmentWithoutBackStack(new MallInfoAboutMallFragmentWithBottomBar());
                        break;
                    case R.id.nav_membership:
                        // Without VIC the membership item does nothing and the selection stays
                        // where it was.
                        if (Constants.DISABLE_VIC_BOTTOM()) {
                            return false;
                        }
                        if (MemberManager.getInstance().isMemberLoggedIn()) {
                            replaceFragmentWithoutBackStack(new MemberMyAccountFragment());
                        } else {
                            // Not signed in: opens sign-in and returns false so the bar keeps its
                            // previous item until sign-in succeeds.
                            startActivity(DetailsActivity.newDetailIntentMemberSignIn(BaseMainActivity.this, new DetailsActivity.MemberSignInCallback() {
                                @Override
                                public void next() {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs 300 ms after the sign-in callback; selecting
                                            // the item from code calls this listener again, now
                                            // signed in, so MemberMyAccountFragment is shown. It
                                            // targets bottomNavigation directly, which is the
                                            // active bar here because the VIC-disabled case has
                                            // already returned.
                                            bottomNavigation.setSelectedItemId(R.id.nav_membership);
                                        }
                                    }, 300);
                                }
                            }));
                            return false;
                        }
                        break;
                }
                // Any other item id also counts as handled and becomes the selected item.
                return true;
            }
        });
    }

    protected void initExpLv() {
        prepareDrawerData();
        // The static field and the instance field point to the same adapter from here on.
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        drawerAdapter = listAdapter;
        navigationmenu.setAdapter(listAdapter);

        // Keeps the drawer as an accordion: expanding one group collapses all the others.
        navigationmenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        navigationmenu.collapseGroup(i);
                    }
                }
            }
        });

        navigationmenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // With VIC disabled the title array has one fewer group, so every position after
                // the VIC slot moves up by one: Favourite goes from 5 to 4 and Settings from 7 to
                // 6, while positions 0 to 3 stay put.
                int groupShift = 0;
                if (Constants.DISABLE_VIC_BOTTOM()) {
                    groupShift = -1; // one group fewer without VIC
                }
                boolean closeDrawer = false;
                // Picks the bar in use so the highlighted bottom item matches the drawer choice.
                BottomNavigationView bottomNav = bottomNavigation;
                if (Constants.DISABLE_VIC_BOTTOM()) {
                    bottomNav = bottomNavigationNovic;
                }
                if (groupPosition == 0) { // Happening
                    replaceFragmentWithoutBackStack(HappeningsListFragment.newInstance(true));
                    // Selecting the bottom item keeps the bottom bar's highlight in step with the
                    // drawer choice.
                    bottomNav.setSelectedItemId(R.id.nav_happening);
                    closeDrawer = true;
                } else if (groupPosition == 1) { // directory
                    replaceFragmentWithoutBackStack(DirectoryTabViewFragment.newInstance(true));
                    bottomNav.setSelectedItemId(R.id.nav_directory);
                    closeDrawer = true;
                } else if (groupPosition == 2) { // dining
                    replaceFragmentWithoutBackStack(DiningListFragment.newInstance(true));
                    bottomNav.setSelectedItemId(R.id.nav_dining);
                    closeDrawer = true;
                } else if (groupPosition == 3) { // Parking
                    // Parking has no bottom-bar item, so no bottom selection changes.
                    replaceFragmentWithoutBackStack(new ParkingListFragment());
                    closeDrawer = true;
                } else if (!Constants.DISABLE_VIC_BOTTOM() && groupPosition == 4) { // Shown only when VIC Enable
                    // Nothing
                } else if (groupPosition == 5 + groupShift) { // Favourite
                    if (MemberManager.getInstance().isMemberLoggedIn()) { // LoggedIn
                        replaceFragmentWithoutBackStack(new MyFavouriteTabViewFragment());
                    } else {
                        replaceFragmentWithoutBackStack(new MyFavouriteTabViewFragment());
                    }
                    closeDrawer = true;
                } else if (groupPosition == 7 + groupShift) { // Setting
                    replaceFragmentWithoutBackStack(new SettingsFragment());
                    closeDrawer = true;
                }
                // Only a group that opened a screen closes the drawer; groups with children stay
                // open so the user can pick a child.
                if (closeDrawer)
                    drawerLayout.closeDrawer(GravityCompat.START);
                // Returning false lets the list run its default behaviour, so groups with children
                // expand or collapse on tap.
                return false;
            }
        });
        navigationmenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Same shift as in onGroupClick; the Mall Info group sits at 6, or 5 without VIC,
                // and Privacy & Terms at 8, or 7 without VIC.
                int groupShift = 0;
                if (Constants.DISABLE_VIC_BOTTOM()) {
                    groupShift = -1; // one group fewer without VIC
                }
                boolean closeDrawer = false;
                // The VIC membership children exist only when VIC is enabled, so groupShift is 0
                // on these branches and the group is position 4.
                if (!Constants.DISABLE_VIC_BOTTOM() && groupPosition == 4 + groupShift && childPosition == 0) { // Open VIC login webview
                    openVicLogin();
                    closeDrawer = true;
                } else if (!Constants.DISABLE_VIC_BOTTOM() && groupPosition == 4 + groupShift && childPosition == 1) { // Open Happy Reward/Office Club
                    // Webview
                    if (CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuItemOfficeClubEnable).equals("1") && !CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuItemHappyRewardEnable).equals("1")) {
                        openOfficeClubWebview();
                    } else {
                        openHappyRewardWebview();
                    }
                    closeDrawer = true;
                } else if (!Constants.DISABLE_VIC_BOTTOM() && groupPosition == 4 + groupShift && childPosition == 2) { // Open Office Club Webview
                    openOfficeClubWebview();
                    closeDrawer = true;
                } else if (groupPosition == 6 + groupShift && childPosition == 0) { // Open Mall Info: About Mall
                    replaceFragmentWithoutBackStack(new MallInfoAboutMallFragment());
                    closeDrawer = true;
                } else if (groupPosition == 6 + groupShift && childPosition == 1) { // Open Mall Info: Transportation
                    replaceFragmentWithoutBackStack(new MallInfoTransportationsFragment());
                    closeDrawer = true;
                } else if (groupPosition == 6 + groupShift && childPosition == 2) { // Open Mall Info: Service & Facilities
                    replaceFragmentWithoutBackStack(new MallInfoServiceFacilitiesFragment());
                    closeDrawer = true;
                } else if (groupPosition == 8 + groupShift && childPosition == 1) { // Open Mall Info: Privacy Policy
                    replaceFragmentWithoutBackStack(MallInfoPPFragment.newInstance());
                    closeDrawer = true;
                } else if (groupPosition == 8 + groupShift && childPosition == 0) { // Open Mall Info: Terms of Use
                    replaceFragmentWithoutBackStack(MallInfoTandCFragment.newInstance());
                    closeDrawer = true;
                } else if (groupPosition == 8 + groupShift && childPosition == 2) { // Open Mall Info: AS
                    replaceFragmentWithoutBackStack(MallInfoASFragment.newInstance());
                    closeDrawer = true;
                }
                // After opening a screen, the drawer closes and every group collapses, so it
                // reopens flat the next time.
                if (closeDrawer) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                        parent.collapseGroup(i);
                    }
                }
                // False lets the list apply its default child-click handling as well.
                return false;
            }
        });
    }

    /**
     * Builds fresh list and map objects on every call, so callers must hand the new model to the
     * adapter, as onConfigurationChanged and the slide listener do through updateList.
     */
    protected void prepareDrawerData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        List<ChildExpLv> aboutChild = new ArrayList<>();
        String[] drawerInfoArr = getResources().getStringArray(R.array.drawer_mallinfo_child);
        for (int i = 0; i < drawerInfoArr.length; i++) {
            // The second argument is the index in the resource array, which equals the child's
            // list position here because nothing is filtered out.
            aboutChild.add(new ChildExpLv(drawerInfoArr[i], i, ""));
        }

        List<ChildExpLv> tncChild = new ArrayList<>();
        String[] drawerTnCArr = getResources().getStringArray(R.array.drawer_tnc_child);
        for (int i = 0; i < drawerTnCArr.length; i++) {
            tncChild.add(new ChildExpLv(drawerTnCArr[i], i, ""));
        }

        List<ChildExpLv> memberChild = new ArrayList<>();
        String[] drawerMemberArr = getResources().getStringArray(R.array.drawer_membership_child);
        for (int i = 0; i < drawerMemberArr.length; i++) {
            // Membership entries are matched by their label: Happy Reward and Office Club are
            // added only when their enable parameter is "1", and then with the cached text as
            // their label; VIC login is always added; any other entry is dropped. The stored index
            // stays the array index, so it can skip numbers.
            if (drawerMemberArr[i].equals(getResources().getString(R.string.member_menu_item_happy_reward))) {
                if (CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuItemHappyRewardEnable).equals("1")) {
                    memberChild.add(new ChildExpLv(CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuItemHappyRewardText), i, ""));
                }
            } else if (drawerMemberArr[i].equals(getResources().getString(R.string.member_menu_item_office_club))) {
                if (CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuItemOfficeClubEnable).equals("1")) {
                    memberChild.add(new ChildExpLv(CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuItemOfficeClubText), i, ""));
                }
            } else if (drawerMemberArr[i].equals(getResources().getString(R.string.member_menu_item_vic_login))) {
                memberChild.add(new ChildExpLv(CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuItemVicLoginText), i, ""));
            }
        }

        String[] drawerMenuTitle;

        // Chooses one of four title arrays from the coupon and VIC switches, and the click
        // handlers' position checks depend on the order of the chosen array.
        if (Constants.DISALLOW_COUPONS()) {
            if (Constants.DISABLE_VIC_BOTTOM()) {
                drawerMenuTitle = getResources().getStringArray(R.array.group_explv_title_not_logged_in_coupon_disabled_novic);
            } else {
                drawerMenuTitle = getResources().getStringArray(R.array.group_explv_title_not_logged_in_coupon_disabled);
            }
        } else {
            if (Constants.DISABLE_VIC_BOTTOM()) {
                drawerMenuTitle = getResources().getStringArray(R.array.group_explv_title_not_logged_in_novic);
            } else {
                drawerMenuTitle = getResources().getStringArray(R.array.group_explv_title_not_logged_in);
            }
        }

        // Each title is matched against known strings to pick an icon; Mall Info, Privacy & Terms
        // and the member menu get child lists, and every other title gets a null child entry.
        for (int i = 0; i < drawerMenuTitle.length; i++) {
            if (drawerMenuTitle[i].equals(getString(R.string.about_us_))) {
                listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, false, 0, R.drawable.icon_mall_info_dark));
                listDataChild.put(drawerMenuTitle[i], aboutChild);
            } else if (drawerMenuTitle[i].equals(getString(R.string.privacy__terms))) {
                listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, false, 0, R.drawable.icon_terms_dark));
                listDataChild.put(drawerMenuTitle[i], tncChild);
            } else if (drawerMenuTitle[i].equals(getString(R.string.member_menu))) {
                // The member group shows the cached member-menu text, and its children are stored
                // under that text instead of the resource title, so the map key matches the
                // header's shown title.
                String memberMenuText = CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuText);
                listDataHeader.add(new GroupExpLv(memberMenuText, i, false, 0, R.drawable.icon_terms_dark));
                listDataChild.put(memberMenuText, memberChild);
            } else {
                // These checks are independent ifs; a title that matches none of them adds no
                // header but still gets a null child entry in the map.
                if (drawerMenuTitle[i].equals(getString(R.string.parking))) {
                    listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, true, 0, R.drawable.icon_parking_copy));
                }
                if (drawerMenuTitle[i].equals(getString(R.string.vic_drawer))) {
                    listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, true, 0, R.drawable.icon_member_dark));
                }
                // Offers & Coupons and Hot Offers share the same icon.
                if (drawerMenuTitle[i].equals(getString(R.string.offer__coupons))) {
                    listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, true, 0, R.drawable.icon_offers_dark));
                } else if (drawerMenuTitle[i].equals(getString(R.string.hot_offers))) {
                    listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, true, 0, R.drawable.icon_offers_dark));
                }
                if (drawerMenuTitle[i].equals(getString(R.string.chatbot_))) {
                    listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, true, 0, R.drawable.icon_chatbot_dark));
                }
                if (drawerMenuTitle[i].equals(getString(R.string.my_favourite))) {
                    listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, true, 0, R.drawable.icon_favourite_list_dark));
                }
                if (drawerMenuTitle[i].equals(getString(R.string.settings))) {
                    listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, true, 0, R.drawable.icon_setting_dark));
                }
                if (drawerMenuTitle[i].equals(getString(R.string.directory))) {
                    listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, true, 0, R.drawable.icon_directory_dark));
                }
                if (drawerMenuTitle[i].equals(getString(R.string.dining))) {
                    listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, true, 0, R.drawable.icon_dining_dark));
                }
                if (drawerMenuTitle[i].equals(getString(R.string.happenings))) {
                    listDataHeader.add(new GroupExpLv(drawerMenuTitle[i], i, true, 0, R.drawable.icon_home_dark));
                }
                // Null marks the group as having no children.
                listDataChild.put(drawerMenuTitle[i], null);
            }
        }
    }

    /**
     * Reads the title, URL and control-bar switch from the cached system parameters; the control
     * bar is shown only when the switch is "1".
     */
    private void openHappyRewardWebview() {
        String title = CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuItemHappyRewardText);
        String url = CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuItemHappyRewardUrl);
        String param = CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberItemHappyRewardWebviewEnable);
        openWebView(title, url, param.equals("1"));
    }

    /**
     * Same pattern as the Happy Reward page, using the Office Club parameters.
     */
    private void openOfficeClubWebview() {
        String title = CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuItemOfficeClubText);
        String url = CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberMenuItemOfficeClubUrl);
        String param = CacheHelper.getCachedSystemParamsWithKey(getApplicationContext(), ActiveSystemParam.ASPR_memberItemOfficeClubWebviewEnable);
        openWebView(title, url, param.equals("1"));
    }

    private void openWebView(String title, String url, boolean showControlBar) {
        // Adds user parameters to the URL only when a member is signed in and at least one session
        // key exists; otherwise the cached URL opens unchanged.
        if (MemberManager.getInstance().isMemberLoggedIn() && MemberManager.getInstance().getSessionKeyList().size() > 0) {
            url = DataHelper.passUserParametersToUrl(url, 0, getApplicationContext());
        }
        if (showControlBar) {
            // The detail activity is started with the application context; showControlBar decides
            // which web intent is built.
            startActivity(DetailsActivity.newWeb(getApplicationContext(), title, url, null));
        } else {
            startActivity(DetailsActivity.newWebWithoutControlBar(getApplicationContext(), title, url, null));
        }
    }

    /**
     * Signed-in members go straight to their account screen; others go to sign-in, and the
     * callback shows the account screen 300 ms later.
     */
    private void openVicLogin() {
        if (MemberManager.getInstance().isMemberLoggedIn()) { // LoggedIn
            replaceFragmentWithoutBackStack(new MemberMyAccountFragment());
        } else {
            startActivity(DetailsActivity.newDetailIntentMemberSignIn(BaseMainActivity.this, new DetailsActivity.MemberSignInCallback() {
                @Override
                public void next() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the commit that allows state loss, so it works even if this
                            // activity saved its state while sign-in was in front.
                            replaceFragmentWithoutBackStack(new MemberMyAccountFragment());
                        }
                    }, 300);
                }
            }));
        }
    }

    /**
     * Requests promotion events for the stored mall id, keeps the events whose tags contain
     * "Banner", and opens the transparent overlay only if at least one was kept.
     */
    void getVICPromotionMessage() {
        final ArrayList<Event> promotionMessageList = new ArrayList<>();

        new EventAPI(this).getAPIService().promotionMessageEvent(PreferenceUtil.getMallId(this)).enqueue(new Callback<BaseResponse<Events>>() {
            @Override
            public void onResponse(Call<BaseResponse<Events>> call, Response<BaseResponse<Events>> response) {
                Log.d("BANNER_DEBUG", "getVICPromotionMessage");
                // Unsuccessful HTTP responses and empty bodies end quietly, with no overlay.
                if (!response.isSuccessful()) {
                    return;
                }
                promotionMessageList.clear();
                if (response.body() == null) {
                    return;
                }
                if (response.body().data != null && response.body().data.events != null) {
                    for (Event t : response.body().data.events) {
                        Log.d("BANNER_DEBUG", "Add Item: " + t.eventId);
                        Log.d("BANNER_DEBUG", "Item: " + t.tags);
                        // Check Banner Tag
                        if (t.tags.contains("Banner")) {
                            promotionMessageList.add(t);
                            Log.d("BANNER_DEBUG", "Item Added");
                        }
                    }
                    if (promotionMessageList.size() > 0) {
                        startActivity(OverlayTransparentActivity.promotionMessageListViewNew(getApplicationContext(), true, promotionMessageList));
                    }
                }
            }

            // Network failures are ignored; no message is shown.
            @Override
            public void onFailure(Call<BaseResponse<Events>> call, Throwable t) {

            }
        });
    }

    @Override
    public void addFragment(Fragment fragment) {
        dismissKeyboard();
        getSupportFragmentManager().beginTransaction().add(R.id.content_main, fragment).addToBackStack("BS").commit();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        dismissKeyboard();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).addToBackStack("BS").commit();
    }

    @Override
    public void replaceFragmentWithoutBackStack(Fragment fragment) {
        dismissKeyboard();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).disallowAddToBackStack().commitAllowingStateLoss();
    }

    /**
     * Does nothing when no view has focus, since the window token is taken from the focused view.
     */
    public void dismissKeyboard() {
        if (BaseMainActivity.this.getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(BaseMainActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void setSignOutButton() {
        UIButton btnSignOut = findViewById(R.id.btnlogout);
        btnSignOut.setVisibility(MemberManager.getInstance().isMemberLoggedIn() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the member number and session key to the logout service; the app signs out locally
     * whether the call succeeds or fails.
     */
    private void signOut() {
        UserRequestLogout logout = new UserRequestLogout();
        logout.memberNo = MemberManager.getInstance().getMemberID(BaseMainActivity.this);
        logout.sessionKey = MemberManager.getInstance().getSessionKey(BaseMainActivity.this);
        UserAPIService userAPIService = new UserAPI(this).getAPIService();
        userAPIService.logout(logout).enqueue(new Callback<BaseResponse<BaseData>>() {
            @Override
            public void onResponse(Call<BaseResponse<BaseData>> call, Response<BaseResponse<BaseData>> response) {
                // Caches and the local session are cleared before the push tag is unregistered, so
                // the app ends up signed out even if that later call fails.
                CacheHelper.clearAllCaches();
                MemberManager.getInstance().signOut(BaseMainActivity.this);
                UserRequestRegisterPushTag unregisterPushTagRequest = new UserRequestRegisterPushTag(getApplicationContext(), true);
                userAPIService.unRegistersPushTag(unregisterPushTagRequest.tag, unregisterPushTagRequest.mallId).enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                        // Either result of the unregister call leads to the same restart.
                        actionAfterLogout();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                        actionAfterLogout();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResponse<BaseData>> call, Throwable t) {
                CacheHelper.clearAllCaches();
                MemberManager.getInstance().signOut(BaseMainActivity.this);
                UserRequestRegisterPushTag unregisterPushTagRequest = new UserRequestRegisterPushTag(getApplicationContext(), true);
                userAPIService.unRegistersPushTag(unregisterPushTagRequest.tag, unregisterPushTagRequest.mallId).enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                        actionAfterLogout();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                        actionAfterLogout();
                    }
                });
            }
        });
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the current task so SplashActivity becomes its only
     * activity; finish ends this one as well.
     */
    private void actionAfterLogout() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
        finish();
    }

    /**
     * Shows the transparent loading overlay over the main screen; pair each call with
     * hideLoadingMaster.
     */
    public void showLoadingMaster() {
        masterLoading.show();
    }

    public void hideLoadingMaster() {
        masterLoading.hide();
    }

}
