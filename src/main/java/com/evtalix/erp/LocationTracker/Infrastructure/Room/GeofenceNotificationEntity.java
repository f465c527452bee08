/*
 * One notification row, linked to a geofence by string id, with a status and start and end times.
 */
package com.evtalix.erp.LocationTracker.Infrastructure.Room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "geofence_notification", indices = {})
public class GeofenceNotificationEntity {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String geofence_id;

    @ColumnInfo(name = "status")
    public long status = STATUS_PENDING;

    public static int STATUS_PENDING = 0;
    public static int STATUS_SENT = 1;

    public long inicio;
    public long termino;
}
