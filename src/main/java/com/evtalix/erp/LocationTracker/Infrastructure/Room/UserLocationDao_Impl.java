/*
 * Stores location samples in the user_location table and reads them back, using a sent flag to
 * track which rows have gone out. Writes run through prepared statements that are built once and
 * reused, and each write runs in its own transaction that commits only if the statement succeeds.
 * Reads look up cursor columns by name and copy each row into a new UserLocationEntity. The flag
 * links the calls: getAllNotSent returns rows with sent = 0, and updateSendStatusByID sets one row
 * to 1. cleanTable and resetTableAutoincrement empty the table and clear its id counter. Every
 * method first asserts that the caller is not inside a Room suspending transaction.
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

public final class UserLocationDao_Impl implements UserLocationDao {
  /**
   * Owns the connection and the transactions; every statement and query below runs against it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; bind copies the entity's five fields in the same order
   * as the column list.
   */
  private final EntityInsertionAdapter<UserLocationEntity> __insertionAdapterOfUserLocationEntity;

  /**
   * Each shared statement compiles its SQL when first acquired and is reused after that, so each
   * use must be paired with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfCleanTable;

  private final SharedSQLiteStatement __preparedStmtOfResetTableAutoincrement;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSendStatusByID;

  public UserLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserLocationEntity = new EntityInsertionAdapter<UserLocationEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next row id; any other id is
        // inserted as given, and OR ABORT makes a duplicate id fail. For example, a new entity
        // whose id is still 0 gets the next free id, and insertLocation returns it.
        return "INSERT OR ABORT INTO `user_location` (`id`,`latitude`,`longitude`,`created_at`,`sent`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, UserLocationEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.latitude);
        stmt.bindDouble(3, value.longitude);
        stmt.bindLong(4, value.created_at);
        final int _tmp;
        // SQLite has no boolean type, so sent is stored as 1 or 0, and the read methods treat any
        // nonzero value as true.
        _tmp = value.sent ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__preparedStmtOfCleanTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_location";
        return _query;
      }
    };
    this.__preparedStmtOfResetTableAutoincrement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // For AUTOINCREMENT tables, sqlite_sequence records the highest id handed out. Deleting
        // this row lets numbering restart, but SQLite then continues from the largest id still in
        // the table, so ids start again at 1 only if cleanTable has emptied it first.
        final String _query = "DELETE FROM sqlite_sequence WHERE name='user_location'";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSendStatusByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by primary key, so it changes at most one row; an unknown id changes nothing and
        // raises no error.
        final String _query = "UPDATE user_location SET sent = 1 WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the id the row was stored under. If the insert throws, the finally block ends the
   * transaction without marking it successful, so nothing is committed.
   */
  @Override
  public long insertLocation(final UserLocationEntity location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfUserLocationEntity.insertAndReturnId(location);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void cleanTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanTable.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release sits in the outer finally so the statement goes back for reuse even if beginning
      // the transaction or the delete throws.
      __preparedStmtOfCleanTable.release(_stmt);
    }
  }

  @Override
  public void resetTableAutoincrement() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetTableAutoincrement.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetTableAutoincrement.release(_stmt);
    }
  }

  /**
   * The id is bound to the shared statement before the transaction starts; the update commits only
   * once setTransactionSuccessful has run.
   */
  @Override
  public void updateSendStatusByID(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSendStatusByID.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateSendStatusByID.release(_stmt);
    }
  }

  @Override
  public List<UserLocationEntity> getAll() {
    final String _sql = "SELECT * FROM user_location";
    // The query has no parameters, so it is acquired with zero bind slots. It is released together
    // with the cursor in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so SELECT * works whatever the column order; if a column is
      // missing, this lookup throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      // Sized from the cursor's row count; an empty table yields an empty list, not null.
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
        _item.sent = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserLocationEntity> getAllNotSent() {
    // Same mapping as getAll, limited to rows whose flag is still 0.
    final String _sql = "SELECT * FROM user_location WHERE sent = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
        _item.sent = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserLocationEntity getLastInserted() {
    // Picks the row with the highest id and returns null when the table is empty.
    final String _sql = "SELECT * FROM user_location ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final UserLocationEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new UserLocationEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.created_at = _cursor.getLong(_cursorIndexOfCreatedAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        _result.sent = _tmp != 0;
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
  public boolean tableNotEmpty() {
    // EXISTS always yields one row holding 1 or 0, so the false branch below covers only a cursor
    // with no rows.
    final String _sql = "SELECT EXISTS (SELECT 1 FROM user_location)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every column maps to a primitive, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
