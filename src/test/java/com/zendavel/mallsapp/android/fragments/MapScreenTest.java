package com.zendavel.mallsapp.android.fragments;

import static com.zendavel.mallsapp.android.ScreenTestSupport.open;
import static com.zendavel.mallsapp.android.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.ScreenTestSupport;
import com.zendavel.mallsapp.android.activities.DetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** The indoor map screen opened on a shop's POI number. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MapScreenTest {
    @After
    public void tearDown() {
        ScreenTestSupport.reset();
    }

    @Test
    public void mapOpensOnTheShopsPoiNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DetailsActivity screen = open(DetailsActivity.class, DetailsActivity.newMap(app, "101"));
        waitUntil("the shop's POI", () -> "Bella Pasta".equals(((TextView) screen.findViewById(R.id.txtPoiName)).getText().toString()));

        assertEquals("101, 1/F", ((TextView) screen.findViewById(R.id.txtPoiAddress)).getText().toString());
        assertTrue(screen.findViewById(R.id.layoutPoi).isShown());
    }
}
