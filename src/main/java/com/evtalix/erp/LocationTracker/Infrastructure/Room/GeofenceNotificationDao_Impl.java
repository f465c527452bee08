/*
 * Implements GeofenceNotificationDao on a RoomDatabase. The insert goes through an insertion
 * adapter that aborts on a key conflict. The two updates reuse shared prepared statements, each
 * acquired, bound, run inside a transaction and then released. The lookups bind their arguments to
 * pooled queries and map cursor rows into entities. getNotificationLatlng reads user_location
 * rather than geofence_notification, returning the locations recorded between two times such as a
 * notification's inicio and termino.
 */
package com.evtalix.erp.LocationTracker.Infrastructure.Room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GeofenceNotificationDao_Impl implements GeofenceNotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GeofenceNotificationEntity> __insertionAdapterOfGeofenceNotificationEntity;

  // Reused across calls while not in use; acquire and release must pair, so each update releases
  // in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfSetNotificationEnd;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationStatus;

  public GeofenceNotificationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceNotificationEntity = new EntityInsertionAdapter<GeofenceNotificationEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns the default id 0 into NULL so SQLite picks the key; OR ABORT makes
        // inserting an existing nonzero id throw instead of replacing it.
        return "INSERT OR ABORT INTO `geofence_notification` (`id`,`geofence_id`,`status`,`inicio`,`termino`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt,
          final GeofenceNotificationEntity value) {
        stmt.bindLong(1, value.id);
        // A null geofence_id is stored as SQL NULL rather than failing the bind.
        if (value.geofence_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.geofence_id);
        }
        stmt.bindLong(3, value.status);
        stmt.bindLong(4, value.inicio);
        stmt.bindLong(5, value.termino);
      }
    };
    this.__preparedStmtOfSetNotificationEnd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE geofence_notification SET termino = ? WHERE geofence_id = ? AND termino == 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNotificationStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE geofence_notification SET status = ? WHERE geofence_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertNotification(final GeofenceNotificationEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An ABORT conflict throws before setTransactionSuccessful, so endTransaction rolls back and
      // nothing is stored.
      long _result = __insertionAdapterOfGeofenceNotificationEntity.insertAndReturnId(notification);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setNotificationEnd(final String geofence_id, final long termino) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound outside the transaction, and the outer finally releases it even if
    // the update throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNotificationEnd.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, termino);
    _argIndex = 2;
    // A null geofence_id binds NULL, and since geofence_id = NULL is never true in SQL, no row is
    // updated.
    if (geofence_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, geofence_id);
    }
    try {
      __db.beginTransaction();
      try {
        // Only rows whose termino is still 0 change: with termino 5000, an open row gets 5000
        // while a row already ended at 4000 keeps it, so repeated calls never move an existing
        // end.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetNotificationEnd.release(_stmt);
    }
  }

  @Override
  public void updateNotificationStatus(final int status, final String geofence_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotificationStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (geofence_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, geofence_id);
    }
    try {
      __db.beginTransaction();
      try {
        // Every notification of the geofence gets the new status, whether or not it has ended.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateNotificationStatus.release(_stmt);
    }
  }

  @Override
  public GeofenceNotificationEntity getNotificationById(final int id) {
    final String _sql = "SELECT * FROM geofence_notification WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofence_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
      final int _cursorIndexOfTermino = CursorUtil.getColumnIndexOrThrow(_cursor, "termino");
      final GeofenceNotificationEntity _result;
      // Returns null when no row has this id.
      if(_cursor.moveToFirst()) {
        _result = new GeofenceNotificationEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfGeofenceId)) {
          _result.geofence_id = null;
        } else {
          _result.geofence_id = _cursor.getString(_cursorIndexOfGeofenceId);
        }
        _result.status = _cursor.getLong(_cursorIndexOfStatus);
        _result.inicio = _cursor.getLong(_cursorIndexOfInicio);
        _result.termino = _cursor.getLong(_cursorIndexOfTermino);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNotificationID(final String geofence_id) {
    final String _sql = "SELECT id FROM geofence_notification WHERE geofence_id = ? AND termino == 0 AND status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (geofence_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, geofence_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Without ORDER BY, which id comes first among several open pending rows for one geofence is
      // up to SQLite. No match yields 0, and insertNotification cannot store id 0 because nullif
      // turns it into NULL, so 0 means no match.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserLocationEntity> getNotificationLatlng(final long inicio, final long termino) {
    // BETWEEN is inclusive at both ends: with inicio 100 and termino 200, rows created at 100 and
    // at 200 are both returned; inicio greater than termino returns nothing.
    final String _sql = "SELECT * FROM user_location WHERE user_location.created_at BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inicio);
    _argIndex = 2;
    _statement.bindLong(_argIndex, termino);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final List<UserLocationEntity> _result = new ArrayList<UserLocationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserLocationEntity _item;
        _item = new UserLocationEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.created_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        // sent is stored as an integer, and any nonzero value reads as true.
        _item.sent = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor close and query release run in finally so pooled statements are returned on every
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
