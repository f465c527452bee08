// Stand-in for Google Play services (no Play services app runs here): only the members the app calls.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the registered geofences by request id; adding an id again replaces it. */
public class GeofencingClient {
    public static final Map<String, Geofence> registered = new LinkedHashMap<>();

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (registered) {
            for (Geofence geofence : request.geofences) {
                registered.put(geofence.getRequestId(), geofence);
            }
        }
        return Tasks.forResult(null);
    }
}
