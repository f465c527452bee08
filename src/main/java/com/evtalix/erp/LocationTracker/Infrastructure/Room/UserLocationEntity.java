/*
 * Maps one location sample, with its time and sent flag, to a user_location row whose id is
 * generated.
 */
package com.evtalix.erp.LocationTracker.Infrastructure.Room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user_location")
public class UserLocationEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;
    public double latitude;
    public double longitude;
    public long created_at;
    public boolean sent;

}
