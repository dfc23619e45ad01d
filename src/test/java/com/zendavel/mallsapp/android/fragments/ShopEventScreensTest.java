/*
 * Drives three server-backed lists in Robolectric at a 360 by 640 dp screen size: the home
 * screen's event grid, the directory grid and the dining list. Each one is followed into the
 * DetailsActivity that a tapped row opens. Each test opens MainActivity, then polls with waitUntil
 * until the adapter reaches the count the server's data gives. It taps a row and takes the intent
 * MainActivity just started with nextStarted. That intent is then opened as the next screen and
 * checked for the expected text. tearDown calls ScreenTestSupport.reset after every test.
 */
package com.zendavel.mallsapp.android.fragments;

import static com.zendavel.mallsapp.android.ScreenTestSupport.loading;
import static com.zendavel.mallsapp.android.ScreenTestSupport.nextStarted;
import static com.zendavel.mallsapp.android.ScreenTestSupport.open;
import static com.zendavel.mallsapp.android.ScreenTestSupport.shows;
import static com.zendavel.mallsapp.android.ScreenTestSupport.tap;
import static com.zendavel.mallsapp.android.ScreenTestSupport.texts;
import static com.zendavel.mallsapp.android.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.ScreenTestSupport;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.MainActivity;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** Happenings, directory and dining: each list shows the server's items and opens the right detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShopEventScreensTest {
    @After
    public void tearDown() {
        ScreenTestSupport.reset();
    }


    /**
     * Every test starts here: MainActivity is built from an explicit intent through the shared
     * open helper.
     */
    private static MainActivity home() throws Exception {
        return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void happeningsListOpensTheEventDetail() throws Exception {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.gridView);
        // header, the three events of type 1, footer
        waitUntil("events", () -> list.getAdapter().getItemCount() == 5);
        // RecyclerView binds view holders only for rows near the viewport. The list is scrolled,
        // then polled until position 2 has a holder to click; with the header at 0, that is the
        // second event row.
        list.scrollToPosition(2);
        waitUntil("event row", () -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The intent MainActivity started for the tap must name the happenings detail of event E2.
        Intent detail = nextStarted(main);
        assertEquals("happenings", detail.getStringExtra("type"));
        assertEquals("E2", detail.getStringExtra("item_id"));

        DetailsActivity screen = open(DetailsActivity.class, detail);
        waitUntil("event detail", () -> shows(screen, "Weekend Craft Market"));
    }

    @Test
    public void directoryListOpensTheShopAndAnUnknownShopStaysEmpty() throws Exception {
        MainActivity main = home();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_directory);
        waitUntil("shops", () -> ((RecyclerView) main.findViewById(R.id.gridView)).getAdapter().getItemCount() == 3);
        RecyclerView grid = main.findViewById(R.id.gridView);
        // A nonzero caption height means the grid has been laid out, so the view holder at
        // position 0 exists when it is fetched next.
        waitUntil("featured shop's name", () -> main.findViewById(R.id.caption).getHeight() > 0);
        // the icon branch fills the logo only: no placeholder words, no empty picture
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        // isShown also checks every ancestor's visibility, so this proves the logo is on screen
        // and the thumbnail is not.
        assertTrue(cell.findViewById(R.id.shopImage).isShown() && !cell.findViewById(R.id.thumb).isShown());
        assertEquals(Collections.emptyList(), texts(cell));
        cell.performClick();
        Intent detail = nextStarted(main);
        assertEquals("directory", detail.getStringExtra("type"));
        assertEquals("S4", detail.getStringExtra("item_id"));
        DetailsActivity shop = open(DetailsActivity.class, detail);
        waitUntil("shop detail", () -> shows(shop, "Urban Threads"));
        ArrayList<View> location = new ArrayList<>();
        // Collects every view whose text contains the localized shop-location label; the first
        // match is the row tapped below.
        shop.getWindow().getDecorView().findViewsWithText(location, shop.getString(R.string.shop_location), View.FIND_VIEWS_WITH_TEXT);
        while (nextStarted(shop) != null) { } // the screen's own location permission request
        tap(shop, location.get(0)); // the row opens the shop on the map
        // The map launch must carry the shop's location code in the poiNo extra.
        assertEquals("G02", nextStarted(shop).getStringExtra("poiNo"));

        // The server does not know this shop id. Once loading stops, the toolbar title must still
        // be empty and no shop name may appear.
        DetailsActivity unknown = open(DetailsActivity.class, DetailsActivity.newDetailIntentDirectory(main, "S999"));
        waitUntil("answer", () -> !loading(unknown));
        assertEquals("", ((TextView) unknown.findViewById(R.id.toolbar_title)).getText().toString());
        assertFalse(shows(unknown, "Urban Threads"));
    }

    @Test
    public void diningFiltersAskTheServerAndTheDetailOpensTheMenu() throws Exception {
        MainActivity main = home();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_dining);
        // Before any filter is touched, the dining ListView holds all three dining shops.
        waitUntil("dining shops", () -> ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount() == 3);
        ListView list = main.findViewById(R.id.listview);
        UISpinner categories = main.findViewById(R.id.categories);
        UISpinner floors = main.findViewById(R.id.levels);
        // The selections below are by index, so both spinner adapters must be filled first, with
        // three category entries and four floor entries.
        waitUntil("filters", () -> categories.spinner.getAdapter().getCount() == 3 && floors.spinner.getAdapter().getCount() == 4);

        categories.spinner.setSelection(1); // Cafe: Bella Pasta, Green Leaf Cafe
        waitUntil("cafes", () -> list.getAdapter().getCount() == 2);
        floors.spinner.setSelection(2); // 1/F
        // The two filters combine: Cafe together with 1/F leaves a single row.
        waitUntil("cafes on 1/F", () -> list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row. Its texts are then searched for
        // the NEW badge.
        assertFalse(texts(list.getAdapter().getView(0, null, list)).contains("NEW")); // Bella Pasta is not new

        // Clicks row 0 through the list's item-click path, so the listener sees position 0. The
        // started detail must be shop S2.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = nextStarted(main);
        assertEquals("S2", detail.getStringExtra("item_id"));
        DetailsActivity shop = open(DetailsActivity.class, detail);
        // The shop detail loads asynchronously, so the test waits for the menu button to be shown.
        // Clicking it must then start a dining_menu detail.
        waitUntil("menu button", () -> shop.findViewById(R.id.btn_menu).isShown());
        shop.findViewById(R.id.btn_menu).performClick();
        Intent menu = nextStarted(shop);
        assertEquals("dining_menu", menu.getStringExtra("type"));
        DetailsActivity pages = open(DetailsActivity.class, menu);
        // ViewPager2's child 0 is its internal RecyclerView. One laid-out child there means the
        // menu's single page is bound, and the page counter then reads 1 of 1.
        waitUntil("menu page", () -> ((RecyclerView) ((ViewPager2) pages.findViewById(R.id.viewpager2)).getChildAt(0)).getChildCount() == 1);
        assertTrue(shows(pages, "1  /  1"));
    }
}
