/*
 * Declares the user_location table's data access: aborting inserts, full and unsent reads in id
 * order, an emptiness check, the newest row, marking one row sent, and clearing the table.
 */
package com.evtalix.erp.LocationTracker.Infrastructure.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UserLocationDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    long insertLocation(UserLocationEntity user_location);

    @Query("DELETE FROM user_location")
    void cleanTable();

    @Query("SELECT * FROM user_location WHERE sent = 0 ORDER BY id ASC")
    List<UserLocationEntity> getAllNotSent();


    @Query("SELECT * FROM user_location ORDER BY id ASC")
    List<UserLocationEntity> getAll();

    @Query("SELECT EXISTS (SELECT 1 FROM user_location LIMIT 1)")
    boolean tableNotEmpty();


    @Query("SELECT * FROM user_location ORDER BY id DESC LIMIT 1")
    UserLocationEntity getLastInserted();

    @Query("UPDATE user_location SET sent = 1 WHERE id = :id")
    void updateSendStatusByID(long id);

    /**
     * After cleanTable empties the table, setting seq to 0 lets the next inserted row receive id
     * 1.
     */
    @Query("UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'user_location'")
    void resetTableAutoincrement();

}
