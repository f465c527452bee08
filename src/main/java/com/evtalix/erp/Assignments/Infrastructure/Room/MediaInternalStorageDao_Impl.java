/*
 * Keeps media records in the media table: idot, directory_type, uri and a sent flag. Single and
 * list inserts share one insertion adapter and run in a transaction. updateSentStatusById and
 * deleteMediaById each use a precompiled shared statement, which must be acquired, bound, executed
 * and then released. All three reads use the same cursor-to-entity mapping and differ only in
 * their WHERE clause: every row, one idot's rows, or that idot's rows still at sent = 0.
 * updateSentStatusById is what moves a row from 0 to 1.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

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
public final class MediaInternalStorageDao_Impl implements MediaInternalStorageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaInternalStorageEntity> __insertionAdapterOfMediaInternalStorageEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSentStatusById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMediaById;

  public MediaInternalStorageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaInternalStorageEntity = new EntityInsertionAdapter<MediaInternalStorageEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores NULL in id when the entity's id is 0, and a nonzero id is written as
        // given; OR ABORT throws on a constraint failure.
        return "INSERT OR ABORT INTO `media` (`id`,`idot`,`directory_type`,`uri`,`sent`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MediaInternalStorageEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.idot);
        stmt.bindLong(3, value.directory_type);
        if (value.uri == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uri);
        }
        // SQLite has no boolean type, so sent is stored as 1 for true and 0 for false.
        final int _tmp;
        _tmp = value.sent ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    // Only ever sets sent to 1; no method here sets it back to 0, so once a row is marked it drops
    // out of getByIdotNotSent for good.
    this.__preparedStmtOfUpdateSentStatusById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE media set sent = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMediaById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(List<MediaInternalStorageEntity> medias) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every row shares one transaction: if any insert aborts, endTransaction also rolls back the
      // rows inserted before it; otherwise the array holds the row ids in list order.
      long[] _result = __insertionAdapterOfMediaInternalStorageEntity.insertAndReturnIdsArray(medias);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(MediaInternalStorageEntity media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insertAll, but for a single entity, returning its row id.
      long _result = __insertionAdapterOfMediaInternalStorageEntity.insertAndReturnId(media);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSentStatusById(int id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement keeps this id bound until release; the outer finally always returns the
    // statement, even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSentStatusById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // An id with no matching row updates nothing and raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateSentStatusById.release(_stmt);
    }
  }

  @Override
  public void deleteMediaById(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMediaById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Deletes by id alone; calling it twice with the same id leaves the second call deleting
        // nothing.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteMediaById.release(_stmt);
    }
  }

  @Override
  public List<MediaInternalStorageEntity> getAll() {
    final String _sql = "SELECT * FROM media";
    // Zero argument slots, since this query takes no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once per query; a missing column throws rather than
      // misreading rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdot = CursorUtil.getColumnIndexOrThrow(_cursor, "idot");
      final int _cursorIndexOfDirectoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "directory_type");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<MediaInternalStorageEntity> _result = new ArrayList<MediaInternalStorageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaInternalStorageEntity _item;
        _item = new MediaInternalStorageEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.idot = _cursor.getInt(_cursorIndexOfIdot);
        _item.directory_type = _cursor.getInt(_cursorIndexOfDirectoryType);
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _item.uri = null;
        } else {
          _item.uri = _cursor.getString(_cursorIndexOfUri);
        }
        final int _tmp;
        // Any nonzero stored value reads back as true, e.g. 1 gives true and 0 gives false.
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
  public List<MediaInternalStorageEntity> getByIdotNotSent(int idot) {
    // Keeps only rows not yet marked sent.
    final String _sql = "SELECT * FROM media WHERE idot = ? AND sent = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idot);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdot = CursorUtil.getColumnIndexOrThrow(_cursor, "idot");
      final int _cursorIndexOfDirectoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "directory_type");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final List<MediaInternalStorageEntity> _result = new ArrayList<MediaInternalStorageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaInternalStorageEntity _item;
        _item = new MediaInternalStorageEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.idot = _cursor.getInt(_cursorIndexOfIdot);
        _item.directory_type = _cursor.getInt(_cursorIndexOfDirectoryType);
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _item.uri = null;
        } else {
          _item.uri = _cursor.getString(_cursorIndexOfUri);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        // Still decoded from the column, although this query's WHERE clause makes it false for
        // every row returned.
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
  public List<MediaInternalStorageEntity> getByIdot(int idot) {
    // Unlike getByIdotNotSent, returns sent and unsent rows alike.
    final String _sql = "SELECT * FROM media WHERE idot = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idot);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdot = CursorUtil.getColumnIndexOrThrow(_cursor, "idot");
      final int _cursorIndexOfDirectoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "directory_type");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final List<MediaInternalStorageEntity> _result = new ArrayList<MediaInternalStorageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaInternalStorageEntity _item;
        _item = new MediaInternalStorageEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.idot = _cursor.getInt(_cursorIndexOfIdot);
        _item.directory_type = _cursor.getInt(_cursorIndexOfDirectoryType);
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _item.uri = null;
        } else {
          _item.uri = _cursor.getString(_cursorIndexOfUri);
        }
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

  // No type converters are needed: the boolean is mapped inline and every other column is an int
  // or a String.
  public static List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
