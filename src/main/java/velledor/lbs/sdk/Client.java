package velledor.lbs.sdk;

import android.content.Context;
import android.util.JsonReader;
import android.util.Log;

import app.map.geo.FileUtils;
import app.map.geo.FloorMap;
import app.map.geo.InfoReader;
import app.map.geo.SiteConfig;
import app.map.graph.GraphBuilder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import velledor.lbs.sdk.provider.DataProvider;
import velledor.lbs.sdk.data.Place;
import velledor.lbs.sdk.ui.Overlay;

/**
 * User entry for all SDK provided APIs
 */
public class Client {
  /** interface for notify client for site switch operation */
  public interface SiteSwitchListener {
    void onPreSiteSwitch(String newSiteName);

    void onPostSiteSwitched(String siteName);
  }

  /** interface for notify client for data update query operation */
  public interface DataUpdateQueryCallback {
    void onQueryFailed(Exception e);

    void onLatestVersion();

    void onUpdateAvailable(String availableVersion);
  }

  /** interface for notify client for data update operation */
  public interface DataUpdateCallback {
    void onProgressUpdated(int percent);

    void onFailed(Exception e);

    void onCompleted();
  }

  /**
   * Configure the data for the Client
   *
   * @param baseUrl    The URL root for data of each location
   * @param siteName   The name of current site
   * @param context    android activity context
   * @throws StreamCorruptedException
   */
  public static void Configure(String baseUrl, String siteName, Context context)
      throws URISyntaxException, SecurityException, StreamCorruptedException {
    Configure(baseUrl, siteName, new Overlay(), context);
  }

  /**
   * Configure the data for the Client
   *
   * @param baseUrl    The URL root for data of each location
   * @param siteName   The name of current site
   * @param overlay    The target overlay instance to configure to
   * @param context    android activity context
   * @throws StreamCorruptedException
   */
  public static void Configure(String baseUrl,
                               String siteName,
                               Overlay overlay,
                               Context context)
      throws URISyntaxException, SecurityException, StreamCorruptedException {
    // On API 23 and later INTERNET is checked first, so a denied permission throws before any
    // static state changes.
    if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
      int prm = context.checkSelfPermission(android.Manifest.permission.INTERNET);
      if( prm != android.content.pm.PackageManager.PERMISSION_GRANTED )
        throw new SecurityException("Missing permission: android.permission.INTERNET");
    }

    baseUri = new URI(baseUrl + "/");
    Client.siteName = siteName;
    SiteConfig.SiteData.siteName = siteName;

    /* configure overlay context */
    SiteConfig.SiteData.Display.view = overlay;
    /* configure database path */
    File dir = context.getDir(context.getResources().getString(R.string.data_path), Context.MODE_PRIVATE);
    SiteConfig.RootPath.rootDir = dir.getAbsolutePath() + "/";

    /* prepare request queue */
    if( requestQueue == null ) {
      requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /* read current site's data version */
    dataVersion = readCurrentDataVersion(context);
    // Listeners and database loading run only when the site already has a local version.json with
    // a data_version; otherwise only the settings above change.
    if( dataVersion != null ) {
      for( SiteSwitchListener listener : siteSwitchListeners ) {
        listener.onPreSiteSwitch(siteName);
      }

      /* init databases */
      initDatabases(context);

      for( SiteSwitchListener listener : siteSwitchListeners ) {
        listener.onPostSiteSwitched(siteName);
      }
    }
  }

  /**
   * Configure the data for the Client
   *
   * @param source    The input stream for the zipped data
   * @param siteName  The name of current site
   * @param context   android activity context
   *
   * @throws IOException
   * @throws StreamCorruptedException
   */
  public static void Configure(InputStream source, String siteName, Context context)
      throws IOException, SecurityException, StreamCorruptedException {
    // This overload sets neither baseUri nor requestQueue; CheckDataUpdate and UpdateData need the
    // URL overload to have run.
    Client.siteName = siteName;
    SiteConfig.SiteData.siteName = siteName;

    /* configure overlay context */
    SiteConfig.SiteData.Display.view = new Overlay();
    /* configure database path */
    File dir = context.getDir(context.getResources().getString(R.string.data_path), Context.MODE_PRIVATE);
    SiteConfig.RootPath.rootDir = dir.getAbsolutePath() + "/";

    dataVersion = "defaultdataversion";
    if( dataVersion != null ) {
      for( SiteSwitchListener listener : siteSwitchListeners ) {
        listener.onPreSiteSwitch(siteName);
      }

      // The site directory is wiped and recreated before extraction, so no old files survive.
      File siteDir = new File(dir, siteName);
      FileUtils.deleteRecursive(siteDir, true);
      siteDir.mkdir();

      ZipInputStream apStream = new ZipInputStream(source);
      try {
        ZipEntry entry;
        while((entry = apStream.getNextEntry()) != null) {
          // resolveEntry rejects any entry that would land outside siteDir.
          File target = resolveEntry(siteDir, entry.getName());
          if( entry.isDirectory() ) {
            // mkdirs also creates any missing parent directories.
            if( !target.mkdirs() && !target.isDirectory() ) throw new IOException("Failed to create directory: " + target.getPath());
          } else {
            target.getParentFile().mkdirs();
            FileOutputStream fout = new FileOutputStream(target);
            try {
              byte buffer[] = new byte[4096];
              int nread;
              while ((nread = apStream.read(buffer, 0, buffer.length)) != -1)
                fout.write(buffer, 0, nread);
            } finally {
              fout.close();
            }

            apStream.closeEntry();
          }
        }

        apStream.close();
      } catch (IOException e) {
        e.printStackTrace();
        FileUtils.deleteRecursive(siteDir, true);
        throw(e);
      } finally {
        apStream.close();
      }

      dataVersion = readCurrentDataVersion(context);

      /* init databases */
      initDatabases(context);

      for( SiteSwitchListener listener : siteSwitchListeners ) {
        listener.onPostSiteSwitched(siteName);
      }
    }
  }

  /**
   * Configurate extra data
   */
  public static void ConfigExtra(Map<String,Object> options) {
    Iterator it = options.entrySet().iterator();
    while(it.hasNext()) {
      Map.Entry<String,Object> me = (Map.Entry<String,Object>) it.next();

      // Keys take the form "className:fieldName"; any other shape is logged and skipped.
      String[] info = me.getKey().split(":");

      if( info.length != 2 ) {
        Log.e(Client.TAG, "Invalid key format: " + me.getKey());
        continue;
      }

      try {
        Class clz = Class.forName(info[0]);
        Field fd = clz.getDeclaredField(info[1]);
        fd.setAccessible(true);
        // The null target means only static fields can be set.
        fd.set(null, me.getValue());
      } catch (ClassNotFoundException e) {
        Log.e(Client.TAG, "Not applying option: " + me.toString() + ". Class not found.");
      } catch (NoSuchFieldException e) {
        Log.e(Client.TAG, "Not applying option: " + me.toString() + ". Field not found.");
      } catch (IllegalAccessException e) {
        Log.e(Client.TAG, "Not applying option: " + me.toString() + ". Illegal access.");
      }
    }
  }

  /** get current data version */
  public static String GetDataVersion() { return dataVersion; }
  /** get current site name */
  public static String GetSiteName() { return siteName; }
  /** let the client use a custom data store provider */
  public static void Use(DataProvider<Place> customStore) {
    SiteConfig.SiteData.dataStore = customStore;
  }

  /** (Internal) init databases after data loaded */
  private static void initDatabases(Context context) throws StreamCorruptedException {
    // Info loads before paths, polygons and graph; validation runs only after everything has
    // loaded.
    InfoReader.loadInfo();
    SiteConfig.SiteData.initPaths();
    FloorMap.loadPolygons();
    GraphBuilder.buildGraph();
    if( !InfoReader.validateInfo() ) {
      throw new StreamCorruptedException("Unknown database format");
    }
  }

  /**
   * (Internal) read data version from local storage
   */
  private static String readDataVersion(String dataId, Context context) {
    try {
      File dir = context.getDir(context.getResources().getString(R.string.data_path), Context.MODE_PRIVATE);
      Log.i(Client.TAG, dir.getAbsolutePath() + "/" + dataId + "/version.json");
      // Reads <data dir>/<dataId>/version.json; a missing file or read error yields null.
      InputStream in = new FileInputStream(new File(dir.getAbsolutePath() + "/" + dataId + "/version.json"));
      JsonReader reader = new JsonReader(new InputStreamReader(in));
      try {
        String target = null;
        reader.beginObject();
        while (reader.hasNext()) {
          // Only the data_version key is read; null if it is absent.
          if( reader.nextName().equals(VERSION_JSON_KEY_VERSION) ) {
            target = reader.nextString();
          } else {
            reader.skipValue();
          }
        }
        reader.endObject();
        reader.close();
        return target;
      } finally {
        reader.close();
      }
    } catch (IOException e) {
    }

    return null;
  }

  private static String readCurrentDataVersion(Context context) {
    return readDataVersion(siteName, context);
  }

  /** (Internal) resolve a zip entry name to a file inside the given directory */
  private static File resolveEntry(File baseDir, String entryName) throws IOException {
    File target = new File(baseDir, entryName);
    String basePath = baseDir.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    // Canonical paths resolve ".." and symlinks; the separator suffix keeps base "/d/site" from
    // matching "/d/site2/x".
    if( !targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator) ) {
      throw new IOException("Zip entry outside of data directory: " + entryName);
    }
    return target;
  }

  /**
   * Check whether there is a data update available for specific site.
   * <b>THIS FUNCTION WILL TRY QUERY WHATEVER THERE'S A NEW DATA VERSION
   * REGARDLESS WHETHER THE TARGET DATA EXISTED OR NOT.</b>
   */
  public static void CheckDataUpdate(String targetSiteName,
                                     final DataUpdateQueryCallback callback,
                                     Context context) {
    String localVersion = readDataVersion(targetSiteName, context);
    URI versionUri = baseUri.resolve(ASSET_DIR + "/" + targetSiteName + VERSION_PATH);
    String versionUrl = versionUri.toString();
    final String finalLocalVersion = localVersion;
    JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, versionUrl, null,
        new Response.Listener<JSONObject>(){
          @Override
          public void onResponse(JSONObject versionInfo) {
            try {
              String newVersion = versionInfo.getString(VERSION_JSON_KEY_VERSION);
              // Versions compare as plain strings, so they must sort lexicographically in release
              // order; with no local version, an update is always reported.
              if( finalLocalVersion != null && newVersion.compareTo(finalLocalVersion) <= 0) {
                callback.onLatestVersion();
              } else {
                callback.onUpdateAvailable(newVersion);
              }
            } catch (JSONException e) {
              callback.onQueryFailed(e);
            }
          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            callback.onQueryFailed(error);
          }
        });

    requestQueue.add(req);
  }

  /**
   * Check whether there is a data update available for current site.
   * <b>THIS FUNCTION WILL TRY QUERY WHATEVER THERE'S A NEW DATA VERSION
   * REGARDLESS WHETHER THE TARGET DATA EXISTED OR NOT.</b>
   */
  public static void CheckDataUpdate(DataUpdateQueryCallback callback, Context context) {
    CheckDataUpdate(siteName, callback, context);
  }

  /**
   * Update the target site's data. If the data does not exist, it also creates
   * this site's local data.
   * @param targetSiteName the target site's name
   * @param callback the progress and result callback
   * @param context the android app context
   */
  public static void UpdateData(String targetSiteName, final DataUpdateCallback callback, Context context) {
    /* backup current data */
    final String siteName = targetSiteName; // A finalized copy of site name
    File dir = context.getDir(context.getResources().getString(R.string.data_path), Context.MODE_PRIVATE);
    String dataRoot = dir.getAbsolutePath() + "/";
    final File dataDir = new File(dataRoot + siteName);
    final File backup = new File(dataRoot + siteName + ".bak");
    if( dataDir.exists() ) {
      // If the rename fails, the old data is deleted, and a failed download has nothing to
      // restore.
      if( !dataDir.renameTo(backup) ) {
        Log.w(Client.TAG, "Backup data directory failed. Remove instead");
        FileUtils.deleteRecursive(dataDir, true);
      }
    }
    dataDir.mkdir();

    // Progress is reported only as 1 before the download and 50 once it arrives.
    callback.onProgressUpdated(1);

    URI dataUrl = baseUri.resolve(ASSET_DIR + "/" + siteName + PACKAGE_PATH);
    String dataUrlStr = dataUrl.toString();
    ByteStreamRequest dataReq = new ByteStreamRequest(dataUrlStr,
        new Response.Listener<ByteArrayInputStream>() {
          @Override
          public void onResponse(ByteArrayInputStream inputStream) {
            callback.onProgressUpdated(50);
            ZipInputStream apStream = new ZipInputStream(inputStream);
            try {
              ZipEntry entry;
              while((entry = apStream.getNextEntry()) != null) {
                File target = resolveEntry(dataDir, entry.getName());
                if( entry.isDirectory() ) {
                  if( !target.mkdirs() && !target.isDirectory() )
                    throw new IOException("Failed to create directory: " + target.getPath());
                } else {
                  target.getParentFile().mkdirs();
                  FileOutputStream fout = new FileOutputStream(target);
                  try {
                    byte buffer[] = new byte[4096];
                    int nread;
                    while ((nread = apStream.read(buffer, 0, buffer.length)) > 0)
                      fout.write(buffer, 0, nread);
                  } finally {
                    fout.close();
                  }

                  apStream.closeEntry();
                }
              }

              apStream.close();
              // The backup is dropped only after every entry has been extracted.
              FileUtils.deleteRecursive(backup, true);
            } catch (IOException e) {
              e.printStackTrace();
              try {
                apStream.close();
              } catch (IOException ignored) {
              }
              // Failure puts the backup back in place of the partial extraction before reporting.
              FileUtils.deleteRecursive(dataDir, true);
              backup.renameTo(dataDir);
              callback.onFailed(e);
              return;
            }

            // Databases are reloaded only when the updated site is the current one; otherwise only
            // the files change.
            if( siteName.equals(Client.siteName) ) {
              dataVersion = readCurrentDataVersion(context);
              try {
                initDatabases(context);
              } catch (StreamCorruptedException e) {
                callback.onFailed(e);
                return;
              }
            }
            callback.onCompleted();
          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            // Same rollback as an extraction failure: drop the new directory and restore the
            // backup.
            FileUtils.deleteRecursive(dataDir, true);
            backup.renameTo(dataDir);
            callback.onFailed(error);
          }
        });

    requestQueue.add(dataReq);
  }

  /**
   * Update the target site's data. If the data does not exist, it also creates
   * this site's local data.
   * @param callback the progress and result callback
   * @param context the android app context
   */
  public static void UpdateData(final DataUpdateCallback callback, Context context) {
    UpdateData(siteName, callback, context);
  }

  /**
   * Attach a site switching listener, before and after site switching listener will
   * be notified
   * @param listener A site switch listeners
   */
  public static void AttachSiteSwitchListener(SiteSwitchListener listener) {
    siteSwitchListeners.add(listener);
  }

  /**
   * Dettach a site switching listener
   * @param listener A site update listener
   */
  public static void DettachSiteSwitchListener(SiteSwitchListener listener) {
    siteSwitchListeners.remove(listener);
  }

  /**
   * Get library version
   */
  public static String GetLibraryVersion() { return "1.0.8.10"; }

  /**
   * (Internal) Static member fields
   */
  private final static String TAG = "velledor.sdk.Client";
  private final static String ASSET_DIR = "generated_assets";
  private final static String VERSION_PATH = "/offline_data/version.json";
  private final static String PACKAGE_PATH = "/offline_data/current_data.zip";
  private final static String VERSION_JSON_KEY_VERSION = "data_version";

  private static URI baseUri; /* base uri for all data query */
  private static RequestQueue requestQueue; /* Volley request queue */
  private static String siteName; /* current site name */
  private static String dataVersion; /* current data version */
  /**
   * Listeners are notified in attach order; a listener attached twice is called twice.
   */
  private static Collection<SiteSwitchListener> siteSwitchListeners = new LinkedList<SiteSwitchListener>();

  private static boolean initialized = false;
}
