/*
 * Implements GeofenceDao on a RoomDatabase. Both insert methods share one insertion adapter, which
 * binds a GeofenceEntity into an INSERT OR REPLACE statement and runs it inside a transaction. The
 * read method maps each geofence row back into a new entity by column name.
 */
package com.evtalix.erp.LocationTracker.Infrastructure.Room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GeofenceDao_Impl implements GeofenceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GeofenceEntity> __insertionAdapterOfGeofenceEntity;

  public GeofenceDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceEntity = new EntityInsertionAdapter<GeofenceEntity>(__db) {
      @Override
      protected String createQuery() {
        // Binding id through nullif(?, 0) turns the default id 0 into NULL, so SQLite assigns a
        // fresh key; a nonzero id that already exists replaces that row instead.
        return "INSERT OR REPLACE INTO `geofence` (`id`,`latitude`,`longitude`,`radius`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final GeofenceEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.latitude);
        stmt.bindDouble(3, value.longitude);
        stmt.bindLong(4, value.radius);
      }
    };
  }

  @Override
  public long insertGeofence(final GeofenceEntity geofence) {
    __db.assertNotSuspendingTransaction();
    // Changes commit only if setTransactionSuccessful is reached; an exception from the insert
    // skips it, so endTransaction rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfGeofenceEntity.insertAndReturnId(geofence);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertGeofenceList(final List<GeofenceEntity> geofence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so a failure partway leaves none of the list stored;
      // the returned ids follow the list's order.
      long[] _result = __insertionAdapterOfGeofenceEntity.insertAndReturnIdsArray(geofence);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GeofenceEntity> getAllGeofences() {
    final String _sql = "SELECT * FROM geofence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so the table's column order does not matter; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      // The cursor's row count presizes the list; an empty table yields an empty list, never null.
      final List<GeofenceEntity> _result = new ArrayList<GeofenceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceEntity _item;
        _item = new GeofenceEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.radius = _cursor.getInt(_cursorIndexOfRadius);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
