/*
 * Implements MessagesDao on top of a RoomDatabase. Inserts and batch updates go through two
 * adapters that bind a MessagesEntity's four fields to prepared INSERT OR IGNORE and UPDATE OR
 * ABORT statements inside a transaction. Reads run a pooled RoomSQLiteQuery through DBUtil and
 * copy each cursor row into a new MessagesEntity. The two LiveData methods hand a Callable to the
 * invalidation tracker, which runs the query again whenever the messages table is reported
 * changed. The synchronous methods first assert that no suspending transaction is open.
 */
package com.evtalix.erp.Messages.Infrastructure.Room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagesDao_Impl implements MessagesDao {
  // One database shared by both adapters and every query; each write opens and ends its own
  // transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessagesEntity> __insertionAdapterOfMessagesEntity;

  private final EntityDeletionOrUpdateAdapter<MessagesEntity> __updateAdapterOfMessagesEntity;

  public MessagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order below must match the INSERT column list: idmsg, mensaje, fecha, leido.
    this.__insertionAdapterOfMessagesEntity = new EntityInsertionAdapter<MessagesEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `messages` (`idmsg`,`mensaje`,`fecha`,`leido`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MessagesEntity value) {
        stmt.bindLong(1, value.idmsg);
        // A null string is bound as SQL NULL with bindNull rather than passed to bindString; idmsg
        // and leido are primitives, so they always bind as longs.
        if (value.mensaje == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mensaje);
        }
        if (value.fecha == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fecha);
        }
        stmt.bindLong(4, value.leido);
      }
    };
    // Parameters 1 to 4 set the columns, and parameter 5 is the WHERE key, so rows are matched by
    // idmsg and idmsg is rewritten with the same value; ABORT makes a constraint violation fail
    // the statement.
    this.__updateAdapterOfMessagesEntity = new EntityDeletionOrUpdateAdapter<MessagesEntity>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `messages` SET `idmsg` = ?,`mensaje` = ?,`fecha` = ?,`leido` = ? WHERE `idmsg` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MessagesEntity value) {
        stmt.bindLong(1, value.idmsg);
        if (value.mensaje == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mensaje);
        }
        if (value.fecha == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fecha);
        }
        stmt.bindLong(4, value.leido);
        // The primary key is bound a second time, for the WHERE clause.
        stmt.bindLong(5, value.idmsg);
      }
    };
  }

  @Override
  public void insertMessage(MessagesEntity msg) {
    // Refuses to run this blocking write while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert did not throw; endTransaction in the
    // finally block then commits, or rolls back after an exception.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessagesEntity.insert(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessage(List<MessagesEntity> msgReaded) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once for each entity, all inside this one transaction, so
      // an exception on any entity rolls back the whole batch; an empty list commits an empty
      // transaction.
      __updateAdapterOfMessagesEntity.handleMultiple(msgReaded);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MessagesEntity> getMessagesNotRead() {
    final String _sql = "SELECT * FROM messages WHERE leido = 0";
    // Zero bind arguments because the SQL has no parameters; the pooled statement goes back to the
    // pool through release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name, and the lookup throws if the column is
      // missing, so the loop can read by index.
      final int _cursorIndexOfIdmsg = CursorUtil.getColumnIndexOrThrow(_cursor, "idmsg");
      final int _cursorIndexOfMensaje = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje");
      final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
      final int _cursorIndexOfLeido = CursorUtil.getColumnIndexOrThrow(_cursor, "leido");
      // Sized to the row count; when no message is unread the result is an empty list, not null.
      final List<MessagesEntity> _result = new ArrayList<MessagesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessagesEntity _item;
        _item = new MessagesEntity();
        _item.idmsg = _cursor.getLong(_cursorIndexOfIdmsg);
        if (_cursor.isNull(_cursorIndexOfMensaje)) {
          _item.mensaje = null;
        } else {
          _item.mensaje = _cursor.getString(_cursorIndexOfMensaje);
        }
        if (_cursor.isNull(_cursorIndexOfFecha)) {
          _item.fecha = null;
        } else {
          _item.fecha = _cursor.getString(_cursorIndexOfFecha);
        }
        _item.leido = _cursor.getInt(_cursorIndexOfLeido);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getMessagesNotReadCount() {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE leido = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches only the messages table, and false means the query runs outside a
    // transaction; while the LiveData has active observers, each change notification invokes
    // call() again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"messages"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns exactly one row, so the result is the count; the null branches only
          // cover an empty cursor or a NULL value.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same statement serves every run of call(), so it is released only when the Callable is
      // finalized, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<MessagesEntity>> getMessages() {
    final String _sql = "SELECT * FROM messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"messages"}, false, new Callable<List<MessagesEntity>>() {
      // Maps rows exactly as getMessagesNotRead does, but returns every row, read or unread.
      @Override
      public List<MessagesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdmsg = CursorUtil.getColumnIndexOrThrow(_cursor, "idmsg");
          final int _cursorIndexOfMensaje = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje");
          final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
          final int _cursorIndexOfLeido = CursorUtil.getColumnIndexOrThrow(_cursor, "leido");
          final List<MessagesEntity> _result = new ArrayList<MessagesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessagesEntity _item;
            _item = new MessagesEntity();
            _item.idmsg = _cursor.getLong(_cursorIndexOfIdmsg);
            if (_cursor.isNull(_cursorIndexOfMensaje)) {
              _item.mensaje = null;
            } else {
              _item.mensaje = _cursor.getString(_cursorIndexOfMensaje);
            }
            if (_cursor.isNull(_cursorIndexOfFecha)) {
              _item.fecha = null;
            } else {
              _item.fecha = _cursor.getString(_cursorIndexOfFecha);
            }
            _item.leido = _cursor.getInt(_cursorIndexOfLeido);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Integer getMessagesCount() {
    final String _sql = "SELECT COUNT(*) FROM messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // For COUNT(*) the boxed result is the number of rows, for example 0 on an empty table.
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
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
  public void deleteAllMessagesExceptFromIDs(int[] idsMessage) {
    __db.assertNotSuspendingTransaction();
    // The IN list gets one placeholder per id because a single parameter cannot bind an array; for
    // the ids {4, 9, 12} the SQL ends in "not in (?,?,?)" and the loop binds 4, 9 and 12 to
    // parameters 1 to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from messages where idmsg not in (");
    // A null array still gets one placeholder, bound to NULL below, and "idmsg not in (NULL)" is
    // never true, so no row is deleted; an empty array yields "not in ()", which SQLite treats as
    // true for every row, so all rows are deleted.
    final int _inputSize = (idsMessage == null) ? 1 : idsMessage.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call for this exact placeholder count, unlike the fixed queries, which come
    // from the pool.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (idsMessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (int _item : idsMessage) {
        _stmt.bindLong(_argIndex, _item);
        _argIndex ++;
      }
    }
    // The ids are bound before the transaction opens; only the execution is wrapped in it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reports that this DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
