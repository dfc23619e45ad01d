/*
 * Checks the mall info pages and the web, chat and zoom screens, run at 360×640 dp against the
 * stub servers. The first test swaps each mall info fragment into one MainActivity and waits for
 * its server text. Terms and privacy are read from the HTML last loaded into the webview, and the
 * others from the views on screen. The second test opens DetailsActivity through its web, chat and
 * zoom intent factories and checks the URL or image each one shows. ScreenTestSupport.reset runs
 * after every test.
 */
package com.zendavel.mallsapp.android.fragments;

import static com.zendavel.mallsapp.android.ScreenTestSupport.open;
import static com.zendavel.mallsapp.android.ScreenTestSupport.shows;
import static com.zendavel.mallsapp.android.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.ScreenTestSupport;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.MainActivity;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoAboutMallFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoPPFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoServiceFacilitiesFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoTandCFragment;
import com.zendavel.mallsapp.android.fragments.mallinfo.MallInfoTransportationsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Mall info pages and the web, chat and zoom screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MallInfoWebScreensTest {
    @After
    public void tearDown() {
        ScreenTestSupport.reset();
    }

    /**
     * The application context builds the intents and gives the cache directory for the zoom image.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Terms and privacy come as HTML passed to loadDataWithBaseURL, not as a URL. This reads the
     * data string of the latest such call on MainActivity's webview, so each wait sees the page
     * just swapped in.
     */
    private static String page(MainActivity main) {
        return shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void mallInfoPagesShowTheServersTexts() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(ctx, MainActivity.class));
        main.replaceFragmentWithoutBackStack(MallInfoTandCFragment.newInstance());
        waitUntil("terms", () -> page(main).contains("agree to the mall's terms of use"));
        main.replaceFragmentWithoutBackStack(MallInfoPPFragment.newInstance());
        waitUntil("privacy policy", () -> page(main).contains("We keep your member data"));
        main.replaceFragmentWithoutBackStack(new MallInfoAboutMallFragment());
        waitUntil("about", () -> shows(main, "1 Lantern Street, Wan Chai"));
        ArrayList<View> site = new ArrayList<>();
        // Collects every view in the window whose text contains the mall's website URL; get(0)
        // below throws if none shows it.
        main.getWindow().getDecorView().findViewsWithText(site, "http://127.0.0.1:18080/web/mall2", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(site.get(0).getHeight() > 0); // the page scrolls, so its last row (website) keeps its room
        main.replaceFragmentWithoutBackStack(new MallInfoTransportationsFragment());
        waitUntil("transportation", () -> shows(main, "Island Line"));
        main.replaceFragmentWithoutBackStack(new MallInfoServiceFacilitiesFragment());
        waitUntil("facilities", () -> shows(main, "Baby Care Room"));
    }

    @Test
    public void webChatAndZoomScreensOpenWithTheirContent() throws Exception {
        String url = "http://127.0.0.1:18080/web/members-night";
        // The web screen gets a title and a URL; the last argument is passed as null here.
        DetailsActivity web = open(DetailsActivity.class, DetailsActivity.newWeb(ctx, "Members' Night", url, null));
        // The exact URL handed to the factory must reach loadUrl.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(web.findViewById(R.id.webviewToolsView).isShown());

        DetailsActivity chat = open(DetailsActivity.class, DetailsActivity.newChat(ctx));
        // The chat screen loads the URL held in the chatbot_url string resource.
        assertEquals(ctx.getString(R.string.chatbot_url), shadowOf((WebView) chat.findViewById(R.id.webview)).getLastLoadedUrl());

        // A 40×30 PNG is written to the cache so the zoom screen has a real file path to decode.
        File file = new File(ctx.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DetailsActivity zoom = open(DetailsActivity.class, DetailsActivity.newZoomImageWithPath(ctx, file.getPath()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) zoom.findViewById(R.id.zoom_image)).getDrawable()).getBitmap();
        // A width of 40 shows the file was decoded at its own size.
        assertEquals(40, shown.getWidth());
    }
}
