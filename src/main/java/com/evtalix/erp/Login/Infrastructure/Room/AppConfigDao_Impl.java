/*
 * Implements AppConfigDao over a RoomDatabase, writing each entity boolean as 1 or 0 and reading
 * any non-zero integer back as true. The constructor builds the insert adapter, the update adapter
 * and the shared update statement once. Each DAO method first asserts it is not inside a
 * suspending transaction. Write methods wrap their statement in begin, setTransactionSuccessful
 * and end, so an exception rolls the write back. Read methods take a pooled RoomSQLiteQuery and,
 * in finally, close the cursor and release the query.
 */
package com.evtalix.erp.Login.Infrastructure.Room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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
public final class AppConfigDao_Impl implements AppConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppConfigEntity> __insertionAdapterOfAppConfigEntity;

  private final EntityDeletionOrUpdateAdapter<AppConfigEntity> __updateAdapterOfAppConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGeofencesAddedStatus;

  public AppConfigDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppConfigEntity = new EntityInsertionAdapter<AppConfigEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity left at the default id 0 gets a
        // rowid assigned by SQLite, e.g. the first insert becomes row 1. A non-zero id is stored
        // as given and, with OR ABORT, aborts if that id already exists.
        return "INSERT OR ABORT INTO `app_config` (`id`,`AppFirstRun`,`UserLoggedIn`,`GeofencesAdded`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final AppConfigEntity entity) {
        // Bind indexes follow the column order of the INSERT text; reordering either side stores
        // the flags in the wrong columns.
        statement.bindLong(1, entity.id);
        final int _tmp;
        _tmp = entity.AppFirstRun ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.UserLoggedIn ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.GeofencesAdded ? 1 : 0;
        statement.bindLong(4, _tmp_2);
      }
    };
    this.__updateAdapterOfAppConfigEntity = new EntityDeletionOrUpdateAdapter<AppConfigEntity>(__db) {
      @Override
      protected String createQuery() {
        // The last placeholder, bound to the entity's own id, selects the row, so an entity whose
        // id has no row updates nothing and raises no error.
        return "UPDATE OR ABORT `app_config` SET `id` = ?,`AppFirstRun` = ?,`UserLoggedIn` = ?,`GeofencesAdded` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final AppConfigEntity entity) {
        statement.bindLong(1, entity.id);
        final int _tmp;
        _tmp = entity.AppFirstRun ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.UserLoggedIn ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.GeofencesAdded ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        // Index 5 is the WHERE id; index 1 rewrites the id with the same value.
        statement.bindLong(5, entity.id);
      }
    };
    // SharedSQLiteStatement compiles this SQL once and hands it out through acquire; release
    // returns it for the next call.
    this.__preparedStmtOfUpdateGeofencesAddedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE app_config SET GeofencesAdded = ? WHERE id = 1";
        return _query;
      }
    };
  }

  @Override
  public void insertDefaults(final AppConfigEntity appConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppConfigEntity.insert(appConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDefaults(final AppConfigEntity appConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAppConfigEntity.handle(appConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGeofencesAddedStatus(final boolean status) {
    __db.assertNotSuspendingTransaction();
    // The flag is bound before the transaction opens, and the outer finally releases the statement
    // even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGeofencesAddedStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = status ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateGeofencesAddedStatus.release(_stmt);
    }
  }

  @Override
  public List<AppConfigEntity> getAll() {
    final String _sql = "SELECT * FROM app_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Column indexes are looked up by name, so the result does not depend on the column order of
    // SELECT *, and a missing column throws before any row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppFirstRun = CursorUtil.getColumnIndexOrThrow(_cursor, "AppFirstRun");
      final int _cursorIndexOfUserLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "UserLoggedIn");
      final int _cursorIndexOfGeofencesAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "GeofencesAdded");
      // An empty table yields an empty list, never null.
      final List<AppConfigEntity> _result = new ArrayList<AppConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppConfigEntity _item;
        _item = new AppConfigEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAppFirstRun);
        _item.AppFirstRun = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUserLoggedIn);
        _item.UserLoggedIn = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfGeofencesAdded);
        _item.GeofencesAdded = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean geofencesAdded() {
    final String _sql = "SELECT GeofencesAdded FROM app_config WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // With no row whose id is 1 the method returns false instead of throwing, so an empty table
      // reads as geofences not added.
      if (_cursor.moveToFirst()) {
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

  // Returns an empty list because every column is an int or boolean and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
