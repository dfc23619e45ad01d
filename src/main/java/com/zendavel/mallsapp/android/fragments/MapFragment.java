/*
 * Shows either an indoor venue map from the SDK or a Google map centred on fixed mall coordinates;
 * when the location toggle constant is on, the choice depends on how far the device is from those
 * coordinates. onViewCreated wires the bottom-sheet buttons, and proceed runs once a location
 * permission is held, either directly or from onRequestPermissionsResult. proceed sets the SDK
 * locale, registers for location updates and makes a first choice from the last known fix. loadMap
 * waits for SDK data, then startupMap attaches the venue map and a second later selects the POI
 * matching the "poiNo" argument. POI taps fill the bottom sheet, the navigate buttons pair a start
 * and end POI or route from the current location, and stopProceed unregisters updates when the
 * view is destroyed.
 */
package com.zendavel.mallsapp.android.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.galvetro.sdk.CustomMapFragment;
import com.galvetro.sdk.DataApi;
import com.galvetro.sdk.LocaleHelper;
import com.galvetro.sdk.LocationEngine;
import com.galvetro.sdk.SDK;
import com.galvetro.sdk.data.db.realm.Poi;
import com.galvetro.sdk.data.model.VenueLocation;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.MainApplication;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

public class MapFragment extends BaseDetailsFragment implements OnMapReadyCallback {
    private final String TAG = "MapFragment";

    private CustomMapFragment mapFragment;
    private SDK sdk;

    private ConstraintLayout bottomsheetPoi;
    private TextView txtPoiName;
    private TextView txtPoiAddress;

    private Button btnNavigateFrom;
    private Button btnNavigateTo;
    private Button btnNavigateFromCurLoc;

    private ImageButton btnCloseBottomSheet;
    private RelativeLayout parentCL;


    GoogleMap googleMap;
    /**
     * Read once when the class loads; serves as the distance target in fallInRange and as the
     * camera centre and marker position in onMapReady.
     */
    private static LatLng plazaHollywood = new LatLng(Constants.GET_MALL_LATITUDE(), Constants.GET_MALL_LONGITUDE());
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * isCustomMapInit makes loadMap run its setup once, and the listener clears it when the device
     * leaves range; isCustomMapInitFirst lets the listener attach a Google map fragment only on
     * its first out-of-range update.
     */
    boolean isCustomMapInit = false;
    boolean isCustomMapInitFirst = false;

    private Runnable onRequestPermissionCallback;
    /**
     * selectedPoi is the POI shown in the bottom sheet; poiNavigateFrom and poiNavigateTo hold
     * pending endpoints until both are set and a route is started.
     */
    private Poi selectedPoi = null;
    private Poi poiNavigateFrom = null;
    private Poi poiNavigateTo = null;

    /**
     * The "poiNo" argument is read back in startupMap to turn off the start-up focus on the blue
     * dot and to preselect the first POI whose code contains it.
     */
    public static Fragment newInstance(String poiNo) {
        MapFragment mapFragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString("poiNo", poiNo);
        mapFragment.setArguments(args);
        return mapFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All four buttons below forward to onMapButtonClick, which dispatches on the view id.
        this.bottomsheetPoi = getView().findViewById(R.id.layoutPoi);
        this.txtPoiName = getView().findViewById(R.id.txtPoiName);
        this.txtPoiAddress = getView().findViewById(R.id.txtPoiAddress);

        this.btnNavigateFrom = getView().findViewById(R.id.btnNavigateFrom);
        this.btnNavigateFrom.setText(getString(R.string.navigate_from));
        this.btnNavigateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMapButtonClick(view);
            }
        });

        this.btnNavigateTo = getView().findViewById(R.id.btnNavigateTo);
        this.btnNavigateTo.setText(getString(R.string.navigate_to));
        this.btnNavigateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMapButtonClick(view);
            }
        });

        this.btnNavigateFromCurLoc = getView().findViewById(R.id.btnNavigateFromCurLoc);
        this.btnNavigateFromCurLoc.setText(getString(R.string.navigate_from_curloc));
        this.btnNavigateFromCurLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMapButtonClick(view);
            }
        });

        this.btnCloseBottomSheet = getView().findViewById(R.id.btnCloseBottomSheet);
        this.btnCloseBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMapButtonClick(view);
            }
        });

        this.parentCL = getView().findViewById(R.id.parentCL);


        // When neither permission is held, checkPermission has already asked for them and proceed
        // is started later from onRequestPermissionsResult.
        if (this.checkPermission()) {
            this.proceed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering here stops location callbacks that call getView and touch the bottom sheet
        // once the view is gone.
        this.stopProceed();
    }




    /**
     * Hysteresis flag: the device enters range at 200 m or less but only leaves above 250 m. At
     * 220 m the result is false when the device was outside and true when it was inside; at 260 m
     * while inside, the flag resets and the result is false.
     */
    boolean isFallenInRange = false;
    private boolean fallInRange(@Nullable Location location) {

        // With no location passed in, the last known GPS fix is tried first, then the network fix,
        // and with neither the answer is false.
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (location == null) {
            return false;
        }

        // A Location built from the fixed coordinates lets distanceTo return the distance in
        // metres.
        Location target = new Location("");
        target.setLatitude(plazaHollywood.latitude);
        target.setLongitude(plazaHollywood.longitude);

        Log.d(TAG, "Distance to the mall " + Float.toString(location.distanceTo(target)));
        if (!isFallenInRange) {
            if (location.distanceTo(target) <= 200) {
                isFallenInRange = true;
                return true;
            }
            return false;
        } else {
            if (location.distanceTo(target) <= 250) {
                return true;
            } else {
                isFallenInRange = false;
                return false;
            }
        }
    }


    /**
     * Returns true if either fine or coarse location is granted; otherwise it requests both with
     * request code 1 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
            return false;
        }

        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "WE NEED PERMISSION", Toast.LENGTH_SHORT).show();
        } else {
            proceed();
        }
    }

    void proceed() {
        // Stored codes "1", "2" and "3" map to English, Traditional Chinese and Simplified Chinese
        // locale codes; any other value falls back to English.
        String language = PreferenceUtil.getMemberLanguage(getContext());
        if (language.equals("1")) { // ENG
            LocaleHelper.setLanguageCode(getContext(), "en");
        } else if (language.equals("2")) {
            LocaleHelper.setLanguageCode(getContext(), "zh-rTW");
        } else if (language.equals("3")) {
            LocaleHelper.setLanguageCode(getContext(), "zh-rCN");
        } else {
            LocaleHelper.setLanguageCode(getContext(), "en");
        }

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Each fix decides the map: when the toggle is off or the device is in range, the Google
        // map container is hidden and loadMap shows the venue map (a no-op after the first call);
        // otherwise the Google map is shown.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!Constants.ENABLE_TOGGLE_MAP_BY_LOCATION() || fallInRange(location)) {
                    Log.d(TAG, "Load custom map");

                    // The sheet is hidden only on the first switch to the venue map, so a sheet
                    // already open for a POI stays visible on later in-range updates.
                    if (!isCustomMapInit) {
                        bottomsheetPoi.setVisibility(View.INVISIBLE);
                    }
                    getView().findViewById(R.id.map).setVisibility(View.INVISIBLE);
                    loadMap(getView());



                } else {
                    // Clearing the flag makes the next in-range update call loadMap again, which
                    // then reattaches the existing venue map through startupMap.
                    isCustomMapInit = false;

                    if (!isCustomMapInitFirst) {
                        isCustomMapInitFirst = true;

                        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.map, mapFragment)
                                .commit();

                        mapFragment.getMapAsync(MapFragment.this::onMapReady);
                    }

                    Log.d(TAG, "Load google map");
                    bottomsheetPoi.setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.map).setVisibility(View.VISIBLE);


                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {
            }
        };
        // Both providers feed the same listener, each at most once per 1000 ms and only after 10 m
        // of movement.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, locationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, locationListener);

        // The first decision uses the network fix, falling back to the GPS fix, so a map can
        // appear before any update arrives.
        Location lastKnowLocationByNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location lastKnowLocationByGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if (lastKnowLocationByGPS == null) {
            lastKnowLocationByGPS = null;
        }

        if (lastKnowLocationByNetwork == null) {
            lastKnowLocationByNetwork = lastKnowLocationByGPS;
        }

        if (lastKnowLocationByNetwork != null) {
            if (!Constants.ENABLE_TOGGLE_MAP_BY_LOCATION() || fallInRange(lastKnowLocationByNetwork)) {

                Log.d(TAG, "Load custom map");

                bottomsheetPoi.setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.map).setVisibility(View.INVISIBLE);
                loadMap(getView());


            } else {
                Log.d(TAG, "Load google map");
                bottomsheetPoi.setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.map).setVisibility(View.VISIBLE);
                SupportMapFragment mapFragment = SupportMapFragment.newInstance();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.map, mapFragment)
                        .commit();

                mapFragment.getMapAsync(MapFragment.this::onMapReady);
            }
        } else {
            // With no fix at all and the toggle on, neither map is chosen until the listener gets
            // its first update.
            if (! Constants.ENABLE_TOGGLE_MAP_BY_LOCATION()) {
                Log.d(TAG, "Load custom map");

                bottomsheetPoi.setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.map).setVisibility(View.INVISIBLE);
                loadMap(getView());
            }
        }
    }

    /**
     * Both fields are nulled, so a second call does nothing.
     */
    void stopProceed() {
        if (locationManager != null) {
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
                locationListener = null;
            }
            locationManager = null;
        }
    }


    private DataApi dataApi;
    /**
     * When the venue map fragment already exists, it is reattached at once; otherwise startupMap
     * waits for the SDK data callback.
     */
    private void loadMap(View view) {
        if (isCustomMapInit){
            return;
        }
        isCustomMapInit = true;

        if (mapFragment != null) {
            this.startupMap();
        } else {

            dataApi = MainApplication.sdk.getDataApi();
            dataApi.addDataUpdateCallback(new DataApi.DataUpdateCallback() {
                @Override
                public void onProgress(int i) {
                    Log.e("Progress", "" + i);
                }

                @Override
                public void onFinished() {
                    // Whether the fragment is detached or not, the callback removes itself so it
                    // fires once; a detached fragment gets no UI work.
                    if (!isAdded()) {
                        dataApi.removeDataUpdateCallback(this);
                        return;
                    }

                    dataApi.removeDataUpdateCallback(this);

                    startupMap();
                }

                @Override
                public void onFailed() {
                    if (!isAdded()) {
                        dataApi.removeDataUpdateCallback(this);
                        return;
                    }

                    Log.e(TAG, "Failed to load getDataApi(). Retrying...");

                    // The counter is shared across calls: failures at counts 0, 1 and 2 each
                    // re-initialise, giving three retries, and the fourth failure removes the
                    // callback and shows a toast.
                    if (downloadFailureRetries < 3) {
                        dataApi.initialize();
                        downloadFailureRetries++;
                    } else {
                        dataApi.removeDataUpdateCallback(this);
                        Toast.makeText(getContext(), "Map: FAILED TO LOAD getDataApi()", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    int downloadFailureRetries = 0;
    void startupMap() {
        try {
            if (mapFragment == null) {
                // With a "poiNo" argument the map is told not to focus on the blue dot at start,
                // leaving the camera free for the preselected POI.
                Bundle bundle = new Bundle();

                Fragment fragment = this.getFragment();
                Bundle args = fragment.getArguments();
                if (args != null) {
                    String s = args.getString("poiNo");
                    if (s != null) {
                        bundle.putBoolean("focusOnBlueDotAtStart", false);
                    }
                }

                mapFragment = new CustomMapFragment(bundle);

                // Both branches place the same fragment instance into location_frag_container
                // under the same tag, so a reattach replaces whatever is there.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.location_frag_container, mapFragment, "com.mapbox.map")
                        .commit();
            } else {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.location_frag_container, mapFragment, "com.mapbox.map")
                        .commit();
            }

            // Arrival-at-destination handling is turned on and the navigation banner is turned
            // off.
            mapFragment.setArrivedDestinationEnabled(true);
            mapFragment.setNavigationBannerEnabled(false);

            // Selecting the POI and setting the tap listener wait 1000 ms; if location has left
            // range in the meantime, isCustomMapInit is false and the work is skipped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isCustomMapInit) {
                            return;
                        }

                        Bundle args = getFragment().getArguments();
                        if (args != null) {
                            String s = args.getString("poiNo");
                            if (s != null) {
                                // Matching is a case-insensitive substring test on POI codes, and
                                // the first match in getPois order wins; for example "G12" matches
                                // both "g12" and "g120", whichever comes first.
                                String code = s.toLowerCase();

                                Poi target = null;

                                for (Poi poi : MainApplication.sdk.getDataApi().getPois()) {
                                    if (poi.getCode().toLowerCase().contains(code)) {
                                        target = poi;
                                        break;
                                    }
                                }

                                if (target != null) {
                                    selectedPoi = target;
                                    onPoiClicked(selectedPoi);
                                    // If the venue location is not ready yet, the engine callback
                                    // starts navigation to this POI on the first location update;
                                    // 20000 ms later the callback is removed if that still has not
                                    // happened.
                                    if (!locationIsReady) {
                                        LocationEngine mylocationEngine = MainApplication.sdk.getLocationEngine();
                                        mylocationEngine.addEngineStatusCallback(myLocationEngineCallback);
                                    }


                                    new Handler().postDelayed(() -> {
                                        if (locationIsReady) {
                                            return;
                                        }
                                        MainApplication.sdk.getLocationEngine().removeEngineStatusCallback(myLocationEngineCallback);
                                    }, 20000);
                                }
                            }
                        }

                        // Tapping a POI shows it; tapping away passes null, which hides the sheet
                        // and removes the POI marker.
                        mapFragment.setOnPoiClickListener(new CustomMapFragment.OnPoiClickListener() {
                            @Override
                            public void onPoiClick(Poi poi) {
                                onPoiClicked(poi);
                            }

                            @Override
                            public void onPoiUnclick() {
                                onPoiClicked(null);
                            }
                        });

                        // Localization
                        LocaleHelper.getResources(getContext());

                        // Hide Poi BottomSheet
                        bottomsheetPoi.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigate-from and navigate-to can be pressed in either order; pressing the second with both
     * set starts demonstrateNavigation and clears the pair. For example, tap A and press From
     * (toast), then tap B and press To to route from A to B.
     */
    public void onMapButtonClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.btnCloseBottomSheet:
                bottomsheetPoi.setVisibility(View.INVISIBLE);
                break;

            case R.id.btnNavigateFrom:
                if (selectedPoi != null) {
                    poiNavigateFrom = selectedPoi;
                    if (poiNavigateFrom != null && poiNavigateTo != null) {
                        mapFragment.demonstrateNavigation(poiNavigateFrom, poiNavigateTo);
                        poiNavigateFrom = poiNavigateTo = null;
                    } else {
                        Toast.makeText(getContext(), "Navigate from " + selectedPoi.getName().getEn(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btnNavigateTo:
                if (selectedPoi != null) {
                    poiNavigateTo = selectedPoi;
                    if (poiNavigateFrom != null && poiNavigateTo != null) {
                        // Only the To branch hides the sheet before navigating.
                        bottomsheetPoi.setVisibility(View.INVISIBLE);
                        mapFragment.demonstrateNavigation(poiNavigateFrom, poiNavigateTo);
                        poiNavigateFrom = poiNavigateTo = null;
                    } else {
                        Toast.makeText(getContext(), "Navigate to " + selectedPoi.getName().getEn(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btnNavigateFromCurLoc:
                if (selectedPoi != null) {
                    // Navigating from the current location drops any half-built pair and clears
                    // the selection.
                    poiNavigateFrom = poiNavigateTo = null;

                    bottomsheetPoi.setVisibility(View.INVISIBLE);
                    mapFragment.navigateFromCurrentLocation(selectedPoi);

                    selectedPoi = null;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Set once by the engine callback; both the 20-second timeout and the posted runnable check
     * it, so navigation from the current location starts at most once.
     */
    boolean locationIsReady = false;
    final LocationEngine.EngineCallback myLocationEngineCallback = new LocationEngine.EngineCallback() {
        @Override
        public void onInitializationDone(boolean isLocalDataDownloaded) {

        }

        @Override
        public void onLocationUpdated(VenueLocation location) {
            LocationEngine mylocationEngine = MainApplication.sdk.getLocationEngine();
            // The callback removes itself on the first update; the posted runnable then ends any
            // running navigation and routes from the current location to selectedPoi.
            mylocationEngine.removeEngineStatusCallback(this);

            parentCL.postDelayed(() -> {
                if (locationIsReady) {
                    return;
                }
                locationIsReady = true;
                mapFragment.endNavigation();
                mapFragment.navigateFromCurrentLocation(selectedPoi);
            }, 1000);
        }

        @Override
        public void onResetWiFiNeeded() {

        }
    };


    @Override
    public int getLayoutID() {
        return R.layout.fragment_map;
    }

    @Override
    protected String tag() {
        return "map";
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        //Load and Display Google Map
        this.googleMap = googleMap;

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(plazaHollywood, 16);
        MarkerOptions markerOption = new MarkerOptions().position(plazaHollywood);
        Marker marker = googleMap.addMarker(markerOption);
        marker.setTitle(getString(R.string.times_square));
        googleMap.animateCamera(center);
    }



    private void onPoiClicked(Poi poi) {
        // The selection is replaced before branching, so null also clears selectedPoi for the
        // navigate buttons.
        selectedPoi = poi;

        if (poi == null) {
            bottomsheetPoi.setVisibility(View.INVISIBLE);
            mapFragment.removeCurrentPoiMarker();
        } else {
            // When this constant is on, a selected POI gets its marker and texts but the sheet
            // stays hidden.
            if (Constants.DISABLE_MAP_ENABLE_NAVIGATION_BOTTOM_BUTTON()) {
                bottomsheetPoi.setVisibility(View.INVISIBLE);
            } else {
                bottomsheetPoi.setVisibility(View.VISIBLE);
            }

            parentCL.requestLayout();

            // Name and address are resolved through LocaleHelper, which uses the language set in
            // proceed.
            txtPoiName.setText(LocaleHelper.getName(getContext(), poi.getName()));
            txtPoiAddress.setText(LocaleHelper.getName(getContext(), poi.getDisplayAddress()));

            // The marker is placed by POI code.
            mapFragment.addMarkerToPoi(poi.getCode());
        }
    }
}
