/*
 * Tests offers, coupons, favourites and parking against the stub server at 360×640 dp. Offer and
 * coupon codes are read back by decoding the QR bitmap in OverlayActivity with ZXing. Favourites
 * go to the local table when signed out and to the stub's per-member sets when signed in. The
 * favourites tab lists only those sets. Parking covers vacancy, offers, the saved plate and card
 * details, and the car location, including a refused answer when the stub signs with another key.
 * ScreenTestSupport.reset runs after every test.
 */
package com.zendavel.mallsapp.android.fragments;

import static com.zendavel.mallsapp.android.ScreenTestSupport.find;
import static com.zendavel.mallsapp.android.ScreenTestSupport.loading;
import static com.zendavel.mallsapp.android.ScreenTestSupport.nextStarted;
import static com.zendavel.mallsapp.android.ScreenTestSupport.open;
import static com.zendavel.mallsapp.android.ScreenTestSupport.shows;
import static com.zendavel.mallsapp.android.ScreenTestSupport.signIn;
import static com.zendavel.mallsapp.android.ScreenTestSupport.tap;
import static com.zendavel.mallsapp.android.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.ScreenTestSupport;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.MainActivity;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.api.models.carpark.CarparkDataSource;
import com.zendavel.mallsapp.android.fragments.parking.ParkingListFragment;
import com.zendavel.mallsapp.android.helper.FavouriteOfflineHelper;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.mall.ShopEventRoutes;

/** Offers and coupons, favourites and parking against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OfferParkingScreensTest {
    @After
    public void tearDown() {
        ScreenTestSupport.reset();
    }

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The ImageView's bitmap is copied into one ARGB int per pixel, row by row; a 500×500 code
     * gives 250000 ints. The pixels are turned into luminance, binarized and decoded as a QR code,
     * and its text is returned. decode throws if no code is found.
     */
    private static String qrText(Activity overlay) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) overlay.findViewById(R.id.imgQRCode)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static boolean hasQr(Activity overlay) {
        ImageView qr = overlay.findViewById(R.id.imgQRCode);
        // The QR counts as drawn only once the view holds a bitmap 500 pixels wide; any other
        // drawable or size reads as not yet drawn.
        return qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 500;
    }

    @Test
    public void offerAndCouponOpenInTheOverlayWithTheServersCodeAsQr() throws Exception {
        DetailsActivity tabs = open(DetailsActivity.class, DetailsActivity.newOfferCouponList(ctx));
        // Waits on the first RecyclerView in the window until it holds the stub's two offers.
        waitUntil("offers", () -> find(tabs.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount() == 2);
        RecyclerView offers = find(tabs.getWindow().getDecorView(), RecyclerView.class);
        offers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent offer = nextStarted(tabs);
        // Position 0 is offer O1, passed to the overlay as "item_id".
        assertEquals("O1", offer.getStringExtra("item_id"));

        OverlayActivity offerOverlay = open(OverlayActivity.class, offer);
        waitUntil("offer QR", () -> hasQr(offerOverlay));
        assertEquals("NOODLE10", qrText(offerOverlay));

        // Coupon C2 is opened straight from its intent factory, not through a list.
        OverlayActivity couponOverlay = open(OverlayActivity.class, OverlayActivity.newOverlayIntentCoupon(ctx, "C2"));
        waitUntil("coupon QR", () -> hasQr(couponOverlay));
        assertEquals("GADGET50", qrText(couponOverlay));

        DetailsActivity details = open(DetailsActivity.class, DetailsActivity.newOfferDetails(ctx, "O2"));
        waitUntil("offer details", () -> shows(details, "Free tote bag"));
    }

    @Test
    public void favouriteGoesToTheLocalTableSignedOutAndToTheServerSignedIn() throws Exception {
        DetailsActivity out = open(DetailsActivity.class, DetailsActivity.newDetailIntentDirectory(ctx, "S5"));
        waitUntil("shop", () -> shows(out, "Azure Optical"));
        out.findViewById(R.id.btn_fav).performClick();
        // Signed out, the click must mark S5 as a favourite of type "GENERIC" in the local table.
        waitUntil("local favourite", () -> FavouriteOfflineHelper.offlineShield(false).getIsFavourite("S5", "GENERIC").isFavourited);

        // signIn returns the member id that keys the stub's favourite sets below.
        String member = signIn();
        DetailsActivity in = open(DetailsActivity.class, DetailsActivity.newDetailIntentDirectory(ctx, "S6"));
        waitUntil("shop", () -> shows(in, "Byte Gadgets"));
        in.findViewById(R.id.btn_fav).performClick();
        // Signed in, the click must reach the stub's set of shop favourites for that member.
        waitUntil("server favourite", () -> ShopEventRoutes.favourites(member, "shop").contains("S6"));
    }

    @Test
    public void favouritesTabListsOnlyTheMembersFavourites() throws Exception {
        String member = signIn();
        // The set is emptied first so S2 is the member's only favourite shop, whatever was added
        // to it before.
        ShopEventRoutes.favourites(member, "shop").clear();
        ShopEventRoutes.favourites(member, "shop").add("S2");
        ShopEventRoutes.favourites(member, "offer").add("O1");
        DetailsActivity tab = open(DetailsActivity.class, DetailsActivity.newFavouriteTab(ctx));
        waitUntil("favourite stores", () -> shows(tab, "Bella Pasta"));
        // Byte Gadgets and Harbour Noodle Bar are shops that are not favourites here, so neither
        // may show.
        assertTrue(!shows(tab, "Byte Gadgets") && !shows(tab, "Harbour Noodle Bar"));

        ((ViewPager) tab.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The offers page, index 2, must show O1's text with no loading screen left over it.
        waitUntil("favourite offers, no loading screen over them", () -> shows(tab, "10% off noodles") && !loading(tab));
        assertFalse(shows(tab, "Free tote bag"));
    }

    @Test
    public void parkingShowsTheServersVacancyAndKeepsThePlate() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(ctx, MainActivity.class));
        main.replaceFragmentWithoutBackStack(new ParkingListFragment());
        // The vacancy text from the stub is "418 / 420".
        waitUntil("vacancy", () -> shows(main, "418 / 420"));
        RecyclerView offers = main.findViewById(R.id.carousel);
        // Waits for both parking offers and for position 0 to have a view holder, since it is
        // clicked next.
        waitUntil("parking offers", () -> offers.getAdapter().getItemCount() == 2 && offers.findViewHolderForAdapterPosition(0) != null);
        offers.findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailsActivity offer = open(DetailsActivity.class, nextStarted(main));
        assertTrue(shows(offer, "2 Hours Free Parking"));

        tap(main, main.findViewById(R.id.edit_detail));
        DetailsActivity edit = open(DetailsActivity.class, nextStarted(main));
        ((TextView) edit.findViewById(R.id.carPlate)).setText("AB1234");
        // Before a card type is picked, neither the credit card fields nor the Octopus field show.
        assertFalse(edit.findViewById(R.id.tv_CreditCardNo_1).isShown() || edit.findViewById(R.id.tv_OctopusNo).isShown());
        ((UISpinner) edit.findViewById(R.id.cardType)).spinner.setSelection(1);
        // Picking type 1 shows the credit card fields, while the Octopus field stays hidden.
        waitUntil("card fields", () -> edit.findViewById(R.id.tv_CreditCardNo_1).isShown());
        assertFalse(edit.findViewById(R.id.tv_OctopusNo).isShown());
        ((TextView) edit.findViewById(R.id.tv_CreditCardNo_1)).setText("123456");
        ((TextView) edit.findViewById(R.id.tv_CreditCardNo_2)).setText("1234");
        edit.findViewById(R.id.save).performClick();
        // Saving finishes the edit screen.
        assertTrue(edit.isFinishing());

        DetailsActivity again = open(DetailsActivity.class, DetailsActivity.newDetailIntentParking(ctx));
        // A new parking detail screen reads the saved plate, so the save outlasts the screen.
        assertEquals("AB1234", ((TextView) again.findViewById(R.id.carPlate)).getText().toString());

        tap(main, main.findViewById(R.id.show_status));
        DetailsActivity status = open(DetailsActivity.class, nextStarted(main));
        // The car location comes from the stub once plate and card details are saved.
        waitUntil("car location", () -> shows(status, "B1, Zone C"));
    }

    @Test
    public void carLocationWithAWrongSignatureIsRefused() throws Exception {
        CarparkDataSource car = new CarparkDataSource();
        car.carPlate = "AB1234";
        // The card number is the two edit fields joined, "123456" plus "1234", with card type "1"
        // as picked in the parking test.
        car.cardNo = "1234561234";
        car.cardType = "1";
        CarparkDataSource.Save(ctx, car);
        // The stub is told to sign with a key other than the app's. The finally block clears it so
        // later tests get a matching signature.
        System.setProperty("stub.carpark.key", "not-the-apps-key");
        try {
            DetailsActivity status = open(DetailsActivity.class, DetailsActivity.createParkingStatusIntent(ctx));
            // The arrival text is read before any answer comes in.
            String arrivalBefore = ((TextView) status.findViewById(R.id.arrivalTime)).getText().toString();
            // The licence showing the plate means the answer has been handled.
            waitUntil("answer", () -> "AB1234".equals(((TextView) status.findViewById(R.id.licence)).getText().toString()));
            assertFalse(shows(status, "B1, Zone C"));
            // The refused answer changes neither the location nor the arrival time.
            assertEquals(arrivalBefore, ((TextView) status.findViewById(R.id.arrivalTime)).getText().toString());
        } finally {
            System.clearProperty("stub.carpark.key");
        }
    }
}
