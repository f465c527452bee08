/*
 * Describes one geofence row: an auto-assigned id, a centre point and a radius that defaults to
 * 100.
 */
package com.evtalix.erp.LocationTracker.Infrastructure.Room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "geofence", indices = {})
public class GeofenceEntity {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public double latitude;
    public double longitude;
    public int radius = 100;

}
