// Stand-in for Google Play services (no Play services app runs here): only the members the app calls.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/** Hands on the fixes of android.location.LocationManager's GPS provider; the current location is the next fix. */
@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
        locationManager = context.getSystemService(LocationManager.class);
    }

    public synchronized Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        removeLocationUpdates(listener);
        android.location.LocationListener platformListener = listener::onLocationChanged;
        listeners.put(listener, platformListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.intervalMillis,
                request.minUpdateDistanceMeters, platformListener, looper);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            locationManager.removeUpdates(platformListener);
        }
        return Tasks.forResult(null);
    }

    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        TaskCompletionSource<Location> current = new TaskCompletionSource<>();
        // The request and cancellation token are ignored, so cancelling the token does not stop
        // the lookup, unlike Play services.
        locationManager.getCurrentLocation(LocationManager.GPS_PROVIDER, null, context.getMainExecutor(), current::trySetResult);
        return current.getTask();
    }
}
