/*
 * Checks what a fresh start of the app leaves behind, running every Room query through onPool
 * because Room refuses the main thread. One test reads the config row, seeded geofences, upload
 * URL and preferences file on disk; one rewrites the location table as older schema versions and
 * reopens the database; one drives the assignment DAO's sync query and state update.
 */
package com.evtalix.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentEntity;
import com.evtalix.erp.LocationTracker.Infrastructure.MapsActivity;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceEntity;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.UserLocationEntity;
import com.evtalix.erp.Login.Infrastructure.Room.AppConfigEntity;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixDB;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.DinamicUrlAssignment;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class AppStartTest extends AppTestBase {

    @Test
    public void newInstallCreatesDatabaseRoutesAndEncryptedPreferences() throws Exception {
        // AppTestBase.setUpPhone already waited for exactly one config row, so get(0) is that row.
        AppConfigEntity config = onPool(() -> AppEvtalixERP.AppDB.appConfigDao().getAll().get(0));
        assertTrue(config.AppFirstRun);
        assertFalse(config.UserLoggedIn);
        // The geofences can appear after the config row, so the test polls until all three exist
        // before comparing each, in order, with MapsActivity.testGeofences at zero tolerance.
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.geofenceDao().getAllGeofences().size() == 3));
        List<GeofenceEntity> geofences = onPool(() -> AppEvtalixERP.AppDB.geofenceDao().getAllGeofences());
        for (int i = 0; i < 3; i++) {
            assertEquals(MapsActivity.testGeofences[i][0], geofences.get(i).latitude, 0);
            assertEquals(MapsActivity.testGeofences[i][1], geofences.get(i).longitude, 0);
        }
        assertEquals(server.getUploadUrl(), DinamicUrlAssignment.getUploadPic());

        assertTrue(AppEvtalixERP.sharedPreferences.edit().putString("user_name", "Juan Pérez").commit());
        assertEquals("Juan Pérez", AppEvtalixERP.sharedPreferences.getString("user_name", null));
        // Reads the raw XML file behind the preferences; neither the key nor the value written
        // through the API may appear there as plain text.
        File prefs = new File(context.getDataDir(), "shared_prefs/" + context.getString(R.string.preference_file_key) + ".xml");
        String stored = new String(Files.readAllBytes(prefs.toPath()), "UTF-8");
        assertFalse(stored.contains("user_name"));
        assertFalse(stored.contains("Juan"));
    }

    @Test
    public void databaseFilesAtVersionOneAndTwoOpenAtThreeWithEveryLocationSent() throws Exception {
        for (int version = 1; version <= 2; version++) {
            // Each round closes the open database first so the file can be rewritten by hand and
            // then reopened by getInstance.
            closeDatabase();
            File file = context.getDatabasePath("AppEvtalix.db");
            SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            old.execSQL("DROP TABLE user_location");
            // Version 1 has no sent column and version 2 stores the row with sent 0, yet both must
            // come back with the row marked sent.
            old.execSQL("CREATE TABLE `user_location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `created_at` INTEGER NOT NULL"
                    + (version == 2 ? ", `sent` INTEGER NOT NULL)" : ")"));
            old.execSQL("INSERT INTO user_location (latitude, longitude, created_at" + (version == 2 ? ", sent) VALUES (-33.4, -70.6, 100, 0)" : ") VALUES (-33.4, -70.6, 100)"));
            old.setVersion(version);
            old.close();

            AppEvtalixDB db = AppEvtalixDB.getInstance(context);
            List<UserLocationEntity> locations = onPool(() -> db.userLocationDao().getAll());
            assertEquals(1, locations.size());
            assertTrue(locations.get(0).sent);
            // The version is read on the pool to confirm that opening brought the file up to 3.
            assertEquals(3, onPool(() -> db.getOpenHelper().getReadableDatabase().getVersion()).intValue());
            // Points the app at the reopened instance, since closeDatabase closed the one AppDB
            // held.
            AppEvtalixERP.AppDB = db;
        }
    }

    @Test
    public void assignmentDaoFindsOrdersGoneFromServerAndUpdatesState() throws Exception {
        onPool(() -> {
            for (int id : new int[]{101, 102, 103}) {
                AssignmentEntity entity = new AssignmentEntity();
                entity.id = id;
                entity.name = "OT " + id;
                AppEvtalixERP.AppDB.assignmentDao().insertAssignment(entity);
            }
            AppEvtalixERP.AppDB.assignmentDao().updateAssignmentState(102, 8);
            return null;
        });
        // With server ids 101 and 102, only 103, stored locally but absent from the list, is out
        // of sync; an empty list marks all three.
        assertEquals(Arrays.asList(103), onPool(() -> AppEvtalixERP.AppDB.assignmentDao().getOtsOutOfSyncWithServer(Arrays.asList(101, 102))));
        assertEquals(3, onPool(() -> AppEvtalixERP.AppDB.assignmentDao().getOtsOutOfSyncWithServer(Arrays.asList())).size());
        assertEquals(8, onPool(() -> AppEvtalixERP.AppDB.assignmentDao().getAssignmentByIdot(102)).state);
        // Only 102 was updated, so 101 keeps the default state 0.
        assertEquals(0, onPool(() -> AppEvtalixERP.AppDB.assignmentDao().getAssignmentByIdot(101)).state);
    }
}
