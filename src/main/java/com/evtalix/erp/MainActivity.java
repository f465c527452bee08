/*
 * Runs the app's main screen: it sends a logged-out user to LoginActivity, wires the drawer,
 * toolbar and NavController, and shows an indefinite snackbar while the internet LiveData reports
 * no connection. Location access goes through a chain of disclosure dialogs and activity-result
 * launchers. Granting fine or coarse location starts LocationTrackerService, and the flow then
 * asks for the next permission level. In the background, onCreate fetches finished order locations
 * from the REST API into Room and then registers two geofences per stored row with the Play
 * services geofencing client, which delivers transitions to GeofenceBroadcastReceiver. The
 * dialogs, the message receiver and one launcher live in static fields, so they can be reached
 * without a MainActivity reference, and each onCreate replaces them.
 */
package com.evtalix.erp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.evtalix.erp.LocationTracker.Infrastructure.GeofenceBroadcastReceiver;
import com.evtalix.erp.LocationTracker.Infrastructure.LocationTrackerService;
import com.evtalix.erp.LocationTracker.Infrastructure.MapsActivity;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceEntity;
import com.evtalix.erp.Login.Infrastructure.LoginActivity;
import com.evtalix.erp.Messages.Infrastructure.MessagesBroadcastReceiver;
import com.evtalix.erp.Messages.Infrastructure.PollingMessagesService;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.AppRestApiHelpers;
import com.evtalix.erp.Shared.Infrastructure.AppSnackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /**
     * Request code shared by the location-settings resolution and every Play services error
     * dialog; onActivityResult acts only on results carrying this code.
     */
    public static final int REQUEST_CHECK_SETTINGS = 100;
    private NavController navController;
    private GeofencingClient geofencingClient;
    /**
     * Created in onCreate only after the internet observer is registered, so code that can run
     * earlier has to null-check it.
     */
    public AppSnackbar snackbar;
    /**
     * Holds whichever launcher requestLocationPermission last launched; it stays null until the
     * first request.
     */
    public static ActivityResultLauncher<String[]> locationPermissionRequest;
    private ConstraintLayout loading;
    /**
     * Mirrors the last value seen by internetConnectionObserver; it stays null until that observer
     * first fires.
     */
    public static Boolean thereIsInternet;

    /**
     * These dialogs are built by setupDisclosureDialogs on each onCreate and keep a reference to
     * the activity that built them; before the first build they are null.
     */
    public static AlertDialog prominentDisclosureDialog;
    public static AlertDialog prominentDisclosureExactAlarmDialog;
    public static AlertDialog permissionNotGrantedDialog;
    public static AlertDialog fineLocationDisclosureDialog;

    public static AlertDialog backgroundLocationDisclosureDialog;
    public static AlertDialog exactAlarmPermissionNotGrantedDialog;

    /**
     * Replaced on every onCreate; the exact-alarm dialogs call setAlarm on it when alarms can
     * already be scheduled.
     */
    public static MessagesBroadcastReceiver messagesReceiver;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Before delegating, it checks the receiver's current result code and opens the messages
     * destination when it matches the polling service's code. navController is only assigned
     * partway through onCreate, so this needs to run after that point.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if(receiver.getResultCode() == PollingMessagesService.MESSAGES_REQUEST_CODE){
            navController.navigate(R.id.nav_mensajes);
        }
        return super.registerReceiver(receiver, filter);
    }

    /**
     * Any snackbar still on screen is dismissed first, so an offline alert does not sit over the
     * loading overlay. It expects a non-null value because the Boolean is unboxed in the branch.
     */
    private final Observer<? super Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean shouldLoad) {
            if(snackbar.getSnackbar().isShown()){
                snackbar.getSnackbar().dismiss();
            }
            if(shouldLoad){
                loading.setVisibility(View.VISIBLE);
            }else{
                loading.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Going online dismisses whatever snackbar is showing, not only the offline one. Going offline
     * shows the alert only when no snackbar is visible, so a message already on screen is not
     * replaced.
     */
    private final Observer<? super Boolean> internetConnectionObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean internetAvailable) {
            thereIsInternet = internetAvailable;
            if(snackbar != null){
                if(internetAvailable){
                    if(snackbar.getSnackbar().isShown()){
                        snackbar.getSnackbar().dismiss();
                    }
                }else{
                    if(!snackbar.getSnackbar().isShown()){
                        snackbar.show(getString(R.string.without_internet), AppSnackbar.ALERT, BaseTransientBottomBar.LENGTH_INDEFINITE);
                    }
                }
            }
        }
    };


    /**
     * The result is ignored; returning from the browser always shows again the disclosure dialog
     * whose privacy policy button opened it.
     */
    ActivityResultLauncher<Intent> webActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    (policyOpenedFromExactAlarmDialog ? prominentDisclosureExactAlarmDialog : prominentDisclosureDialog).show();
                }
            }
    );

    /** Static like the dialogs, so it still names the right one if the activity is recreated meanwhile. */
    private static boolean policyOpenedFromExactAlarmDialog;

    /**
     * Shared by both disclosure dialogs. It records which dialog was clicked before launching the
     * browser, so the browser's result callback reopens that same dialog. When no activity can
     * handle the view intent, a notice snackbar is shown instead, and no dialog is reopened.
     */
    private final DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            policyOpenedFromExactAlarmDialog = dialogInterface == prominentDisclosureExactAlarmDialog;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.empresa.example/politica-privacidad.html"));
            if(intent.resolveActivity(getPackageManager()) != null){
                webActivityResultLauncher.launch(intent);
            }else{
                snackbar.show("Ups! hubo un error al intentar abrir tu navegador", AppSnackbar.NOTICE, BaseTransientBottomBar.LENGTH_LONG);
            }
        }
    };

    /**
     * Used by the first disclosure and by the not-granted dialog; both request fine and coarse
     * location together.
     */
    private final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            requestLocationPermission(locationPermissionRequestCallback);
        }
    };

    /**
     * Result launchers are registered as field initializers because registerForActivityResult must
     * run before the activity is started. In the result map, a missing key counts as denied. Fine
     * is tested first, so granting both takes the fine path: start the tracker if it is not
     * running, then ask for background. Coarse alone also starts the tracker, then offers the
     * fine-location disclosure to upgrade. With neither granted, only an alert is shown.
     */
    ActivityResultLauncher<String[]> locationPermissionRequestCallback = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    Boolean fineLocationGranted = result.getOrDefault(AppEvtalixERP.accessFineLocation, false);
                    Boolean coarseLocationGranted = result.getOrDefault(AppEvtalixERP.accessCoarseLocation, false);
                    if (fineLocationGranted != null && fineLocationGranted) {
                        snackbar.show("Acceso a ubicación precisa concedido", AppSnackbar.INFO, BaseTransientBottomBar.LENGTH_LONG);
                        if(!isMyServiceRunning(LocationTrackerService.class,MainActivity.this)){
                            Intent locationService = new Intent(MainActivity.this, LocationTrackerService.class);
                            startForegroundService(locationService);
                        }
                        backgroundLocationDisclosureDialog.show();
                    } else if (coarseLocationGranted != null && coarseLocationGranted) {
                        if(!isMyServiceRunning(LocationTrackerService.class,MainActivity.this)){
                            Intent locationService = new Intent(MainActivity.this, LocationTrackerService.class);
                            startForegroundService(locationService);
                        }
                        fineLocationDisclosureDialog.show();
                    } else {
                        snackbar.show("No hemos podido tener acceso a tu ubicación", AppSnackbar.ALERT, BaseTransientBottomBar.LENGTH_LONG);
                    }
                }
            }
    );

    /**
     * Ignores the launcher's own boolean and re-reads the live permission state, so the branch
     * follows what the system actually holds now.
     */
    ActivityResultLauncher<String> fineLocationRequestCallback = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean permissionGranted) {
                    boolean fineLocation = ContextCompat.checkSelfPermission(MainActivity.this, AppEvtalixERP.accessFineLocation) == PackageManager.PERMISSION_GRANTED;
                    if (fineLocation) {
                        snackbar.show("Acceso a ubicación precisa concedido", AppSnackbar.INFO, BaseTransientBottomBar.LENGTH_LONG);
                        // Background location still denied leads to the disclosure. Otherwise
                        // the service is started and the map opened.
                        boolean backgroundLocationDenied = ContextCompat.checkSelfPermission(MainActivity.this, AppEvtalixERP.accessBackgroundLocation)  == PackageManager.PERMISSION_DENIED;
                        if(backgroundLocationDenied){
                            backgroundLocationDisclosureDialog.show();
                        }else{
                            if(!isMyServiceRunning(LocationTrackerService.class,MainActivity.this)){
                                Intent locationService = new Intent(MainActivity.this, LocationTrackerService.class);
                                startForegroundService(locationService);
                            }
                            Intent mapsIntent = new Intent(MainActivity.this, MapsActivity.class);
                            startActivity(mapsIntent);
                        }
                    }else{
                        // Denial leaves any coarse-only tracking already started by the earlier
                        // step running.
                        snackbar.show("No hemos podido tener acceso a tu ubicación precisa", AppSnackbar.ALERT, BaseTransientBottomBar.LENGTH_LONG);
                    }
                }
            }
    );

    /**
     * Like the fine callback, it re-reads the permission instead of trusting the result value. The
     * map opens only when the current destination is the debug screen; elsewhere the user sees
     * just the confirmation snackbar.
     */
    ActivityResultLauncher<String> backgroundLocationRequestCallback = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean granted) {
                    boolean backgroundLocationGranted = ContextCompat.checkSelfPermission(MainActivity.this, AppEvtalixERP.accessBackgroundLocation) == PackageManager.PERMISSION_GRANTED;
                    if(backgroundLocationGranted){
                        snackbar.show("Acceso a ubicación en background concedido", AppSnackbar.INFO, BaseTransientBottomBar.LENGTH_LONG);
                        final NavDestination dest = navController.getCurrentDestination();
                        if(dest != null && dest.getId() == R.id.nav_debug){
                            Intent mapsIntent = new Intent(MainActivity.this, MapsActivity.class);
                            startActivity(mapsIntent);
                        }
                    }else{
                        snackbar.show("No hemos podido tener acceso a tu ubicación en background", AppSnackbar.ALERT, BaseTransientBottomBar.LENGTH_LONG);
                    }
                }
            }
    );


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // finish() does not return from onCreate, so the rest of the setup below still runs for an
        // instance that is closing.
        ifUserNotLoggedInGoToLoginActivity();

        // Both steps run on the pool thread because Room queries may not run on the main thread.
        // The geofencesAdded() result is not used here. setGeofences then posts its own task to
        // the pool.
        AppEvtalixERP.threadPoolExecutor.execute(()->{
            AppEvtalixERP.AppDB.appConfigDao().geofencesAdded();
            setGeofences();
        });


        // Registered before the snackbar exists, which is why the observer null-checks it.
        AppEvtalixERP.isInternetAvailable.observe(this,internetConnectionObserver);

        // Scoped to this activity, so it survives a configuration change and the same instance
        // receives the snackbar below.
        MainActivityViewModel mainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);

        // The dialogs must exist before any callback or button can show them.
        setupDisclosureDialogs();

        messagesReceiver = new MessagesBroadcastReceiver();
        // The order fetch runs only for a launcher start (ACTION_MAIN) of a logged-in user. For
        // example, an intent carrying the VIEW_MESSAGES action skips the fetch and is routed to
        // messages further down.
        if(AppEvtalixERP.UserLoggedIn && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            mainActivityViewModel.getOtsFromAPI();
            mainActivityViewModel.loadingState.setValue(false);
        }

        View snackbarView = findViewById(R.id.coordinatorLayout);
        snackbar = new AppSnackbar(snackbarView, this);

        mainActivityViewModel.setSnackbar(snackbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.

        Toolbar toolbar = findViewById(R.id.app_bar_home).findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // These three destinations are top level, so the toolbar shows the drawer toggle on them
        // instead of an up arrow; the debug destination is not one of them.
        AppBarConfiguration mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home,
                R.id.nav_ordenes,
                R.id.nav_mensajes
        )
        .setOpenableLayout(drawer)
        .build();

        MenuItem nav_debug = navigationView.getMenu().findItem(R.id.nav_debug);

        // The debug item is hidden, but the selection listener below still handles its id if the
        // item is ever made visible.
        nav_debug.setVisible(false);

        // From here on, registerReceiver and the permission callbacks can use navController.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_home);

        NavigationUI.setupWithNavController(toolbar, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // Set after setupWithNavController so this icon replaces the one that call installs.
        toolbar.setNavigationIcon(R.drawable.menu_24px);

        // Replaces the item listener that setupWithNavController installed on the drawer. Each
        // known id navigates and closes the drawer. Any other id returns false, which leaves the
        // item unselected and the drawer open.
        navigationView.setNavigationItemSelectedListener((MenuItem item) -> {
            final int itemId = item.getItemId();
            if(itemId == R.id.nav_home){
                navController.navigate(R.id.nav_home);
                drawer.closeDrawers();
                return true;
            }else if(itemId == R.id.nav_ordenes){
                navController.navigate(R.id.nav_ordenes);
                drawer.closeDrawers();
                return true;
            } else if (itemId == R.id.nav_mensajes) {
                navController.navigate(R.id.nav_mensajes);
                drawer.closeDrawers();
                return true;
            } else if (itemId == R.id.nav_debug) {
                navController.navigate(R.id.nav_debug);
                drawer.closeDrawers();
                return true;
            }else{
                return false;
            }
        });


        // Checks the device location settings and may start the tracker; see
        // fusedLocationProviderClientSetup.
        fusedLocationProviderClientSetup();

        // Checked after navController is set up, so the navigate call has a controller.
        if(getIntent().getAction() != null && getIntent().getAction().equals(AppEvtalixERP.VIEW_MESSAGES)){
            navController.navigate(R.id.nav_mensajes);
        }

        // Assigned before the observer below is registered, because loadingObserver touches this
        // view.
        loading = findViewById(R.id.login_loading);

        mainActivityViewModel.loadingState.observe(this, loadingObserver);
    }

    /**
     * With both permissions denied, it opens the full disclosure. With only fine denied, it opens
     * the fine-location disclosure. When fine is granted, it runs the same settings and Play
     * services check as fusedLocationProviderClientSetup, which can then start the tracker.
     */
    private void getLocationPermissionsIfNotGranted(){
        boolean fineLocationDenied = ContextCompat.checkSelfPermission(this, AppEvtalixERP.accessFineLocation) == PackageManager.PERMISSION_DENIED;
        boolean coarseLocationDenied = ContextCompat.checkSelfPermission(this, AppEvtalixERP.accessCoarseLocation)  == PackageManager.PERMISSION_DENIED;
        if(fineLocationDenied && coarseLocationDenied){
            prominentDisclosureDialog.show();
        }else if(fineLocationDenied){
            fineLocationDisclosureDialog.show();
        }else{
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(AppEvtalixERP.defaultLocationRequest);

            SettingsClient client = LocationServices.getSettingsClient(this);

            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

            task.addOnFailureListener(e -> {
                        if (e instanceof ResolvableApiException) {
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                // The system dialog's outcome returns through onActivityResult
                                // under REQUEST_CHECK_SETTINGS. Non-resolvable failures are
                                // dropped without any message.
                                resolvable.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sendEx) {
                                // Ignore the error.
                            }
                        }
                    })
                    .addOnSuccessListener(locationSettingsResponse -> {
                        // SUCCESS goes on to check the fused location API itself. Each listed
                        // failure code shows Play services' own error dialog under the shared
                        // request code, and any other code asks Play services to make itself
                        // available.
                        switch (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MainActivity.this)) {
                            case ConnectionResult.SUCCESS: // Play services is available
                                // The tracker is started only when fine or coarse is granted and
                                // the service is not already running, so repeated checks do not
                                // start it twice.
                                GoogleApiAvailability.getInstance().checkApiAvailability(AppEvtalixERP.fusedLocationProviderClient)
                                        .addOnFailureListener(e -> Log.e(TAG, "Google play service Location API unavailable: " + e.getMessage()))
                                        .onSuccessTask(aVoid -> {
                                            int checkFineLocation = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                            int checkCoarseLocation = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                            boolean fineLocationPermission = checkFineLocation == PackageManager.PERMISSION_GRANTED;
                                            boolean coarseLocationPermission = checkCoarseLocation == PackageManager.PERMISSION_GRANTED;
                                            if((fineLocationPermission || coarseLocationPermission) && !isMyServiceRunning(LocationTrackerService.class, MainActivity.this) ){
                                                Intent locationService = new Intent(MainActivity.this, LocationTrackerService.class);
                                                startForegroundService(locationService);
                                            }
                                            return null;
                                        });
                                break;
                            case ConnectionResult.SERVICE_MISSING: // Google Play services is missing on this device.
                                GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_MISSING, REQUEST_CHECK_SETTINGS).show();
                                break;
                            case ConnectionResult.SERVICE_UPDATING: // Google Play service is currently being updated on this device. (try again later)
                                GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_UPDATING, REQUEST_CHECK_SETTINGS).show();
                                break;
                            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: // The installed version of Google Play services is out of date.
                                GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, REQUEST_CHECK_SETTINGS).show();
                                break;
                            case ConnectionResult.SERVICE_DISABLED: // The installed version of Google Play services has been disabled on this device.
                                GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_DISABLED, REQUEST_CHECK_SETTINGS).show();
                                break;
                            case ConnectionResult.SERVICE_INVALID: // The version of the Google Play services installed on this device is not authentic.
                                GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_INVALID, REQUEST_CHECK_SETTINGS).show();
                                break;
                            case ConnectionResult.SERVICE_MISSING_PERMISSION: // A required permission is missing.
                                GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_MISSING_PERMISSION, REQUEST_CHECK_SETTINGS).show();
                                break;
                            default:
                                GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(MainActivity.this);
                                // Google Play services was not available for some reason.
                        }
                    });
        }
    }

    /**
     * Does nothing unless a user id is saved in shared preferences. The server reply is expected
     * to be a JSON object holding either an error text under "mensaje" or a "resp" array of
     * objects with "latitud" and "longitud". It runs on a pool thread because it makes a network
     * call and a Room insert.
     */
    public void setGeofences(){
        if(AppEvtalixERP.sharedPreferences.contains(AppEvtalixERP.shared_preferences_user_rut)){
            AppEvtalixERP.threadPoolExecutor.execute(new Runnable(){
                @Override
                public void run() {
                    String rut = AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_rut,null);
                    String response = AppRestApiHelpers.getFinishedOtsLocationToSetGeofences(rut);
                    try {
                        JSONObject json_response = new JSONObject(response);
                        // Returning here also skips addGeofencesFromDBTable, so rows stored
                        // earlier are not registered on this pass.
                        if(json_response.has("mensaje")){
                            Log.e(TAG,json_response.getString("mensaje"));
                            return;
                        }else{
                            JSONArray resp_array = json_response.getJSONArray("resp");
                            List<GeofenceEntity> geofencesList = new ArrayList<>();

                            // Rows are collected first and inserted in one call. For example, if
                            // the third element lacks "longitud", the JSONException abandons the
                            // whole batch and nothing is inserted, but the catch then falls
                            // through to register what the table already holds.
                            for(int i = 0; i < resp_array.length(); i++){
                                JSONObject ot = resp_array.getJSONObject(i);
                                GeofenceEntity geofence = new GeofenceEntity();

                                geofence.latitude = ot.getDouble("latitud");
                                geofence.longitude = ot.getDouble("longitud");

                                geofencesList.add(geofence);
                            }

                            AppEvtalixERP.AppDB.geofenceDao().insertGeofenceList(geofencesList);
                        }
                    }catch (JSONException e){
                        Log.e(TAG,e.getMessage());
                    }
                    // Still on the pool thread, so the DAO read inside is allowed.
                    addGeofencesFromDBTable();
                }
            });
        }
    }

    /**
     * The lint warning is suppressed because the permissions are checked by hand below. The first
     * check needs only one of fine or coarse to continue. Registration itself later needs both
     * fine and background. For example, with coarse only, the geofences are built and then dropped
     * without being registered. N stored rows give 2N geofences.
     */
    @SuppressLint("MissingPermission")
    void addGeofencesFromDBTable(){
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return;
        }else{
            List<GeofenceEntity> geofencesListFromDB = AppEvtalixERP.AppDB.geofenceDao().getAllGeofences();
            List<Geofence> geofencesListToActivate = new ArrayList<>();
            for (int i = 0; i < geofencesListFromDB.size(); i++) {
                    // The row at index i yields two circles with the same centre: a 200 m outer
                    // one and a 50 m inner one, both reporting entry and exit and never expiring.
                    // Request IDs carry only the list index, so "evtalix_outer_geofence_3" and
                    // "evtalix_inner_geofence_3" always name the same row. A geofence added with
                    // an ID that is already registered replaces the old one, so a change in table
                    // order re-points an ID to new coordinates.
                    Geofence outerGeofence = new Geofence.Builder()
                            .setRequestId("evtalix_outer_geofence_" + i)
                            .setCircularRegion(geofencesListFromDB.get(i).latitude, geofencesListFromDB.get(i).longitude, MapsActivity.OUTER_GEOFENCE_RADIUS)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                            .build();
                    geofencesListToActivate.add(outerGeofence);

                    Geofence innerGeofence = new Geofence.Builder()
                            .setRequestId("evtalix_inner_geofence_" + i)
                            .setCircularRegion(geofencesListFromDB.get(i).latitude, geofencesListFromDB.get(i).longitude, MapsActivity.INNER_GEOFENCE_RADIUS)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                            .build();
                    geofencesListToActivate.add(innerGeofence);
            }

            // A new client is taken on each call; the field only keeps the latest one.
            geofencingClient = LocationServices.getGeofencingClient(this);
            GeofencingRequest.Builder geofencingRequestBuilder = new GeofencingRequest.Builder();
            // A device already inside a circle when the fences are registered gets an enter
            // transition at once, instead of waiting for the next crossing.
            geofencingRequestBuilder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
            geofencingRequestBuilder.addGeofences(geofencesListToActivate);
            // Fine and background location are checked again here, after the list is built,
            // because the geofencing call needs them.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED){
                return;
            }
            Task<Void> task = geofencingClient.addGeofences(geofencingRequestBuilder.build(),getGeofencePendingIntent());
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            Log.i(TAG,"geofences added");
                        }
                    });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(TAG,e.getMessage());
                }
            });
            // Runs next to the success and failure listeners. Only a successful task sets the
            // geofences-added flag, and that write goes to the pool because Room calls block.
            task.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if(task.isSuccessful()){
                        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                AppEvtalixERP.AppDB.appConfigDao().updateGeofencesAddedStatus(true);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Cached per activity instance, so repeated registrations from this instance pass the same
     * object.
     */
    private PendingIntent geofencePendingIntent;

    /**
     * Builds an explicit broadcast to GeofenceBroadcastReceiver with a fixed action and request
     * code 0, so FLAG_UPDATE_CURRENT makes every call resolve to the same system PendingIntent.
     * From Android 12 a mutability flag is mandatory. It must be mutable because Play services
     * fills the geofence event into the intent.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
        intent.setAction("com.evtalix.erp.GEOFENCE_BROADCAST_RECEIVER");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            geofencePendingIntent = PendingIntent.getBroadcast(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            geofencePendingIntent = PendingIntent.getBroadcast(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return geofencePendingIntent;
    }


    /**
     * Two chains are built. The location chain goes from the disclosure to the not-granted dialog
     * on first rejection and then to a snackbar on the second. The exact-alarm chain goes from its
     * disclosure to its own not-granted dialog. The fine and background dialogs launch their
     * single-permission launchers, which are read from the fields at click time.
     */
    private void setupDisclosureDialogs(){
        prominentDisclosureDialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setView(R.layout.prominent_disclosure_dialog)
                .setNeutralButton("Ver políticas de privacidad", neutralListener)
                .setPositiveButton("Conceder permisos", positiveListener)
                .setNegativeButton("Rechazar", (dialogInterface, i) -> {
                    // The first dismissal is not final: it hands over to the not-granted dialog,
                    // which offers the same request again.
                    dialogInterface.dismiss();
                    permissionNotGrantedDialog.show();
                })
                .create();

        permissionNotGrantedDialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setView(R.layout.permission_not_granted_dialog)
                .setPositiveButton("Conceder permisos", positiveListener)
                .setNegativeButton("Rechazar", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    snackbar.show("No hemos podido tener acceso a tu ubicación", AppSnackbar.ALERT, BaseTransientBottomBar.LENGTH_LONG);
                })
                .create();

        fineLocationDisclosureDialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setView(R.layout.fine_location_permision_dialog)
                .setPositiveButton("Conceder permiso", (dialogInterface,i) -> fineLocationRequestCallback.launch(AppEvtalixERP.accessFineLocation))
                .setNegativeButton("Rechazar", (dialogInterface,i) ->{
                    dialogInterface.dismiss();
                    snackbar.show("No hemos podido tener acceso a tu ubicación precisa", AppSnackbar.ALERT,BaseTransientBottomBar.LENGTH_LONG);
                })
                .create();

        backgroundLocationDisclosureDialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setView(R.layout.background_location_permision_dialog)
                .setPositiveButton("Conceder permiso", (dialogInterface,i) -> backgroundLocationRequestCallback.launch(AppEvtalixERP.accessBackgroundLocation))
                .setNegativeButton("Rechazar", (dialogInterface,i) ->{
                    dialogInterface.dismiss();
                    snackbar.show("No hemos podido tener acceso a tu ubicación en background", AppSnackbar.ALERT,BaseTransientBottomBar.LENGTH_LONG);
                })
                .create();

        exactAlarmPermissionNotGrantedDialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setView(R.layout.exact_alarm_permission_not_granted_dialog)
                .setPositiveButton("Conceder permisos", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The version test comes first, so canScheduleExactAlarms, which exists
                        // only from Android 12, is never called on older systems. When alarms
                        // cannot be scheduled, it opens this package's system page for exact
                        // alarms. Otherwise it schedules the polling alarm directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppEvtalixERP.PollMessagesAlarmManager.canScheduleExactAlarms()) {
                            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }else{
                            messagesReceiver.setAlarm(MainActivity.this);
                        }
                    }
                })
                .setNegativeButton("Rechazar", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    snackbar.show("No hemos podido tener acceso a tu agendar alarmas precisas", AppSnackbar.ALERT,BaseTransientBottomBar.LENGTH_LONG);
                })
                .create();

        prominentDisclosureExactAlarmDialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setView(R.layout.schedule_exact_alarm_permission)
                .setNeutralButton("Ver políticas de privacidad", neutralListener)
                .setPositiveButton("Conceder permisos", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Same decision as the not-granted dialog's positive button: open the
                        // system page when exact alarms are blocked, or set the alarm right away.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppEvtalixERP.PollMessagesAlarmManager.canScheduleExactAlarms()) {
                            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }else{
                            messagesReceiver.setAlarm(MainActivity.this);
                        }
                    }
                })
                .setNegativeButton("Rechazar", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // The first rejection reopens the request through the not-granted dialog; only
                    // a rejection there ends in the snackbar.
                    exactAlarmPermissionNotGrantedDialog.show();
                })
                .create();

    }


    /**
     * Asks whether the device's location settings satisfy the app's default request. A resolvable
     * failure opens the system dialog that fixes them. On success, it checks Play services and the
     * fused location API, and starts the tracker when fine or coarse is already granted.
     */
    private void fusedLocationProviderClientSetup(){
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(AppEvtalixERP.defaultLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);

        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Failures that cannot be resolved through the system dialog pass silently; only
        // resolvable ones reach the user.
        task.addOnFailureListener(e -> {
                    if (e instanceof ResolvableApiException) {
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sendEx) {
                            // Ignore the error.
                        }
                    }
                })
                .addOnSuccessListener(locationSettingsResponse -> {
                    // Every failure code except the default shows Play services' error dialog
                    // under REQUEST_CHECK_SETTINGS. The default case asks Play services to make
                    // itself available.
                    switch (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MainActivity.this)) {
                        case ConnectionResult.SUCCESS: // Play services is available
                            GoogleApiAvailability.getInstance().checkApiAvailability(AppEvtalixERP.fusedLocationProviderClient)
                                    .addOnFailureListener(e -> Log.e(TAG, "Google play service Location API unavailable: " + e.getMessage()))
                                    .onSuccessTask(aVoid -> {
                                        int checkFineLocation = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                        int checkCoarseLocation = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                        boolean fineLocationPermission = checkFineLocation == PackageManager.PERMISSION_GRANTED;
                                        boolean coarseLocationPermission = checkCoarseLocation == PackageManager.PERMISSION_GRANTED;
                                        if((fineLocationPermission || coarseLocationPermission) && !isMyServiceRunning(LocationTrackerService.class, MainActivity.this) ){
                                            Intent locationService = new Intent(MainActivity.this, LocationTrackerService.class);
                                            startForegroundService(locationService);
                                        }
                                        return null;
                                    });
                            break;
                        case ConnectionResult.SERVICE_MISSING: // Google Play services is missing on this device.
                            GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_MISSING, REQUEST_CHECK_SETTINGS).show();
                            break;
                        case ConnectionResult.SERVICE_UPDATING: // Google Play service is currently being updated on this device. (try again later)
                            GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_UPDATING, REQUEST_CHECK_SETTINGS).show();
                            break;
                        case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: // The installed version of Google Play services is out of date.
                            GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, REQUEST_CHECK_SETTINGS).show();
                            break;
                        case ConnectionResult.SERVICE_DISABLED: // The installed version of Google Play services has been disabled on this device.
                            GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_DISABLED, REQUEST_CHECK_SETTINGS).show();
                            break;
                        case ConnectionResult.SERVICE_INVALID: // The version of the Google Play services installed on this device is not authentic.
                            GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_INVALID, REQUEST_CHECK_SETTINGS).show();
                            break;
                        case ConnectionResult.SERVICE_MISSING_PERMISSION: // A required permission is missing.
                            GoogleApiAvailability.getInstance().getErrorDialog(MainActivity.this, ConnectionResult.SERVICE_MISSING_PERMISSION, REQUEST_CHECK_SETTINGS).show();
                            break;
                        default:
                            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(MainActivity.this);
                            // Google Play services was not available for some reason.
                    }
                });
    }


    /**
     * Only results that carry an Intent are handled; any other result returns before the request
     * code is read. Within REQUEST_CHECK_SETTINGS, RESULT_OK starts the tracker when a location
     * permission is held and the service is not running. Cancellation and other codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null){
            return;
        }
        switch (requestCode){
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        int checkFineLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                        int checkCoarseLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                        boolean fineLocationPermission = checkFineLocation == PackageManager.PERMISSION_GRANTED;
                        boolean coarseLocationPermission = checkCoarseLocation == PackageManager.PERMISSION_GRANTED;
                        if((fineLocationPermission || coarseLocationPermission) && !isMyServiceRunning(LocationTrackerService.class, this) ){
                            Intent locationService = new Intent(this, LocationTrackerService.class);
                            startForegroundService(locationService);
                        }
                        break;
                    case RESULT_CANCELED:
                        break;
                    default:
                        return;
                }
        }
    }

    /**
     * Matches by fully qualified class name against the running-service list, with no cap on the
     * count. From Android 8 that list covers only the caller's own services, which is enough for
     * checking LocationTrackerService. It is static so callbacks can pass any Context.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass,Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Relies on the app-wide login flag only; nothing is read from storage here.
     */
    private void ifUserNotLoggedInGoToLoginActivity(){
        if(!AppEvtalixERP.UserLoggedIn){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public AppSnackbar getSnackbar(){
        return this.snackbar;
    }

    /**
     * The fine-location dialog's button reads this field when it is clicked, so a replacement
     * launcher takes effect on the next click.
     */
    public void setFineLocationRequestCallback(ActivityResultLauncher<String> fineLocationRequestCallback) {
        this.fineLocationRequestCallback = fineLocationRequestCallback;
    }

    /**
     * Same as the fine setter: the background dialog's button uses whichever launcher this field
     * holds at click time.
     */
    public void setBackgroundLocationRequestCallback(ActivityResultLauncher<String> backgroundLocationRequestCallback) {
        this.backgroundLocationRequestCallback = backgroundLocationRequestCallback;
    }

    /**
     * Stores the launcher in the static field before launching, then asks for fine and coarse in
     * one system prompt. The result map reaches the callback of the launcher passed in.
     */
    private void requestLocationPermission(ActivityResultLauncher<String[]> requestCallback){
        locationPermissionRequest = requestCallback;
        locationPermissionRequest.launch(new String[]{
                AppEvtalixERP.accessFineLocation,
                AppEvtalixERP.accessCoarseLocation,
            }
        );
    }
}
