/*
 * Declares the Room queries on the app_config table. Whole-entity insert and update abort on a
 * constraint conflict, one query reads every row, and two more read and write the GeofencesAdded
 * flag of the row whose id is 1.
 */
package com.evtalix.erp.Login.Infrastructure.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AppConfigDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertDefaults(AppConfigEntity appConfig);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateDefaults(AppConfigEntity appConfig);

    @Query("UPDATE app_config SET GeofencesAdded = :status WHERE id = 1")
    void updateGeofencesAddedStatus(boolean status);

    @Query("SELECT * FROM app_config")
    List<AppConfigEntity> getAll();

    @Query("SELECT GeofencesAdded FROM app_config WHERE id = 1")
    boolean geofencesAdded();
}
