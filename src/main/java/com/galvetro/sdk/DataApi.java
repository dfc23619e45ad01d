/*
 * Stores one venue's map, directory and routing data, plus location-engine files, in a Realm
 * database inside a private directory for that venue, and answers queries, pathfinding and
 * analytics from it. initialize refreshes the venue data: it opens one Realm transaction on a
 * dedicated handler thread, fans out network requests and brings every result back onto that
 * thread. The eighth finished step commits the transaction, and a failed request cancels it.
 * runDataUpdate refreshes location-engine data separately through two counted steps, the mapping
 * config and the fingerprint data. Each refresh keeps its own state, counter and listener list,
 * and usage events are queued as tracking rows that are sent in batches.
 */
package com.galvetro.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.JsonReader;
import android.util.Log;

import com.galvetro.sdk.data.db.realm.Category;
import com.galvetro.sdk.data.db.realm.Info;
import com.galvetro.sdk.data.db.realm.KeyValueTracker;
import com.galvetro.sdk.data.db.realm.Level;
import com.galvetro.sdk.data.db.realm.LocationEngineInfo;
import com.galvetro.sdk.data.db.realm.LocationMapping;
import com.galvetro.sdk.data.db.realm.NodeConvey;
import com.galvetro.sdk.data.db.realm.NodeInPath;
import com.galvetro.sdk.data.db.realm.NodeToNodeRoute;
import com.galvetro.sdk.data.db.realm.Poi;
import com.galvetro.sdk.data.db.realm.Section;
import com.galvetro.sdk.data.db.realm.TrackingContentKeyValue;
import com.galvetro.sdk.data.db.realm.TrackingItem;
import com.galvetro.sdk.data.db.realm.UpdateTracker;
import com.galvetro.sdk.data.model.Analytics;
import com.galvetro.sdk.data.model.Categories;
import com.galvetro.sdk.data.model.Levels;
import com.galvetro.sdk.data.model.MappingConfigResponse;
import com.galvetro.sdk.data.model.Pois;
import com.galvetro.sdk.data.model.Sections;
import com.galvetro.sdk.data.model.SyncResponse;
import com.galvetro.sdk.data.model.VenueLocation;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfMeasurement;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

/**
 * There are two lock and state pairs: updateLock guards updateState and the venue-update
 * bookkeeping, and loadLock guards loadState and loadStepsDone. Every read method opens its own
 * Realm and returns objects made by copyFromRealm, so callers can keep using the results after
 * that instance is closed at the end of the try block.
 */
public class DataApi {
    
    /**
     * A unit of work that runs on the TransactionThread and receives that thread's own Realm
     * instance, which holds the open update transaction.
     */
    private interface RealmTask {
        void execute(Realm realm);
    }
    
    /**
     * onProgress gets a whole percentage of the eight venue-update steps. onFinished means usable
     * data exists, either newly committed or kept from an earlier run. onFailed means there is no
     * usable data. Listeners of the location-engine load only ever get onFinished or onFailed.
     */
    public interface DataUpdateCallback {
        void onProgress(int progress);
        void onFinished();
        void onFailed();
    }
    
    /**
     * Only FIRST_LOADED and FAILED let initialize or prepareDataUpdate start a new run.
     * READY_NOTUPDATED marks an aborted venue update that still left earlier data in place.
     */
    enum UpdateState {
        FIRST_LOADED,
        UPDATING,
        READY_UPDATED,
        READY_NOTUPDATED,
        FAILED,
    }
    
    /**
     * Owns the single Realm instance on which a whole venue update runs, so every write of one
     * update lands in one transaction. Realm instances are bound to the thread that opened them,
     * so network callbacks post their writes here instead of writing on their own io threads.
     */
    private class TransactionThread extends HandlerThread {
        
        Handler handler;
        Realm realm;
        boolean quitting = false;
    
        public TransactionThread() {
            super("DataUpdateTransaction");
        }
    
        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Runs on the new thread before its looper starts, so the Realm is set before any
            // posted task can run.
            realm = openRealm();
        }
    
        @Override
        public void start() {
            super.start();
            // getLooper blocks until the thread has prepared its looper, so the handler exists as
            // soon as start returns and post can be called at once.
            handler = new Handler(getLooper());
        }
        
        private void runTask(RealmTask task) {
            // Tasks queued before quitSafely but run after it are dropped here, so late network
            // results cannot touch a transaction that has been committed or cancelled.
            if(quitting) {
                return;
            }
            task.execute(realm);
        }
    
        public void post(RealmTask task) {
            if(quitting) {
                return;
            }
            handler.post(() -> {
                runTask(task);
            });
        }
    
        @Override
        public boolean quitSafely() {
            // The flag is set before quitting so that both post and runTask see it. quitSafely
            // still delivers messages that are already due, and runTask then skips them.
            quitting = true;
            return super.quitSafely();
        }
    }
    
    /**
     * Together these two values identify the venue. Stored Info and LocationEngineInfo rows are
     * compared with them to decide whether existing data belongs to this venue.
     */
    private String venueCode = "";
    private String baseHostUrl = "";
    
    private Context context;
    /**
     * The per-venue private directory that holds the Realm file, the GeoJSON files, the
     * fingerprint file and the icon directories. Trackers store names relative to it.
     */
    private File dataDir;
    private RealmConfiguration realmConfig;
    private VenueApi venueApi;
    private VenueAssetService locationApi;
    
    /**
     * Guards updateState and is taken by every Realm write task of the venue update, so each task
     * either sees UPDATING or returns without writing.
     */
    private final Object updateLock = new Object();
    private UpdateState updateState = UpdateState.FIRST_LOADED;
    /**
     * Counts the finished update steps from 0 to 8. finishUpdateStep treats the eighth as success.
     */
    private int updateProgress = 0;
    /**
     * The number of distinct category slugs that have a logo URL in the current response.
     * categoryIconsDone counts downloads that ended, whether they succeeded or not, and reaching
     * the total finishes the icon step. The counters are atomic because each download ends on its
     * own io thread. The poi pair below works the same way.
     */
    private int categoryIconTotal = 0;
    private AtomicInteger categoryIconsDone = new AtomicInteger(0);
    private int poiIconTotal = 0;
    private AtomicInteger poiIconsDone = new AtomicInteger(0);
    /**
     * geoJsonFileName names whichever GeoJSON file is superseded by this update. After a commit it
     * is deleted. After an abort, newGeoJsonFileName, the file this update applied, is deleted
     * instead when set; otherwise geoJsonFileName is.
     */
    private String geoJsonFileName = null;
    private String newGeoJsonFileName = null;
    /**
     * The previous names point to the icon directories this update replaces, which are deleted
     * after a commit. The other two name the directories this update created, which are deleted if
     * it aborts.
     */
    private String previousCategoryIconDir = null;
    private String categoryIconDir = null;
    private String previousPoiIconDir = null;
    private String poiIconDir = null;
    
    /**
     * Listeners are notified through the snapshot, which is rebuilt after each add or remove. A
     * callback that adds or removes listeners while being notified therefore replaces the snapshot
     * without disturbing the loop in progress.
     */
    private final List<DataUpdateCallback> updateCallbacks = new ArrayList<>();
    private List<DataUpdateCallback> updateCallbacksSnapshot = new ArrayList<>();
    
    /**
     * Guards loadState and loadStepsDone for the location-engine load. loadStepsDone counts the
     * two load steps whether they succeeded or failed.
     */
    private final Object loadLock = new Object();
    private UpdateState loadState = UpdateState.FIRST_LOADED;
    private int loadStepsDone = 0;
    
    private final List<DataUpdateCallback> loadCallbacks = new ArrayList<>();
    private List<DataUpdateCallback> loadCallbacksSnapshot = new ArrayList<>();
    
    /**
     * Keeps the application context, which lives as long as the process. The two Retrofit services
     * share the host and credentials but read separate connect, read and write timeouts from
     * resources, one set for venue data and one for location assets.
     */
    DataApi(Context context, String venueCode, String baseHostUrl, SDKConfig.ServerCredential credential) {
        this.context = context.getApplicationContext();
        this.venueCode = venueCode;
        this.baseHostUrl = baseHostUrl;
        
        // A name-based UUID of venue and host, so the same pair always maps to the same directory
        // and a different host or venue gets a directory of its own.
        String venueDirName = generateDeterministicId(baseHostUrl, venueCode);
        dataDir = this.context.getDir(venueDirName, Context.MODE_PRIVATE);
        Resources res = this.context.getResources();
        venueApi = ApiClientFactory.createRetrofit(
            this.context,
            baseHostUrl,
            credential.clientId,
            credential.clientSecret,
            credential.username,
            credential.password,
            res.getInteger(R.integer.cpn_venue_data_connection_timeout_sec),
            res.getInteger(R.integer.cpn_venue_data_read_timeout_sec),
            res.getInteger(R.integer.cpn_venue_data_write_timeout_sec)
        ).create(VenueApi.class);
        
        locationApi = ApiClientFactory.createRetrofit(
            this.context,
            baseHostUrl,
            credential.clientId,
            credential.clientSecret,
            credential.username,
            credential.password,
            res.getInteger(R.integer.cpn_location_data_connection_timeout_sec),
            res.getInteger(R.integer.cpn_location_data_read_timeout_sec),
            res.getInteger(R.integer.cpn_location_data_write_timeout_sec)
        ).create(VenueAssetService.class);
        
        Realm.init(context);
        // With deleteRealmIfMigrationNeeded, a change to the model schema wipes the local database
        // instead of migrating it, and all data is then fetched again.
        realmConfig = new RealmConfiguration.Builder()
            .directory(dataDir)
            .name("cpnVenueData.realm")
            .schemaVersion(1)
            .deleteRealmIfMigrationNeeded()
            .build();
    }
    
    // In addition to preparing data API, this function also triggers network requests
    void runDataUpdate() {
        // prepareDataUpdate does Realm and file work, so it is moved to an io thread. The Single
        // is subscribed only for its side effects, and its Boolean result is discarded.
        Single.fromCallable(this::prepareDataUpdate)
            .subscribeOn(Schedulers.io())
            .subscribe();
    }
    
    private String getAppVersion() {
        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0
            ).versionName;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "00";
        }
        return appVersion;
    }
    
    private String getAppPackageName() { return context.getPackageName(); }
    
    private Realm openRealm() { return Realm.getInstance(realmConfig); }
    
    /**
     * Returns a random id that is created on the first call and kept in private preferences.
     * commit writes synchronously, so later calls and later launches read the same id back.
     */
    private String getOrCreateUserId() {
        SharedPreferences prefs = context.getSharedPreferences(
            "com.galvetro.sdk.prefs",
            Context.MODE_PRIVATE
        );
        String userId = prefs.getString("com.galvetro.sdk.userId", null);
        if(userId == null) {
            SharedPreferences.Editor editor = prefs.edit();
            userId = UUID.randomUUID().toString();
            editor.putString("com.galvetro.sdk.userId", userId);
            editor.commit();
        }
        return userId;
    }
    
    private Boolean prepareDataUpdate() throws Exception {
        // Start with load states for the loading progress
        synchronized(loadLock) {
            // A run that is in progress or finished makes this return at once. Only the first
            // call, or a retry after FAILED, goes on.
            if((loadState != UpdateState.FIRST_LOADED) &&
                (loadState != UpdateState.FAILED)) {
                return true;
            }
            loadState = UpdateState.UPDATING;
            loadStepsDone = 0;
        }
    
        // The cleanup and the new LocationEngineInfo row commit together in one transaction.
        try(Realm realm = openRealm()) {
            realm.beginTransaction();
            LocationEngineInfo oldLocEngine = realm
                .where(LocationEngineInfo.class)
                .findFirst();
            // Data left by another host or venue, or no record at all, triggers a reset: the
            // mappings, the fingerprint version, and the fingerprint file with its tracker are
            // removed. Without the version tracker, parseFingerprintVersion has nothing to match
            // and downloads again.
            if((oldLocEngine == null) ||
               ((oldLocEngine != null) &&
                ((!oldLocEngine.getBaseHostUrl().equals(baseHostUrl)) ||
                 (!oldLocEngine.getVenueCode().equals(venueCode))))) {
                Log.i("DataApi", "Current location engine data is unavailable or irrelevant. Trigger complete removal");
                realm.delete(LocationMapping.class);
                realm.where(KeyValueTracker.class)
                    .equalTo("key", "GET_FINGERPRINT_VERSION")
                    .findAll()
                    .deleteAllFromRealm();
                KeyValueTracker fpdTracker = realm.where(KeyValueTracker.class)
                    .equalTo("key", "GET_FINGERPRINT_DATA")
                    .findFirst();
                if(fpdTracker != null) {
                    deleteFiles(new File(dataDir, fpdTracker.getValue()));
                    fpdTracker.deleteFromRealm();
                }
                realm.delete(LocationMapping.class);
    
                // Create new location engine entry for upcoming data
                LocationEngineInfo locEngineInfo = new LocationEngineInfo();
                locEngineInfo.setVenueCode(venueCode);
                locEngineInfo.setBaseHostUrl(baseHostUrl);
                realm.insertOrUpdate(locEngineInfo);
            }
            realm.commitTransaction();
        }
    
        // Both requests run in parallel. Each ends with exactly one onLoadStepFinished call, on
        // success or failure, and whichever call comes second settles loadState.
        requestLocationMapping();
        requestFingerprintVersion();
        return true;
    }
    
    public void addDataUpdateCallback(DataUpdateCallback callback) {
        // updateLock before updateCallbacks, the order of the update steps that notify (finishUpdateStep).
        synchronized(updateLock) {
        synchronized(updateCallbacks) {
            if(callback == null) {
                return;
            }
            if(updateCallbacks.indexOf(callback) != -1) { // Check for duplicates
                return;
            }
    
            synchronized(updateLock) {
                // A listener that registers late learns the current state at once. During an
                // update it gets the progress as a truncated percentage, so 3 of 8 steps gives 37.
                // After a run it gets the final result. In FIRST_LOADED nothing is reported and
                // the listener waits for the next run. Callbacks run while both locks are held.
                switch(updateState) {
                    case UPDATING:
                        callback.onProgress((int) ((updateProgress / 8.0) * 100.0));
                        break;
                    case READY_UPDATED:
                    case READY_NOTUPDATED:
                        callback.onFinished();
                        break;
                    case FAILED:
                        callback.onFailed();
                        break;
                }
            }
    
            updateCallbacks.add(callback);
            updateCallbacksSnapshot = new ArrayList<>(updateCallbacks);
        }
        }
    }
    
    /**
     * Removing a callback that was never added changes nothing, but the snapshot is still rebuilt.
     */
    void removeReadyCallback(DataUpdateCallback callback) {
        synchronized(loadCallbacks) {
            if(callback == null) {
                return;
            }
    
            loadCallbacks.remove(callback);
            loadCallbacksSnapshot = new ArrayList<>(loadCallbacks);
        }
    }
    
    /**
     * Returns detached copies of every stored mapping. Before any mapping has been saved the list
     * is empty.
     */
    List<LocationMapping> getLocationMappings() {
        List<LocationMapping> result;
        try(Realm realm = openRealm()) {
            RealmResults<LocationMapping> mappings = realm
                .where(LocationMapping.class)
                .findAll();
            result = mappings != null ? realm.copyFromRealm(mappings) : null;
        }
        return result;
    }
    
    /**
     * parseFingerprintVersion handles the version response. On an error the fingerprint step still
     * counts as done, so the load settles, and onLoadStepFinished then checks whether fingerprint
     * data from an earlier run exists.
     */
    void requestFingerprintVersion() {
        Log.i("DataApi", "Trigger fingerprint data version API");
        locationApi.getVersion(venueCode)
            .subscribeOn(Schedulers.io())
            .subscribe(
                this::parseFingerprintVersion,
                this::onFingerprintVersionError
            );
    }
    
    /**
     * Maps each category slug to its expected icon file inside the current icon directory. A file
     * is listed even if its download failed, so callers must check that it exists. The
     * GET_CATEGORY_ICONS entry must be present, because the result of findFirst is dereferenced
     * directly.
     */
    public Map<String, File> getAllCategoryIconFile() {
        Map<String, File> files;
        try(Realm realm = openRealm()) {
            String dirName = realm
                .where(KeyValueTracker.class)
                .equalTo("key", "GET_CATEGORY_ICONS")
                .findFirst()
                .getValue();
            File categoryIconDir = new File(
                dataDir,
                dirName
            );
            files = new HashMap<>();
            for(Category category : realm.where(Category.class).findAll()) {
                String slug = category.getSlug();
                files.put(slug, new File(categoryIconDir, slug));
            }
        }
        return files;
    }
    
    public List<Poi> getAmenities() {
        List<Poi> pois;
        try(Realm realm = openRealm()) {
            pois = realm.copyFromRealm(
                realm.where(Poi.class)
                    .equalTo("type", "amenity")
                    .findAll()
            );
        }
        return pois;
    }
    
    public List<Category> getCategories() {
        List<Category> categories;
        try(Realm realm = openRealm()) {
            categories = realm.copyFromRealm(
                realm.where(Category.class).findAll()
            );
        }
        return categories;
    }
    
    /**
     * Returns null when no level matches the zone and number. If several match, the first one
     * found is copied.
     */
    public Level getLevelByZoneAndIntLevel(String zoneCode, int level) {
        Level result = null;
        try(Realm realm = openRealm()) {
            Level resultRealm = realm.where(Level.class)
                .equalTo("zoneCode", zoneCode)
                .equalTo("level", level)
                .findFirst();
            if(resultRealm != null) {
                result = realm.copyFromRealm(resultRealm);
            }
        }
        return result;
    }
    
    public List<Level> getLevels() {
        List<Level> levels;
        try(Realm realm = openRealm()) {
            levels = realm.copyFromRealm(
                realm.where(Level.class).findAll()
            );
        }
        return levels;
    }
    
    public List<Level> getLevelsByZone(String zoneCode) {
        List<Level> levels;
        try(Realm realm = openRealm()) {
            levels = realm.copyFromRealm(
                realm.where(Level.class)
                    .equalTo("zoneCode", zoneCode)
                    .findAll()
            );
        }
        return levels;
    }
    
    /**
     * The origin is the nearest graph node on the user's zone and level within
     * turfMaxMeetingNodeDistM metres. If no node is that close, buildPath gets null and returns
     * null. An unknown destination POI throws from findPoiNode instead.
     */
    public List<NavigationPath> getLocationToPoiPath(
        VenueLocation currentLocation, Poi destination, double turfMaxMeetingNodeDistM
    ) {
        List<NavigationPath> paths;
        try(Realm realm = openRealm()) {
            NodeInPath origin = findNearestNode(
                currentLocation,
                turfMaxMeetingNodeDistM,
                realm
            );
            NodeInPath dest = findPoiNode(destination, realm, "destination");
            paths = buildPath(origin, dest, realm);
        }
        return paths;
    }
    
    public List<Poi> getOccupants() {
        List<Poi> pois;
        try(Realm realm = openRealm()) {
            pois = realm.copyFromRealm(
                realm.where(Poi.class)
                    .equalTo("type", "occupant")
                    .findAll()
            );
        }
        return pois;
    }
    
    public Poi getPoiByCode(String code) {
        Poi poi = null;
        try(Realm realm = openRealm()) {
            Poi poiRealm = realm.where(Poi.class)
                .equalTo("code", code)
                .findFirst();
            if(poiRealm != null) {
                poi = realm.copyFromRealm(poiRealm);
            }
        }
        return poi;
    }
    
    /**
     * Both POIs must exist in the database, or findPoiNode throws. A POI whose node id matches no
     * stored node gives a null path.
     */
    public List<NavigationPath> getPoiToPoiPath(Poi origin, Poi destination) {
        List<NavigationPath> paths;
        try(Realm realm = openRealm()) {
            NodeInPath originNode = findPoiNode(origin, realm, "origin");
            NodeInPath destinationNode = findPoiNode(destination, realm, "destination");
            paths = buildPath(originNode, destinationNode, realm);
        }
        return paths;
    }
    
    public List<Poi> getPois() {
        List<Poi> pois;
        try(Realm realm = openRealm()) {
            pois = realm.copyFromRealm(
                realm.where(Poi.class).findAll()
            );
        }
        return pois;
    }
    
    public List<Section> getSections() {
        List<Section> sections;
        try(Realm realm = openRealm()) {
            sections = realm.copyFromRealm(
                realm.where(Section.class).findAll()
            );
        }
        return sections;
    }
    
    /**
     * Success and failure each count as one of the two load steps.
     */
    void requestLocationMapping() {
        Log.i("DataApi", "Trigger location mapping API");
        locationApi.getConfig(venueCode)
            .subscribeOn(Schedulers.io())
            .subscribe(
                this::saveLocationMapping,
                this::onLocationMappingError
            );
    }
    
    public void initialize() {
        // The lock is held through beginUpdate, so posted update tasks that also take updateLock
        // wait until initialize returns. A run that is in progress or has ended in a READY state
        // ignores the call.
        synchronized(updateLock) {
            if(updateState == UpdateState.FIRST_LOADED ||
               updateState == UpdateState.FAILED
            ) {
                updateState = UpdateState.UPDATING;
                // The file bookkeeping is reset for each run, so an abort deletes only the files
                // that this run created.
                updateProgress = 0;
                geoJsonFileName = null;
                newGeoJsonFileName = null;
                categoryIconDir = null;
                poiIconDir = null;
                Info oldInfo = null;
                try(Realm realm = openRealm()) {
                    Info realmResult = realm.where(Info.class)
                        .findFirst();
                    if(realmResult != null) {
                        oldInfo = realm.copyFromRealm(realmResult);
                    }
                } catch(Exception e) {
                    // If the old Info cannot be read, the state becomes FAILED directly and no
                    // listener is called.
                    updateState = UpdateState.FAILED;
                    return;
                }
    
                // With no stored Info the run fetches everything, because getLatestUpdate returns
                // 0. With a matching host and venue, the stored trackers make the run incremental.
                // Otherwise the old files and rows are removed before a full fetch.
                if(oldInfo == null) {
                    beginUpdate(null);
                } else {
                    if((oldInfo.getBaseHostUrl().equals(baseHostUrl)) &&
                        (oldInfo.getVenueCode().equals(venueCode))) {
                        beginUpdate(oldInfo);
                    } else {
                        Log.i("DataApi", "Old data is irrelevant. Trigger complete removal");
                        try(Realm realm = openRealm()) {
                            // The files are removed first, using names read from their trackers.
                            // Errors are logged and ignored so that the table wipe below still
                            // runs.
                            KeyValueTracker geoJsonValue = realm.where(KeyValueTracker.class)
                                .equalTo("key", "GET_GEO_JSON")
                                .findFirst();
                            if(geoJsonValue != null) {
                                deleteFiles(new File(dataDir, geoJsonValue.getValue()));
                            }
                            KeyValueTracker catIconDir = realm.where(KeyValueTracker.class)
                                .equalTo("key", "GET_CATEGORY_ICONS")
                                .findFirst();
                            if(catIconDir != null) {
                                deleteFiles(new File(
                                    dataDir,
                                    catIconDir.getValue()
                                ));
                            }
                            KeyValueTracker poiIconDirValue = realm.where(KeyValueTracker.class)
                                .equalTo("key", "GET_POI_ICONS")
                                .findFirst();
                            if(poiIconDirValue != null) {
                                deleteFiles(new File(
                                    dataDir,
                                    poiIconDirValue.getValue()
                                ));
                            }
                        } catch(Exception error) {
                            // Ignore error since this is not critical
                            Log.e("DataApi", "Error in executing complete removal of old data");
                            error.printStackTrace();
                        }
    
                        // KeyValueTracker rows survive this wipe, so the stored file and directory
                        // names stay until the new run overwrites them. deleteFiles skips paths
                        // that no longer exist.
                        try(Realm realm = openRealm()) {
                            realm.beginTransaction();
                            realm.delete(Info.class);
                            realm.delete(Level.class);
                            realm.delete(Section.class);
                            realm.delete(Category.class);
                            realm.delete(Poi.class);
                            realm.delete(NodeInPath.class);
                            realm.delete(NodeConvey.class);
                            realm.delete(NodeToNodeRoute.class);
                            realm.delete(UpdateTracker.class);
                            realm.commitTransaction();
                        }
                        beginUpdate(null);
                    }
                }
            }
        }
    }
    
    public void removeDataUpdateCallback(DataUpdateCallback callback) {
        synchronized(updateCallbacks) {
            if(callback == null) {
                return;
            }
    
            updateCallbacks.remove(callback);
            updateCallbacksSnapshot = new ArrayList<>(updateCallbacks);
        }
    }
    
    /**
     * The timestamp is taken on the caller's thread when the event happens, before the store moves
     * to an io thread. The same pattern is used by every report method.
     */
    public void reportSearchPoiEvent(String query) {
        long timestamp = Calendar.getInstance().getTimeInMillis();
        Maybe.fromCallable(() -> storeSearchEvent(timestamp, query))
            .subscribeOn(Schedulers.io())
            .subscribe();
    }
    
    void addReadyCallback(DataUpdateCallback callback) {
        // loadLock before loadCallbacks, the order of onLoadStepFinished.
        synchronized(loadLock) {
        synchronized(loadCallbacks) {
            if(callback == null) {
                return;
            }
            if(loadCallbacks.indexOf(callback) != -1) { // Check for duplicate
                return;
            }
        
            synchronized(loadLock) {
                // Unlike update listeners, a load listener gets no progress call. In FIRST_LOADED
                // or UPDATING it waits for onLoadStepFinished to report the result.
                switch(loadState) {
                    case READY_UPDATED:
                    case READY_NOTUPDATED:
                        callback.onFinished();
                        break;
                    case FAILED:
                        callback.onFailed();
                        break;
                }
            }
        
            loadCallbacks.add(callback);
            loadCallbacksSnapshot = new ArrayList<>(loadCallbacks);
        }
        }
    }
    
    /**
     * The POI response is handed to the transaction thread, and a failed request aborts the whole
     * venue update. Levels, sections, paths, GeoJSON and categories follow the same pattern.
     */
    private void requestPois(TransactionThread currentThread, Info info) {
        Log.i("DataApi", "Trigger POI API");
        venueApi.getPois(
            venueCode,
            "all",
            getLatestUpdate("GET_POIS", info)
        ).subscribeOn(Schedulers.io())
            .subscribe(
                pois -> processPois(currentThread, info, pois),
                ex -> onPoiRequestError(info, currentThread, ex)
            );
    }
    
    private void requestSections(TransactionThread currentThread, Info info) {
        Log.i("DataApi", "Trigger section API");
        venueApi.getSections(
            venueCode,
            "all",
            getLatestUpdate("GET_SECTIONS", info)
        ).subscribeOn(Schedulers.io())
            .subscribe(
                sections -> processSections(currentThread, sections),
                ex -> onSectionRequestError(info, currentThread, ex)
            );
    }
    
    /**
     * Reads the current GeoJSON file, named by the GET_GEO_JSON entry, fully into memory and
     * decodes it with the platform default charset. A missing entry, a missing file or any read
     * error gives an empty result.
     */
    String readGeoJsonText() {
        try(Realm realm = openRealm()) {
            KeyValueTracker geoJsonPathHolder = realm.where(KeyValueTracker.class)
                .equalTo("key", "GET_GEO_JSON")
                .findFirst();
            String geoJsonPath = geoJsonPathHolder.getValue();
            
            try(InputStream fileInputStream = new FileInputStream(
                    new File(dataDir, geoJsonPath)
                )) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int length; (length = fileInputStream.read(buffer)) != -1;) {
                    result.write(buffer, 0, length);
                }
                return result.toString();
            } catch (Exception e) {
                return "";
            }
        } catch(Exception error) {
            return "";
        }
    }
    
    /**
     * Returns null until a first update has stored Info.
     */
    Info getInfo() {
        Info info;
        try(Realm realm = openRealm()) {
            Info infoRealm = realm.where(Info.class).findFirst();
            info = infoRealm == null ? null : realm.copyFromRealm(infoRealm);
        }
        return info;
    }
    
    /**
     * Counts the fingerprint step as finished, so a failed version request still lets the load
     * settle on whatever fingerprint data is already stored.
     */
    private void onFingerprintVersionError(Throwable t) throws Exception {
        Log.e("DataApi", "Error getting fingerprint data version");
        t.printStackTrace();
        onLoadStepFinished("GET_FINGERPRINT_DATA");
    }
    
    private void requestPaths(TransactionThread currentThread, Info info) {
        Log.i("DataApi", "Trigger Path API");
        venueApi.getVenuePaths(
            venueCode,
            "all",
            getLatestUpdate("GET_PATH_DATA", info)
        ).subscribeOn(Schedulers.io())
            .subscribe(
                pathResp -> handlePathResponse(info, currentThread, pathResp),
                ex -> onPathRequestError(info, currentThread, ex)
            );
    }
    
    private void onLocationMappingError(Throwable t) throws Exception {
        Log.e("DataApi", "Error downloading location mapping API");
        t.printStackTrace();
        onLoadStepFinished("GET_LOCATION_MAPPING");
    }
    
    private void onPoiRequestError(Info info, TransactionThread thread, Throwable ex) throws Exception {
        Log.e("DataApi", "Cannot trigger section API");
        ex.printStackTrace();
        abortUpdate(info, thread);
    }
    
    private void onSectionRequestError(Info info, TransactionThread thread, Throwable ex) throws Exception {
        Log.e("DataApi", "Cannot trigger section API");
        ex.printStackTrace();
        abortUpdate(info, thread);
    }
    
    /**
     * Returns null until a fingerprint download has been recorded. The returned file is not
     * checked for existence.
     */
    File getFingerprintDataFile() {
        try(Realm realm = openRealm()) {
            KeyValueTracker loFpFile = realm
                .where(KeyValueTracker.class)
                .equalTo("key", "GET_FINGERPRINT_DATA")
                .findFirst();
            if(loFpFile == null) {
                return null;
            }
            return new File(dataDir, loFpFile.getValue());
        }
    }
    
    private void requestLevels(TransactionThread currentThread, Info info) {
        Log.i("DataApi", "Trigger level API");
        venueApi.getLevels(
            venueCode,
            "all",
            getLatestUpdate("GET_LEVELS", info)
        ).subscribeOn(Schedulers.io())
            .subscribe(
                levels -> processLevels(currentThread, levels),
                ex -> onLevelRequestError(info, currentThread, ex)
            );
    }
    
    private void onPathRequestError(Info info, TransactionThread thread, Throwable ex) throws Exception {
        Log.e("DataApi", "Cannot trigger Path API");
        ex.printStackTrace();
        abortUpdate(info, thread);
    }
    
    private void onLevelRequestError(Info info, TransactionThread thread, Throwable ex) throws Exception {
        Log.e("DataApi", "Cannot trigger level API");
        ex.printStackTrace();
        abortUpdate(info, thread);
    }
    
    /**
     * A non-null scope replaces all stored mappings in one transaction, and a null scope keeps the
     * old ones. Either way the step is counted, and onLoadStepFinished later fails the load if no
     * mapping is stored.
     */
    private void saveLocationMapping(MappingConfigResponse response) throws Exception {
        if(response.getScope() != null) {
            try(Realm realm = openRealm()) {
                realm.beginTransaction();
                realm.delete(LocationMapping.class);
                realm.insertOrUpdate(response.getScope());
                realm.commitTransaction();
            }
        } else {
            Log.w("DataApi", "Location mapping API has empty return");
        }
        onLoadStepFinished("GET_LOCATION_MAPPING");
    }
    
    /**
     * Runs on the transaction thread inside the open update transaction. The state check drops the
     * final route batch if the update ended before the task ran. saveRouteBatch does the same for
     * full batches.
     */
    private void saveRoutes(List<NodeToNodeRoute> routes, Realm realm) {
        synchronized(updateLock) {
            if(updateState != UpdateState.UPDATING) {
                return;
            }
            realm.insertOrUpdate(routes);
        }
    }
    
    private Boolean sendAnalytics(boolean forceSend) throws Exception {
        List<TrackingItem> items;
        try(Realm realm = openRealm()) {
            RealmQuery<TrackingItem> query = realm.where(TrackingItem.class);
            long count = query.count();
            // Nothing is sent until 50 items are queued, unless forceSend is set, and one packet
            // holds at most the 50 oldest items. With 73 queued, 50 are sent and 23 stay until the
            // count reaches 50 again.
            if(count == 0) {
                return true;
            }
            if((count < 50) && !forceSend) {
                return true;
            }
            if(count > 50) {
                count = 50L;
            }
            
            items= realm.copyFromRealm(
                realm.where(TrackingItem.class)
                    .sort("timestampMsec")
                    .limit(count)
                    .findAll()
            );
        }
        
        // The device fields come from Build. app_id is the random id kept in preferences.
        Analytics packet = new Analytics();
        packet.os = "android";
        packet.model = Build.MODEL;
        packet.manufacturer = Build.MANUFACTURER;
        packet.build =  Build.VERSION.RELEASE;
        packet.app_id = getOrCreateUserId();
        packet.version = getAppVersion();
        packet.packageName = getAppPackageName();
        packet.data = items;
        
        // The Realm is already closed here. items holds detached copies, so it can be serialised
        // on the network thread and passed to onAnalyticsSynced.
        venueApi.syncApp(packet)
            .subscribeOn(Schedulers.single())
            .subscribe(
                response -> onAnalyticsSynced(items, response),
                DataApi::onAnalyticsSyncError
            );
    
        return true;
    }
    
    /**
     * The first network step of an update. Its result leads to checkGeodataVersion, and a failure
     * aborts before any venue data is requested.
     */
    private void requestInfo(TransactionThread currentThread, Info oldInfo) {
        Log.i("DataApi", "Trigger info API");
        venueApi.getVenueInfo(venueCode)
            .subscribeOn(Schedulers.io())
            .subscribe(
                info -> checkGeodataVersion(currentThread, oldInfo, info),
                ex -> onInfoRequestError(oldInfo, currentThread, ex)
            );
    }
    
    private void onInfoRequestError(Info info, TransactionThread currentThread, Throwable ex) throws Exception {
        Log.e("DataApi", "Cannot trigger info API");
        ex.printStackTrace();
        abortUpdate(info, currentThread);
    }
    
    /**
     * Streams the route object of the path response. Each name is a "from|to" node pair, and its
     * routes array holds two-number points that are flattened into lnglats. Routes are posted in
     * batches of 1000 so memory stays bounded, so 2500 routes become batches of 1000, 1000 and
     * 500. The clearing task is posted first, and because the handler runs tasks in order, it
     * empties the table before the first batch is inserted.
     */
    private void parseRoutes(JsonReader reader, TransactionThread thread) throws Exception {
        List<NodeToNodeRoute> insertBuffer;
        thread.post(realm -> { clearRoutes(realm); });
    
        reader.beginObject();
        insertBuffer = new LinkedList<>();
        while(reader.hasNext()) {
            NodeToNodeRoute route = new NodeToNodeRoute();
            route.nodeToNode = reader.nextName();
            reader.beginObject();
            while(reader.hasNext()) {
                switch(reader.nextName()) {
                    case "routes":
                        route.lnglats = new RealmList<>();
                        reader.beginArray();
                        while(reader.hasNext()) {
                            reader.beginArray();
                            route.lnglats.add(reader.nextDouble());
                            route.lnglats.add(reader.nextDouble());
                            reader.endArray();
                        }
                        reader.endArray();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            insertBuffer.add(route);
            if(insertBuffer.size() == 1000) {
                List<NodeToNodeRoute> finalRouteBuffer = insertBuffer;
                thread.post(realm -> saveRouteBatch(finalRouteBuffer, realm));
                insertBuffer = new LinkedList<>();
            }
        }
        reader.endObject();
        if(insertBuffer.size() != 0) {
            List<NodeToNodeRoute> finalRouteBuffer = insertBuffer;
            thread.post(realm -> saveRoutes(finalRouteBuffer, realm));
        }
    }
    
    /**
     * Only the data_version entry is used. If it is missing, the step counts as done and nothing
     * is downloaded.
     */
    private void parseFingerprintVersion(Map<String, String> versionResponse) throws Exception {
        String latestFingerprintVersion = null;
        for(Map.Entry<String, String> entry : versionResponse.entrySet()) {
            if(entry.getKey().equals("data_version")) {
                latestFingerprintVersion = entry.getValue();
                break;
            }
        }
    
        if(latestFingerprintVersion == null) {
            Log.e("DataApi", "Error obtaining fingerprint data version from response");
            onLoadStepFinished("GET_FINGERPRINT_DATA");
            return;
        }
        
        String oldFingerprintVersion;
        try(Realm realm = openRealm()) {
            KeyValueTracker oldFpVer = realm
                .where(KeyValueTracker.class)
                .equalTo("key", "GET_FINGERPRINT_VERSION")
                .findFirst();
            oldFingerprintVersion = oldFpVer == null ? null : oldFpVer.getValue();
        }
    
        // Only a stored version equal to the server's skips the download; any other version is
        // fetched.
        if(oldFingerprintVersion != null && oldFingerprintVersion.equals(latestFingerprintVersion)) {
            Log.i("DataApi", "Current fingerprint data is already up-to-date");
            onLoadStepFinished("GET_FINGERPRINT_DATA");
        } else {
            requestFingerprintDownload(latestFingerprintVersion);
        }
    }
    
    /**
     * Each download reports to onPoiIconSaved once, from savePoiIcon or from the error handler,
     * unless the update has already left UPDATING.
     */
    private void downloadPoiIcon(String poiCode, String url, File poiIconDir, TransactionThread thread) {
        Log.i("DataApi", "Download POI icon " + poiCode);
        venueApi.fetchUrl(url)
            .subscribeOn(Schedulers.io())
            .subscribe(
                response -> savePoiIcon(poiIconDir, poiCode, thread, response),
                ex -> onPoiIconError(poiCode, thread, ex)
            );
    }
    
    /**
     * Runs on an io thread outside the transaction and only writes a file. The image is decoded
     * and re-encoded as PNG, so a body that cannot be decoded counts as a failed icon.
     * resolveChildFile rejects codes that would put the file outside the icon directory.
     */
    private void savePoiIcon(File poiIconDir, String poiCode, TransactionThread currentThread, ResponseBody response) throws Exception {
        try {
            synchronized(updateLock) {
                if(updateState != UpdateState.UPDATING) {
                    return;
                }
            }
    
            Bitmap bitmap = BitmapFactory.decodeStream(response.byteStream());
            if(bitmap == null) {
                throw new RuntimeException();
            }
    
            try(OutputStream destOutput = new FileOutputStream(resolveChildFile(poiIconDir, poiCode))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, destOutput);
            }
            
            onPoiIconSaved(true, currentThread);
        } catch(Exception ex) {
            Log.e("DataApi", "Error downloading POI icon " + poiCode);
            ex.printStackTrace();
            
            onPoiIconSaved(false, currentThread);
        }
    }
    
    void requestFingerprintDownload(String latestFingerprintVersion) {
        Log.i("DataApi", "Trigger fingerprint data download API");
        locationApi.downloadData(venueCode)
            .subscribeOn(Schedulers.io())
            .subscribe(
                resp -> saveFingerprint(latestFingerprintVersion, resp),
                this::onFingerprintDataError
            );
    }
    
    /**
     * The body is first written to a new file with a timestamped name. Only then are the tracker
     * entries swapped in one transaction and the previous file deleted, so a failed write leaves
     * the old file and trackers in place. The version is stored only together with the file, so a
     * later load with the same server version downloads again.
     */
    private void saveFingerprint(String latestFingerprintVersion, ResponseBody fpdResp) throws Exception {
        String fpDataFileName = "fingerprint_" + String.valueOf(Calendar.getInstance().getTime().getTime());
        try {
            writeStreamToFile(fpdResp.byteStream(), new File(dataDir, fpDataFileName));
        } catch(Exception ex) {
            Log.e("DataApi", "Error saving new fingerprint");
            ex.printStackTrace();
            onLoadStepFinished("GET_FINGERPRINT_DATA");
            return;
        }
    
        try(Realm realm = openRealm()) {
            realm.beginTransaction();
        
            KeyValueTracker oldFpValue = realm
                .where(KeyValueTracker.class)
                .equalTo("key", "GET_FINGERPRINT_DATA")
                .findFirst();
            if(oldFpValue != null) {
                deleteFiles(new File(dataDir, oldFpValue.getValue()));
            }
        
            KeyValueTracker newFpValue = new KeyValueTracker();
            newFpValue.setKey("GET_FINGERPRINT_DATA");
            newFpValue.setValue(fpDataFileName);
            realm.insertOrUpdate(newFpValue);
        
            KeyValueTracker newFpVersion = new KeyValueTracker();
            newFpVersion.setKey("GET_FINGERPRINT_VERSION");
            newFpVersion.setValue(latestFingerprintVersion);
            realm.insertOrUpdate(newFpVersion);
        
            realm.commitTransaction();
        }
    
        onLoadStepFinished("GET_FINGERPRINT_DATA");
    }
    
    private void saveRouteBatch(List<NodeToNodeRoute> routeBuffer, Realm realm) {
        synchronized(updateLock) {
            if(updateState != UpdateState.UPDATING) {
                return;
            }
            realm.insertOrUpdate(routeBuffer);
        }
    }
    
    private void onPoiIconError(String poiCode, TransactionThread currentThread, Throwable ex) throws Exception {
        Log.e("DataApi", "Error downloading POI icon " + poiCode);
        ex.printStackTrace();
        
        onPoiIconSaved(false, currentThread);
    }
    
    private void onFingerprintDataError(Throwable t) throws Exception {
        Log.e("DataApi", "Error getting fingerprint data");
        t.printStackTrace();
        onLoadStepFinished("GET_FINGERPRINT_DATA");
    }
    
    private void requestGeoJson(TransactionThread currentThread, Info oldInfo) {
        Log.i("DataApi", "Trigger GeoJson API");
        venueApi.getVenueGeoJson(
            venueCode,
            "lnglat",
            "mapbox",
            "all",
            getLatestUpdate("GET_GEO_JSON", oldInfo)
        ).subscribeOn(Schedulers.io())
            .subscribe(
                resp -> saveGeoJsonResponse(oldInfo, currentThread, resp),
                ex -> onGeoJsonRequestError(oldInfo, currentThread, ex)
            );
    }
    
    private void onGeoJsonRequestError(Info info, TransactionThread thread, Throwable ex) throws Exception {
        Log.e("DataApi", "Cannot trigger GeoJson API");
        ex.printStackTrace();
        abortUpdate(info, thread);
    }
    
    private void handlePathResponse(Info info, TransactionThread thread, ResponseBody pathResp) throws Exception {
        parsePathResponse(pathResp, info, thread);
    }
    
    /**
     * Builds one NodeInPath for each key in nodeGrid from section_id, part and anchor, reading the
     * anchor as latitude then longitude. All nodes stay in memory and are posted as one task,
     * which replaces the whole node table.
     */
    private void parseNodes(JsonReader reader, TransactionThread thread) throws Exception {
        reader.beginObject();
        
        List<NodeInPath> insertBuffer = new LinkedList<>();
        while(reader.hasNext()) {
            NodeInPath node = new NodeInPath();
            node.id = reader.nextName();
            reader.beginObject();
            while(reader.hasNext()) {
                switch(reader.nextName()) {
                    case "section_id":
                        node.section = reader.nextString();
                        break;
                    case "part":
                        node.part = reader.nextInt();
                        break;
                    case "anchor":
                        reader.beginArray();
                        node.latitude = reader.nextDouble();
                        node.longitude = reader.nextDouble();
                        reader.endArray();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            insertBuffer.add(node);
        }
        reader.endObject();
        thread.post(realm -> { saveNodes(insertBuffer, realm); });
    }
    
    void reportLocation(VenueLocation location) {
        long timestamp = Calendar.getInstance().getTimeInMillis();
        Maybe.fromCallable(() -> storeLocationEvent(location, timestamp))
            .subscribeOn(Schedulers.io())
            .subscribe();
    }
    
    /**
     * A location on a zone and level that match no stored Level is logged and dropped. Otherwise
     * the event records the coordinates with eight decimals joined by a bar, so 1.5 and 2.25
     * become "1.50000000|2.25000000", along with the level code.
     */
    private Boolean storeLocationEvent(VenueLocation location, long timestamp) throws Exception {
        try(Realm realm = openRealm()) {
            Level level = realm.where(Level.class)
                .equalTo("zoneCode", location.zone)
                .equalTo("level", location.level)
                .findFirst();
            if(level == null) {
                Log.e("DataApi", String.format(
                    "Report: Unknown level %s|%d",
                    location.zone,
                    location.level
                ));
                return true;
            }
            
            TrackingItem item = createTrackingItem("location", timestamp);
            item.content.add(TrackingContentKeyValue.create(
                "latlng",
                String.format(
                    "%.8f|%.8f",
                    location.latitude,
                    location.longitude
                )
            ));
            item.content.add(TrackingContentKeyValue.create(
                "level_code",
                level.getCode()
            ));
    
            realm.beginTransaction();
            realm.insertOrUpdate(item);
            realm.commitTransaction();
        }
    
        // Every stored event gives sendAnalytics a chance to send a batch.
        scheduleAnalytics(false);
        return true;
    }
    
    /**
     * Replaces the whole node table with the parsed list inside the update transaction. The step
     * itself is finished later by applyPathData.
     */
    private void saveNodes(List<NodeInPath> nodes, Realm realm) {
        synchronized(updateLock) {
            if(updateState != UpdateState.UPDATING) {
                return;
            }
            realm.delete(NodeInPath.class);
            realm.insertOrUpdate(nodes);
        }
    }
    
    /**
     * Successes and failures count alike, so failed icons never fail the update. The download that
     * brings the count to poiIconTotal posts the completion to the transaction thread, because
     * finishUpdateStep must run where the transaction is open.
     */
    private void onPoiIconSaved(boolean result, TransactionThread currentThread) {
        int saved = poiIconsDone.incrementAndGet();
        if(saved == poiIconTotal) {
            currentThread.post(realm -> { finishPoiIcons(currentThread, realm); });
        }
    }
    
    private void finishPoiIcons(TransactionThread currentThread, Realm realm) {
        synchronized(updateLock) {
            finishUpdateStep("GET_POI_ICONS", realm, currentThread);
        }
    }
    
    /**
     * Counts the two load steps, mapping and fingerprint, in either order, and the second call
     * decides the outcome.
     */
    private void onLoadStepFinished(String apiName) {
        synchronized(loadLock) {
            Log.i("DataApi", String.format(
                "Finish %s %d/%d",
                apiName,
                ++loadStepsDone,
                2
            ));
            if(loadStepsDone >= 2) {
                try(Realm realm = openRealm()) {
                    boolean result = true;
                    
                    // Success only needs at least one stored mapping and a stored fingerprint
                    // entry, new or kept from before. A refresh whose requests failed can
                    // therefore still end READY_UPDATED if older data exists.
                    long count = realm.where(LocationMapping.class).count();
                    if(count == 0) {
                        result = false;
                    }
    
                    count = realm.where(KeyValueTracker.class)
                        .equalTo("key", "GET_FINGERPRINT_DATA")
                        .count();
                    if(count == 0) {
                        result = false;
                    }
                    
                    if(result) {
                        loadState = UpdateState.READY_UPDATED;
                    } else {
                        loadState = UpdateState.FAILED;
                    }
                    
                    synchronized(loadCallbacks) {
                        for(DataUpdateCallback callback : loadCallbacksSnapshot) {
                            if(result) {
                                callback.onFinished();
                            } else {
                                callback.onFailed();
                            }
                        }
                    }
                }
            }
        }
    }
    
    void reportPoiView(Poi poi) {
        long timestamp = Calendar.getInstance().getTimeInMillis();
        Maybe.fromCallable(() -> storePoiView(timestamp, poi))
            .subscribeOn(Schedulers.io())
            .subscribe();
    }
    
    private Boolean storePoiView(long timestamp, Poi poi) throws Exception {
        try(Realm realm = openRealm()) {
            TrackingItem item = createTrackingItem("view", timestamp);
            item.content.add(TrackingContentKeyValue.create(
                "poi_code",
                poi.getCode()
            ));
            realm.beginTransaction();
            realm.insertOrUpdate(item);
            realm.commitTransaction();
        }
    
        scheduleAnalytics(false);
        return true;
    }
    
    void reportPoiPath(Poi origin, Poi destination) {
        long timestamp = Calendar.getInstance().getTimeInMillis();
        Maybe.fromCallable(() -> storePoiPath(timestamp, origin, destination))
            .subscribeOn(Schedulers.io())
            .subscribe();
    }
    
    /**
     * A null origin is recorded as "current-location", which is the case for paths that start at
     * the user's position.
     */
    private Boolean storePoiPath(long timestamp, Poi origin, Poi destination) throws Exception {
        try(Realm realm = openRealm()) {
            TrackingItem item = createTrackingItem("pathing", timestamp);
            item.content.add(TrackingContentKeyValue.create(
                "org",
                origin == null ? "current-location" : origin.getCode()
            ));
            item.content.add(TrackingContentKeyValue.create(
                "dest",
                destination.getCode()
            ));
            realm.beginTransaction();
            realm.insertOrUpdate(item);
            realm.commitTransaction();
        }
    
        scheduleAnalytics(false);
        return true;
    }
    
    private Boolean storeSearchEvent(long timestamp, String text) throws Exception {
        try(Realm realm = openRealm()) {
            TrackingItem item = createTrackingItem("search", timestamp);
            item.content.add(TrackingContentKeyValue.create("text", text));
            realm.beginTransaction();
            realm.insertOrUpdate(item);
            realm.commitTransaction();
        }
        scheduleAnalytics(false);
        return true;
    }
    
    /**
     * Schedulers.single uses one shared worker, so the count checks and batch selection of
     * successive sends run one after another.
     */
    void scheduleAnalytics(boolean forceSend) {
        Maybe.fromCallable(() -> sendAnalytics(forceSend))
            .subscribeOn(Schedulers.single())
            .subscribe();
    }
    
    /**
     * On success it deletes as many of the oldest items as were sent. They are chosen again by
     * timestamp order, not matched against the sent objects. Any other result keeps the items for
     * a later send.
     */
    private void onAnalyticsSynced(List<TrackingItem> items, SyncResponse resp) throws Exception {
        if(!resp.getResult().equals("success")) {
            Log.e("DataApi", "Error synchronizing tracking data");
            return;
        }
        
        try(Realm realm = openRealm()) {
            realm.beginTransaction();
            realm.where(TrackingItem.class)
                .sort("timestampMsec")
                .limit(items.size())
                .findAll()
                .deleteAllFromRealm();
            realm.commitTransaction();
        }
    }
    
    private static void onAnalyticsSyncError(Throwable t) throws Exception {
        Log.e("DataApi", "Error synchronzing tracking data");
        t.printStackTrace();
    }
    
    /**
     * Only POIs that have a map icon URL appear, keyed by code. A file may be missing if its
     * download failed. The GET_POI_ICONS entry must be present, because the result of findFirst is
     * dereferenced directly.
     */
    Map<String, File> getPoiIconFiles() {
        Map<String, File> result;
        try(Realm realm = openRealm()) {
            String dirName = realm.where(KeyValueTracker.class)
                .equalTo("key", "GET_POI_ICONS")
                .findFirst()
                .getValue();
            File iconDir = new File(
                dataDir,
                dirName
            );
    
            result = new HashMap<>();
            for(Poi poi : realm.where(Poi.class).findAll()) {
                String iconUrl = poi.getMapIconUrl();
                String code = poi.getCode();
                if(iconUrl != null) {
                    result.put(code, new File(iconDir, code));
                }
            }
        }
        return result;
    }
    
    /**
     * Each run gets a fresh thread, which ends itself through quitSafely on commit or abort.
     */
    private void beginUpdate(Info oldInfo) {
        TransactionThread currentThread = new TransactionThread();
        currentThread.start();
        currentThread.post(realm -> tryBeginUpdate(currentThread, oldInfo, realm));
    }
    
    /**
     * The transaction opened here stays open across many posted tasks until finishUpdateStep
     * commits it or the abort path cancels it. If it cannot be opened, the run aborts before any
     * request is made.
     */
    private void tryBeginUpdate(TransactionThread currentThread, Info oldInfo, Realm realm) {
        boolean valid = true;
        try {
            realm.beginTransaction();
        } catch(Exception e) {
            valid = false;
        }
        if(valid) {
            requestInfo(currentThread, oldInfo);
        } else {
            abortUpdate(oldInfo, currentThread);
        }
    }
    
    private void checkGeodataVersion(TransactionThread currentThread, Info oldInfo, Info info) throws Exception {
        currentThread.post(realm -> applyInfoUpdate(oldInfo, info, currentThread, realm));
    }
    
    /**
     * A changed geodata version wipes every venue table inside the open transaction, so an abort
     * later restores the old rows. The requests below are made from this thread, where
     * getLatestUpdate sees the wiped trackers and returns 0 for each of them.
     */
    private void applyInfoUpdate(Info oldInfo, Info info, TransactionThread currentThread, Realm realm) {
        synchronized(updateLock) {
            if(updateState != UpdateState.UPDATING) {
                return;
            }
    
            if((oldInfo != null) &&
                (!oldInfo.getGeodataVersion().equals(info.getGeodataVersion()))) {
                realm.delete(Info.class);
                realm.delete(Level.class);
                realm.delete(Section.class);
                realm.delete(Category.class);
                realm.delete(Poi.class);
                realm.delete(NodeInPath.class);
                realm.delete(NodeConvey.class);
                realm.delete(NodeToNodeRoute.class);
                realm.delete(UpdateTracker.class);
            }
            info.setBaseHostUrl(baseHostUrl);
            info.setVenueCode(venueCode);
            realm.insertOrUpdate(info);
        }
    
        // Five requests start together, and the POI step later triggers categories. With the two
        // icon steps that makes the eight steps that finishUpdateStep counts.
        updateProgress = 0;
        requestGeoJson(currentThread, oldInfo);
        requestLevels(currentThread, oldInfo);
        requestPois(currentThread, oldInfo);
        requestSections(currentThread, oldInfo);
        requestPaths(currentThread, oldInfo);
    }
    
    private void requestCategories(TransactionThread currentThread, Info info) {
        Log.i("DataApi", "Trigger category API");
        venueApi.getCategories(
            venueCode,
            "all",
            getLatestUpdate("GET_CATEGORIES", info)
        ).subscribeOn(Schedulers.io())
            .subscribe(
                categories -> processCategories(currentThread, categories),
                ex -> onCategoryRequestError(info, currentThread, ex)
            );
    }
    
    private void processCategories(TransactionThread currentThread, Categories categories) throws Exception {
        currentThread.post(realm -> saveCategories(categories, currentThread, realm));
    }
    
    /**
     * A null latestAt stores the current time as the tracker. Categories from both lists are typed
     * as amenity or occupant and written with insertOrUpdate. Each slug with a logo URL gets one
     * icon download, and a repeated slug keeps the later URL. GET_CATEGORIES finishes right away,
     * and GET_CATEGORY_ICONS finishes when the last icon ends, or at once if there are none.
     */
    private void saveCategories(Categories categories, TransactionThread currentThread, Realm realm) {
        synchronized(updateLock) {
            if(updateState != UpdateState.UPDATING) {
                return;
            }
            
            if(categories.getLatestAt() == null) {
                saveUpdateTracker("GET_CATEGORIES", -1L, realm);
            } else {
                saveUpdateTracker("GET_CATEGORIES", categories.getLatestAt(), realm);
            }
    
            Categories.Data data = categories.getData();
            if(data != null) {
                // Get rid of previous category icon directory
                categoryIconDir = "category_icon_" + String.valueOf(Calendar.getInstance().getTime().getTime());
                File catIconDir = new File(
                    dataDir,
                    categoryIconDir
                );
                // The new directory is recorded as current inside the transaction. The previous
                // one is deleted only after commit, and this one if the update aborts.
                catIconDir.mkdir();
                KeyValueTracker oldCatIconDir = realm.where(KeyValueTracker.class)
                    .equalTo("key", "GET_CATEGORY_ICONS")
                    .findFirst();
                if(oldCatIconDir != null) {
                    previousCategoryIconDir = oldCatIconDir.getValue();
                }
                KeyValueTracker newCatIconDir = new KeyValueTracker();
                newCatIconDir.setKey("GET_CATEGORY_ICONS");
                newCatIconDir.setValue(categoryIconDir);
                realm.insertOrUpdate(newCatIconDir);
    
                List<Category> categoryBuffer = new LinkedList<>();
                Map<String, String> iconUrls = new HashMap<>();
                categoryIconTotal = 0;
    
                if(data.getAmenityCategories() != null) {
                    for(Category category : data.getAmenityCategories()) {
                        category.setType("amenity");
                        categoryBuffer.add(category);
                        String categorySlug = category.getSlug();
                        String logoUrl = category.getLogoUrl();
                        if(logoUrl != null) {
                            iconUrls.put(categorySlug, logoUrl);
                        }
                    }
                }
    
                if(data.getOccupantCategories() != null) {
                    for(Category category : data.getOccupantCategories()) {
                        category.setType("occupant");
                        categoryBuffer.add(category);
                        String categorySlug = category.getSlug();
                        String logoUrl = category.getLogoUrl();
                        if(logoUrl != null) {
                            iconUrls.put(categorySlug, logoUrl);
                        }
                    }
                }
    
                // The total must be set before downloads start, because each completion compares
                // its count with it.
                categoryIconTotal = iconUrls.size();
                if(categoryIconTotal == 0) {
                    finishUpdateStep("GET_CATEGORY_ICONS", realm, currentThread);
                } else {
                    categoryIconsDone.set(0);
                    
                    for(Map.Entry<String, String> entry : iconUrls.entrySet()) {
                        downloadCategoryIcon(entry.getKey(), entry.getValue(), catIconDir, currentThread);
                    }
                }
                realm.insertOrUpdate(categoryBuffer);
            } else {
                finishUpdateStep("GET_CATEGORY_ICONS", realm, currentThread);
            }
            finishUpdateStep("GET_CATEGORIES", realm, currentThread);
        }
    }
    
    private void onCategoryRequestError(Info info, TransactionThread currentThread, Throwable ex) throws Exception {
        Log.e("DataApi", "Cannot trigger category API");
        ex.printStackTrace();
        abortUpdate(info, currentThread);
    }
    
    private void downloadCategoryIcon(String categorySlug, String url, File catIconDir, TransactionThread currentThread) {
        Log.i("DataApi", "Download category icon " + categorySlug);
        venueApi.fetchUrl(url)
            .subscribeOn(Schedulers.io())
            .subscribe(
                response -> saveCategoryIcon(catIconDir, categorySlug, currentThread, response),
                ex -> onCategoryIconError(categorySlug, currentThread, ex)
            );
    }
    
    private void saveCategoryIcon(File catIconDir, String categorySlug, TransactionThread currentThread, ResponseBody response) throws Exception {
        // Responses that arrive after the update ended are dropped without being counted.
        synchronized(updateLock) {
            if(updateState != UpdateState.UPDATING) {
                return;
            }
        }
        
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(response.byteStream());
            if(bitmap == null) {
                throw new RuntimeException();
            }

            final int ICON_MAXSIZE = 64;
    
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int scaledWidth = 0;
            int scaledHeight = 0;
    
            // The shorter side becomes 64 px and the longer side keeps the aspect ratio. For
            // example, 100x200 gives 64x128 and 200x100 gives 128x64.
            if(width < height) {
                scaledWidth = ICON_MAXSIZE;
                scaledHeight = (int) (bitmap.getHeight() * ((float) ICON_MAXSIZE / (float) bitmap.getWidth()));
            } else {
                scaledWidth = (int) (bitmap.getWidth() * ((float) ICON_MAXSIZE / (float) bitmap.getHeight()));
                scaledHeight = ICON_MAXSIZE;
            }
    
            bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            try(OutputStream destOutput = new FileOutputStream(resolveChildFile(catIconDir, categorySlug))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, destOutput);
            }
            
            onCategoryIconSaved(true, currentThread);
        } catch(Exception ex) {
            Log.e("DataApi", "Error downloading category icon " + categorySlug);
            ex.printStackTrace();
            
            onCategoryIconSaved(false, currentThread);
        }
    }
    
    private void onCategoryIconError(String categorySlug, TransactionThread currentThread, Throwable ex) throws Exception {
        Log.e("DataApi", "Error downloading category icon " + categorySlug);
        ex.printStackTrace();
        
        onCategoryIconSaved(false, currentThread);
    }
    
    private void processLevels(TransactionThread currentThread, Levels levels) throws Exception {
        currentThread.post(realm -> saveLevels(levels, currentThread, realm));
    }
    
    /**
     * With a null latestAt, the levels in the response replace the stored ones and the tracker
     * gets the current time. With a timestamp, only the tracker changes and the stored levels are
     * kept. saveSections follows the same rule.
     */
    private void saveLevels(Levels levels, TransactionThread currentThread, Realm realm) {
        synchronized(updateLock) {
            if(updateState != UpdateState.UPDATING) {
                return;
            }
    
            if(levels.getLatestAt() == null) {
                saveUpdateTracker("GET_LEVELS", -1, realm);
                realm.delete(Level.class);
                realm.insertOrUpdate(levels.getLevels());
            } else {
                saveUpdateTracker("GET_LEVELS", levels.getLatestAt(), realm);
            }
            finishUpdateStep("GET_LEVELS", realm, currentThread);
        }
    }
    
    private void processSections(TransactionThread currentThread, Sections sections) throws Exception {
        currentThread.post(realm -> saveSections(sections, currentThread, realm));
    }
    
    private void saveSections(Sections sections, TransactionThread currentThread, Realm realm) {
        synchronized(updateLock) {
            if(updateState != UpdateState.UPDATING) {
                return;
            }
    
            if(sections.getLatestAt() == null) {
                saveUpdateTracker("GET_SECTIONS", -1, realm);
                realm.delete(Section.class);
                realm.insertOrUpdate(sections.getSection());
            } else {
                saveUpdateTracker("GET_SECTIONS", sections.getLatestAt(), realm);
            }
    
            finishUpdateStep("GET_SECTIONS", realm, currentThread);
        }
        
    }
    
    private void processPois(TransactionThread currentThread, Info info, Pois pois) throws Exception {
        currentThread.post(realm -> savePois(pois, currentThread, info, realm));
    }
    
    /**
     * Runs on the transaction thread. Both branches finish GET_POIS, and only the full-reload
     * branch may leave GET_POI_ICONS waiting for downloads.
     */
    private void savePois(Pois pois, TransactionThread currentThread, Info info, Realm realm) {
        synchronized(updateLock) {
            if(updateState != UpdateState.UPDATING) {
                return;
            }
    
            if(pois.getLatestAt() == null) {
                saveUpdateTracker("GET_POIS", -1, realm);
                
                // A full reload clears categories together with POIs. requestCategories at the end
                // of this method refills them in the same transaction. The category tracker is
                // dropped too, so that request asks for every category.
                realm.delete(Category.class);
                realm.where(UpdateTracker.class)
                    .equalTo("apiCallDescription", "GET_CATEGORIES")
                    .findAll()
                    .deleteAllFromRealm();
                realm.delete(Poi.class);
                realm.insertOrUpdate(pois.getPoi());
                
                // Get rid of previous POI icon directory
                poiIconDir = "poi_icon_" + String.valueOf(Calendar.getInstance().getTime().getTime());
                File poiIconDirHolder = new File(
                    dataDir,
                    poiIconDir
                );
                poiIconDirHolder.mkdir();
                KeyValueTracker oldPoiIconDir = realm.where(KeyValueTracker.class)
                    .equalTo("key", "GET_POI_ICONS")
                    .findFirst();
                if(oldPoiIconDir != null) {
                    previousPoiIconDir = oldPoiIconDir.getValue();
                }
                KeyValueTracker newPoiIconDir = new KeyValueTracker();
                newPoiIconDir.setKey("GET_POI_ICONS");
                newPoiIconDir.setValue(poiIconDir);
                realm.insertOrUpdate(newPoiIconDir);
                
                Map<String, String> iconUrls = new HashMap<>();
                for(Poi poi : pois.getPoi()) {
                    String mapIconUrl = poi.getMapIconUrl();
                    if(mapIconUrl != null) {
                        iconUrls.put(poi.getCode(), mapIconUrl);
                    }
                }
                poiIconTotal = iconUrls.size();
                if(poiIconTotal == 0) {
                    finishUpdateStep("GET_POI_ICONS", realm, currentThread);
                } else {
                    poiIconsDone.set(0);
                    for(Map.Entry<String, String> entry : iconUrls.entrySet()) {
                        downloadPoiIcon(entry.getKey(), entry.getValue(), poiIconDirHolder, currentThread);
                    }
                }
            } else {
                // When the POIs are unchanged their icons are kept, so the icon step finishes at
                // once.
                saveUpdateTracker("GET_POIS", pois.getLatestAt(), realm);
                finishUpdateStep("GET_POI_ICONS", realm, currentThread);
            }
            
            finishUpdateStep("GET_POIS", realm, currentThread);
            // Categories are requested only after the POIs and from this thread, so a full POI
            // reload has already cleared the category data that this request fills again.
            requestCategories(currentThread, info);
        }
    }
    
    /**
     * Writes the body to a new file with a timestamped name, creating it empty first. Any write or
     * processing exception aborts the update. The file becomes current only in applyGeoJson.
     */
    private void saveGeoJsonResponse(Info info, TransactionThread currentThread, ResponseBody resp) throws Exception {
        String geoJsonFile = "current_geojson_" + String.valueOf(Calendar.getInstance().getTime().getTime());
        FileOutputStream destStream = new FileOutputStream(new File(dataDir, geoJsonFile));
        destStream.close();
        try {
            writeStreamToFile(resp.byteStream(), new File(dataDir, geoJsonFile));
            processGeoJsonFile(geoJsonFile, info, currentThread);
        } catch(Exception ex) {
            abortUpdate(info, currentThread);
        }
    }
    
    /**
     * Runs on the io thread and scans only the top-level keys until it finds latest_at. A result
     * of -1 means the key was absent. The result is posted to the transaction thread.
     */
    private void processGeoJsonFile(String geoJsonFile, Info info, TransactionThread currentThread) {
        Log.i("DataApi", "Process GeoJSON file");
        Exception err = null;
        JsonReader reader = null;
        long updateTimestamp = -1L;
        try {
            reader = new JsonReader(new FileReader(new File(dataDir, geoJsonFile)));
            reader.beginObject();
            while(reader.hasNext()) {
                String name = reader.nextName();
                if(name.equals("latest_at")) {
                    updateTimestamp = reader.nextLong();
                    break;
                } else {
                    reader.skipValue();
                }
            }
            reader.close();
        } catch(Exception ex) {
            err = ex;
        }
        if(reader != null) {
            try {
                reader.close();
            } catch(Exception ex) {}
        }
        if(err != null) {
            Log.e("DataApi", "Error processing GeoJSON file");
            err.printStackTrace();
            // Naming the downloaded file here makes the abort delete it, because
            // newGeoJsonFileName is still unset.
            geoJsonFileName = geoJsonFile;
            abortUpdate(info, currentThread);
        } else {
            long finalUpdateTimestamp = updateTimestamp;
            currentThread.post(realm -> applyGeoJson(finalUpdateTimestamp, geoJsonFile, currentThread, realm));
        }
    }
    
    /**
     * A file without latest_at becomes current: the previous name goes into geoJsonFileName for
     * deletion after commit, and newGeoJsonFileName marks the new file for deletion on abort. A
     * file with latest_at counts as a no-change reply, so the download itself is queued for
     * deletion and the stored entry stays.
     */
    private void applyGeoJson(long timestamp, String geoJsonFile, TransactionThread currentThread, Realm realm) {
        synchronized(updateLock) {
            saveUpdateTracker("GET_GEO_JSON", timestamp, realm);
            KeyValueTracker geoJsonPathValue = realm.where(KeyValueTracker.class)
                .equalTo("key", "GET_GEO_JSON")
                .findFirst();
            if(timestamp == -1L) {
                Log.i("DataApi", "New GeoJson file available");
                
                if(geoJsonPathValue != null) {
                    geoJsonFileName = geoJsonPathValue.getValue();
                }
                
                KeyValueTracker newPath = new KeyValueTracker();
                newPath.setKey("GET_GEO_JSON");
                newPath.setValue(geoJsonFile);
                realm.insertOrUpdate(newPath);
                newGeoJsonFileName = geoJsonFile;
            } else {
                geoJsonFileName = geoJsonFile;
                Log.i("DataApi", String.format(
                    "Old GeoJson file (%s) is still valid. No update needed",
                    geoJsonPathValue.getValue()
                ));
            }
            finishUpdateStep("GET_GEO_JSON", realm, currentThread);
        }
    }
    
    /**
     * Streams the body instead of loading it, and parses and posts nodeGrid, nodeConveys and data
     * as they appear. Reading stops as soon as latest_at has been read, so keys after it are not
     * parsed and the stored path data stays.
     */
    private void parsePathResponse(ResponseBody response, Info info, TransactionThread currentThread) {
        JsonReader reader = new JsonReader(new InputStreamReader(response.byteStream()));
        Exception err = null;
        long updateTimestamp = -1L;
        try {
            reader.beginObject();
            while(reader.hasNext()) {
                switch(reader.nextName()) {
                    case "latest_at":
                        updateTimestamp = reader.nextLong();
                        break;
                    case "nodeGrid":
                        parseNodes(reader, currentThread);
                        break;
                    case "nodeConveys":
                        parseNodeConveys(reader, currentThread);
                        break;
                    case "data":
                        parseRoutes(reader, currentThread);
                        break;
                    default:
                        reader.skipValue();
                }
                if(updateTimestamp != -1L) {
                    break;
                }
            }
        } catch(Exception ex) {
            err = ex;
        }
        try {
            reader.close();
        } catch(Exception ex) {}
    
        if(err != null) {
            Log.e("DataApi", "Error processing path data");
            err.printStackTrace();
            abortUpdate(info, currentThread);
        } else {
            if(updateTimestamp != -1L) {
                Log.i("DataApi", "Old path data is still valid");
            }
            // applyPathData is posted after every save task the parsers posted, so the step
            // completes only after those tasks have run on the thread.
            long finalUpdateTimestamp = updateTimestamp;
            currentThread.post(realm -> applyPathData(finalUpdateTimestamp, currentThread, realm));
        }
    }
    
    private void applyPathData(long updateTimestamp, TransactionThread currentThread, Realm realm) {
        synchronized(updateLock) {
            saveUpdateTracker("GET_PATH_DATA", updateTimestamp, realm);
            finishUpdateStep("GET_PATH_DATA", realm, currentThread);
        }
    }
    
    /**
     * The shape is node id, then section-part key, then out_node and in_node. Each pair of node
     * and section part becomes one row, so {"n1":{"S|2":{...}}} gives one row with node n1 and
     * sectionPart S|2. All rows are posted together and replace the table.
     */
    private void parseNodeConveys(JsonReader reader, TransactionThread currentThread) throws Exception {
        reader.beginObject();
        List<NodeConvey> insertBuffer = new LinkedList<>();
        while(reader.hasNext()) {
            String key = reader.nextName();
            reader.beginObject();
            while(reader.hasNext()) {
                NodeConvey convey = new NodeConvey();
                convey.node = key;
                convey.sectionPart = reader.nextName();
                reader.beginObject();
                while(reader.hasNext()) {
                    switch(reader.nextName()) {
                        case "out_node":
                            convey.outNode = reader.nextString();
                            break;
                        case "in_node":
                            convey.inNode = reader.nextString();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                insertBuffer.add(convey);
                reader.endObject();
            }
            reader.endObject();
        }
        reader.endObject();
        currentThread.post(realm -> { saveNodeConveys(insertBuffer, realm); });
    }
    
    private void saveNodeConveys(List<NodeConvey> insertBuffer, Realm realm) {
        synchronized(updateLock) {
            if(updateState != UpdateState.UPDATING) {
                return;
            }
            
            realm.delete(NodeConvey.class);
            realm.insertOrUpdate(insertBuffer);
        }
    }
    
    private void clearRoutes(Realm realm) {
        synchronized(updateLock) {
            if(updateState != UpdateState.UPDATING) {
                return;
            }
            realm.delete(NodeToNodeRoute.class);
        }
    }
    
    /**
     * -1 means no timestamp was given, so the current time is stored. getLatestUpdate later reads
     * this value back for the next request.
     */
    private void saveUpdateTracker(String apiName, long latestAt, Realm realm) {
        UpdateTracker tracker = new UpdateTracker();
        tracker.setApiCallDescription(apiName);
        if(latestAt == -1L) {
            tracker.setLatestAt(Calendar.getInstance().getTime().getTime());
        } else {
            tracker.setLatestAt(latestAt);
        }
        tracker.setVersion("");
        realm.insertOrUpdate(tracker);
    }
    
    /**
     * Works like onPoiIconSaved: every ended download counts, and the last one posts the finishing
     * of the step to the transaction thread.
     */
    private void onCategoryIconSaved(boolean result, TransactionThread currentThread) {
        int saved = categoryIconsDone.incrementAndGet();
        if(saved == categoryIconTotal) {
            currentThread.post(realm -> { finishCategoryIcons(currentThread, realm); });
        }
    }
    
    private void finishCategoryIcons(TransactionThread currentThread, Realm realm) {
        synchronized(updateLock) {
            finishUpdateStep("GET_CATEGORY_ICONS", realm, currentThread);
        }
    }
    
    /**
     * Called only on the transaction thread under updateLock. The eighth call commits, closes the
     * thread's Realm and quits the thread, then deletes the superseded files and calls onFinished.
     * Deleting only after the commit keeps the old files in place for as long as the old rows
     * still point to them. Earlier calls report a truncated percentage, so 5 of 8 gives 62.
     */
    private void finishUpdateStep(String apiName, Realm realm, TransactionThread currentThread) {
        Log.i("DataApi", String.format(
            "Finish %s %d/%d",
            apiName,
            ++updateProgress,
            8
        ));
        if(updateProgress == 8) {
            Log.i("DataApi", "Update success");
            
            realm.commitTransaction();
            realm.close();
            currentThread.quitSafely();
            
            updateState = UpdateState.READY_UPDATED;
            
            if(geoJsonFileName != null) {
                deleteFiles(new File(dataDir, geoJsonFileName));
            }
            if(previousCategoryIconDir != null) {
                deleteFiles(new File(dataDir, previousCategoryIconDir));
            }
            if(previousPoiIconDir != null) {
                deleteFiles(new File(dataDir, previousPoiIconDir));
            }
            
            synchronized(updateCallbacks) {
                for(DataUpdateCallback callback : updateCallbacksSnapshot) {
                    callback.onFinished();
                }
            }
        } else {
            int progressPerc = (int) (updateProgress / 8.0 * 100.0);
            synchronized(updateCallbacks) {
                for(DataUpdateCallback callback : updateCallbacksSnapshot) {
                    callback.onProgress(progressPerc);
                }
            }
        }
    }
    
    /**
     * Sends the cancellation to the transaction thread, where the transaction was opened. With no
     * thread, the state is settled without touching Realm.
     */
    private void abortUpdate(Info oldInfo, TransactionThread currentThread) {
        if(currentThread != null) {
            currentThread.post(realm -> abortUpdateOnThread(oldInfo, currentThread, realm));
        } else {
            finalizeAbortedUpdate(oldInfo, null);
        }
    }
    
    private void abortUpdateOnThread(Info oldInfo, TransactionThread currentThread, Realm realm) {
        finalizeAbortedUpdate(oldInfo, realm);
        currentThread.quitSafely();
    }
    
    private void finalizeAbortedUpdate(Info oldInfo, Realm realm) {
        synchronized(updateLock) {
            if(updateState == UpdateState.FAILED) {
                return;
            }
            
            Log.e("DataApi", "Total download failed");
            
            // With old Info, the cancelled transaction leaves the previous data in place, so
            // listeners get onFinished. Without it there is nothing usable, so they get onFailed.
            // A cancel that throws forces FAILED.
            if(oldInfo != null) {
                updateState = UpdateState.READY_NOTUPDATED;
            } else {
                updateState = UpdateState.FAILED;
            }
            
            if(realm != null) {
                try {
                    realm.cancelTransaction();
                } catch(Exception e) {
                    updateState = UpdateState.FAILED;
                    Log.e("DataApi", "Update failed, unable to cancel Realm transaction");
                    e.printStackTrace();
                } finally {
                    realm.close();
                }
            }
        }
            
        // Remove all uncommitted side products
        if(newGeoJsonFileName != null) {
            deleteFiles(new File(dataDir, newGeoJsonFileName));
        } else if(geoJsonFileName != null) {
            deleteFiles(new File(dataDir, geoJsonFileName));
        }
        if(categoryIconDir != null) {
            deleteFiles(new File(dataDir, categoryIconDir));
        }
        if(poiIconDir != null) {
            deleteFiles(new File(dataDir, poiIconDir));
        }
        
        synchronized(updateCallbacks) {
            if(updateState == UpdateState.READY_NOTUPDATED) {
                for(DataUpdateCallback callback : updateCallbacksSnapshot) {
                    callback.onFinished();
                }
            } else {
                for(DataUpdateCallback callback : updateCallbacksSnapshot) {
                    callback.onFailed();
                }
            }
        }
    }
    
    /**
     * Walks from the origin toward the destination, then turns the visited nodes into
     * NavigationPath pieces. For example, A on S|2 takes a convey to B on S|3, then a stored route
     * reaches D on S|3. That gives [A, B, D]. There is no route from A to B, so A becomes a point
     * on level 2, and route B|D gives its points on level 3. If origin and destination are the
     * same node, the result is one point.
     */
    private List<NavigationPath> buildPath(NodeInPath origin, NodeInPath destination, Realm realm) {
        if(origin == null || destination == null) {
            return null;
        }
        
        String destSection = destination.section;
        int destPart = destination.part;
        
        List<NodeInPath> nodePath = new LinkedList<>();
        NodeInPath current = origin;
        int counter = 0;
        while(current != null) {
            nodePath.add(current);
            if(current.id.equals(destination.id)) {
                // We have reached destination
                break;
            }
            
            counter++;
            // The walk is capped at 1000 hops so that a cycle of conveys cannot loop forever.
            // Reaching the cap returns null.
            if(counter > 1000) {
                // Drop out of loop after too many steps
                current = null;
                break;
            }
            
            // In the same section and part as the destination, only a direct route between the
            // two, stored in either direction, counts as a way through.
            if(current.section.equals(destSection) &&
                (current.part == destPart)) {
                // We are moving within the same section
                // Check if there is a path between current and destination
                boolean pathAvailable = true;
                List<String> possibleRouteIds = new ArrayList<>();
                possibleRouteIds.add(current.id + "|" + destination.id);
                possibleRouteIds.add(destination.id + "|" + current.id);
                long routeCount = realm.where(NodeToNodeRoute.class)
                    .in("nodeToNode", possibleRouteIds.toArray(new String[2]))
                    .count();
                if(routeCount == 0) {
                    // There is no path connecting current and destination
                    pathAvailable = false;
                }
                if(pathAvailable) {
                    current = destination;
                } else {
                    // Return null to indicate that there is no path between origin and destination
                    current = null;
                }
            } else {
                // We're now in some other section, possibly on another floor
                // Therefore, find the next node by following the convey
                NodeConvey convey = realm.where(NodeConvey.class)
                    .equalTo("node", current.id)
                    .equalTo("sectionPart", destSection)
                    .findFirst();
                // Outside that section, the walk takes this node's convey row toward the
                // destination's section string and moves to whichever end of the convey is not the
                // current node. If there is no such row, there is no path.
                if(convey != null) {
                    String inNodeId = convey.inNode;
                    String outNodeId = convey.outNode;
                    if(inNodeId.equals(current.id)) {
                        current = realm.where(NodeInPath.class)
                            .equalTo("id", outNodeId)
                            .findFirst();
                    } else {
                        current = realm.where(NodeInPath.class)
                            .equalTo("id", inNodeId)
                            .findFirst();
                    }
                } else {
                    // Return null to indicate that there is no path between origin and destination
                    current = null;
                }
            }
        }
        if(current == null) {
            return null;
        }
        
        List<NavigationPath> paths = new ArrayList<>();
        current = null;
        boolean followingPath = false;
        // Consecutive nodes are handled in pairs. A route found in either direction gives a piece
        // on the later node's section and level, flagged reverse when it was found backwards. A
        // gap gives a point piece for the earlier node, unless the step before had a route.
        // Section strings split on '|' into the section code and an integer level.
        for(NodeInPath node : nodePath) {
            if(current == null) {
                // Loop initialization: just set current and move on
                current = node;
                continue;
            }
            
            // Get new path data
            NodeToNodeRoute route = realm.where(NodeToNodeRoute.class)
                .equalTo("nodeToNode", current.id + "|" + node.id)
                .findFirst();
            boolean reverse = false;
            if(route == null) {
                // Try to look for reverse path
                // If found, set reverse flag to true
                route = realm.where(NodeToNodeRoute.class)
                    .equalTo("nodeToNode", node.id + "|" + current.id)
                    .findFirst();
                if(route != null) {
                    reverse = true;
                }
            }
            if(route == null) {
                // Still cannot find any path data between these two nodes
                if(!followingPath) {
                    // Previous step had no route either
                    // Therefore, generate a NavigationPath with current node only
                    String[] currentNodeInfo = current.section.split("\\|");
                    String sectionCode = currentNodeInfo[0];
                    int level = Integer.parseInt(currentNodeInfo[1]);
                    paths.add(new NavigationPath(
                        sectionCode,
                        level,
                        Arrays.asList(
                            current.longitude,
                            current.latitude
                        ),
                        false
                    ));
                }
                followingPath = false;
            } else {
                // We have found a path
                followingPath = true;
                // Generate navigation path object
                String[] nodeInfo = node.section.split("\\|");
                String sectionCode = nodeInfo[0];
                int level = Integer.parseInt(nodeInfo[1]);
                paths.add(new NavigationPath(
                    sectionCode,
                    level,
                    route.lnglats,
                    reverse
                ));
            }
            
            // Move to next node by changing current
            current = node;
        }
        if(!followingPath) {
            // Last node is not covered by a route; add it as a single point
            String[] currentNodeInfo = current.section.split("\\|");
            String sectionCode = currentNodeInfo[0];
            int level = Integer.parseInt(currentNodeInfo[1]);
            paths.add(new NavigationPath(
                sectionCode,
                level,
                Arrays.asList(
                    current.longitude,
                    current.latitude
                ),
                false
            ));
        }
        return paths;
    }
    
    /**
     * Only nodes whose section is "zone|level" or starts with "zone|level|" are considered. Returns null if none lies
     * within maxNodeDistance metres, and buildPath then returns null.
     */
    private NodeInPath findNearestNode(VenueLocation currentLocation, double maxNodeDistance, Realm realm) {
        // Scans every node linearly and keeps the closest one within the limit. With nodes 3 m and
        // 8 m away and a limit of 5, the 3 m node wins. With a limit of 2 the result is null.
        NodeInPath nearestNode = null;
        String curLevelIdStart = currentLocation.zone + "|" + String.valueOf(currentLocation.level);
        Point currentLocationPoint = currentLocation.getTurfPoint();
        double nearestNodeDistance = 1000000000.0;
        RealmResults<NodeInPath> nodes = realm.where(NodeInPath.class).findAll();
        for(NodeInPath node : nodes) {
            // The exact match or the bar-terminated prefix keeps level 1 of zone Z matching "Z|1"
            // and "Z|1|x" but not "Z|10".
            if(!node.section.equals(curLevelIdStart) &&
                !node.section.startsWith(curLevelIdStart + "|")) {
                continue;
            }
            Point nodePoint = Point.fromLngLat(node.longitude, node.latitude);
            double distance = TurfMeasurement.distance(nodePoint, currentLocationPoint, "meters");
            if((distance <= maxNodeDistance) && (
                (nearestNode == null) ||
                ((nearestNode != null) && (distance < nearestNodeDistance))
            )) {
                nearestNode = node;
                nearestNodeDistance = distance;
            }
        }
        return nearestNode;
    }
    
    /**
     * Rejects a null POI or code with an exception that names which end of the path was at fault,
     * and rejects codes that are not in the database.
     */
    private NodeInPath findPoiNode(Poi poi, Realm realm, String whichWayPoint) {
        if(poi == null) {
            throw new NullPointerException(whichWayPoint + " is null");
        }
        
        String poiCode = poi.getCode();
        if(poiCode == null) {
            throw new IllegalArgumentException(whichWayPoint + ".getCode() returns null");
        }
        
        Poi poiObj = realm.where(Poi.class)
            .equalTo("code", poiCode)
            .findFirst();
        if(poiObj == null) {
            throw new IllegalArgumentException(
                String.format(
                    "POI %s (code=%s) does not exist in database",
                    whichWayPoint,
                    poiCode
                )
            );
        }
        // The node id comes from the stored POI, not from the object passed in. If no node has
        // that id, the result is null and buildPath returns null.
        String nodeCode = poiObj.getNode();
        return realm.where(NodeInPath.class)
            .equalTo("id", nodeCode)
            .findFirst();
    }
    
    /**
     * Stores both milliseconds and whole seconds, so 5,999 ms becomes 5 s. content starts empty
     * and is filled by the caller before insert.
     */
    private TrackingItem createTrackingItem(String event, long timestampMsec) {
        TrackingItem item = new TrackingItem();
        item.timestampMsec = timestampMsec;
        item.timestamp = timestampMsec / 1000;
        item.event = event;
        item.content = new RealmList<>();
        return item;
    }
    
    /**
     * Returns 0 on a first update or whenever no tracker exists, since the null tracker throws and
     * the exception is caught.
     */
    private long getLatestUpdate(String apiCall, Info oldInfo) {
        if(oldInfo == null) {
            return 0L;
        }
        
        long latestAt = 0L;
        try(Realm realm = openRealm()) {
            UpdateTracker tracker = realm.where(UpdateTracker.class)
                .equalTo("apiCallDescription", apiCall)
                .findFirst();
            latestAt = tracker.getLatestAt();
        } catch(Exception e) {}
        return latestAt;
    }
    
    private String generateDeterministicId(String baseHostUrl, String venueCode) {
        UUID venueUuid = UUID.nameUUIDFromBytes(
            String.format("%s@%s", venueCode, baseHostUrl).getBytes()
        );
        return venueUuid.toString();
    }
    
    /**
     * Compares canonical paths, which resolve "..", so a name like "../x" that would land outside
     * dir throws IOException instead of being written. The separator suffix also keeps a sibling
     * directory such as "icons2" from passing as a child of "icons".
     */
    private File resolveChildFile(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String dirPath = dir.getCanonicalPath();
        if(!file.getCanonicalPath().startsWith(dirPath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }
    
    private void writeStreamToFile(InputStream inputStream, File dest) throws Exception {
        FileOutputStream destStream = new FileOutputStream(dest);
        byte[] buffer = new byte[1024];
        int readSize;
        while((readSize = inputStream.read(buffer)) != -1) {
            destStream.write(buffer, 0, readSize);
        }
        destStream.close();
    }
    
    /**
     * Deletes depth-first so that a directory's children go before the directory, since
     * File.delete fails on a directory that is not empty. listFiles returns null for a plain file,
     * and the null check turns that into a no-op.
     */
    private void deleteFiles(File... files) {
        if(files == null) {
            return;
        }
        for(File path : files) {
            try {
                if(path.exists()) {
                    deleteFiles(path.listFiles());
                    path.delete();
                }
            } catch(Exception ex) {
                // Ignore this error because this is not critical
            }
        }
    }
}
