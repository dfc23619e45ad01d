/*
 * Reads the site's JSON settings file into the static fields of SiteConfig.SiteData: floors,
 * per-floor scales, shops sorted by name, routing points, floor switch links, constraint regions
 * and optional tuning values. A missing required key or a parse error stops loading at that point
 * and prints the stack trace, so fields not yet reached keep their previous values. validateInfo
 * then checks the resulting state: a non-empty siteName, at least one floor, and a scale for each
 * floor.
 */
package app.map.geo;

import app.map.graph.TransportLink;
import app.shop.Shop2;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//Info Reader
public class InfoReader {

  public static void loadInfo() {
    try {
      SiteConfig.verbose = false;
      BufferedReader in = new BufferedReader(new FileReader(new File(SiteConfig.SiteData.getInfoPath())));
      StringBuffer str_buffer = new StringBuffer();
      String str;
      // Lines are joined without separators, which JSON tolerates everywhere except inside a
      // string value split across lines.
      while ((str = in.readLine()) != null)
        str_buffer.append(str);
      in.close();
      JSONObject jsonObject = new JSONObject(str_buffer.toString());

      // get site name
      SiteConfig.SiteData.prefix = jsonObject.getString("site_name");

      //get engine type
      if (jsonObject.has("engine")){
        // engine is optional; without it appName keeps whatever value it already had.
        SiteConfig.SiteData.appName = jsonObject.getString("engine");
      }

      // get floors
      JSONArray floorsJSON = jsonObject.getJSONArray("floors");
      // The list is cleared before it is refilled, so a reload replaces the floors rather than
      // appending to them.
      SiteConfig.SiteData.siteNames.clear();
      for(int i = 0; i<floorsJSON.length(); i++) {
        SiteConfig.SiteData.siteNames.add(floorsJSON.getString(i));
      }
      Logger.debug("InfoReader", "Settings.Site.allFloors: " + SiteConfig.SiteData.siteNames.toString());

      // get scales
      JSONObject settingJSON = jsonObject.getJSONObject("settings");

      // The settings object needs an entry with a scale for every listed floor; a missing one
      // makes getJSONObject throw and stops loading before shops and paths are read.
      SiteConfig.SiteData.siteThresholds.clear();

      if (jsonObject.has("ui")){
        JSONObject uiJSON = jsonObject.getJSONObject("ui");
        if (uiJSON.has("display_localization_button")){
          SiteConfig.SiteData.Display.visible = uiJSON.getBoolean("display_localization_button");
        }
      }

      for (String floor: SiteConfig.SiteData.siteNames){
        JSONObject floorJSON = settingJSON.getJSONObject(floor);
        // The scale is narrowed from double to float before it is stored per floor.
        float scale = (float) floorJSON.getDouble("scale");
        SiteConfig.SiteData.siteThresholds.put(floor, scale);
      }

      // The svm block and both of its keys are optional; fields for absent keys keep their
      // previous values.
      if (jsonObject.has("svm")) {
      JSONObject svmJSON = jsonObject.getJSONObject("svm");
      if (svmJSON.has("confidence_threshold")) {
        SiteConfig.SiteData.Tuning.smoothing = svmJSON.getDouble("confidence_threshold");
      }
      if (svmJSON.has("bypass_when_unclassified")) {
        SiteConfig.SiteData.Tuning.enabled = svmJSON.getBoolean("bypass_when_unclassified");
      }
      }

      if (jsonObject.has("WiFi")) {
        JSONObject wifiJSON = jsonObject.getJSONObject("WiFi");
        if (wifiJSON.has("meter_distance_between_WiFi_reference_points")){
          SiteConfig.SiteData.FingerprintFiles.fingerprintScale = (float) wifiJSON.getDouble("meter_distance_between_WiFi_reference_points");
        }

        if (wifiJSON.has("number_of_selected_position_with_top_potential")){
          SiteConfig.SiteData.FingerprintFiles.pointCount = wifiJSON.getInt("number_of_selected_position_with_top_potential");
        }

        if (wifiJSON.has("percentage_to_define_a_big_enough_cluster")){
          SiteConfig.SiteData.FingerprintFiles.bias = (float) wifiJSON.getDouble("percentage_to_define_a_big_enough_cluster");
        }

        if (wifiJSON.has("signal_live_period_sec")){
          // Seconds are converted to milliseconds and truncated by the int cast, so 2.5 becomes
          // 2500 and 0.0015 becomes 1.
          SiteConfig.SiteData.FingerprintFiles.timeout = (int) (wifiJSON.getDouble("signal_live_period_sec") * 1000.0);
        }

        if (wifiJSON.has("cosine_threshold")){
          SiteConfig.SiteData.FingerprintFiles.epsilon = wifiJSON.getDouble("cosine_threshold");
        }

        if (wifiJSON.has("healthy_rssi_threshold")){
          SiteConfig.SiteData.FingerprintFiles.weight = wifiJSON.getDouble("healthy_rssi_threshold");
        }

        if (wifiJSON.has("enable_5g")){
          SiteConfig.SiteData.FingerprintFiles.active = wifiJSON.getBoolean("enable_5g");
        }
      }

      // get magnetic settings
      JSONObject magneticJSON = jsonObject.getJSONObject("magnetic");
      // The magnetic and fusion objects and these keys are required; if any is missing, loading
      // stops before shops and paths.
      SiteConfig.SiteData.HeatmapFiles.heatmapScale = magneticJSON.getInt("meter_distance_between_Magnetic_reference_points");
      SiteConfig.SiteData.HeatmapFiles.neighborCount = magneticJSON.getInt("number_of_selected_position_with_top_potential");

      // get fusion settings
      JSONObject fusionJSON = jsonObject.getJSONObject("fusion");
      SiteConfig.SiteData.Thresholds.offset = (float) fusionJSON.getDouble("percentage_to_define_a_big_enough_cluster");
      if (fusionJSON.has("default_error_range_meter")){
        SiteConfig.SiteData.Thresholds.stepSize = (float) fusionJSON.getDouble("default_error_range_meter");
      }
      if (fusionJSON.has("enabled")){
        SiteConfig.SiteData.Thresholds.useMagnetic = fusionJSON.getBoolean("enabled");
      }

      // get shops
      JSONArray shopsJSON = jsonObject.getJSONArray("shops");
      SiteConfig.SiteData.sources.clear();
      for (int i=0; i<shopsJSON.length(); ++i) {
        // Each shop needs icon, name, description and a location array of [x, y, floor], where x
        // and y are read with getInt.
        JSONObject shopJSON = (JSONObject) shopsJSON.get(i);
        String icon = shopJSON.getString("icon");
        String name = shopJSON.getString("name");
        String description = shopJSON.getString("description");

        JSONArray locationJSON = shopJSON.getJSONArray("location");
        int x = locationJSON.getInt(0);
        int y = locationJSON.getInt(1);
        String floor = locationJSON.getString(2);
        GeoPoint location = new GeoPoint(x, y, floor);

        Shop2 shop = new Shop2(icon, name, description, location);
        if (shopJSON.has("gravity_radius")) {
          // Without gravity_radius the shop keeps the -1 set by the Shop2 constructor.
          shop.gravityRadius = (float) shopJSON.getDouble("gravity_radius");
        }
        SiteConfig.SiteData.sources.add(shop);
      }

      // String.compareTo orders names by UTF-16 code, so the order is case-sensitive: "Zara" sorts
      // before "apple".
      Collections.sort(SiteConfig.SiteData.sources, new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
          return compareShops((Shop2)o1, (Shop2)o2);
        }

        public int compareShops(Shop2 a, Shop2 b) {
          return a.name.compareTo(b.name);
        }
      });

      // get paths
      SiteConfig.SiteData.pathsBySite.clear();
      // Routing points load only when path_finding has connection_points. transportLinks is
      // cleared inside this branch, so without connection_points it keeps its earlier contents.
      if (jsonObject.has("path_finding") && jsonObject.getJSONObject("path_finding").has("connection_points")) {
        JSONObject pathFindingJSON = jsonObject.getJSONObject("path_finding");
        JSONObject pathsJSON = pathFindingJSON.getJSONObject("connection_points");
        // Each key names a list of [x, y] pairs; every point gets the key as its label and the
        // list is stored under that key.
        Iterator<String> pathKeys = pathsJSON.keys();
        while (pathKeys.hasNext()){
          String key = pathKeys.next();
          List<GeoPoint> points = new ArrayList<GeoPoint>();
          JSONArray path_points = pathsJSON.getJSONArray(key);
          for(int i =0; i< path_points.length(); i++) {
            JSONArray coords = path_points.getJSONArray(i);
            double x = coords.getDouble(0);
            double y = coords.getDouble(1);

            GeoPoint p = new GeoPoint(x, y);
            p.setLabel(key);
            points.add(p);
          }
          SiteConfig.SiteData.pathsBySite.put(key, points);
        }
        SiteConfig.SiteData.transportLinks.clear();
        if (pathFindingJSON.has("floor_switch_points")) {
          JSONArray switchers = pathFindingJSON.getJSONArray("floor_switch_points");
          for (int i = 0; i < switchers.length(); ++i) {
            JSONObject switcher = switchers.getJSONObject(i);
            String type = switcher.getString("type");
            // The label comes from the array index, so the third entry becomes "Switch_2".
            String label = "Switch_"+String.valueOf(i);
            JSONArray coords1 = switcher.getJSONArray("location1");
            // Both locations are [x, y, floor] arrays; the switch type is passed to each GeoPoint
            // and also to the link.
            GeoPoint loc1 = new GeoPoint(coords1.getDouble(0), coords1.getDouble(1), coords1.getString(2), type);
            JSONArray coords2 = switcher.getJSONArray("location2");
            GeoPoint loc2 = new GeoPoint(coords2.getDouble(0), coords2.getDouble(1), coords2.getString(2), type);
            double dist = switcher.getDouble("switch_weight_in_meters");
            SiteConfig.SiteData.transportLinks.add(new TransportLink(loc1, loc2, dist, type, label));
          }
        }
      }
      // Floors are seeded with empty lists only when floor_switch_check exists, so every listed
      // floor then has an entry even without regions.
      SiteConfig.SiteData.constraintPaths.clear();
      if (jsonObject.has("floor_switch_check")) {
        JSONArray switchers = jsonObject.getJSONArray("floor_switch_check");

        // initialize all floors
        for (String floor : SiteConfig.SiteData.siteNames) {
          SiteConfig.SiteData.constraintPaths.put(floor, new ArrayList<List<GeoPoint>>());
        }
        // Each array element maps floor names to vertex lists, and each entry adds one region to
        // that floor. For example, [{"F1": [[0,0],[1,0],[1,1]]}] adds a triangle to F1. Floors not
        // in the floor list get their own new entry.
        for (int i = 0; i < switchers.length(); ++i) {
          JSONObject switcher = switchers.getJSONObject(i);
          Iterator<String> floors = switcher.keys();
          while (floors.hasNext()) {
            String floor = floors.next();
            List<List<GeoPoint>> points;
          if (!SiteConfig.SiteData.constraintPaths.containsKey(floor)){
            points = new ArrayList<List<GeoPoint>>();
            SiteConfig.SiteData.constraintPaths.put(floor, points);
          } else {
            points = SiteConfig.SiteData.constraintPaths.get(floor);
          }

          JSONArray regions = switcher.getJSONArray(floor);
          List<GeoPoint> region = new ArrayList<GeoPoint>();
          for (int j = 0; j < regions.length(); ++j) {
            JSONArray coords = regions.getJSONArray(j);
            double x = coords.getDouble(0);
            double y = coords.getDouble(1);
            region.add(new GeoPoint(x, y, floor));
          }
            points.add(region);
          }
        }
      }

    } catch(Exception e){
      // Any exception is only printed, so callers learn of a failed load only through validateInfo
      // or the partially filled fields.
      e.printStackTrace();
    }
  }

  //Check if loading info successfully or not
  public static boolean validateInfo() {

    // Returns at the first failed check, so only that problem is logged.
    if(SiteConfig.SiteData.siteName == null || SiteConfig.SiteData.siteName.equals("")) {
      Logger.debug("InfoReader", "no site_name or site_name is empty");
      return false;
    }

    if(SiteConfig.SiteData.siteNames.isEmpty()) {
      Logger.debug("InfoReader", "no floors, pls input in info.json");
      return false;
    }

    if(SiteConfig.SiteData.siteThresholds.isEmpty()) {
      Logger.debug("InfoReader", "no scales, pls input in info.json");
      return false;
    }

    // Every listed floor needs a key in siteThresholds; extra thresholds for unlisted floors are
    // allowed.
    for(String floor: SiteConfig.SiteData.siteNames) {
      if(!SiteConfig.SiteData.siteThresholds.containsKey(floor)) {
        Logger.debug("InfoReader", "You include floor " + floor + ", but no scale for this floor in info.json");
        return false;
      }
    }

    return true;
  }

}
