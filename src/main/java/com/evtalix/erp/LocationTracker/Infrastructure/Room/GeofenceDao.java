/*
 * Declares the geofence table's data access: single and batch inserts that replace any row sharing
 * the same id, and a read of every stored geofence.
 */
package com.evtalix.erp.LocationTracker.Infrastructure.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GeofenceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertGeofence(GeofenceEntity geofence);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertGeofenceList(List<GeofenceEntity> geofence);

    @Query("SELECT * FROM geofence")
    List<GeofenceEntity> getAllGeofences();
}
