/*
 * Sets up process-wide state when the app starts and exposes it through static fields that other
 * code reads directly. onCreate loads API routes, builds a default location request, opens the
 * database and reads the stored start flags on the shared pool. It then starts tracking
 * connectivity into a LiveData, registers two notification channels and opens encrypted
 * preferences. Because the database read runs on the pool, the two flags can still hold their
 * defaults right after startup. getMimeType is a standalone helper that resolves the MIME type of
 * a Uri.
 */
package com.evtalix.erp.Shared.Infrastructure;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.MutableLiveData;
import androidx.security.crypto.EncryptedSharedPreferences;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Granularity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.evtalix.erp.Login.Infrastructure.Room.AppConfigEntity;
import com.evtalix.erp.R;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppEvtalixERP extends Application {

    public static final boolean DEBUG_MODE = false;
    public static final String shared_preferences_user_name = "user_name";
    public static final String shared_preferences_user_rut = "user_rut";
    private static final int KEEP_ALIVE_TIME = 2;
    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    public static final String CHANNEL_ID = "com.evtalix.erp.DEFAULT_NOTIFICATION_CHANNEL";
    public static final String GEOFENCE_CHANNEL_ID = "com.evtalix.erp.GEOFENCE_NOTIFICATION_CHANNEL";
    public static final String VIEW_MESSAGES = "com.evtalix.erp.VIEW_MESSAGES";
    /**
     * Core and maximum size are both the processor count and the queue is unbounded, so the pool
     * never grows past that count. On 8 cores, extra tasks wait in the queue behind 8 threads. The
     * keep-alive time only applies to threads above the core size, so it has no effect here.
     */
    public static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, workQueue);
    /**
     * Both flags stay false until setAppConfigs copies them from the database on a pool thread.
     */
    public static boolean AppFirstRun;
    public static boolean UserLoggedIn;
    public static AppEvtalixDB AppDB;
    public static AlarmManager PollMessagesAlarmManager;
    /**
     * The wait before the next poll, in milliseconds: 180 s. setAlarm adds it to the current
     * wall-clock time.
     */
    public static long POLLING_MESSAGES_INTERVAL = 180 * 1000L;
    public static MutableLiveData<Boolean> isInternetAvailable = new MutableLiveData<Boolean>();
    public static String accessFineLocation = Manifest.permission.ACCESS_FINE_LOCATION;
    public static String accessCoarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static String accessBackgroundLocation = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    public static DinamicUrlAssignment ApiURLs;
    public static LocationRequest defaultLocationRequest;
    /**
     * 10 × 60 × 1000 = 600000 ms, ten minutes; onCreate uses it as both the builder's base
     * interval and the explicit interval.
     */
    public static final int MIN_LOCATION_UPDATES_INTERVAL = 10 * 60 * 1000;
    public static final int MIN_LOCATION_UPDATES_DISTANCE = 0;
    public static FusedLocationProviderClient fusedLocationProviderClient;
    public static SharedPreferences sharedPreferences;
    private final String TAG = "AppEvtalixERP";
    private Context context;

    private ConnectivityManager connectivityManager;
    private NetworkRequest networkRequest;

    /**
     * Registered in onCreate through requestNetwork and never unregistered here. postValue is used
     * because it may be called from any thread, unlike setValue.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        boolean validated = false;

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            isInternetAvailable.postValue(false);
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            validated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            if(validated){
                isInternetAvailable.postValue(true);
            }
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The constructor fills default URLs at once, and getApiRoutes replaces them
        // asynchronously, so early callers may see either set.
        ApiURLs = new DinamicUrlAssignment(context);
        ApiURLs.getApiRoutes();
        PollMessagesAlarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        LocationRequest.Builder defaultLocationRequestBuilder = new LocationRequest.Builder(AppEvtalixERP.MIN_LOCATION_UPDATES_INTERVAL);
        AppEvtalixERP.defaultLocationRequest = defaultLocationRequestBuilder
                .setIntervalMillis(AppEvtalixERP.MIN_LOCATION_UPDATES_INTERVAL)
                .setMinUpdateDistanceMeters(AppEvtalixERP.MIN_LOCATION_UPDATES_DISTANCE)
                .setWaitForAccurateLocation(true)
                .setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                .build();
        AppEvtalixERP.AppDB = AppEvtalixDB.getInstance(context);
        // Room rejects queries on the main thread by default, so the config read is handed to the
        // shared pool.
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @SuppressLint("CheckResult")
            @Override
            public void run() {
                AppEvtalixERP.this.setAppConfigs();
            }
        });

         networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        connectivityManager = getSystemService(ConnectivityManager.class);
        connectivityManager.requestNetwork(networkRequest, networkCallback);
        // Initial state: no active network gives false, and a network with capabilities gives
        // true. A network whose capabilities come back null leaves the LiveData without a value.
        // setValue is allowed here because onCreate runs on the main thread.
        Network currentNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities currentCapabilities = connectivityManager.getNetworkCapabilities(currentNetwork);
        if (currentNetwork == null) {
            isInternetAvailable.setValue(false);
        } else if (currentCapabilities != null){
            isInternetAvailable.setValue(true);
        }

        createNotificationChannels();

        try {
            // On a key or I/O failure the exception is only printed and sharedPreferences stays
            // null, so readers must handle null.
            AppEvtalixERP.sharedPreferences = EncryptedSharedPreferences.create(
                    this.getResources().getString(R.string.preference_file_key),
                    this.getResources().getString(R.string.master_key_alias),
                    this,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }

        AppEvtalixERP.fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
    }

    @SuppressLint("CheckResult")
    private void setAppConfigs() {
        // Each row overwrites both flags, so with several rows the last one returned wins. An
        // empty table leaves both flags at false.
        List<AppConfigEntity> configs = AppEvtalixERP.AppDB.appConfigDao().getAll();
        configs.forEach( (AppConfigEntity appConfig) -> {
            AppEvtalixERP.AppFirstRun = appConfig.AppFirstRun;
            AppEvtalixERP.UserLoggedIn = appConfig.UserLoggedIn;
        });
    }



    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void createNotificationChannels(){
        // Under the Android vibration API, the first value is the delay before vibrating and the
        // following values alternate on and off durations in milliseconds. Both channels share
        // this pattern.
        long[] defNotVibPattern = {0, 200, 200, 100, 100, 100, 100, 250, 200, 250, 200, 0, 200, 230, 200, 200, 200};
        NotificationChannel defNotChann = new NotificationChannel(CHANNEL_ID, getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        defNotChann.setDescription(getString(R.string.channel_description));
        defNotChann.enableLights(true);
        defNotChann.setLightColor(Color.argb(0xFF, 0x00, 0x00, 0xFF));
        defNotChann.enableVibration(true);
        defNotChann.setVibrationPattern(defNotVibPattern);

        // Unlike the default channel, this channel's user-visible name is the channel ID string
        // itself, and its description is a literal rather than a string resource.
        NotificationChannel geofenceNotChan = new NotificationChannel(GEOFENCE_CHANNEL_ID, GEOFENCE_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
        geofenceNotChan.setDescription("default notification channel for geofences");
        geofenceNotChan.enableLights(true);
        geofenceNotChan.setLightColor(Color.argb(0xFF, 0x00, 0x00, 0xFF));
        geofenceNotChan.enableVibration(true);
        geofenceNotChan.setVibrationPattern(defNotVibPattern);

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // Creating a channel whose ID already exists keeps the settings the user changed. Running
        // this on every start is therefore fine, but later changes to lights or vibration only
        // reach new installs or a new ID.
        notificationManager.createNotificationChannel(geofenceNotChan);
        notificationManager.createNotificationChannel(defNotChann);
    }

    /**
     * Content Uris ask the owning provider, which may return null. Every other scheme falls back
     * to the extension in the Uri string. Example: a file Uri ending in Photo.JPG yields extension
     * JPG, lowercased to jpg, which maps to image/jpeg. A path with no extension gives an empty
     * extension and a null result.
     */
    public static String getMimeType(Uri uri, Context context){
        String mime;
        if("content".equals(uri.getScheme())){
            ContentResolver cr = context.getContentResolver();
            mime = cr.getType(uri);
        } else {
            String fileExt = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt.toLowerCase());
        }
        return mime;
    }

}
