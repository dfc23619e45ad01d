/*
 * Keeps the engine's global configuration in static fields: the root and site folder paths,
 * per-site directory maps, routing inputs and tuning values. initPaths builds every folder path
 * from RootPath.rootDir, SiteData.siteName and SiteData.siteNames, so those must be set first and
 * initPaths called again after they change. The helper classes for fingerprint, heatmap and
 * constraint files read the paths and maps initPaths fills, so they give wrong results if called
 * before it. Routing reads pathsBySite, transportLinks and siteThresholds from here when building
 * its graph. All state is static and shared by every caller.
 */
package app.map.geo;

import app.map.graph.TransportLink;
import app.shop.Shop2;
import velledor.lbs.sdk.data.Place;
import velledor.lbs.sdk.ui.Overlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SiteConfig
{
	public static boolean verbose = false;
	
	public static class RootPath
	{
		/**
		 * Prefix of all site paths; sitePath joins it directly to siteName, so it needs its own
		 * trailing separator.
		 */
		public static String rootDir;
	}
	
	public static class SiteData {
		public static String prefix = "";
		public static String appName = "JaMapEngine";
		
		/*foldernames*/
		public static String pathConstraintPath;
		public static String siteName;
		public static String sitePath;   	//Root path of single site
		public static String constraintPath;
		public static String mapPath;
		public static String inConstraintPath;
		public static String outConstraintPath;
		public static String wifiDataPath;
		public static String fingerprintPath;
		public static String rawDataPath;
		public static String referencePointPath;
		/**** raw Mag data ****/
		public static String magDataPath;
		public static String magRawDataPath;
		public static String magHeatmapPath;
	
		public static List<String> siteNames = new ArrayList<String>(); //per site constraint data will be stored in the static hash maps below
		/**
		 * Keyed by point label; the routing graph divides each walking distance by the value for
		 * the label, so every label used in pathsBySite needs an entry.
		 */
		public static Map<String, Float> siteThresholds = new HashMap<String, Float>();
		public static Map<String, List<List<GeoPoint>>> constraintPaths = new HashMap<String, List<List<GeoPoint>>>();
		
		/**********sources and paths to routing****/
		public static List<Shop2> sources = new ArrayList<Shop2>();
		/**
		 * Each list holds walkable path points; the routing graph concatenates all lists in
		 * HashMap iteration order, so node numbers can change when entries change.
		 */
		public static Map<String, List<GeoPoint>> pathsBySite = new HashMap<String, List<GeoPoint>>();
		/**
		 * Each link adds two graph nodes, its from and to points, after all path points.
		 */
		public static List<TransportLink> transportLinks = new ArrayList<TransportLink>();
	
		public static class Thresholds{
			public static float stepSize = 3;
			public static float offset = 0;
			public static boolean useMagnetic = false;
		}

		public static class Display{
			public static boolean visible = true;
			public static Overlay view;
		}

		public static class Tuning{
			public static boolean enabled = true;
			public static double minValue;
			public static double maxValue;
			public static double smoothing = 0.3;
			public static double tolerance;
		}
		
		public static class FingerprintFiles{
			public static boolean active = false; 
			public static float fingerprintScale;
			public static float bias;
			public static float timeout = 15000;
			public static double weight;
			public static double epsilon = 0.001;
			public static int pointCount;
			
			// get path of fingerprints for current site
			public static String getFingerprintPath(String site){			
				// Site folder names end with "/", so the result is the site folder plus
				// fingerprint.txt; an unknown site has no entry in fingerprintDirs.
				return fingerprintDirs.get(site) + "fingerprint.txt";
			}
		}

		public static class HeatmapFiles{
			public static int neighborCount;
			public static float heatmapScale;
			public static String neighborPath(){
				// Depends on magHeatmapPath, which stays null until initPaths has run.
				return magHeatmapPath + "neighbor.txt";
			}		
			public static String heatmapPath(){
				return magHeatmapPath + "heatmap.txt";
			}
		}
		
		public static class ConstraintPaths{
			
			/**
			 * Returns null when the folder check fails or listing throws, unlike
			 * getInConstraintPaths, which returns an empty list, so callers must handle both.
			 */
			public static List<String> getOutConstraintPaths(String site){
				String cPath = outConstraintDirs.get(site);
				if(!FileUtils.checkFolder(cPath)){
					return null;
				}
				try {
					FileListReader reader = new FileListReader(cPath,FileListReader.AccessMode.read);
					// Lists all .txt files without the leading-digit filter.
					return reader.listPaths(false);
		
				} catch (Exception e) {
					Logger.debug("Site", "fail in getAllOutConstraintPaths(): " + e.getMessage());
					return null;
				}				
			}
	
			public static List<String> getInConstraintPaths(String site){
				
				String cPath = inConstraintDirs.get(site);
				if(!FileUtils.checkFolder(cPath)){
					return new LinkedList<String>();
				}
				try {
					FileListReader reader = new FileListReader(cPath,FileListReader.AccessMode.read);
					return reader.listPaths(false);
								
				} catch (Exception e) {
					Logger.debug("Site", "fail in getAllInConstraintPaths(): " + e.getMessage());
					return new LinkedList<String>();
				}						
			}
		}
		
		public static Map<String,String> inConstraintDirs = new HashMap<String,String>();
		public static Map<String,String> outConstraintDirs = new HashMap<String,String>();
		public static Map<String,String> pathConstraintDirs = new HashMap<String,String>();
		public static Map<String,String> mapDirs = new HashMap<String,String>();
		public static Map<String,String> fingerprintDirs = new HashMap<String,String>();
		public static Map<String,String> rawDataDirs = new HashMap<String,String>();
		public static Map<String,String> referenceDirs = new HashMap<String,String>();
		public static Map<String,String> magRawDirs = new HashMap<String,String>();
		public static velledor.lbs.sdk.provider.DataProvider<Place> dataStore = new velledor.lbs.sdk.provider.impl.DefaultDataProvider();

		public static void initPaths(){
			//initiate 
			SiteData.sitePath = RootPath.rootDir + SiteData.siteName + "/";
			SiteData.constraintPath = SiteData.sitePath + "Constraint/";
			SiteData.inConstraintPath = SiteData.constraintPath + "inConstraints/";
			SiteData.outConstraintPath = SiteData.constraintPath + "outConstraints/";
			SiteData.pathConstraintPath = SiteData.constraintPath + "pathConstraints/";
			SiteData.mapPath = SiteData.sitePath + "map/";
			SiteData.wifiDataPath = SiteData.sitePath + "WifiData/";
			// The WiFi and magnetic subfolders are built from the sitePath-based folders set just
			// above, so this order must stay.
			SiteData.fingerprintPath = wifiDataPath + "FingerprintData/";
			SiteData.rawDataPath = wifiDataPath + "RawData/";
			SiteData.referencePointPath = wifiDataPath + "ReferencePoints/";
			SiteData.magDataPath = SiteData.sitePath + "MagData/";
			SiteData.magRawDataPath = magDataPath + "RawData/";
			SiteData.magHeatmapPath = magDataPath + "Heatmap/";
			
			// Clearing first means sites removed from siteNames lose their entries instead of
			// keeping paths from an earlier call.
			SiteData.inConstraintDirs.clear();
			SiteData.outConstraintDirs.clear();
			SiteData.pathConstraintDirs.clear();
			SiteData.mapDirs.clear();
			SiteData. fingerprintDirs.clear();
			SiteData.rawDataDirs.clear();
			SiteData.referenceDirs.clear();
			SiteData.magRawDirs.clear();
			
			for(String name:SiteData.siteNames){
				SiteData.inConstraintDirs.put(name, inConstraintPath + name + "/");
				SiteData.outConstraintDirs.put(name, outConstraintPath + name + "/");
				SiteData.pathConstraintDirs.put(name, pathConstraintPath + name + "/");
				SiteData.mapDirs.put(name, mapPath + name + "/");
				SiteData.fingerprintDirs.put(name, fingerprintPath + name + "/");
				SiteData.rawDataDirs.put(name, rawDataPath + name + "/");
				SiteData.referenceDirs.put(name, referencePointPath + name + "/");
				SiteData.magRawDirs.put(name, magRawDataPath + name + "/");
			}
		}

		public static String getInfoPath() {
			// Adds its own separators, so with rootDir "/sd/" and siteName "Mall" it returns
			// "/sd//Mall/info.json".
			return RootPath.rootDir + "/" + SiteData.siteName + "/" + "info.json";
		}
	}
}
