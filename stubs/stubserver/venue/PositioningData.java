/*
 * Stand-in data for the indoor positioning of a small made-up venue: the folder of text files that the venue server
 * serves zipped as offline_data/current_data.zip (and its version.json as offline_data/version.json), and that
 * com.galvetro.sdk.LocationEngine hands to velledor.lbs.sdk.Client.Configure(zip, "myvenue", ctx).
 *
 * The folder, stubs/stubserver/venue/positioning/ (on the class path as stubserver/venue/positioning/):
 *   info.json      site "myvenue"; floors "L1" and "L2" (the engine's areaId: the venue's location mappings use them as
 *                  area_id); scale 1 (map units are metres, x 0..40, y 0..20 on both floors); Wi-Fi, magnetic and
 *                  fusion settings (fusion off: Wi-Fi positioning); two shops; path_finding connection_points per floor
 *                  with floor_switch_points (a lift at (5,15), an escalator at (35,4)); floor_switch_check regions
 *                  around both.
 *   version.json   { "data_version": ... }
 *   Constraint/outConstraints/<floor>/outline.txt   the floor's outline, one "x y" corner a line (0,0)-(40,20)
 *   Constraint/inConstraints/<floor>/shop.txt       a shop's area, not walkable: (13,10)-(27,19)
 *   WifiData/FingerprintData/<floor>/fingerprint.txt one reference point a line: "x,y mac,rssi mac,rssi ..."; points
 *                  every 5 m along y=4 and y=15, outside the shop; five access points a floor at (2,2), (38,2), (2,18),
 *                  (38,18), (20,8), MAC 00:1a:2b:0a:00:0n on L1 and 00:1a:2b:0b:00:0n on L2, heard 20 dB weaker from
 *                  the other floor
 *   MagData/Heatmap/heatmap.txt   the same points: "magnitude vertical north 0 x y floor"
 *   MagData/Heatmap/neighbor.txt  line n: indices of the heatmap points within 5 m of point n on its floor (itself too)
 */
package stubserver.venue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PositioningData {
    private PositioningData() { }

    /** The data folder. */
    public static File folder() {
        try {
            return new File(PositioningData.class.getResource("positioning").toURI());
        } catch (Exception e) {
            throw new IllegalStateException("positioning data folder not on the class path", e);
        }
    }

    /** The folder zipped, folders as their own entries ahead of what they hold (Client.Configure needs that). */
    public static byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            add(out, folder(), "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            String name = prefix + f.getName();
            if (f.isDirectory()) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                add(out, f, name + "/");
            } else {
                out.putNextEntry(new ZipEntry(name));
                out.write(Files.readAllBytes(f.toPath()));
                out.closeEntry();
            }
        }
    }
}
