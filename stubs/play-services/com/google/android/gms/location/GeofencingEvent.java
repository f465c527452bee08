// Stand-in for Google Play services (no Play services app runs here): only the members the app calls.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Read from the intent's "transition" (int) and "geofence_ids" (String[]) extras. */
public final class GeofencingEvent {
    private final int transition;
    private final List<Geofence> triggeringGeofences = new ArrayList<>();

    private GeofencingEvent(int transition, String[] ids) {
        this.transition = transition;
        for (String id : ids) {
            triggeringGeofences.add(new Geofence.Builder().setRequestId(id).build());
        }
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        String[] ids = intent.getStringArrayExtra("geofence_ids");
        return ids == null ? null : new GeofencingEvent(intent.getIntExtra("transition", -1), ids);
    }

    public boolean hasError() {
        return transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_EXIT;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
