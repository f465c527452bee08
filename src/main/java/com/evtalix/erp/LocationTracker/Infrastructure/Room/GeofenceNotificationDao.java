/*
 * Declares the geofence_notification table's data access: inserting a notification, closing or
 * re-flagging the rows of one geofence, looking one up, and reading user_location rows inside a
 * time window.
 */
package com.evtalix.erp.LocationTracker.Infrastructure.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao

public interface GeofenceNotificationDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    long insertNotification(GeofenceNotificationEntity notification);

    @Query("UPDATE geofence_notification SET termino = :termino WHERE geofence_id = :geofence_id AND termino == 0")
    void setNotificationEnd(String geofence_id, long termino);

    @Query("UPDATE geofence_notification SET status = :status WHERE geofence_id = :geofence_id")
    void updateNotificationStatus(int status, String geofence_id);

    @Query("SELECT * FROM geofence_notification WHERE id = :id")
    GeofenceNotificationEntity getNotificationById(int id);

    /**
     * Finds the notification still open (termino 0) and pending (status 0) for a geofence; the
     * implementation returns 0 when none matches.
     */
    @Query("SELECT id FROM geofence_notification WHERE geofence_id = :geofence_id AND termino == 0 AND status = 0")
    int getNotificationID(String geofence_id);

    @Query("SELECT * FROM user_location WHERE user_location.created_at BETWEEN :inicio AND :termino")
    List<UserLocationEntity> getNotificationLatlng(long inicio, long termino);
}
