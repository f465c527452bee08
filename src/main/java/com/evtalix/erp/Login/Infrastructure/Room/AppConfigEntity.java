package com.evtalix.erp.Login.Infrastructure.Room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "app_config")
public class AppConfigEntity {
    /**
     * An id of 0 means the row is not saved yet; on insert, SQLite picks the id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name="AppFirstRun")
    public boolean AppFirstRun;

    @ColumnInfo(name="UserLoggedIn")
    public boolean UserLoggedIn;

    @ColumnInfo(name="GeofencesAdded")
    public boolean GeofencesAdded;
}
