/*
 * Shows a Google map centred on the device and draws a pair of concentric circles, 50 m inner and
 * 200 m outer, around each built-in sample point and around points fetched from the server.
 * onCreate checks location permission, asks once for a low-power current fix that moves the
 * camera, and attaches a SupportMapFragment whose readiness calls onMapReady. onMapReady enables
 * the my-location layer and draws the sample points. When online and a user rut is stored, it
 * fetches more points on the pool, draws them on the main thread and saves them to the Room
 * geofence table. Drawn circles are kept in two lists in matching order.
 */
package com.evtalix.erp.LocationTracker.Infrastructure;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.Granularity;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceEntity;
import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.AppRestApiHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    private static final String TAG = "MapsActivity";
    /**
     * Inner and outer radii are both passed to CircleOptions.radius, which takes meters.
     */
    public static final int INNER_GEOFENCE_RADIUS = 50; // meters
    public static final int OUTER_GEOFENCE_RADIUS = 200;
    /**
     * Shared by Dash and Gap, so dashes and gaps are each 10 px long.
     */
    private static final int PATTERN_DASH_LENGTH_PX = 10;
    private static final int POLYGON_STROKE_WIDTH_PX = 5;
    private static final PatternItem DASH = new Dash(PATTERN_DASH_LENGTH_PX);
    private static final PatternItem GAP = new Gap(PATTERN_DASH_LENGTH_PX);
    private static final PatternItem DOT = new Dot();
    /**
     * Alpha stroke repeats a 10 px gap then a 10 px dash; beta repeats dot, gap, dash, gap.
     */
    private static final List<PatternItem> PATTERN_POLYGON_ALPHA = Arrays.asList(GAP, DASH);
    private static final List<PatternItem> PATTERN_POLYGON_BETA = Arrays.asList(DOT, GAP, DASH, GAP);

    /**
     * Each row is {latitude, longitude}, read as [i][0] and [i][1] when drawing.
     */
    public static final double[][] testGeofences = {
            {-33.4078955, -70.5476849},
            {-33.5043129, -70.5933587},
            {-33.446946, -70.647142}
    };

    /**
     * Parallel lists: index i in each holds the inner and outer circle of the same point, since
     * both are appended in the same iteration.
     */
    private List<Circle> listOfInnerCirclesInMap;
    private List<Circle> listOfOuterCirclesInMap;
    /**
     * Null until onMapReady; the current-location callback checks it before moving the camera.
     */
    private GoogleMap mMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // With both fine and coarse denied this returns before the location request and before the
        // map fragment is added, leaving the layout without a map.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED
                &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            return;
        }

        // Low-power one-shot request whose granularity follows the granted permission, so a
        // coarse-only grant yields an approximate fix.
        final CurrentLocationRequest currentLocationRequest = new CurrentLocationRequest.Builder()
                .setPriority(Priority.PRIORITY_LOW_POWER)
                .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                .build();
        AppEvtalixERP.fusedLocationProviderClient.getCurrentLocation(currentLocationRequest, new CancellationToken() {
            @NonNull
            @Override
            public CancellationToken onCanceledRequested(@NonNull OnTokenCanceledListener onTokenCanceledListener) {
                return null;
            }

            // Returns true if the request was canceled; false otherwise.
            @Override
            public boolean isCancellationRequested() {
                return false;
            }
        }).addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // Got current location. In some rare situations this can be null.
                if (location == null) return;
                // Logic to handle location object
                if(mMap != null) {
                    // Reached only if the map is already ready; a fix that arrives earlier is
                    // dropped and the camera stays at its default position.
                    LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latlng)      // Sets the center of the map to location user
                            .zoom(15)                   // Sets the zoom
                            .bearing(0)                // Sets the orientation of the camera to north
                            .tilt(0)                   // Sets the tilt of the camera to 0 degrees
                            .build();                   // Creates a CameraPosition from the builder
                    // 2000 ms animation with no completion callback.
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
                }
            }
        });

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The fragment is added into the R.id.map container; getMapAsync then calls onMapReady on
        // the main thread once the map exists.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.map, mapFragment)
                .commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Here the geofence circles are drawn on the map.
     * If Google Play services is not installed on the device, the user will be prompted to install
     * it inside the SupportMapFragment. This method will only be triggered once the user has
     * installed Google Play services and returned to the app.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Checked again because setMyLocationEnabled needs location permission; returning here
        // also skips every circle and the server fetch.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED
                &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        mMap.setMyLocationEnabled(true);

        // Created only here, so both lists stay null if onMapReady returned early.
        listOfInnerCirclesInMap = new ArrayList<>();
        listOfOuterCirclesInMap = new ArrayList<>();

        for (int i = 0; i < testGeofences.length; i++) {
            // The inner circle uses z-index 1 and the outer 10, so the outer circle is drawn above
            // the inner one where they overlap.
            Circle innerCircle = mMap.addCircle(new CircleOptions()
                    .center(new LatLng(testGeofences[i][0], testGeofences[i][1]))
                    .radius(INNER_GEOFENCE_RADIUS)
                    .zIndex(1) // Segmento Alpha
                    .strokePattern(PATTERN_POLYGON_ALPHA)
                    .strokeWidth(POLYGON_STROKE_WIDTH_PX)
                    .strokeColor(getResources().getColor(R.color.snackbar_bg_1, null))
                    .strokeColor(getResources().getColor(R.color.a_snackbar_bg_1, null))
                    .fillColor(getResources().getColor(R.color.a_snackbar_bg_1, null))
            );
            Circle outerCircle = mMap.addCircle(new CircleOptions()
                    .center(new LatLng(testGeofences[i][0], testGeofences[i][1]))
                    .radius(OUTER_GEOFENCE_RADIUS)
                    .zIndex(10) // Segmento Beta
                    .strokePattern(PATTERN_POLYGON_BETA)
                    .strokeWidth(POLYGON_STROKE_WIDTH_PX)
                    .strokeColor(getResources().getColor(R.color.error, null))
                    .strokeColor(getResources().getColor(R.color.a_error, null))
                    .fillColor(getResources().getColor(R.color.a_error, null))
            );

            listOfInnerCirclesInMap.add(innerCircle);
            listOfOuterCirclesInMap.add(outerCircle);
        }

        // Fetch only when the app-level connectivity flag is true and a user rut is stored.
        if(AppEvtalixERP.isInternetAvailable.getValue() && AppEvtalixERP.sharedPreferences.contains(AppEvtalixERP.shared_preferences_user_rut)) {
            // The request and JSON parsing run on the pool, off the main thread.
            AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final String rut = AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_rut, null);
                    final String resp = AppRestApiHelpers.getFinishedOtsLocationToSetGeofences(rut);
                    try {
                        // Expected shape: an object with an optional "mensaje" string, which is
                        // only logged, and a "resp" array of objects holding "latitud" and
                        // "longitud"; a missing "resp" throws and skips both drawing and saving.
                        JSONObject json_response = new JSONObject(resp);
                        if(json_response.has("mensaje")) {
                            String mensaje = json_response.getString("mensaje");
                            Log.e(TAG, mensaje);
                        }
                        JSONArray resp_array = json_response.getJSONArray("resp");
                        // Circles must be added on the main thread, so drawing is posted to the
                        // main looper while this pool thread goes on to build the Room list from
                        // the same resp_array.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                for(int i = 0; i < resp_array.length(); i++) {
                                    try {
                                        // A bad item is logged and skipped; the remaining items
                                        // are still drawn.
                                        JSONObject ot = resp_array.getJSONObject(i);
                                        Circle innerCircle = mMap.addCircle(
                                                new CircleOptions()
                                                        .center(new LatLng(ot.getDouble("latitud"), ot.getDouble("longitud")))
                                                        .radius(INNER_GEOFENCE_RADIUS)
                                                        .zIndex(1) // Segmento Alpha
                                                        .strokePattern(PATTERN_POLYGON_ALPHA)
                                                        .strokeWidth(POLYGON_STROKE_WIDTH_PX)
                                                        .strokeColor(getResources().getColor(R.color.snackbar_bg_1, null))
                                                        .strokeColor(getResources().getColor(R.color.a_snackbar_bg_1, null))
                                                        .fillColor(getResources().getColor(R.color.a_snackbar_bg_1, null))
                                        );
                                        Circle outerCircle = mMap.addCircle(new CircleOptions()
                                                .center(new LatLng(ot.getDouble("latitud"), ot.getDouble("longitud")))
                                                .radius(OUTER_GEOFENCE_RADIUS)
                                                .zIndex(10) // Segmento Beta
                                                .strokePattern(PATTERN_POLYGON_BETA)
                                                .strokeWidth(POLYGON_STROKE_WIDTH_PX)
                                                .strokeColor(getResources().getColor(R.color.error, null))
                                                .strokeColor(getResources().getColor(R.color.a_error, null))
                                                .fillColor(getResources().getColor(R.color.a_error, null))
                                        );
                                        listOfInnerCirclesInMap.add(innerCircle);
                                        listOfOuterCirclesInMap.add(outerCircle);
                                    } catch(JSONException ex) {
                                        Log.e(TAG, ex.getMessage());
                                    }
                                }
                            }
                        });
                        // Unlike the drawing loop, a JSONException here leaves the loop for the
                        // outer catch, so nothing is inserted if any item lacks its coordinates.
                        List<GeofenceEntity> geofencesList = new ArrayList<>();

                        for(int i = 0; i < resp_array.length(); i++) {
                            JSONObject ot = resp_array.getJSONObject(i);
                            GeofenceEntity geofence = new GeofenceEntity();
                            geofence.latitude = ot.getDouble("latitud");
                            geofence.longitude = ot.getDouble("longitud");
                            geofencesList.add(geofence);
                        }
                        // Runs on the pool thread; an empty "resp" array passes an empty list.
                        AppEvtalixERP.AppDB.geofenceDao().insertGeofenceList(geofencesList);

                    } catch(JSONException ex) {
                        Log.e(TAG, ex.getMessage());
                    }
                }
            });
        }
    }
}
