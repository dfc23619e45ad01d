/*
 * Shows an indoor venue map on a Mapbox MapView, one zone and one level at a time, with a marked
 * POI, auto-follow of the user's location and animated navigation routes. Setup is gated:
 * onCreateView starts the data and location engines and asks for the map, each readiness signal
 * passes through scheduleLoadStep, and the second counted step runs setupMap, which builds the
 * zone and level tables, the map sources and layers, and the BehaviorRelays for section, level,
 * auto-follow, navigation state and POI. After that, public methods and listeners mostly push
 * values into those relays, and their main-thread subscribers apply filters, markers, camera moves
 * and host callbacks. Route requests go through a lock-guarded queue so that only the newest
 * result is applied; the route is then split per level and animated on the level in view. mapState
 * moves from NOT_STARTED to ONGOING to SUCCESS or FAILED, and several setters touch the views only
 * in SUCCESS.
 */
package com.galvetro.sdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galvetro.sdk.data.db.realm.Info;
import com.galvetro.sdk.data.db.realm.Level;
import com.galvetro.sdk.data.db.realm.Poi;
import com.galvetro.sdk.data.db.realm.Section;
import com.galvetro.sdk.data.model.VenueLocation;
import com.galvetro.sdk.views.CustomSpinner;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.CompassEngine;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.turf.TurfMeasurement;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.Timed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static com.mapbox.mapboxsdk.style.expressions.Expression.all;
import static com.mapbox.mapboxsdk.style.expressions.Expression.any;
import static com.mapbox.mapboxsdk.style.expressions.Expression.eq;
import static com.mapbox.mapboxsdk.style.expressions.Expression.get;
import static com.mapbox.mapboxsdk.style.expressions.Expression.has;
import static com.mapbox.mapboxsdk.style.expressions.Expression.literal;
import static com.mapbox.mapboxsdk.style.expressions.Expression.neq;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAnchor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textHaloColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textHaloWidth;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize;

/**
 * The relays read by many public methods here are null until setupMap has run, so calls such as
 * getAutoFollowState, addMarkerToPoi or endNavigation need the map to have reached setup first;
 * the setters that only store a flag work at any time.
 */
public class CustomMapFragment extends Fragment {

    private static final String TAG = "CustomMapFragment";

    /**
     * Keys of the optional arguments Bundle. The text and background colors are read in
     * onCreateView, the line colors in addNavigationLayers and the camera keys in setupMap; each
     * missing key falls back to a resource value or a fixed default.
     */
    public static final String BUNDLE_KEY_DEFAULT_VIEW_TEXT_COLOR = "defaultViewTextColor";
    public static final String BUNDLE_KEY_DEFAULT_VIEW_BACKGROUND_COLOR = "defaultViewBackgroundColor";
    public static final String BUNDLE_KEY_NAVIGATION_LINE_FOREGROUND_COLOR = "navigationLineForegroundColor";
    public static final String BUNDLE_KEY_NAVIGATION_LINE_BACKGROUND_COLOR = "navigationLineBackgroundColor";
    public static final String BUNDLE_KEY_INITIAL_CAMERA_LATITUDE = "initialCameraLatitude";
    public static final String BUNDLE_KEY_INITIAL_CAMERA_LONGITUDE = "initialCameraLongitude";
    public static final String BUNDLE_KEY_INITIAL_CAMERA_ZOOM = "initialCameraZoom";
    public static final String BUNDLE_KEY_INITIAL_CAMERA_BEARING = "initialCameraBearing";
    public static final String BUNDLE_KEY_INITIAL_CAMERA_TILT = "initialCameraTilt";
    public static final String BUNDLE_KEY_FOCUS_BLUEDOT_ATSTART = "focusOnBlueDotAtStart";
    public static final String BUNDLE_KEY_REACH_DESTINATION_THRESHOLD_METER = "reachDestinationThresholdMeter";

    /**
     * Dash pattern of the animated route layer, in units of the line width: dashes of 0.2
     * separated by gaps of 3, drawn with round caps on a 4-pixel line.
     */
    private static final Float[] lineDashArray = {0.2f, 3f};

    DataApi dataApi;
    private LocationEngine locationEngine;
    TextView distanceView;
    private ImageButton toggleLocationButton;
    CustomSpinner levelSpinner;
    TextView zoneLabel;
    private ViewGroup navigationTopBand;
    private ViewGroup navigationBottomBand;
    private TextView navigationFromLabel;
    private TextView originNameView;
    private TextView originAddressView;
    private TextView navigationToLabel;
    private TextView destinationNameView;
    private TextView destinationAddressView;
    private Button endNavigationButton;
    /**
     * Screen density from onCreateView; applyLevelFilters multiplies it by 0.33 for the POI icon
     * size, so a density of 3.0 gives an icon size of 0.99.
     */
    private float density;

    /**
     * Theme colors from resources or the arguments Bundle; the location button swaps the two to
     * show that auto-follow is on, and the level spinner adapter draws its labels in textColor.
     */
    int textColor;
    private int backgroundColor;

    /**
     * Lookup tables rebuilt by setupMap from the venue sections: the section and its bounding
     * rectangle per zone code.
     */
    Map<String, Section> sectionsByZone = null;
    Map<String, Polygon> polygonsByZone = null;
    /**
     * levelsByZone keeps each zone's levels sorted from highest to lowest number for the spinner;
     * levelsByZoneAndNumber gives direct lookup by zone and level number for route instructions.
     */
    private Map<String, List<Level>> levelsByZone = null;
    private Map<String, Map<Integer, Level>> levelsByZoneAndNumber = null;
    /**
     * Envelope of every section rectangle; setupMap limits the camera target to it and centers the
     * default camera on it.
     */
    private LatLngBounds venueBounds = null;

    MapView mapView;
    MapboxMap mapboxMap = null;
    /**
     * Set to ONGOING in onCreateView, to SUCCESS by onMapSuccess or FAILED by failInitTimeout, and
     * back to NOT_STARTED in onDestroyView; the guards on ONGOING keep late timers and load steps
     * from acting on a finished or torn-down view.
     */
    MapState mapState = MapState.NOT_STARTED;
    /**
     * Counts readiness signals passed to countLoadStep; setupMap runs when it reaches 2, and
     * onMapReady supplies one of them.
     */
    private int loadSteps = 0;
    /**
     * Each relay keeps its latest value for the getters and replays it to its main-thread
     * subscriber in setupMap, which applies the change to the map and notifies the host.
     */
    BehaviorRelay<Section> sectionInViewRelay = null;
    BehaviorRelay<Integer> levelInViewRelay = null;
    BehaviorRelay<Boolean> autoFollowRelay = null;
    BehaviorRelay<NavigationState> navigationStateRelay = null;
    BehaviorRelay<Poi> poiRelay = null;
    /**
     * Subscriptions to the relays, disposed in onDestroyView; null when setupMap never ran.
     */
    private List<Disposable> subscriptions = null;
    LocationComponent locationComponent;
    boolean initialCameraPending = true;
    /**
     * Last known user location, null until one is known; auto-follow, route requests and the
     * from-location info all read it.
     */
    AtomicReference<VenueLocation> latestUserLocation = new AtomicReference<>();
    /**
     * Target of the latest animateToLocation; updateLevelSpinner consumes it when it rebuilds the
     * spinner for that zone so the target level is preselected, then resets it to null.
     */
    private VenueLocation pendingLocation = null;
    private View locationButtons;
    /**
     * Host listeners and callbacks; onDestroyView clears every one of them, so a host that
     * recreates the view has to set them again.
     */
    private OnMapInitializationDoneListener mapInitListener = null;
    private OnSectionInViewChangeListener sectionInViewListener = null;
    private OnLevelChangeListener levelChangeListener = null;
    private OnPoiClickListener poiClickListener = null;
    OnMapClickListener mapClickListener = null;
    private OnAutoFollowStateChangeListener autoFollowListener = null;
    /**
     * Display options: setupMap applies them when the map is built, and their setters apply a
     * change right away only once mapState is SUCCESS.
     */
    private boolean compassEnabled = false;
    private int compassGravity = Gravity.BOTTOM | Gravity.START;
    private boolean zoneLabelEnabled = true;
    private boolean toggleLocationEnabled = true;
    private boolean floorSelectorEnabled = true;
    private int locationButtonGravity = Gravity.TOP | Gravity.END;
    private int zoneLabelGravity = Gravity.TOP | Gravity.START;
    /**
     * When true, the marked POI survives level changes and its marker is only hidden while another
     * level is in view; when false, leaving the POI's level clears the selection.
     */
    boolean persistPoiMarker = false;
    private boolean navigationBannerEnabled = true;
    boolean arrivedDestinationEnabled = true;
    private boolean autoFollowDuringNavigation = true;
    /**
     * Read from a resource in onCreateView; when true, camera moves during navigation use the
     * compass heading as bearing instead of keeping the current one.
     */
    private boolean alignUserHeading = false;
    boolean allowMapClickDuringNavigation = false;
    /**
     * A null origin marks navigation from the current location, which updateNavigationLabels shows
     * as the user's location.
     */
    Poi originPoi = null;
    Poi destinationPoi = null;
    /**
     * End point of the last route segment, set only for from-location requests, and used by
     * getOngoingNavigationFromCurrentLocationInfo.
     */
    VenueLocation destinationLocation = null;
    /**
     * Guards pendingRequests and the state of each NavigationRequest, which result handlers on the
     * main thread and public methods both change.
     */
    private final Object lock = new Object();
    /**
     * queueNavigation removes the old entry before adding a new one, so this queue holds at most
     * one request: the one in flight, or the newest one waiting for the in-flight result to come
     * back.
     */
    private final LinkedList<NavigationRequest> pendingRequests = new LinkedList<>();
    /**
     * Route state shared by the path handlers, level changes and the animation ticker;
     * onCreateView creates fresh references and the navigation-end handler sets their contents to
     * null.
     */
    AtomicReference<List<NavigationPath>> navigationPaths = null;
    private AtomicReference<MapData> navigationGeometry = null;
    private AtomicReference<LinkedList<PathPoints>> animatedPaths = null;
    /**
     * 100 ms ticker animating the route on the level in view; disposing it also clears the
     * animated source through doOnDispose.
     */
    private Disposable navLineSubscription = null;
    /**
     * Timer that re-enables auto-follow every 7 seconds during from-location navigation.
     */
    private Disposable autoFollowSubscription;
    /**
     * -1 when no navigation is shown, 1 for a POI-to-POI demonstration and 2 for navigation from
     * the current location; it selects which host callback the state handler calls.
     */
    int navigationMode = -1;
    private NavigationDemonstrationCallback demonstrationCallback = null;
    NavigationCallback navigationCallback = null;

    /** Dummy POI to represent the state where no POI item is currently marked */
    static final Poi emptyPoi = new Poi();
    /** Dummy geometry to clear highlighted lines */
    private static final FeatureCollection emptyLine =
            FeatureCollection.fromFeatures(new Feature[]{
                    Feature.fromGeometry(LineString.fromLngLats(new ArrayList<>()))
            });

    /**
     * Fragments are recreated by the framework through the public no-argument constructor, with
     * the saved arguments restored separately.
     */
    public CustomMapFragment() {
        super();
    }

    /**
     * A null Bundle leaves the arguments unset, so every option falls back to its default.
     */
    public CustomMapFragment(Bundle arguments) {
        super();
        if (arguments != null) {
            setArguments(arguments);
        }
    }

    /**
     * An unknown code gives a null POI and is ignored, and the POI already marked is not emitted
     * again, so the marker, camera move, listener and view report run once per distinct selection.
     */
    public void addMarkerToPoi(String poiCode) {
        Poi poi = poiRelay.getValue();
        Poi destination = dataApi.getPoiByCode(poiCode);
        if (destination != null && (poi == emptyPoi || (poi != emptyPoi && !poi.getCode().equals(poiCode)))) {
            poiRelay.accept(destination);
        }
    }

    /**
     * Fails fast while a route is shown; otherwise the request is queued as kind 1 and the result
     * arrives later through onDemonstrationPathReady or onDemonstrationPathError.
     */
    public void demonstrateNavigation(Poi origin, Poi destination) {
        if (navigationStateRelay.getValue() == NavigationState.ONGOING) {
            throw new RuntimeException("You need to cancel ongoing navigation first");
        }

        queueNavigation(1, origin, destination);
    }

    /**
     * A level is accepted if any zone has it; the camera keeps its center and the zone in view, so
     * when that zone lacks the level, animateToLocation finds no spinner item and the level stays
     * as it is.
     */
    public void displayMapAtLevel(int level) {
        boolean levelValid = false;

        for (Map<Integer, Level> levelMap : levelsByZoneAndNumber.values()) {
            if (levelMap.containsKey(level)) {
                levelValid = true;
                break;
            }
        }

        if (!levelValid) {
            return;
        }

        LatLng target = mapboxMap.getCameraPosition().target;
        Section section = sectionInViewRelay.getValue();
        VenueLocation newLocation = new VenueLocation(target.getLatitude(), target.getLongitude(), level,
                section.getZoneCode());
        moveToLocation(newLocation, -1);
    }

    /**
     * Marking the requests cancelled makes their late results be discarded in dequeueRequest; the
     * FINISHED_EARLY emission then lets onNavigationStateChanged clear the route and call the end
     * callbacks.
     */
    public void endNavigation() {
        synchronized (lock) {
            for (NavigationRequest request : pendingRequests) {
                request.state = 2;
            }
        }

        if (navigationStateRelay.getValue() == NavigationState.ONGOING) {
            navigationStateRelay.accept(NavigationState.FINISHED_EARLY);
        }
    }

    public boolean getAllowMapClickDuringNavigation() {
        return allowMapClickDuringNavigation;
    }

    /**
     * Unboxes the relay value, so it needs setupMap to have created the relay.
     */
    public boolean getAutoFollowState() {
        return autoFollowRelay.getValue();
    }

    /**
     * Maps the sentinel to null so hosts never see emptyPoi.
     */
    public Poi getClickedPoi() {
        Poi poi = poiRelay.getValue();
        return poi == emptyPoi ? null : poi;
    }

    public int getCompassGravity() {
        return compassGravity;
    }

    public Integer getLevelInView() {
        return levelInViewRelay.getValue();
    }

    public int getLocationButtonGroupGravity() {
        return locationButtonGravity;
    }

    /**
     * Reports the cost between the first and last route points, the same figure shown in the
     * distance view, not the part left to walk.
     */
    public NavigationInfo getOngoingNavigationDemonstrationInfo() {
        if (navigationMode != 1) {
            return null;
        }

        NavigationInfo navigationInfo = new NavigationInfo();
        navigationInfo.origin = originPoi;
        navigationInfo.destination = destinationPoi;

        List<NavigationPath> navigationPaths = this.navigationPaths.get();

        // navigationMode becomes 1 only in onDemonstrationPathReady after that handler has already
        // read the first element of the same list, so the list holds at least one path here.
        final int len = navigationPaths.size();

        NavigationPath firstPath = navigationPaths.get(0);
        NavigationPath lastPath = navigationPaths.get(len - 1);
        // lnglats is a flat array of longitude, latitude pairs: for [lng0, lat0, lng1, lat1] of
        // length 4 the last pair sits at indexes 2 and 3.
        double lng0 = firstPath.lnglats[0];
        double lat0 = firstPath.lnglats[1];
        int level0 = firstPath.level;
        double lng1 = lastPath.lnglats[lastPath.lnglats.length - 2];
        double lat1 = lastPath.lnglats[lastPath.lnglats.length - 1];
        int level1 = lastPath.level;
        navigationInfo.distanceToDestination = distanceBetween(lng0, lat0, level0, lng1, lat1, level1);

        return navigationInfo;
    }

    /**
     * Straight-line distance from the last known user location to the route end, plus the fixed
     * cost per level difference, not the length along the route.
     */
    public NavigationInfo getOngoingNavigationFromCurrentLocationInfo() {
        if (navigationMode != 2) {
            return null;
        }

        NavigationInfo navigationInfo = new NavigationInfo();
        navigationInfo.latestUserLocation = latestUserLocation.get();
        navigationInfo.destination = destinationPoi;
        double lng0 = navigationInfo.latestUserLocation.longitude;
        double lat0 = navigationInfo.latestUserLocation.latitude;
        int level0 = navigationInfo.latestUserLocation.level;
        double lng1 = destinationLocation.longitude;
        double lat1 = destinationLocation.latitude;
        int level1 = destinationLocation.level;
        navigationInfo.distanceToDestination = distanceBetween(lng0, lat0, level0, lng1, lat1, level1);

        return navigationInfo;
    }

    public boolean getPersistPoimarker() {
        return persistPoiMarker;
    }

    public Section getSectionInView() {
        return sectionInViewRelay.getValue();
    }

    public int getZoneLabelGravity() {
        return zoneLabelGravity;
    }

    public boolean isArrivedDestinationEnabled() {
        return arrivedDestinationEnabled;
    }

    public boolean isAutoFollowDuringNavigationEnabled() {
        return autoFollowDuringNavigation;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public boolean isFloorSelectorEnabled() {
        return floorSelectorEnabled;
    }

    public boolean isNavigationBannerEnabled() {
        return navigationBannerEnabled;
    }

    public boolean isNavigationOngoing() {
        return navigationStateRelay.getValue() == NavigationState.ONGOING;
    }

    public boolean isToggleLocationButtonEnabled() {
        return toggleLocationEnabled;
    }

    public boolean isZoneLabelEnabled() {
        return zoneLabelEnabled;
    }

    /**
     * Queued as kind 2 with no origin; requestLocationPath computes the route from the latest user
     * location once the request is issued.
     */
    public void navigateFromCurrentLocation(Poi destination) {
        if (navigationStateRelay.getValue() == NavigationState.ONGOING) {
            throw new RuntimeException("You need to cancel ongoing navigation first");
        }

        queueNavigation(2, null, destination);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");

        // The Mapbox instance has to exist before the MapView in the layout is inflated in
        // onCreateView.
        Mapbox.getInstance(getActivity(), getString(R.string.cpn_mapbox_api_key));

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");

        // The fragment instance can outlive its view, so every per-view state is reset here before
        // a new map is built.
        mapboxMap = null;
        loadSteps = 0;
        initialCameraPending = true;
        latestUserLocation = new AtomicReference<>();
        pendingLocation = null;
        originPoi = null;
        destinationPoi = null;
        destinationLocation = null;
        navigationPaths = new AtomicReference<>();
        navigationGeometry = new AtomicReference<>();
        animatedPaths = new AtomicReference<>();

        View mapLayout = inflater.inflate(R.layout.mapfragment, container, false);

        toggleLocationButton = mapLayout.findViewById(R.id.btnToggleLocation);
        levelSpinner = mapLayout.findViewById(R.id.spinnerLevel);
        zoneLabel = mapLayout.findViewById(R.id.txtZone);
        mapView = mapLayout.findViewById(R.id.mapView);
        navigationBottomBand = mapLayout.findViewById(R.id.navigationFrameBottomBand);
        endNavigationButton = mapLayout.findViewById(R.id.btnEndNavigation);
        navigationTopBand = mapLayout.findViewById(R.id.navigationFrameTopBand);
        navigationFromLabel = mapLayout.findViewById(R.id.txtNavigationFrom);
        originNameView = mapLayout.findViewById(R.id.txtNavigationOriginName);
        originAddressView = mapLayout.findViewById(R.id.txtNavigationOriginAddress);
        navigationToLabel = mapLayout.findViewById(R.id.txtNavigationTo);
        destinationNameView = mapLayout.findViewById(R.id.txtNavigationTxtDestinationName);
        destinationAddressView = mapLayout.findViewById(R.id.txtNavigationDestinationAddress);
        distanceView = mapLayout.findViewById(R.id.txtNavDistanceToDestination);
        locationButtons = mapLayout.findViewById(R.id.linlayoutLocateAndLevelButtons);

        // Resource defaults come first and the Bundle overrides them only for the keys it
        // contains.
        Bundle arguments = getArguments();
        Resources resources = getResources();
        alignUserHeading = resources.getBoolean(R.bool.cpn_enable_align_userheading_during_navigation);
        textColor = resources.getColor(R.color.cpn_default_view_text_color);
        backgroundColor = resources.getColor(R.color.cpn_default_view_background);

        // see if the host app supplies the theme color bundles
        if (arguments != null) {
            if (arguments.containsKey(BUNDLE_KEY_DEFAULT_VIEW_TEXT_COLOR)) {
                textColor = arguments.getInt(BUNDLE_KEY_DEFAULT_VIEW_TEXT_COLOR);
            }

            if (arguments.containsKey(BUNDLE_KEY_DEFAULT_VIEW_BACKGROUND_COLOR)) {
                backgroundColor = arguments.getInt(BUNDLE_KEY_DEFAULT_VIEW_BACKGROUND_COLOR);
            }
        }

        zoneLabel.setTextColor(textColor);
        zoneLabel.setBackgroundColor(backgroundColor);
        // The location button draws its icon in the text color on the background color;
        // onAutoFollowChanged inverts this while auto-follow is on.
        toggleLocationButton.getDrawable().setTint(textColor);
        toggleLocationButton.getBackground().setTint(backgroundColor);
        levelSpinner.getBackground().setTint(backgroundColor);
        levelSpinner.getPopupBackground().setTint(backgroundColor);  // changes the popup list background

        // These controls stay hidden until setupMap shows and positions them.
        zoneLabel.setVisibility(View.GONE);
        locationButtons.setVisibility(View.GONE);
        navigationTopBand.setVisibility(View.GONE);
        navigationBottomBand.setVisibility(View.GONE);

        // Initialization is now in progress.
        mapState = MapState.ONGOING;

        // The engines are initialized here; the data callback registered next is removed again in
        // onDestroyView.
        dataApi = SDK.getInstance().getDataApi();
        dataApi.initialize();

        dataApi.addDataUpdateCallback(dataUpdateCallback);

        locationEngine = SDK.getInstance().getLocationEngine();
        locationEngine.initialize();

        // Location updates are registered later only if this permission is granted, through the
        // checks in onMapSuccess and resumeLocationUpdates.
        if (!hasLocationPermission()) {
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 100);
        }

        // onMapReady stores the map and counts one load step toward setupMap.
        mapView.getMapAsync(this::onMapReady);
        initialCameraPending = true;

        // The density is read from the default display and later scales the POI icons.
        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        return mapLayout;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");

        // The MapView is destroyed and the callbacks removed after the framework call, then
        // relays, requests and timers are shut down so nothing acts on the dead view.
        super.onDestroyView();

        mapView.onDestroy();

        dataApi.removeDataUpdateCallback(dataUpdateCallback);
        locationEngine.removeEngineStatusCallback(engineCallback);

        poiClickListener = null;
        mapClickListener = null;
        demonstrationCallback = null;
        navigationCallback = null;
        mapInitListener = null;
        sectionInViewListener = null;
        levelChangeListener = null;
        autoFollowListener = null;

        // Null when setupMap never ran for this view.
        if (subscriptions != null) {
            for (Disposable disposable : subscriptions) {
                disposable.dispose();
            }
        }

        // Every queued request is removed and marked cancelled, so a result still in flight is
        // discarded by dequeueRequest.
        synchronized (lock) {
            while (pendingRequests.size() != 0) {
                NavigationRequest request = pendingRequests.pollLast();
                request.state = 2;
            }
        }

        // countLoadStep, failInitTimeout and selectLevel ignore calls unless the state is ONGOING,
        // so timers posted for this view stop here.
        mapState = MapState.NOT_STARTED;

        if (navLineSubscription != null) {
            navLineSubscription.dispose();
        }

        if (autoFollowSubscription != null) {
            autoFollowSubscription.dispose();
        }

        LocaleHelper.unregisterPreferenceChangeListener(getContext(), prefsListener);

        dataApi.scheduleAnalytics(true);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");

        super.onPause();

        // Location updates stop while paused; onResume registers the callback again.
        mapView.onPause();
        locationEngine.removeEngineStatusCallback(engineCallback);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");

        super.onResume();

        // The delayed call registers for updates only once the map has reached SUCCESS; before
        // that, onMapSuccess does the registration itself.
        mapView.onResume();

        // Register for location updates after a short delay.
        mapView.postDelayed(this::resumeLocationUpdates, 300);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs each lifecycle event forwarded; this and the matching overrides pass them
        // on one for one.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");

        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");

        super.onViewCreated(view, savedInstanceState);
        // The MapView is created with the saved state here, after onCreateView has inflated it and
        // before the start and resume forwards.
        mapView.onCreate(savedInstanceState);
    }

    /**
     * Emitting the sentinel clears the marker and calls onPoiUnclick; when nothing is marked
     * nothing is emitted.
     */
    public void removeCurrentPoiMarker() {
        if (poiRelay.getValue() != emptyPoi) {
            poiRelay.accept(emptyPoi);
        }
    }

    public void setAllowMapClickDuringNavigation(boolean allow) {
        allowMapClickDuringNavigation = allow;
    }

    public void setArrivedDestinationEnabled(boolean enabled) {
        arrivedDestinationEnabled = enabled;
    }

    /**
     * The flag alone takes effect on the next path result; only while a route is shown is the
     * 7-second timer started or stopped here as well.
     */
    public void setAutoFollowDuringNavigationEnabled(boolean enabled) {
        if (enabled == autoFollowDuringNavigation) {
            return;
        }

        autoFollowDuringNavigation = enabled;

        if (navigationStateRelay.getValue() != NavigationState.ONGOING) {
            return;
        }

        if (autoFollowDuringNavigation) {
            if (autoFollowSubscription != null) {
                autoFollowSubscription.dispose();
            }

            // The first re-follow comes 7 seconds after the timer starts and then every 7 seconds,
            // through refollowUser on the main thread.
            autoFollowSubscription = Observable.interval(7, TimeUnit.SECONDS)
                    .timeInterval()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::refollowUser);
        }
        else {
            if (autoFollowSubscription != null) {
                autoFollowSubscription.dispose();
                autoFollowSubscription = null;
            }
        }
    }

    /**
     * No emission when the state is unchanged, so the listener and the camera are not triggered
     * twice.
     */
    public void setAutoFollowState(boolean enabled) {
        if (enabled == autoFollowRelay.getValue()) {
            return;
        }

        autoFollowRelay.accept(enabled);
    }

    public void setCompassEnabled(boolean enabled) {
        if (enabled == compassEnabled) {
            return;
        }

        compassEnabled = enabled;

        // Before the map is ready the value is only stored; setupMap applies it.
        if (mapboxMap != null) {
            UiSettings uiSettings = mapboxMap.getUiSettings();
            uiSettings.setCompassEnabled(compassEnabled);
        }
    }

    public void setCompassGravity(int gravity) {
        if (gravity == compassGravity) {
            return;
        }

        compassGravity = gravity;

        if (mapboxMap != null) {
            UiSettings uiSettings = mapboxMap.getUiSettings();
            uiSettings.setCompassGravity(compassGravity);
        }
    }

    public void setFloorSelectorEnabled(boolean enabled) {
        if (floorSelectorEnabled == enabled) {
            return;
        }

        floorSelectorEnabled = enabled;

        switch (mapState) {
            case SUCCESS:
                // INVISIBLE keeps the spinner's layout space, so the buttons around it do not
                // move.
                levelSpinner.setVisibility(floorSelectorEnabled ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    public void setLocationButtonGroupGravity(int gravity) {
        if (locationButtonGravity == gravity) {
            return;
        }

        locationButtonGravity = gravity;

        switch (mapState) {
            case SUCCESS:
                // Rebuilds the constraints for the new gravity with the button column margin.
                positionView(gravity, locationButtons,
                        getResources().getDimensionPixelSize(R.dimen.cpn_buttons_column_margin));
                break;
        }
    }

    public void setNavigationBannerEnabled(boolean enabled) {
        navigationBannerEnabled = enabled;

        // While a route is shown the panel is updated at once: setNavigationPanelVisible(true)
        // shows it when the banner is enabled and hides it when it is not.
        if (navigationStateRelay != null) {
            if (navigationStateRelay.getValue() == NavigationState.ONGOING) {
                setNavigationPanelVisible(true);
            }
        }
    }

    public void setNavigationDemonstrationCallback(NavigationDemonstrationCallback callback) {
        demonstrationCallback = callback;
    }

    public void setNavigationFromCurrentLocationCallback(NavigationCallback callback) {
        navigationCallback = callback;
    }

    public void setOnAutoFollowStateChangeListener(OnAutoFollowStateChangeListener listener) {
        autoFollowListener = listener;
    }

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        levelChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapInitializationDoneListener(OnMapInitializationDoneListener listener) {
        // Nothing to do if the listener is unchanged.
        if (listener == mapInitListener) {
            return;
        }

        mapInitListener = listener;

        // Is this listener supposed to reset?
        if (listener == null) {
            return;
        }

        // Depending on the current state, immediately notify on success/failure.
        if (mapState == MapState.SUCCESS) {
            listener.onSuccess();
        }
        else if (mapState == MapState.FAILED) {
            listener.onFailed();
        }
    }

    public void setOnPoiClickListener(OnPoiClickListener listener) {
        poiClickListener = listener;
    }

    public void setOnSectionInViewChangeListener(OnSectionInViewChangeListener listener) {
        sectionInViewListener = listener;
    }

    public void setPersistPoiMarker(boolean enabled) {
        // A change of the setting after setup clears a marked POI that lies on another level than
        // the one in view; for example, switching it off with a POI marked on level 2 while level
        // 0 is shown removes the marker and calls onPoiUnclick.
        if (enabled != persistPoiMarker && mapState == MapState.SUCCESS) {
            Poi poi = poiRelay.getValue();
            if (poi != emptyPoi && !poi.getLevel().equals(levelInViewRelay.getValue())) {
                poiRelay.accept(emptyPoi);
            }
        }

        persistPoiMarker = enabled;
    }

    public void setToggleLocationButtonEnabled(boolean enabled) {
        if (enabled == toggleLocationEnabled) {
            return;
        }

        toggleLocationEnabled = enabled;

        switch (mapState) {
            case SUCCESS:
                toggleLocationButton.setVisibility(toggleLocationEnabled ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    public void setZoneLabelEnabled(boolean enabled) {
        if (enabled == zoneLabelEnabled) {
            return;
        }

        zoneLabelEnabled = enabled;

        switch (mapState) {
            case SUCCESS:
                // INVISIBLE keeps the label's space in the layout.
                zoneLabel.setVisibility(zoneLabelEnabled ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    public void setZoneLabelGravity(int gravity) {
        if (zoneLabelGravity == gravity) {
            return;
        }

        zoneLabelGravity = gravity;

        switch (mapState) {
            case SUCCESS:
                positionView(gravity, zoneLabel,
                        getResources().getDimensionPixelSize(R.dimen.cpn_txtzone_margin));
                break;
        }
    }

    // Marks the initialization as failed on the main thread.
    final void scheduleInitFailure() {
        // failInitTimeout runs on the main thread and does nothing unless the state is still
        // ONGOING, so a late failure cannot override a reported success.
        Maybe.fromCallable(this::failInitTimeout)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    // Static bridges used by the listener classes of this package.
    static void callMoveToLocation(CustomMapFragment fragment, VenueLocation location, int zoom) {
        fragment.moveToLocation(location, zoom);
    }

    static void callQueueNavigation(CustomMapFragment fragment, int mode, Poi origin, Poi destination) {
        fragment.queueNavigation(mode, origin, destination);
    }

    static void callShowNavigationPath(CustomMapFragment fragment, int level) {
        fragment.showNavigationPath(level);
    }

    /**
     * The Integer is unboxed for applyLevelFilters, so a null level throws.
     */
    static MapboxMap callApplyLevelFilters(CustomMapFragment fragment, Integer level) {
        return fragment.applyLevelFilters(level);
    }

    // Initialization is done. Make the callback if any and start listening to location updates.
    private void onMapSuccess() {
        // Success is reported at most once per view, and never after a failure or teardown.
        if (mapState != MapState.ONGOING) {
            return;
        }

        mapState = MapState.SUCCESS;

        if (mapInitListener != null) {
            mapInitListener.onSuccess();
        }

        // When the fragment is not resumed at this point, the delayed resumeLocationUpdates from
        // onResume registers the callback instead.
        if (hasLocationPermission() && isResumed()) {
            locationEngine.addEngineStatusCallback(engineCallback);
        }
    }

    private void resumeLocationUpdates() {
        if (mapState == MapState.SUCCESS && hasLocationPermission() && isResumed()) {
            locationEngine.addEngineStatusCallback(engineCallback);
        }
    }

    /**
     * Category icons are decoded first and POI icons after them into one map, so a POI icon
     * overrides a category icon with the same key; files that fail to decode are logged and
     * skipped.
     */
    private Map loadCategoryIcons() throws Exception {
        Map icons = new HashMap<String, Bitmap>();

        for (Map.Entry<String, File> entry : dataApi.getAllCategoryIconFile().entrySet()) {
            Bitmap bitmap = BitmapFactory.decodeFile(entry.getValue().getPath());

            if (bitmap != null) {
                icons.put(entry.getKey(), bitmap);
            }
            else {
                Log.e(TAG, "Failed to load category icon " + entry.getKey());
            }
        }

        for (Map.Entry<String, File> entry : dataApi.getPoiIconFiles().entrySet()) {
            Bitmap bitmap = BitmapFactory.decodeFile(entry.getValue().getPath());

            if (bitmap != null) {
                icons.put(entry.getKey(), bitmap);
            }
            else {
                Log.e(TAG, "Failed to load POI icon " + entry.getKey());
            }
        }

        return icons;
    }

    /**
     * Localizes the labels through LocaleHelper; destinationPoi must be set, while a null
     * originPoi selects the current-location wording.
     */
    final void updateNavigationLabels() {
        Context ctx = getContext();
        Context appCtx = ctx.getApplicationContext();
        Resources resources = LocaleHelper.getResources(ctx);
        CharSequence fromText = resources.getText(R.string.cpn_navigation_origin_label);
        CharSequence toText = resources.getText(R.string.cpn_navigation_destination_label);

        navigationFromLabel.setText(fromText);
        navigationToLabel.setText(toText);

        // Is this demonstration mode (i.e. through a plotted path) or current-location navigation mode
        if (originPoi == null) {
            String currentLocationStr = resources.getString(R.string.cpn_my_current_location);
            originNameView.setText(currentLocationStr);
            originAddressView.setText("");
        }
        else {
            originNameView.setText(LocaleHelper.getName(appCtx, originPoi.getName()));
            originAddressView.setText(LocaleHelper.getName(appCtx, originPoi.getDisplayAddress()));
        }

        destinationNameView.setText(LocaleHelper.getName(appCtx, destinationPoi.getName()));
        destinationAddressView.setText(LocaleHelper.getName(appCtx, destinationPoi.getDisplayAddress()));

        String stopStr = resources.getString(R.string.cpn_end_navigation);
        endNavigationButton.setText(stopStr);
    }

    final void applyNavigationRoute() {
        // Converts the stored paths to per-level lines and junction labels, keeps them for
        // showNavigationPath, and pushes both into the sources created in setupMap.
        List<NavigationPath> paths = navigationPaths.get();
        MapData mapData = buildNavigationGeometry(paths);
        navigationGeometry.set(mapData);
        GeoJsonSource navLineSource = (GeoJsonSource) mapboxMap.getSourceAs("nav-line-source");
        navLineSource.setGeoJson(mapData.features);

        GeoJsonSource instructionSource = (GeoJsonSource) mapboxMap.getSourceAs("navigation-instruction-source");
        instructionSource.setGeoJson(mapData.zones);
    }

    // Prepare the shared resources. This is started when the map and the venue data are both ready.
    private void setupMap() {
        // Prepare the map zones, bounds, levels and icons.
        Bundle arguments = getArguments();
        // An empty Bundle lets the camera code below fall back to its defaults.
        if (arguments == null) {
            arguments = new Bundle();
        }

        List<Section> sections = dataApi.getSections();
        sectionsByZone = new HashMap<>();
        polygonsByZone = new HashMap<>();
        LatLngBounds.Builder envelopeBuilder = new LatLngBounds.Builder();

        for (Section section: sections) {
            // Each section's bounds come as a list in the order west, south, east, north.
            Double west = section.getWsen().get(0);
            Double south = section.getWsen().get(1);
            Double east = section.getWsen().get(2);
            Double north = section.getWsen().get(3);
            Point nw = Point.fromLngLat(west, north);
            Point ne = Point.fromLngLat(east, north);
            Point se = Point.fromLngLat(east, south);
            Point sw = Point.fromLngLat(west, south);

            sectionsByZone.put(section.getZoneCode(), section);
            // The ring repeats its first corner at the end, as a GeoJSON polygon ring requires.
            polygonsByZone.put(section.getZoneCode(), Polygon.fromLngLats(Arrays.asList(Arrays.asList(nw, ne, se, sw, nw))));
            envelopeBuilder.include(new LatLng(north, west));
            envelopeBuilder.include(new LatLng(north, east));
            envelopeBuilder.include(new LatLng(south, east));
            envelopeBuilder.include(new LatLng(south, west));
        }

        // Builds the envelope of every corner of every section.
        venueBounds = envelopeBuilder.build();

        levelsByZone = new HashMap<>();
        levelsByZoneAndNumber = new HashMap<>();
        List<Level> levelList = dataApi.getLevels();

        // Groups the levels by zone; the first level of a zone creates both of that zone's
        // containers.
        for (Level level: levelList) {
            String zoneCode = level.getZoneCode();
            List<Level> listsByZone;
            Map<Integer, Level> dictsAndNumber;

            if (!levelsByZone.containsKey(zoneCode)) {
                levelsByZone.put(zoneCode, new ArrayList<>());
                levelsByZoneAndNumber.put(zoneCode, new HashMap<>());
            }

            listsByZone = levelsByZone.get(zoneCode);
            listsByZone.add(level);

            dictsAndNumber = levelsByZoneAndNumber.get(zoneCode);
            dictsAndNumber.put(level.getLevel(), level);
        }

        for (List<Level> levels: levelsByZone.values()) {
            // compareLevels sorts each zone from highest to lowest number, for example levels 1,
            // -1, 2 become 2, 1, -1.
            Collections.sort(levels, (level1, level2) -> compareLevels(level1, level2));
        }

        // Load the icons. The call to addImage() has to be on MainThread.
        Observable.fromCallable(this::loadCategoryIcons)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addIcons);

        // Prepare the zone label and deal with multi-zone mode
        zoneLabel.setVisibility(zoneLabelEnabled ? View.VISIBLE : View.INVISIBLE);

        Resources resources = getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.cpn_txtzone_margin);
        positionView(zoneLabelGravity, zoneLabel, padding);

        // With exactly one zone the section in view never changes, so camera moves are not
        // tracked.
        if (sectionsByZone.size() != 1) {
            // Track the zone in view as the camera moves.
            mapboxMap.addOnCameraMoveListener(cameraMoveListener);
        }

        // Prepare the control widgets.
        levelSpinner.setVisibility(floorSelectorEnabled ? View.VISIBLE : View.INVISIBLE);
        // Spinner selections and open or close events are handled by listener objects that call
        // back into this fragment.
        levelSpinner.setOnItemSelectedListener(itemSelectedListener);
        levelSpinner.setSpinnerEventsListener(spinnerEventsListener);

        locationButtons.setVisibility(View.VISIBLE);

        int margin = resources.getDimensionPixelSize(R.dimen.cpn_buttons_column_margin);
        positionView(locationButtonGravity, locationButtons, margin);
        toggleLocationButton.setVisibility(toggleLocationEnabled ? View.VISIBLE : View.INVISIBLE);
        toggleLocationButton.setOnClickListener(this::toggleAutoFollow);

        UiSettings settings = mapboxMap.getUiSettings();
        // The Mapbox logo and attribution are hidden; the compass follows the stored options.
        settings.setLogoEnabled(false);
        settings.setAttributionEnabled(false);
        settings.setCompassEnabled(compassEnabled);
        settings.setCompassGravity(compassGravity);

        // Prepare the base map.
        mapboxMap.setLatLngBoundsForCameraTarget(venueBounds);

        // Coordinates outside the valid range throw IllegalArgumentException here on the main
        // thread during setup.
        CameraPosition.Builder cameraBuilder = new CameraPosition.Builder();

        // Both keys are needed; with only one of them the camera starts at the venue center.
        if (arguments.containsKey(BUNDLE_KEY_INITIAL_CAMERA_LATITUDE) &&
                arguments.containsKey(BUNDLE_KEY_INITIAL_CAMERA_LONGITUDE)) {
            double latitude = arguments.getDouble(BUNDLE_KEY_INITIAL_CAMERA_LATITUDE);
            double longitude = arguments.getDouble(BUNDLE_KEY_INITIAL_CAMERA_LONGITUDE);

            if (latitude < -90.0 || latitude > 90.0) {
                throw new IllegalArgumentException("BUNDLE_KEY_INITIAL_CAMERA_LATITUDE must be between -90 and 90 degree");
            }

            if (longitude < -180.0  || longitude > 180.0) {
                throw new IllegalArgumentException("BUNDLE_KEY_INITIAL_CAMERA_LONGITUDE must be between -180 and 180 degree");
            }

            cameraBuilder.target(new LatLng(latitude, longitude));
        }
        else {
            cameraBuilder.target(venueBounds.getCenter());
        }

        if (arguments.containsKey(BUNDLE_KEY_INITIAL_CAMERA_ZOOM)) {
            double zoom = arguments.getDouble(BUNDLE_KEY_INITIAL_CAMERA_ZOOM);

            // Zoom must lie between 0 and 25.5; without the key the camera starts at zoom 17.
            if (zoom < 0.0 || zoom > 25.5) {
                throw new IllegalArgumentException(String.format("BUNDLE_KEY_INITIAL_CAMERA_ZOOM must be between %.1f and %.1f", 0f, 25.5f));
            }

            cameraBuilder.zoom(zoom);
        }
        else {
            cameraBuilder.zoom(17.0);
        }

        // Bearing and tilt are taken as given, without range checks, with fixed defaults when
        // absent.
        if (arguments.containsKey(BUNDLE_KEY_INITIAL_CAMERA_BEARING)) {
            cameraBuilder.bearing(arguments.getDouble(BUNDLE_KEY_INITIAL_CAMERA_BEARING));
        }
        else {
            cameraBuilder.bearing(335.05);
        }

        if (arguments.containsKey(BUNDLE_KEY_INITIAL_CAMERA_TILT)) {
            cameraBuilder.tilt(arguments.getDouble(BUNDLE_KEY_INITIAL_CAMERA_TILT));
        }
        else {
            cameraBuilder.tilt(40.0);
        }

        mapboxMap.setCameraPosition(cameraBuilder.build());

        mapboxMap.addOnMapClickListener(mapClickHandler);

        // A single map source for the entire POI data.
        GeoJsonSource venueSource = new GeoJsonSource("origin-geojson-source", dataApi.readGeoJsonText());
        // The source ids are looked up by name in applyLevelFilters, applyNavigationRoute,
        // showNavigationPath and the marker helpers, so a rename has to be made in every place.
        mapboxMap.addSource(venueSource);

        // A place where the generated navigation routes would go.
        GeoJsonSource navlineSource = new GeoJsonSource("nav-line-source", emptyLine);
        mapboxMap.addSource(navlineSource);

        // A place where animated navigation routes would go.
        GeoJsonSource animatedSource = new GeoJsonSource("animated-line-source", emptyLine);
        mapboxMap.addSource(animatedSource);

        // Place the navigation instruction text here (e.g. "go to Lower Level")
        GeoJsonSource instructionSource = new GeoJsonSource("navigation-instruction-source", emptyLine);
        mapboxMap.addSource(instructionSource);

        // Layers refer to their sources by id, so the sources must be added first; this call also
        // creates the marker source and the location component.
        addNavigationLayers(mapboxMap);

        // Prepare the reactive structs for the tracked changes.
        subscriptions = new LinkedList<>();
        // The relays come after the layers because each subscriber receives the current value at
        // once: the auto-follow false touches locationComponent and the empty POI clears the
        // marker source, both created just above.
        sectionInViewRelay = BehaviorRelay.create();
        levelInViewRelay = BehaviorRelay.create();
        autoFollowRelay = BehaviorRelay.createDefault(false);
        navigationStateRelay = BehaviorRelay.createDefault(NavigationState.NONE);
        poiRelay = BehaviorRelay.createDefault(emptyPoi);

        subscriptions.add(levelInViewRelay.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLevelSelected));
        subscriptions.add(sectionInViewRelay.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSectionChanged));
        subscriptions.add(autoFollowRelay.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAutoFollowChanged));
        // The state handler is given the three route sources so it can clear them when navigation
        // ends.
        subscriptions.add(navigationStateRelay.observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> onNavigationStateChanged(navlineSource, instructionSource, animatedSource, state)));
        subscriptions.add(poiRelay.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPoiSelected));

        // From this point and beyond, use relay notifications to apply the changes.
        Section initialSection = sections.get(0);
        // Without a matching default level the first section and level 0 are used; selectLevel
        // then picks the lowest level at or above 0.
        int initialLevel = 0;

        // Determine the default level
        Info info = dataApi.getInfo();

        // The first level whose code equals the default slug, across every zone, decides both the
        // starting section and the starting level.
        if (info != null && info.getDefaultLevelSlug() != null) {
            String defaultLevelSlug = info.getDefaultLevelSlug();
            List<Level> candidateLevels;
            Level defaultLevel = null;

            for (Map.Entry<String, List<Level>> entry : levelsByZone.entrySet()) {
                candidateLevels = entry.getValue();

                for (Level level : candidateLevels) {
                    if (level.getCode().equals(defaultLevelSlug)) {
                        defaultLevel = level;
                        break;
                    }
                }

                if (defaultLevel != null) {
                    break;
                }
            }

            if (defaultLevel != null) {
                initialSection = sectionsByZone.get(defaultLevel.getZoneCode());
                initialLevel = defaultLevel.getLevel();
            }
        }

        // The emission reaches onSectionChanged on the main thread, which sets the zone label and
        // fills the level spinner.
        sectionInViewRelay.accept(initialSection);

        // Select the initial level after a short delay.
        int initialLevelCopy = initialLevel;
        // The delay lets the section emission be handled first, so selectLevel finds the spinner
        // adapter for the chosen zone.
        mapView.postDelayed(() -> selectLevel(initialLevelCopy), 200);

        // A change of the language preference reaches the listener object created with this
        // fragment.
        LocaleHelper.registerPreferenceChangeListener(getContext(), prefsListener);
    }

    // -------------------------- Event handlers from the subscribers and listeners -----------------------------------

    // Update view when auto-following user is toggled.
    private void onAutoFollowChanged(Boolean autoFollow) throws Exception {
        if (autoFollowListener != null) {
            autoFollowListener.onAutoFollowChange(autoFollow);
        }

        // Update the toggle button.
        if (autoFollow) {
            // Inverted colors mark auto-follow as active.
            toggleLocationButton.getDrawable().setTint(backgroundColor);
            toggleLocationButton.getBackground().setTint(textColor);

            VenueLocation location = latestUserLocation.get();

            // Move to the latest user location, then lock the camera onto it.
            if (location != null) {
                if (navigationStateRelay.getValue() == NavigationState.ONGOING && !alignUserHeading) {
                    // Keep the current bearing during navigation unless heading alignment is enabled.
                    animateToLocation(location, -1, Float.NaN, 500);
                }
                else {
                    // Outside navigation, or with heading alignment on, the camera turns to the
                    // compass heading; a NaN heading keeps the current bearing.
                    animateToLocation(location, -1, currentHeading(), 500);
                }

                // Tracking starts 10 ms after the 500 ms camera animation, so it does not cut the
                // animation short.
                mapView.postDelayed(this::startFollowingCamera, 510);
            }

        } else {
            toggleLocationButton.getDrawable().setTint(textColor);
            toggleLocationButton.getBackground().setTint(backgroundColor);
            // Turning auto-follow off releases the camera and stops listening for tracking
            // changes.
            locationComponent.setCameraMode(CameraMode.NONE);
            locationComponent.removeOnCameraTrackingChangedListener(trackingListener);
        }
    }

    // Update the view when the level in view changes.
    void onLevelSelected(Integer level) {
        // The host listener hears of the level before any map change is applied.
        if (levelChangeListener != null) {
            levelChangeListener.onLevelChange(level);
        }

        applyLevelFilters(level);
        VenueLocation latestLocation = latestUserLocation.get();

        // A user on another level cannot be followed, so auto-follow is switched off and the
        // location puck is hidden.
        if (latestLocation != null && latestLocation.level != level) {
            autoFollowRelay.accept(false);
        }

        // Only show the user location while its level is in view.
        if (latestLocation != null && latestLocation.level == level) {
            locationComponent.setLocationComponentEnabled(true);
        }
        else {
            locationComponent.setLocationComponentEnabled(false);
        }

        // Tidy up for the other level's POI before that level is displayed.
        Poi poi = poiRelay.getValue();

        // With persistence on, the marker is redrawn or hidden per level while the selection
        // stays; without it, leaving the POI's level clears the selection and calls onPoiUnclick.
        if (persistPoiMarker && poi != emptyPoi) {
            if (poi.getLevel() == level) {
                showMarker(mapboxMap, poi.getLatLng());
            }
            else {
                clearMarkers(mapboxMap);
            }
        }
        else if (!persistPoiMarker && poi != emptyPoi && poi.getLevel() != level) {
            poiRelay.accept(emptyPoi);
        }

        // Restarts the route animation for the new level, if a route is shown.
        showNavigationPath(level);
    }

    // Update the view when the section in view changes.
    private void onSectionChanged(Section section) throws Exception {
        // Update the zone label.
        zoneLabel.setText(LocaleHelper.getName(getContext(), section.getName()));

        // Update the level spinner
        updateLevelSpinner(section);

        // Notify the listener if any.
        if (sectionInViewListener != null) {
            sectionInViewListener.onSectionInViewChange(section);
        }
    }

    // Some POI is selected or unselected. Deal with the marker and the callback.
    private void onPoiSelected(Poi poi) throws Exception {
        // Either clear or select on the map.
        if (poi != emptyPoi) {
            autoFollowRelay.accept(false);   // disable auto-follow when a POI is selected

            // Mark the POI.
            showMarker(mapboxMap, poi.getLatLng());

            // The short delay lets the marker update go first before the camera zooms to the POI
            // at zoom 19.
            mapView.postDelayed(() -> moveToPoi(poi), 50);

            // Notify that listener if any.
            if (poiClickListener != null) {
                poiClickListener.onPoiClick(poi);
            }

            // Each selection is reported to the data layer after the listener has been called.
            dataApi.reportPoiView(poi);
        }
        else {
            clearMarkers(mapboxMap);

            // Notify that listener if any.
            if (poiClickListener != null) {
                poiClickListener.onPoiUnclick();
            }
        }
    }

    private void onNavigationStateChanged(GeoJsonSource navlineSource, GeoJsonSource instructionSource,
                                          GeoJsonSource animatedSource, NavigationState state)
            throws Exception
    {
        // ONGOING calls the start callback that matches navigationMode, which the path handlers
        // set before emitting this state.
        if (state == NavigationState.ONGOING) {
            if (navigationMode == 1 && demonstrationCallback != null) {
                demonstrationCallback.onStart();
            }
            else if (navigationMode == 2 && navigationCallback != null) {
                navigationCallback.onStart();
            }

            setNavigationPanelVisible(true);
        }
        else if (state == NavigationState.FINISHED || state == NavigationState.FINISHED_EARLY || state == NavigationState.FAILED_END) {
            // The mode is saved before being reset so the matching end callback can still be
            // chosen below.
            int previousNavMode = navigationMode;
            navigationMode = -1;

            setNavigationPanelVisible(false);
            originPoi = null;
            destinationPoi = null;
            navigationPaths.set(null);
            navigationGeometry.set(null);
            animatedPaths.set(null);

            navlineSource.setGeoJson(emptyLine);
            instructionSource.setGeoJson(emptyLine);
            animatedSource.setGeoJson(emptyLine);

            // For from-location navigation, FINISHED calls onArrive, FINISHED_EARLY calls onEnd
            // and FAILED_END calls onFailed; a demonstration gets onEnd for any of the three.
            if (previousNavMode == 2 && navigationCallback != null) {
                if (state == NavigationState.FINISHED) {
                    navigationCallback.onArrive();
                }
                else if (state == NavigationState.FINISHED_EARLY) {
                    navigationCallback.onEnd();
                }
                else {
                    navigationCallback.onFailed();
                }
            }
            else if (previousNavMode == 1 && demonstrationCallback != null){
                demonstrationCallback.onEnd();
            }

            if (navLineSubscription != null) {
                navLineSubscription.dispose();
            }

            if (autoFollowSubscription != null) {
                autoFollowSubscription.dispose();
            }

            // Returning to NONE makes the next request start from a clean state; the handler sees
            // this emission too and matches neither branch.
            navigationStateRelay.accept(NavigationState.NONE);
        }
    }

    // ----------------------------------- Reactive action handlers ---------------------------------------------------

    // Zoom in on the selected POI.
    private void moveToPoi(Poi poi) {
        // Zoom 19 is used for a selected POI, and its level and zone are selected through
        // animateToLocation.
        moveToLocation(poi.getVenueLocation(), 19);
    }

    private void clearMarkers(MapboxMap mapboxMap) {
        // The marker source is cleared by replacing its data with the empty line.
        GeoJsonSource markerSource = (GeoJsonSource) mapboxMap.getSourceAs("markers-source");
        markerSource.setGeoJson(emptyLine);
    }

    private static int compareLevels(Level lvl1, Level lvl2) {
        // The sign is flipped so higher levels sort first: comparing level 2 with level 1 gives
        // -1.
        return -lvl1.getLevel().compareTo(lvl2.getLevel());
    }

    // ------------------------------------------ GL stuff goes inside --------------------------------------------------

    private void onMapReady(final MapboxMap mapboxMap) {
        // The map is stored before the load step is counted, because setupMap reads it.
        this.mapboxMap = mapboxMap;
        scheduleLoadStep();
    }

    final void scheduleLoadStep() {
        // Each readiness signal is counted on the main thread, so the counter is only touched
        // there and setupMap runs there.
        Maybe.fromCallable(this::countLoadStep)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private Boolean countLoadStep() throws Exception {
        // Steps that arrive after failure or teardown are ignored.
        if (mapState != MapState.ONGOING) {
            return true;
        }

        loadSteps++;

        // setupMap runs on the second counted step only; a third step leaves the count at 3 and
        // does nothing.
        if (loadSteps == 2) {
            setupMap();
        }

        return true;
    }

    // --------------------------------------------- Listeners and callbacks --------------------------------------------

    private final DataApi.DataUpdateCallback dataUpdateCallback = new CustomMapFragmentDataCallback(this);

    private final MapboxMap.OnCameraMoveListener cameraMoveListener = new CameraMoveListener(this);

    private final LocationEngine.EngineCallback engineCallback = new LocationUpdateCallback(this);

    private final AdapterView.OnItemSelectedListener itemSelectedListener = new LevelSelectedListener(this);

    private final CustomSpinner.SpinnerEventsListener spinnerEventsListener = new SpinnerStateListener(this);

    private final OnCameraTrackingChangedListener trackingListener = new CameraTrackingListener(this);

    private final MapboxMap.OnMapClickListener mapClickHandler = new MapClickListener(this);

    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new LanguageChangeListener(this);

    // ----------------------------------------- Impl methods -----------------------------------------------------------

    private void refollowUser(Timed ignored) throws Exception {
        // A user who panned the map away is followed again; if auto-follow is already on and
        // heading alignment is enabled, the camera is turned to the current compass heading.
        if (!autoFollowRelay.getValue()) {
            autoFollowRelay.accept(true);
        }
        else {
            VenueLocation location = latestUserLocation.get();

            if (location != null && alignUserHeading) {
                animateToLocation(location, -1, currentHeading(), 500);
            }
        }
    }

    private float currentHeading() {
        final LocationComponent mapComponent = locationComponent;

        // NaN tells animateToLocation to keep the current bearing when no compass reading is
        // available.
        if (mapComponent == null) {
            return Float.NaN;
        }

        CompassEngine engine = mapComponent.getCompassEngine();

        if (engine == null) {
            return Float.NaN;
        }

        return engine.getLastHeading();
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private Boolean failInitTimeout() throws Exception {
        // Only an initialization still in progress can fail; a success or teardown ignores this
        // call.
        if (mapState != MapState.ONGOING) {
            return true;
        }

        mapState = MapState.FAILED;

        if (mapInitListener != null) {
            mapInitListener.onFailed();
        }

        return true;
    }

    private void clearAnimatedLine() throws Exception {
        // Runs when the animation ticker is disposed, so it guards against a missing source.
        GeoJsonSource animatedSource = (GeoJsonSource) mapboxMap.getSourceAs("animated-line-source");

        if (animatedSource != null) {
            animatedSource.setGeoJson(emptyLine);
        }
    }

    private void startFollowingCamera() {
        // Lock the camera onto the user location.
        locationComponent.setCameraMode(CameraMode.TRACKING);
        locationComponent.addOnCameraTrackingChangedListener(trackingListener);
    }

    MapboxMap applyLevelFilters(int level) {
        Resources appResources = getResources();
        // The language code is read on each call, so POI labels pick up a language change on the
        // next level change.
        String langCode = LocaleHelper.getLanguageCode(getContext(), true);

        // Show only the given level.
        FillExtrusionLayer walkwayLayer = (FillExtrusionLayer) mapboxMap.getLayerAs("walkway-layer");
        // Walkway-like areas and features flagged below_path on the level go to the walkway layer.
        walkwayLayer.setFilter(all(
                eq(get("level"), literal(level)),
                any(
                        eq(get("category"), literal("walkway")),
                        eq(get("category"), literal("footbridge")),
                        eq(get("category"), literal("opentobelow")),
                        eq(get("below_path"), literal(1))
                )
        ));

        FillExtrusionLayer roomLayer = (FillExtrusionLayer) mapboxMap.getLayerAs("full-layer");
        // This filter is the negation of the walkway condition, so each feature of the level is
        // drawn by exactly one of the two extrusion layers.
        roomLayer.setFilter(all(
                eq(get("level"), literal(level)),
                Expression.all(
                        neq(get("category"), literal("walkway")),
                        neq(get("category"), literal("footbridge")),
                        neq(get("category"), literal("opentobelow")),
                        neq(get("below_path"), literal(1))
                )
        ));

        SymbolLayer poiLayer = (SymbolLayer) mapboxMap.getLayerAs("poi-clickable-layer");
        // The icon comes from primary_icon when present and otherwise from primary_category_code;
        // both name images registered in addIcons.
        poiLayer.setFilter(eq(get("level"), literal(level)));
        // Text size grows linearly from the POI's min font size at zoom 10 to its max at zoom 18;
        // with 10 and 18 it is 14 at zoom 14.
        poiLayer.withProperties(
                iconImage(
                        Expression.switchCase(
                                has("primary_icon"),
                                get("primary_icon"),
                                get("primary_category_code")
                        )
                ),
                iconSize(literal(density * .33)),
                textOffset(new Float[]{0f, .5f}),
                textHaloWidth(.7f),
                textAllowOverlap(false),
                iconAnchor(Property.ICON_ANCHOR_CENTER),
                textAnchor(Property.TEXT_ANCHOR_TOP),
                textColor(get("color", get("style", get("poi")))),
                textHaloColor(Expression.color(appResources.getColor(android.R.color.white))),
                textField(
                        Expression.switchCase(
                                eq(get("type", get("poi")), literal("amenity")),
                                get(langCode, get("display_name", get("poi"))),
                                eq(get("type", get("poi")), literal("occupant")),
                                get(langCode, get("name", get("poi"))),
                                get(langCode, get("name", get("poi")))
                        )
                ),
                textSize(Expression.interpolate(
                        Expression.linear(),
                        Expression.zoom(),
                        Expression.stop(10f, Expression.toNumber(Expression.get("min_fontsize", Expression.get("font", Expression.get("style", get("poi")))))),
                        Expression.stop(18f, Expression.toNumber(Expression.get("max_fontsize", Expression.get("font", Expression.get("style", get("poi"))))))
                ))
        );

        // Setup POI category-dependent behaviour
        poiLayer.withProperties(PropertyFactory.iconAllowOverlap(
                Expression.switchCase(
                        eq(get("category"), literal("elevator")), Expression.bool(literal(true)),
                        eq(get("category"), literal("escalator")), Expression.bool(literal(true)),
                        eq(get("category"), literal("elevator.lobby")), Expression.bool(literal(true)),
                        eq(get("category"), literal("elevator.parking")), Expression.bool(literal(true)),
                        Expression.bool(literal(false))
                )
            ));
        // This call replaces the textAllowOverlap(false) set above, so elevator, escalator and
        // related categories keep their labels even when they collide.
        poiLayer.withProperties(PropertyFactory.textAllowOverlap(
                Expression.switchCase(
                        eq(get("category"), literal("elevator")), Expression.bool(literal(true)),
                        eq(get("category"), literal("escalator")), Expression.bool(literal(true)),
                        eq(get("category"), literal("elevator.lobby")), Expression.bool(literal(true)),
                        eq(get("category"), literal("elevator.parking")), Expression.bool(literal(true)),
                        Expression.bool(literal(false))
                )
        ));
        poiLayer.withProperties(PropertyFactory.textIgnorePlacement(
                Expression.switchCase(
                        eq(get("category"), literal("elevator")), Expression.bool(literal(true)),
                        eq(get("category"), literal("escalator")), Expression.bool(literal(true)),
                        eq(get("category"), literal("elevator.lobby")), Expression.bool(literal(true)),
                        eq(get("category"), literal("elevator.parking")), Expression.bool(literal(true)),
                        Expression.bool(literal(false))
                )
        ));

        LineLayer navlineLayer = (LineLayer) mapboxMap.getLayerAs("nav-line-layer");
        // Route lines and level-change labels are shown only for the level in view; the animated
        // line needs no filter because showNavigationPath fills it for one level.
        navlineLayer.setFilter(eq(get("level"), literal(level)));
        SymbolLayer instructionLayer = (SymbolLayer) mapboxMap.getLayerAs("navigation-instruction-layer");
        instructionLayer.setFilter(eq(get("level"), literal(level)));

        return mapboxMap;
    }

    private void addIcons(Map icons) throws Exception {
        for (Object o : icons.entrySet()) {
            // The map holds String keys and Bitmap values, as built in loadCategoryIcons, so the
            // unchecked cast holds.
            Map.Entry<String, Bitmap> pair = (Map.Entry<String, Bitmap>) o;
            mapboxMap.addImage(pair.getKey(), pair.getValue());
        }
    }

    private void toggleAutoFollow(View view) {
        // Flips the relay value; onAutoFollowChanged applies the new state.
        autoFollowRelay.accept(!autoFollowRelay.getValue());
    }

    private void animateNavigationPath(Timed ignored) throws Exception {
        // Append the next points for each path segment.
        LinkedList<PathPoints> paths = animatedPaths.get();

        if (paths == null) {
            return;
        }

        List<List<Point>> boundaryLists = new LinkedList<>();

        for (PathPoints path : paths) {
            if (path.index == path.points.size()) {
                path.boundaryPoints.clear();
                path.index = 0;
            }

            // New points go to the front, so the line grows from the newest point back to the
            // start.
            path.boundaryPoints.add(0, path.points.get(path.index));
            boundaryLists.add(path.boundaryPoints);
            path.index++;
        }

        MultiLineString multiLine = MultiLineString.fromLngLats(boundaryLists);
        GeoJsonSource animatedSource = (GeoJsonSource) mapboxMap.getSourceAs("animated-line-source");
        animatedSource.setGeoJson(multiLine);
    }

    private void showNavigationPath(int level) {
        MapData data = navigationGeometry.get();

        if (data == null) {
            return;
        }

        // Dispose the previous animation since the level was switched.
        if (navLineSubscription != null) {
            navLineSubscription.dispose();
        }

        LinkedList<PathPoints> paths = new LinkedList<>();

        for (Feature feature : data.features.features()) {
            // Only segments of the requested level are animated.
            if (feature.getNumberProperty("level").intValue() != level) {
                continue;
            }

            LineString string = (LineString) feature.geometry();
            PathPoints pathPoints = new PathPoints();
            // Points are sampled every meter up to the rounded length: a 4.6 m segment gives
            // points at 0 to 4 m, and a 0.4 m segment gives none and is skipped.
            double length = TurfMeasurement.length(string, "meters");
            pathPoints.points = new ArrayList<>();

            for (double dist = 0;
                 dist < Math.round(length); dist += 1.0) {
                Point point = TurfMeasurement.along(string, dist, "meters");
                pathPoints.points.add(point);
            }

            if (pathPoints.points.size() == 0) {
                continue;
            }

            pathPoints.index = 0;
            pathPoints.boundaryPoints = new ArrayList<>();

            paths.add(pathPoints);
        }

        if (paths.size() == 0) {   // the path may not pass through this level
            animatedPaths.set(null);
            return;
        }

        animatedPaths.set(paths);

        // Disposing this ticker clears the animated source, which is what the level switch above
        // relies on.
        navLineSubscription = Observable.interval(100, TimeUnit.MILLISECONDS)
                .timeInterval()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(this::clearAnimatedLine)
                .subscribe(this::animateNavigationPath);
    }

    private List fetchPoiToPoiPath(NavigationRequest request) throws Exception {
        return dataApi.getPoiToPoiPath(request.origin, request.destination);
    }

    private List fetchLocationToPoiPath(VenueLocation location, NavigationRequest request) throws Exception {
        return dataApi.getLocationToPoiPath(location, request.destination, 10.0);
    }

    // ------------------------------------------- Basic map operations ----------------------------------------------

    private void showMarker(MapboxMap mapboxMap, LatLng location) {
        // GeoJSON points take longitude first.
        Point point = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        List<Feature> features = new ArrayList<>();
        features.add(Feature.fromGeometry(point));

        GeoJsonSource markerSource = (GeoJsonSource) mapboxMap.getSourceAs("markers-source");
        markerSource.setGeoJson(FeatureCollection.fromFeatures(features));
    }

    void moveToLocation(VenueLocation location, int zoom) {
        // Animate with the default duration and keep the current bearing.
        animateToLocation(location, zoom, Float.NaN, -1);
    }

    // Moves the camera to the location and selects its level if it is in the zone in view.
    private void animateToLocation(VenueLocation location, int zoom, float bearing, int animateDuration) {
        // zoom -1 keeps the current zoom, and a NaN or infinite bearing keeps the current bearing.
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.target(location.getLatLng());

        if (zoom != -1) {
            builder.zoom(zoom);
        }

        if (!Float.isNaN(bearing) && !Float.isInfinite(bearing)) {
            builder.bearing(bearing);
        }

        // The camera moves 100 ms later; pendingLocation is set now so a zone change caused by
        // that move rebuilds the spinner with the target level.
        mapView.postDelayed(() -> moveCamera(animateDuration, builder), 100);
        pendingLocation = location;

        // Same zone but different level, so we just need to change level.
        if (!sectionInViewRelay.getValue().getZoneCode().equals(location.zone)
                || levelInViewRelay.getValue() == location.level) {
            return;
        }

        SpinnerAdapter adapter = levelSpinner.getAdapter();
        int count = adapter.getCount();

        // Selecting the spinner item at the matching index changes the level in view.
        for (int i = 0; i < count; i++) {
            Level level = (Level) adapter.getItem(i);

            // Found the item, check and set the selection
            if (level.getZoneCode().equals(location.zone)
                    && location.level == level.getLevel()) {
                levelSpinner.setSelection(i);
                break;
            }
        }
    }

    private void moveCamera(int duration, CameraPosition.Builder builder) {
        // -1 uses the default animation, 0 jumps without animation, and any other value is an
        // animation length in milliseconds.
        if (duration == -1) {
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
        }
        else if (duration == 0) {
            mapboxMap.setCameraPosition(builder.build());
        }
        else {
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), duration);
        }
    }

    private void selectLevel(int level) {
        // Only the initial selection during setup uses this method.
        if (mapState != MapState.ONGOING) {
            return;
        }

        // Levels are sorted from top to bottom; select the lowest level at or above the requested one.
        for (int i = levelSpinner.getAdapter().getCount() - 1; i >= 0; i--) {
            // The levels are sorted highest first, so for levels 3, 2, 1, -1 and a request for 0
            // the loop skips -1 at index 3 and selects level 1 at index 2.
            Level levelItem = (Level) levelSpinner.getAdapter().getItem(i);

            if (levelItem.getLevel() < level) {
                continue;
            }

            levelSpinner.setSelection(i);
            break;
        }

        // Success is reported 700 ms after the first level is chosen, once the initial map changes
        // have been applied.
        mapView.postDelayed(this::onMapSuccess, 700);
    }

    private void setNavigationPanelVisible(boolean visible) {
        // Showing requires both a request to show and the banner option; the end button's listener
        // exists only while the panel is shown.
        if (visible && navigationBannerEnabled) {
            navigationTopBand.setVisibility(View.VISIBLE);
            navigationBottomBand.setVisibility(View.VISIBLE);
            endNavigationButton.setOnClickListener(this::onEndNavigationClick);
        }
        else {
            navigationTopBand.setVisibility(View.GONE);
            navigationBottomBand.setVisibility(View.GONE);
            endNavigationButton.setOnClickListener(null);
        }
    }

    // Horizontal distance plus a fixed cost per level difference.
    final double distanceBetween(double long1, double lat1, int level1, double long2, double lat2, int level2) {
        Point point1 = Point.fromLngLat(long1, lat1);
        Point point2 = Point.fromLngLat(long2, lat2);
        double horizontalMeters = TurfMeasurement.distance(point1, point2, "meters");
        // Each level difference adds 13 m: 100 m of horizontal distance from level 2 to level -1
        // gives 100 + 3 × 13 = 139.
        double floorChangeMeters = Math.abs(level1 - level2) * 13;

        return horizontalMeters + floorChangeMeters;
    }

    // Constrains the view to the map edges given by the gravity, with the given margin on all sides.
    private void positionView(int gravity, View view, int padding) {
        // Fresh layout params replace the previous constraints, so an old gravity does not linger;
        // an axis without a matching flag gets no constraint on that side.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding, padding, padding, padding);

        final int mapId = R.id.mapView;

        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            layoutParams.topToTop = mapId;
        }

        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            layoutParams.bottomToBottom = mapId;
        }

        if ((gravity & Gravity.START) == Gravity.START) {
            layoutParams.startToStart = mapId;
        }

        if ((gravity & Gravity.END) == Gravity.END) {
            layoutParams.endToEnd = mapId;
        }

        view.setLayoutParams(layoutParams);
    }

    private void onEndNavigationClick(View view) {
        endNavigation();
    }

    // Juggle the levels available for the selected zone to update the level selector.
    private void updateLevelSpinner(Section section) {
        // A copy is made because a level from another zone may be inserted below, and the zone's
        // sorted list must stay unchanged.
        List<Level> levelItems = new ArrayList<>(levelsByZone.get(section.getZoneCode()));

        // See if there's any actual selected item used so it can be preserved as the default if available.
        Level selected = null;
        // The current selection is read before the adapter is replaced.
        int selectedIndex = levelSpinner.getSelectedItemPosition();

        if (selectedIndex != AdapterView.INVALID_POSITION) {
            selected = (Level) levelSpinner.getAdapter().getItem(selectedIndex);
        }

        // See if there's a pending location update for this spinner, in order to use it as the default.
        int defaultIndex = 0;

        // A pending camera target in this zone wins over the current selection; its level is
        // searched from the bottom, and an absent level leaves index 0.
        if (pendingLocation != null && pendingLocation.zone.equals(section.getZoneCode())) {
            for (int i = levelItems.size() - 1; i >= 0; i--) {
                final Level currentLevel = levelItems.get(i);

                if (currentLevel.getLevel() != pendingLocation.level) {
                    continue;
                }

                defaultIndex = i;
                break;
            }

            pendingLocation = null;
        }
        else if (selected != null) {
            int foundIndex = -1;

            for (int i = levelItems.size() - 1; i >= 0; i--) {
                final Level currentLevel = levelItems.get(i);

                if (currentLevel.getLevel() != selected.getLevel()) {
                    continue;
                }

                foundIndex = i;
                break;
            }

            // If the new zone lacks the selected level, that level is kept at the top of the list
            // and stays selected: moving from a zone with level 3 to one with levels 2, 1 gives 3,
            // 2, 1 with level 3 selected.
            if (foundIndex == -1) {
                levelItems.add(0, selected);
            }
            else {
                defaultIndex = foundIndex;
            }
        }

        // A new adapter is set on each section change, followed by the chosen selection.
        levelSpinner.setAdapter(new LevelSpinnerAdapter(getActivity(), levelItems));
        levelSpinner.setSelection(defaultIndex);
    }

    // Adds the marker source, the map layers and the location component.
    private void addNavigationLayers(MapboxMap mapboxMap) {
        Resources resources = getResources();
        Bundle arguments = getArguments();
        // Resource colors come first and the Bundle overrides them only for the keys it contains.
        int navConnectorBackgroundColor = resources.getColor(R.color.cpn_navigation_lines_background);
        int navConnectorForegroundColor = resources.getColor(R.color.cpn_navigation_lines_foreground);

        // Accept user-configured line colors from the bundle, if any.
        if (arguments != null) {
            if (arguments.containsKey(CustomMapFragment.BUNDLE_KEY_NAVIGATION_LINE_BACKGROUND_COLOR)) {
                navConnectorBackgroundColor = arguments.getInt(CustomMapFragment.BUNDLE_KEY_NAVIGATION_LINE_BACKGROUND_COLOR);
            }

            if (arguments.containsKey(CustomMapFragment.BUNDLE_KEY_NAVIGATION_LINE_FOREGROUND_COLOR)) {
                navConnectorForegroundColor = arguments.getInt(CustomMapFragment.BUNDLE_KEY_NAVIGATION_LINE_FOREGROUND_COLOR);
            }
        }

        // A place where markers would go.
        GeoJsonSource markerSource = new GeoJsonSource("markers-source", emptyLine);
        mapboxMap.addSource(markerSource);

        mapboxMap.addImage(
                "marker-image",
                IconFactory.getInstance(getActivity())
                        .fromResource(R.drawable.cpn_ic_poimarker)
                        .getBitmap()
        );

        TypedValue opacityHolder = new TypedValue();
        // The walkway opacity is read into the holder and applied before the same holder is reused
        // for the room opacity below.
        resources.getValue(R.dimen.cpn_walkway_layer_opacity, opacityHolder, true);

        // Walkway-like areas of the level in view.
        FillExtrusionLayer walkwayLayer = new FillExtrusionLayer("walkway-layer", "origin-geojson-source");
        walkwayLayer.setProperties(
                PropertyFactory.fillExtrusionColor(get("fill")),
                PropertyFactory.fillExtrusionHeight(get("height")),
                PropertyFactory.fillExtrusionBase(get("base_height")),
                PropertyFactory.fillExtrusionOpacity(opacityHolder.getFloat())
        );

        LineLayer navlineLayer = new LineLayer("nav-line-layer", "nav-line-source");
        navlineLayer.setProperties(
                PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                PropertyFactory.lineWidth(16f),
                PropertyFactory.lineColor(navConnectorBackgroundColor)
        );

        LineLayer animatedLayer = new LineLayer("animated-line-layer", "animated-line-source");
        animatedLayer.setProperties(
                PropertyFactory.lineDasharray(lineDashArray),
                PropertyFactory.lineColor(navConnectorForegroundColor),
                PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                PropertyFactory.lineWidth(4f)
        );

        resources.getValue(R.dimen.cpn_full_layer_opacity, opacityHolder, true);
        FillExtrusionLayer roomLayer = new FillExtrusionLayer("full-layer", "origin-geojson-source");
        roomLayer.setProperties(
                PropertyFactory.fillExtrusionColor(get("fill")),
                PropertyFactory.fillExtrusionHeight(get("height")),
                PropertyFactory.fillExtrusionBase(get("base_height")),
                PropertyFactory.fillExtrusionOpacity(opacityHolder.getFloat())
        );

        SymbolLayer instructionLayer = new SymbolLayer("navigation-instruction-layer", "navigation-instruction-source");
        instructionLayer.withProperties(
                textHaloWidth(.7f),
                textAnchor(Property.TEXT_ANCHOR_TOP),
                PropertyFactory.textField(get("text")),
                textIgnorePlacement(true),
                textAllowOverlap(true),
                textHaloColor(Expression.color(resources.getColor(android.R.color.white))),
                textColor(Expression.color(resources.getColor(android.R.color.holo_red_dark))),
                textSize(18f)
        );

        // Created here without properties; applyLevelFilters sets its filter and style on each
        // level change.
        SymbolLayer poiLayer = new SymbolLayer("poi-clickable-layer", "origin-geojson-source");

        TypedValue markerScaleHolder = new TypedValue();
        resources.getValue(R.dimen.cpn_poi_marker_scale, markerScaleHolder, true);

        SymbolLayer markerLayer = new SymbolLayer("markers-style-layer", "markers-source");
        // Anchored at the bottom so the pin image ends at the POI point, and allowed to overlap so
        // it is never hidden by other symbols.
        markerLayer.withProperties(
                iconAllowOverlap(true),
                iconIgnorePlacement(true),
                iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                iconImage("marker-image"),
                iconSize(markerScaleHolder.getFloat())
        );

        // Layers added later draw on top: route lines over walkways but under rooms, and the
        // marker above everything else.
        mapboxMap.addLayer(walkwayLayer);
        mapboxMap.addLayer(navlineLayer);
        mapboxMap.addLayer(animatedLayer);
        mapboxMap.addLayer(roomLayer);
        mapboxMap.addLayer(instructionLayer);
        mapboxMap.addLayer(poiLayer);
        mapboxMap.addLayer(markerLayer);

        // Build the LocationComponent and tweak its settings.
        LocationComponentOptions locationOptions = LocationComponentOptions.builder(getActivity())
                .layerBelow("markers-style-layer")              // draw below the markers
                .accuracyAnimationEnabled(true)
                .enableStaleState(false)                        // disable detecting outdated location info
                .maxZoom(20)
                .minZoom(17)
                .build();

        // The location component is activated with these options and shows the compass direction.
        locationComponent = mapboxMap.getLocationComponent();
        locationComponent.activateLocationComponent(getActivity(), null, locationOptions);
        locationComponent.setRenderMode(RenderMode.COMPASS);
    }

    // ----------------------------- BEGIN Navigation/demonstration code -------------------------------------------

    private void onDemonstrationPathError(NavigationRequest request, Throwable error) throws Exception {
        // A cancelled request's error is dropped; otherwise the failure is logged and reported,
        // and the navigation state stays as it was.
        if (dequeueRequest(request)) {
            return;
        }

        Log.e(TAG, "Error finding POI to POI path");
        error.printStackTrace();

        if (demonstrationCallback != null) {
            demonstrationCallback.onFailed();
        }
    }

    private void onNavigationPathError(NavigationRequest request, Throwable error) throws Exception {
        // The error is logged before the cancellation check, so errors of cancelled requests are
        // logged as well.
        Log.e(TAG, "Error finding location to POI path");
        error.printStackTrace();

        if (dequeueRequest(request)) {
            return;
        }

        // A from-location failure only resets the mode and calls onFailed; other kinds go through
        // FAILED_END, which clears the route and calls the end callbacks.
        if (request.kind == 2) {
            navigationMode = -1;

            if (navigationCallback != null) {
                navigationCallback.onFailed();
            }
        }
        else {
            navigationStateRelay.accept(NavigationState.FAILED_END);
        }
    }

    private MapData buildNavigationGeometry(List<NavigationPath> paths) {
        Context ctx = getContext();
        Resources appRes = LocaleHelper.getResources(ctx);
        // Chooses between up or down wording and neutral go-to wording for the level-change
        // labels.
        boolean useUpDown = appRes.getBoolean(R.bool.cpn_use_updown_navigation_instruction_text);
        final Map<String, VenueLocation> locationsByZoneAndLevel = new HashMap<>();
        LinkedList<Feature> destinationFeatures = new LinkedList<>();
        LinkedList<Feature> zoneJunctions = new LinkedList<>();
        NavigationPath previousPath = null;
        NavigationPath currentPath;
        List<Point> previousPoints = null, pathSegments;
        String zoneLevelKey;

        for (NavigationPath path : paths) {
            pathSegments = new ArrayList<>();

            // The flat array is read in longitude, latitude pairs.
            for (int i = 0; i < path.lnglats.length; i += 2) {
                Point point = Point.fromLngLat(path.lnglats[i], path.lnglats[i + 1]);
                pathSegments.add(point);
            }

            currentPath = path;
            zoneLevelKey = path.zone + "|" + path.level;

            if (!locationsByZoneAndLevel.containsKey(zoneLevelKey)) {
                // Keeps the first point seen for each zone and level pair.
                locationsByZoneAndLevel.put(zoneLevelKey, new VenueLocation(path.lnglats[1], path.lnglats[0], path.level, path.zone));
            }

            // Just initialize the lineString geometry.
            if (previousPath == null) {
                Feature feature = Feature.fromGeometry(LineString.fromLngLats(pathSegments));
                feature.addNumberProperty("level", path.level);
                destinationFeatures.add(feature);
                previousPoints = pathSegments;
                previousPath = currentPath;
                continue;
            }

            // Merge with previous path segment since they are on the same level
            if (previousPath.level == path.level) {
                // Consecutive segments on one level are joined: for levels 1, 1, 2 the second
                // segment replaces the first feature with a merged line, and the third starts a
                // new feature.
                List<Point> placeholderPoints = new ArrayList<>();
                placeholderPoints.addAll(previousPoints);
                placeholderPoints.addAll(pathSegments);

                Feature feature = Feature.fromGeometry(LineString.fromLngLats(placeholderPoints));
                feature.addNumberProperty("level", path.level);
                destinationFeatures.removeLast();
                destinationFeatures.add(feature);

                previousPoints = placeholderPoints;
                previousPath = currentPath;
                continue;
            }

            // we're on different levels, so start a new feature
            Feature feature = Feature.fromGeometry(LineString.fromLngLats(pathSegments));
            feature.addNumberProperty("level", path.level);
            destinationFeatures.add(feature);

            // Transition from one level to another, so add the junction marker.
            Feature junction = Feature.fromGeometry(previousPoints.get(previousPoints.size() - 1));
            // The label is placed at the last point of the previous segment and tagged with its
            // level, so it shows on the level the user is leaving.
            junction.addNumberProperty("level", previousPath.level);
            Level prevLevel = levelsByZoneAndNumber.get(previousPath.zone).get(previousPath.level);
            Level nextLevel = levelsByZoneAndNumber.get(path.zone).get(path.level);

            String instructionText;

            // With up or down wording, moving from level 1 to level 2 gives the up text followed
            // by the localized name of level 2.
            if (useUpDown) {
                if (nextLevel.getLevel() > prevLevel.getLevel()) {
                    instructionText = appRes.getString(R.string.cpn_up_to) + LocaleHelper
                            .getName(getContext(), nextLevel.getName());
                } else {
                    instructionText = appRes.getString(R.string.cpn_down_to) + LocaleHelper
                            .getName(getContext(), nextLevel.getName());
                }
            }
            else {
                instructionText = appRes.getString(R.string.cpn_go_to) + LocaleHelper
                        .getName(getContext(), nextLevel.getName());
            }

            junction.addStringProperty("text", instructionText);
            zoneJunctions.add(junction);
            previousPoints = pathSegments;
            previousPath = currentPath;
        }

        return new MapData(
                FeatureCollection.fromFeatures(destinationFeatures),
                FeatureCollection.fromFeatures(zoneJunctions),
                locationsByZoneAndLevel
        );
    }

    private void requestNavigationPath(NavigationRequest request) {
        // The path is computed on the computation scheduler and handled on the main thread, where
        // dequeueRequest decides whether it still counts.
        Single
                .fromCallable(() -> fetchPoiToPoiPath(request))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (paths) -> onDemonstrationPathReady(request, paths),
                        (error) -> onDemonstrationPathError(request, error)
                );
    }

    private void requestLocationPath(NavigationRequest request) {
        // The location is captured now, so the route starts from where the user was when the
        // request was issued.
        VenueLocation location = latestUserLocation.get();

        // Without a known user location the request fails.
        if (location == null) {
            // A missing location is handled like a failed result, including the cancellation check
            // and the issue of any newer request.
            if (dequeueRequest(request)) {
                return;
            }

            if (request.kind == 2) {
                if (navigationCallback != null) {
                    navigationCallback.onFailed();
                }
            }
            else {
                navigationStateRelay.accept(NavigationState.FAILED_END);
            }

            return;
        }

        Single
                .fromCallable(() -> fetchLocationToPoiPath(location, request))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (paths) -> onNavigationPathReady(request, paths),
                        (error) -> onNavigationPathError(request, error)
                );
    }

    // Returns true if the request was cancelled; in that case the latest pending request, if any, is issued.
    // Otherwise the request is removed from the queue.
    private boolean dequeueRequest(NavigationRequest request) {
        synchronized (lock) {
            // A cancelled request's result is discarded by the caller, and the last queued
            // request, if any, is issued in its place. The cancelled request itself is removed
            // from the queue if it is still there.
            if (request.state == 2) {
                pendingRequests.remove(request);

                if (pendingRequests.size() != 0) {
                    NavigationRequest newRequest = pendingRequests.getLast();

                    if (newRequest.kind == 1) {
                        requestNavigationPath(newRequest);
                    } else {
                        requestLocationPath(newRequest);
                    }
                }

                return true;
            }

            // A live request is the only entry in the queue, so removing the first entry removes
            // it: with A in flight and B queued, A returns cancelled and issues B, and B's result
            // later removes B here.
            pendingRequests.removeFirst();
        }

        return false;
    }

    private void onDemonstrationPathReady(NavigationRequest request, List paths) throws Exception {
        // A cancelled request's paths are dropped, and the newest waiting request, if any, is
        // issued instead.
        if (dequeueRequest(request)) {
            return;
        }

        if (paths == null) {
            if (demonstrationCallback != null) {
                demonstrationCallback.onFailed();
            }

            return;
        }

        // The origin and destination are stored before the labels are built from them.
        originPoi = request.origin;
        destinationPoi = request.destination;

        navigationPaths.set(paths);
        applyNavigationRoute();

        updateNavigationLabels();
        int size = paths.size();
        NavigationPath firstPath = (NavigationPath) paths.get(0);
        NavigationPath lastPath = (NavigationPath) paths.get(size - 1);
        double lng0 = firstPath.lnglats[0];
        double lat0 = firstPath.lnglats[1];
        int level0 = firstPath.level;
        double lng1 = lastPath.lnglats[lastPath.lnglats.length - 2];
        double lat1 = lastPath.lnglats[lastPath.lnglats.length - 1];
        int level1 = lastPath.level;
        double distance = distanceBetween(lng0, lat0, level0, lng1, lat1, level1);
        // The distance is rounded to whole meters, for example 139.4 shows as 139m.
        distanceView.setText(String.valueOf(Math.round(distance)) + "m");

        showNavigationPath(levelInViewRelay.getValue());

        // Apply automatic initial focus at the starting point
        VenueLocation location = new VenueLocation(firstPath.lnglats[1], firstPath.lnglats[0], firstPath.level, firstPath.zone);
        // The camera moves to the start of the route and selects its level and zone.
        moveToLocation(location, -1);
        navigationMode = 1;
        // The mode is set before the state changes so the state handler calls the demonstration
        // callback.
        navigationStateRelay.accept(NavigationState.ONGOING);
        dataApi.reportPoiPath(request.origin, request.destination);
    }

    private void onNavigationPathReady(NavigationRequest request, List paths) throws Exception {
        if (dequeueRequest(request)) {
            return;
        }

        if (paths == null) {
            if (request.kind == 2) {
                if (navigationCallback != null) {
                    navigationCallback.onFailed();
                }
            }
            else {
                navigationStateRelay.accept(NavigationState.FAILED_END);
            }

            return;
        }

        buildNavigationGeometry(paths);

        // Kind 2 sets the mode and labels for a fresh navigation from the current location; other
        // kinds keep the labels already shown.
        if (request.kind == 2) {
            navigationMode = 2;
            originPoi = null;
            destinationPoi = request.destination;
            updateNavigationLabels();
        }

        navigationPaths.set(paths);
        applyNavigationRoute();
        NavigationPath firstPath = (NavigationPath) paths.get(0);
        NavigationPath lastPath = (NavigationPath) paths.get(paths.size() - 1);
        double lng0 = firstPath.lnglats[0];
        double lat0 = firstPath.lnglats[1];
        int level0 = firstPath.level;
        double lng1 = lastPath.lnglats[lastPath.lnglats.length - 2];
        double lat1 = lastPath.lnglats[lastPath.lnglats.length - 1];
        int level1 = lastPath.level;
        double distance = distanceBetween(lng0, lat0, level0, lng1, lat1, level1);
        distanceView.setText(String.valueOf(Math.round(distance)) + "m");

        if (request.kind == 2) {
            // VenueLocation takes latitude first, so the last pair of the flat array is passed in
            // reverse order.
            destinationLocation = new VenueLocation(lastPath.lnglats[lastPath.lnglats.length - 1], lastPath.lnglats[lastPath.lnglats.length - 2],
                    lastPath.level, lastPath.zone);
        }

        // With auto-follow during navigation on, the camera follows the user at once, or turns to
        // the heading if it already follows.
        if (autoFollowDuringNavigation) {
            if (!autoFollowRelay.getValue()) {
                autoFollowRelay.accept(true);
            }
            else {
                VenueLocation location = latestUserLocation.get();

                if (location != null && alignUserHeading) {
                    animateToLocation(location, -1, currentHeading(), 500);
                }
            }
        }

        showNavigationPath(levelInViewRelay.getValue());

        // Only kind 2 changes the navigation state and starts the 7-second re-follow timer; any
        // other kind reports the new total distance through onProgress.
        if (request.kind == 2) {
            navigationMode = 2;
            navigationStateRelay.accept(NavigationState.ONGOING);

            if (autoFollowDuringNavigation) {
                autoFollowSubscription = Observable.interval(7, TimeUnit.SECONDS)
                        .timeInterval()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::refollowUserDelayed);
            }
            else {
                autoFollowSubscription = null;
            }

            dataApi.reportPoiPath(null, request.destination);
        }
        else if (navigationCallback != null) {
            navigationCallback.onProgress(distance);
        }
    }

    private void refollowUserDelayed(Timed data) throws Exception {
        // Does the same as refollowUser for each tick of the timer started on a fresh route.
        if (!autoFollowRelay.getValue()) {
            autoFollowRelay.accept(true);
        }
        else {
            VenueLocation location = latestUserLocation.get();

            if (location != null && alignUserHeading) {
                animateToLocation(location, -1, currentHeading(), 500);
            }
        }
    }

    // Queues a navigation request. A pending older request is marked as cancelled; only the first queued request is
    // issued right away.
    void queueNavigation(int mode, Poi origin, Poi destination) {
        // With A in flight, queueing B cancels and removes A and queues B without issuing it; when
        // A's result returns, dequeueRequest issues B, so only the newest request is applied.
        NavigationRequest request = new NavigationRequest();
        request.kind = mode;
        request.origin = origin;
        request.destination = destination;

        synchronized (lock) {
            int queueSize = pendingRequests.size();

            // If there is an existing pending request, mark it as cancelled.
            if (queueSize != 0) {
                NavigationRequest oldRequest = pendingRequests.pollLast();
                oldRequest.state = 2;
            }

            pendingRequests.add(request);

            // If no requests were pending, this is the acting request.
            if (queueSize == 0) {
                // Kind 1 asks for a POI-to-POI path, any other kind for a path from the user
                // location.
                if (mode == 1) {
                    requestNavigationPath(request);
                }
                else {
                    requestLocationPath(request);
                }
            }
        }
    }

    // ----------------------------------- END Navigation/demonstration code ------------------------------------------

    enum MapState {
        /**
         * NOT_STARTED before a view exists, ONGOING during setup, then SUCCESS or FAILED once.
         */
        NOT_STARTED,
        ONGOING,
        SUCCESS,
        FAILED
    }

    /**
     * NONE when nothing is shown and ONGOING while a route is shown; the three end states are
     * reset to NONE by onNavigationStateChanged after cleanup.
     */
    enum NavigationState {
        NONE,
        ONGOING,
        FINISHED,
        FINISHED_EARLY,
        FAILED_END
    }

    /**
     * Renders each level's localized short name in the theme text color, both in the drop-down
     * list and in the closed spinner.
     */
    private class LevelSpinnerAdapter extends ArrayAdapter<Level> {

        private Context context;
        private List<Level> levels;

        public LevelSpinnerAdapter(Context context, List<Level> levels) {
            super(context, 0, levels);
            this.context = context;
            this.levels = levels;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is, only its text and color are updated.
            convertView = (convertView == null) ? LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item, null) : convertView;
            TextView label = convertView.findViewById(android.R.id.text1);
            label.setTextColor(textColor);
            Level currentLevel = levels.get(position);
            label.setText(LocaleHelper.getName(getContext(), currentLevel.getShortName()));
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = (convertView == null) ? LayoutInflater.from(context).inflate(R.layout.spinner_selected_item, parent, false) : convertView;
            Level currentLevel = levels.get(position);
            TextView label = convertView.findViewById(android.R.id.text1);
            label.setTextColor(textColor);

            label.setText(LocaleHelper.getName(getContext(), currentLevel.getShortName()));
            return convertView;
        }

        @Override
        public Level getItem(int position) {
            return levels.get(position);
        }
    }

    /**
     * onSuccess or onFailed comes once per view from the setup flow, and
     * setOnMapInitializationDoneListener also reports an outcome already decided at registration.
     */
    public interface OnMapInitializationDoneListener {
        void onSuccess();
        void onFailed();
    }

    public interface OnSectionInViewChangeListener {
        void onSectionInViewChange(Section section);
    }

    /**
     * Called with each level the map switches to, before the map filters change.
     */
    public interface OnLevelChangeListener {
        void onLevelChange(int level);
    }

    /**
     * onPoiUnclick is called when the selection returns to the empty sentinel.
     */
    public interface OnPoiClickListener {
        void onPoiClick(Poi poi);
        void onPoiUnclick();
    }

    public interface OnMapClickListener {
        boolean onMapClick(VenueLocation location, Poi poi);
    }

    public interface OnAutoFollowStateChangeListener {
        void onAutoFollowChange(boolean enabled);
    }

    /** Demonstration navigation callback methods are only related to demonstration mode */
    public interface NavigationDemonstrationCallback {
        void onStart();
        void onFailed();
        void onEnd();
    }

    /* Actual navigation callback methods are only related to navigation-from-current-location mode */
    public interface NavigationCallback {
        void onStart();
        void onProgress(double distance);
        void onArrive();
        void onEnd();
        void onFailed();
    }

    private class NavigationRequest {
        /**
         * kind 1 asks for a POI-to-POI path and any other kind for a path from the user location.
         */
        public int kind;
        public int state = 1;   // 1 - unresolved, 2 - cancelled
        public Poi origin = null;
        public Poi destination = null;
    }
}
