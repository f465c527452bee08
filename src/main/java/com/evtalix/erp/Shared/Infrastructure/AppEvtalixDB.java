/*
 * Declares the app's Room database at version 3, listing its entity tables, a timestamp type
 * converter and one DAO accessor for each table. getInstance builds a single shared instance on
 * its first call and reuses it afterwards. The build registers the migrations from 1 to 2 and from
 * 2 to 3. It also registers a callback that, only when the database file is first created, seeds a
 * default config row and a list of geofences on the app's thread pool. That seeding task reaches
 * the DAOs through the static INSTANCE field.
 */
package com.evtalix.erp.Shared.Infrastructure;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentAvailable;
import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentDetailsDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentDetailEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.BudgetDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.BudgetEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.MediaInternalStorageDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.MediaInternalStorageEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesBillDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesBillEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesFormDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesFormEntity;
import com.evtalix.erp.LocationTracker.Infrastructure.MapsActivity;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceDao;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceEntity;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceNotificationDao;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceNotificationEntity;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.UserLocationDao;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.UserLocationEntity;
import com.evtalix.erp.Login.Infrastructure.Room.AppConfigDao;
import com.evtalix.erp.Login.Infrastructure.Room.AppConfigEntity;
import com.evtalix.erp.Messages.Infrastructure.Room.MessagesDao;
import com.evtalix.erp.Messages.Infrastructure.Room.MessagesEntity;

import java.util.ArrayList;
import java.util.List;

@Database(entities = {AssignmentEntity.class, AssignmentDetailEntity.class,
                      MediaInternalStorageEntity.class, BudgetEntity.class,
                      ReportValuesFormEntity.class,ReportValuesBillEntity.class , AppConfigEntity.class,
                    UserLocationEntity.class, GeofenceEntity.class, GeofenceNotificationEntity.class, AssignmentAvailable.class,
                    MessagesEntity.class},
        version = 3)
@TypeConverters({TimestampConverter.class})

public abstract class AppEvtalixDB extends RoomDatabase {

    private static String TAG = "AppEvtalixDB";
    // Name of the SQLite file in the app's database directory; a different name opens a separate,
    // freshly created database.
    private static String db_name = "AppEvtalix.db";
    // Set by the first getInstance call and returned by every later call.
    private static AppEvtalixDB INSTANCE = null;

    // Room supplies the implementations of these accessors; for example, messagesDao is backed by
    // MessagesDao_Impl.
    public abstract AssignmentDao assignmentDao();
    public abstract AssignmentDetailsDao assignmentDetailsDao();
    public abstract MediaInternalStorageDao mediaInternalStorageDao();
    public abstract BudgetDao budgetDao();
    public abstract ReportValuesBillDao reportValuesBillDao();
    public abstract ReportValuesFormDao reportValuesFormDao();
    public abstract AppConfigDao appConfigDao();
    public abstract GeofenceDao geofenceDao();
    public abstract GeofenceNotificationDao geofenceNotificationDao();
    public abstract UserLocationDao userLocationDao();

    public abstract MessagesDao messagesDao();

    // Builds the database only when INSTANCE is null; later calls return the cached instance and
    // ignore their context.
    public static AppEvtalixDB getInstance(Context context) {
        if (INSTANCE == null) {
            // With these migrations, an existing version 1 or version 2 file is upgraded in place
            // to version 3 instead of failing to open.
            INSTANCE = Room.databaseBuilder(context, AppEvtalixDB.class, db_name)
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            super.onCreate(db);

                            // The seed inserts are handed to the app's thread pool rather than run
                            // inside onCreate, and they reach the DAOs through INSTANCE instead of
                            // the db parameter.
                            AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // runs when the database is created
                                    AppConfigEntity configEntity = new AppConfigEntity();
                                    // Defaults for a new install: first run pending, no user
                                    // logged in, and geofences not yet registered.
                                    configEntity.AppFirstRun = true;
                                    configEntity.UserLoggedIn = false;
                                    configEntity.GeofencesAdded = false;
                                    AppEvtalixDB.INSTANCE.appConfigDao().insertDefaults(configEntity);
                                    // insert geofences
                                    List<GeofenceEntity> geofencesList = new ArrayList<GeofenceEntity>();
                                    // Each testGeofences entry is read as a pair, with index 0 as
                                    // latitude and index 1 as longitude; one GeofenceEntity is
                                    // made per entry, and the whole list is inserted in one call.
                                    for (int index=0; index<MapsActivity.testGeofences.length; index++) {
                                        GeofenceEntity geofence = new GeofenceEntity();
                                        geofence.latitude = MapsActivity.testGeofences[index][0];
                                        geofence.longitude = MapsActivity.testGeofences[index][1];
                                        geofencesList.add(geofence);
                                    }
                                    AppEvtalixDB.INSTANCE.geofenceDao().insertGeofenceList(geofencesList);

                                    Log.i(TAG, "Evtalix ERP database created");
                                    }
                                });


                        }
                    })
                    .build();
        }
        return INSTANCE;
    }

    // Adds the sent column, then marks every location row that existed before the upgrade as sent,
    // so only locations stored after the upgrade start with sent = 0.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite only allows adding a NOT NULL column if it has a non-null default, hence
            // DEFAULT 0.
            database.execSQL("ALTER TABLE user_location ADD COLUMN sent INTEGER NOT NULL DEFAULT 0;");
            database.execSQL("UPDATE user_location SET sent = 1;");
        }
    };

    // Changes no schema; it sets sent = 1 on every user_location row present at the upgrade, so a
    // version 2 file holding 40 rows with sent = 0 has all 40 marked sent.
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("UPDATE user_location SET sent = 1;");
        }
    };
}
