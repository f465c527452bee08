/*
 * Runs a foreground location service that feeds fused-location fixes either to the server or to
 * the local Room table, depending on network state. A ConnectivityManager callback posts true when
 * the requested network reports the VALIDATED capability, and false when it is lost, into a static
 * LiveData. An observer registered with observeForever reacts to each value. When online, it swaps
 * in the upload listener and enqueues a one-off SendLocationDataToServer work request. When
 * offline, it swaps in the store-on-device listener. Both listeners publish the newest fix to
 * MainActivityViewModel's location LiveData. onDestroy undoes each registration made in onCreate.
 */
package com.evtalix.erp.LocationTracker.Infrastructure;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.UserLocationEntity;
import com.evtalix.erp.MainActivityViewModel;
import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.AppRestApiHelpers;

import java.time.Instant;
import java.util.concurrent.TimeUnit;

public class LocationTrackerService extends LifecycleService {
    private static final String TAG = "LocationTrackerService";
    private static final int USER_LOCATION_NOTIFICATION_ID = 1;
    /**
     * Static, so the value outlives one service instance: a value posted earlier is handed to the
     * observer as soon as a new instance calls observeForever, before any new network event
     * arrives.
     */
    private static MutableLiveData<Boolean> isInternetAvailable = new MutableLiveData<>();

    private WorkManager workManager;
    private Looper serviceLooper;
    private ServiceHandler serviceHandler;
    /**
     * Online listener: builds an entity from the fix, then on the shared pool publishes it to the
     * view model and uploads it only when a user rut is stored in shared preferences; nothing is
     * written to Room, so a failed upload is only logged.
     */
    public static LocationListener withInternetLocationListener = location -> {
        // Integer division turns epoch milliseconds into whole seconds, e.g. 5999 ms becomes 5.
        long unixTime = System.currentTimeMillis() / 1000L;
        final UserLocationEntity locationEntity = new UserLocationEntity();
        locationEntity.latitude = location.getLatitude();
        locationEntity.longitude = location.getLongitude();
        locationEntity.created_at = unixTime;

        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MutableLiveData<UserLocationEntity> locationLastUpdated = MainActivityViewModel.getLocation();
                // postValue rather than setValue because this runs on a pool thread, not the main
                // thread.
                locationLastUpdated.postValue(locationEntity);

                if(AppEvtalixERP.sharedPreferences.contains(AppEvtalixERP.shared_preferences_user_rut)) {
                    // User logged in, send lat and lon
                    String rut = AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_rut, null);
                    // The upload carries a timestamp taken at send time, so it can be later than
                    // the entity's created_at by the time the task waited in the pool.
                    long unixTimestamp = Instant.now().getEpochSecond();
                    if(AppRestApiHelpers.sendLocationUpdate(rut, unixTimestamp, locationEntity.latitude, locationEntity.longitude)) {
                        Log.i(TAG, "location sent successfully");
                    } else {
                        Log.e(TAG, "something went wrong when trying to send location to server");
                    }
                }
            }
        });
    };

    /**
     * Offline listener: every fix is inserted into the Room location table, and the view model
     * gets the row read back as last inserted rather than the in-memory entity.
     */
    public static LocationListener withoutInternetLocationListener = location -> {
        long unixTime = System.currentTimeMillis() / 1000L;
        final UserLocationEntity locationEntity = new UserLocationEntity();
        locationEntity.latitude = location.getLatitude();
        locationEntity.longitude = location.getLongitude();
        locationEntity.created_at = unixTime;

        Log.e(TAG, "Storing location in device");

        MutableLiveData<UserLocationEntity> locationLastUpdated = MainActivityViewModel.getLocation();
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Both DAO calls run on the pool because Room rejects queries on the main thread
                // by default.
                AppEvtalixERP.AppDB.userLocationDao().insertLocation(locationEntity);
                locationLastUpdated.postValue(AppEvtalixERP.AppDB.userLocationDao().getLastInserted());
            }
        });
    };

    private final String sendLocationDataTag = "sendLocationData";
    /**
     * Rebuilt on every call to sendLocationTableDataToServer; each build produces a new request
     * with its own id.
     */
    private OneTimeWorkRequest.Builder sendLocationData;

    private ConnectivityManager connectivityManager;
    private NetworkRequest networkRequest;
    /**
     * Only validated capability changes report true, so a network that is connected but not yet
     * validated leaves the flag as it was; onAvailable adds nothing beyond the superclass.
     */
    private final ConnectivityManager.NetworkCallback networkCallback =
            new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Network callbacks are not delivered on the main thread, hence postValue.
            isInternetAvailable.postValue(false);
        }

        @Override
        public void onCapabilitiesChanged(Network network, final NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            boolean have_internet_capabilities = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // A network that loses validation without being lost posts nothing; false comes only
            // from onLost.
            if(have_internet_capabilities) isInternetAvailable.postValue(true);
        }

    };
    /**
     * Runs on the main thread for each posted value. It stops only when neither fine nor coarse is
     * granted.
     */
    private final Observer<? super Boolean> internetObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean internetAvailable) {
            boolean fineLocationDenied = ActivityCompat.checkSelfPermission(LocationTrackerService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            boolean coarseLocationDenied = ActivityCompat.checkSelfPermission(LocationTrackerService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            if(fineLocationDenied && coarseLocationDenied) {
                Log.e(TAG, "User Location permission not granted");
                return;
            }

            if(internetAvailable) {
                // ahora trackeo en tiempo real y envio al servidor
                if(AppEvtalixERP.fusedLocationProviderClient != null) AppEvtalixERP.fusedLocationProviderClient.removeLocationUpdates(withoutInternetLocationListener);
                // Each true value reaching the observer enqueues another upload job, so repeated
                // capability changes can queue several.
                LocationTrackerService.this.sendLocationTableDataToServer();
                // Fixes are delivered on serviceLooper, the background HandlerThread, so the
                // listener bodies run off the main thread before handing work to the pool.
                AppEvtalixERP.fusedLocationProviderClient.requestLocationUpdates(AppEvtalixERP.defaultLocationRequest, withInternetLocationListener, serviceLooper)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                Log.e(TAG, "withInternetLocationListener set for location updates");
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.e(TAG, "unable to set withInternetLocationListener for location updates");
                            }
                        });
            } else {
                // ahora tracking local y sin envio a servidor
                if(AppEvtalixERP.fusedLocationProviderClient != null) {
                    AppEvtalixERP.fusedLocationProviderClient.removeLocationUpdates(withInternetLocationListener);
                    AppEvtalixERP.fusedLocationProviderClient.requestLocationUpdates(AppEvtalixERP.defaultLocationRequest, withoutInternetLocationListener, serviceLooper)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    Log.e(TAG, "withoutInternetLocationListener set for location updates");
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.e(TAG, "unable to set withoutInternetLocationListener for location updates");
                                }
                            });
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Kept for sendLocationTableDataToServer, which enqueues on this instance.
        workManager = WorkManager.getInstance(this);

        // Asks for an internet-capable network over Wi-Fi or cellular; the callback reports on the
        // network matched to this request.
        networkRequest = new NetworkRequest
                .Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        connectivityManager = getSystemService(ConnectivityManager.class);
        connectivityManager.requestNetwork(networkRequest, networkCallback);

        // observeForever ignores lifecycle state, so the removeObserver in onDestroy is what stops
        // it.
        isInternetAvailable.observeForever(internetObserver);

        // Background-priority thread whose looper carries both location callbacks and handler
        // messages; it lives until quitSafely in onDestroy.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        serviceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(serviceLooper);

        // Display a ForegroundService notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, AppEvtalixERP.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Evtalix ERP")
                .setAutoCancel(false)
                .setColor(Color.parseColor("#FF0045A5"))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // On S and later the overload with a service type declares this foreground service as a
        // location one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            startForeground(USER_LOCATION_NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(USER_LOCATION_NOTIFICATION_ID, builder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // For each start request, send a message carrying the start ID to the handler
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        serviceHandler.sendMessage(msg);

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        // Binding is not offered; clients can only start the service.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isInternetAvailable.removeObserver(internetObserver);
        // Registered in onCreate, which registers it again when the service is created anew.
        connectivityManager.unregisterNetworkCallback(networkCallback);
        // quitSafely lets messages already due run, then stops the looper; location updates still
        // pointing at it are removed just after.
        serviceLooper.quitSafely();
        AppEvtalixERP.fusedLocationProviderClient.removeLocationUpdates(withInternetLocationListener);
        AppEvtalixERP.fusedLocationProviderClient.removeLocationUpdates(withoutInternetLocationListener);

        stopSelf();
    }

    /**
     * Enqueues one SendLocationDataToServer job that waits for any connected network; when the
     * worker asks for a retry, delay grows linearly by one minute per attempt, e.g. 1 min after
     * the first, 2 min after the second.
     */
    private void sendLocationTableDataToServer() {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        sendLocationData = new OneTimeWorkRequest.Builder(SendLocationDataToServer.class)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag(sendLocationDataTag);
        workManager.enqueue(sendLocationData.build());
    }

    // Handler that receives messages from the thread
    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {

        }
    }
}
