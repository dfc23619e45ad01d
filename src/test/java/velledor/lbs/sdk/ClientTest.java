/*
 * Runs Client against the local venue stub server under Robolectric. CheckDataUpdate must report
 * the data_version that the served version.json holds. UpdateData must then report progress and
 * completion. Afterwards the client's data version must equal that value, and the site data must
 * name the floors L1 and L2. Callbacks go into one list, which is cleared between the two calls,
 * and await idles the main looper until enough have arrived.
 */
package velledor.lbs.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.map.geo.SiteConfig.SiteData;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;
import stubserver.venue.PositioningData;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<Object> got = new CopyOnWriteArrayList<>();

    @Test public void checkDataUpdateReportsTheServersVersionAndUpdateDataLoadsIt() throws Exception {
        String served = new JSONObject(new String(Files.readAllBytes(
                new File(PositioningData.folder(), "version.json").toPath()))).getString("data_version");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
        Client.Configure("http://127.0.0.1:" + StubServers.VENUE_PORT + "/api/venue", "zmall", ctx);
        Client.CheckDataUpdate(new Client.DataUpdateQueryCallback() {
            public void onQueryFailed(Exception e) { got.add(e); }
            public void onLatestVersion() { got.add("latest"); }
            public void onUpdateAvailable(String availableVersion) { got.add(availableVersion); }
        }, ctx);
        await(1);
        // Exactly one entry is expected: onUpdateAvailable with the served version;
        // onLatestVersion or a failure would put a different element in the list.
        assertEquals(Arrays.asList(served), got);

        got.clear();
        Client.UpdateData(new Client.DataUpdateCallback() {
            public void onProgressUpdated(int percent) { got.add(percent); }
            public void onFailed(Exception e) { got.add(e); }
            public void onCompleted() { got.add("completed"); }
        }, ctx);
        await(3);
        // Progress 1 and 50, then completion: three entries, which is why await is asked for
        // three.
        assertEquals(Arrays.asList(1, 50, "completed"), got);
        assertEquals(served, Client.GetDataVersion());
        assertEquals(Arrays.asList("L1", "L2"), SiteData.siteNames);
    }

    /** Idles the main looper, where Volley delivers, until n callbacks came (10 s at most). */
    private void await(int n) throws InterruptedException {
        // The loop ends as soon as n callbacks are in; if they never come it stops without
        // failing, and the assertEquals after it shows what was collected.
        for (int i = 0; i < 200 && got.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
