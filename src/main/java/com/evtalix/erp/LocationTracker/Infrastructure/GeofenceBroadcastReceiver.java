/*
 * Handles geofencing broadcasts: onReceive parses the event, calls goAsync so the broadcast stays
 * alive, and hands the database work to AppEvtalixERP.threadPoolExecutor. That task writes or
 * closes rows keyed by each geofence's request id. It then posts one notification and only after
 * that calls finish on the pending result.
 */
package com.evtalix.erp.LocationTracker.Infrastructure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceNotificationEntity;
import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;

/**
 * Records geofence transitions in geofence_notification: an enter opens a pending row for each
 * triggering geofence that has no open one, and an exit closes the open row. Times are epoch
 * seconds, as user_location.created_at.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "GeofenceBroadcastReceiver";
    /**
     * A fixed id, so each new notification replaces the last one instead of stacking.
     */
    private static final int GEOFENCE_NOTIFICATION_ID = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // fromIntent gives null for an intent without geofencing data.
        if (event == null || event.hasError()) {
            Log.e(TAG, "geofencing event error");
            return;
        }
        int transition = event.getGeofenceTransition();
        // finish must follow once the background task ends; the task calls it as its last step.
        PendingResult pendingResult = goAsync();
        // Room does not run on the main thread, where receivers are called.
        AppEvtalixERP.threadPoolExecutor.execute(() -> {
            // Milliseconds to seconds: 1234567890123 becomes 1234567890.
            long now = System.currentTimeMillis() / 1000L;
            for (Geofence geofence : event.getTriggeringGeofences()) {
                String id = geofence.getRequestId();
                if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                    // An id of 0 is taken as no open row, so a repeated enter for a geofence with
                    // an open row inserts nothing.
                    if (AppEvtalixERP.AppDB.geofenceNotificationDao().getNotificationID(id) == 0) {
                        GeofenceNotificationEntity notification = new GeofenceNotificationEntity();
                        notification.geofence_id = id;
                        notification.inicio = now;
                        AppEvtalixERP.AppDB.geofenceNotificationDao().insertNotification(notification);
                    }
                } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                    // Only enter and exit write rows; a dwell transition changes nothing in the
                    // table.
                    AppEvtalixERP.AppDB.geofenceNotificationDao().setNotificationEnd(id, now);
                }
            }
            // Any transition other than enter, dwell included, gets the leaving text.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppEvtalixERP.GEOFENCE_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Evtalix ERP")
                    .setContentText(transition == Geofence.GEOFENCE_TRANSITION_ENTER ? "Llegaste a una zona de trabajo" : "Saliste de una zona de trabajo")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            NotificationManagerCompat.from(context).notify(GEOFENCE_NOTIFICATION_ID, builder.build());
            pendingResult.finish();
        });
    }
}
