/*
 * Implements AssignmentDao against one RoomDatabase. Writes go through a prepared insert adapter
 * or one of two shared statements, each run in its own transaction. Reads pass SQL through
 * DBUtil.query and turn rows into AssignmentEntity objects with __readAssignments. Shared
 * statements follow acquire, bind, execute, release, with the release in a finally so a failed
 * update still hands the statement back. getAssignments instead wraps its query in LiveData from
 * the database's invalidation tracker.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AssignmentDao_Impl implements AssignmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AssignmentEntity> __insertionAdapterOfAssignmentEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAssignmentState;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAssignment;

  public AssignmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAssignmentEntity = new EntityInsertionAdapter<AssignmentEntity>(__db) {
      @Override
      protected String createQuery() {
        // Placeholders 1 to 3 are filled by bind below in this column order; REPLACE matches the
        // conflict strategy declared on insertAssignment.
        return "INSERT OR REPLACE INTO `assignment` (`id`,`name`,`state`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AssignmentEntity value) {
        stmt.bindLong(1, value.id);
        // name is the only nullable column, so a null must be bound as SQL NULL explicitly.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.state);
      }
    };
    this.__preparedStmtOfUpdateAssignmentState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE assignment SET state = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAssignment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM assignment WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAssignment(AssignmentEntity assignment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAssignmentEntity.insert(assignment);
      // Without this mark endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAssignmentState(int idot, int state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAssignmentState.acquire();
    // The SQL puts state before id, so state binds to 1 and idot to 2, the reverse of the
    // parameter order; swapping them would write the id into state.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idot);
    try {
      __db.beginTransaction();
      try {
        // An idot with no stored row updates nothing and raises no error; the same holds for
        // deleteAssignment.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returning the statement lets the next call reuse it instead of compiling the SQL again.
      __preparedStmtOfUpdateAssignmentState.release(_stmt);
    }
  }

  @Override
  public void deleteAssignment(int idot) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAssignment.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idot);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAssignment.release(_stmt);
    }
  }

  @Override
  public List<AssignmentEntity> getAssignmentsList() {
    final String _sql = "SELECT * FROM assignment";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readAssignments(_cursor);
    } finally {
      _cursor.close();
      // The query object goes back to its pool only after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AssignmentEntity>> getAssignments() {
    final String _sql = "SELECT * FROM assignment";
    // Acquired once and reused by every rerun of the callable, so it cannot be released inside
    // call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"assignment"}, false, new Callable<List<AssignmentEntity>>() {
      @Override
      public List<AssignmentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readAssignments(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is released only when the callable itself is collected.
        _statement.release();
      }
    });
  }

  @Override
  public AssignmentEntity getAssignmentByIdot(int idot) {
    final String _sql = "SELECT * FROM assignment WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idot);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<AssignmentEntity> _rows = __readAssignments(_cursor);
      // id is the primary key, so at most one row matches.
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getOtsOutOfSyncWithServer(List<Integer> idsInServer) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT id FROM assignment WHERE id NOT IN (");
    final int _inputSize = idsInServer.size();
    // One placeholder per id: [4, 7, 9] gives NOT IN (?,?,?), and an empty list appends none,
    // leaving NOT IN ().
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Integer _item : idsInServer) {
      // A null id is bound as NULL; under SQL rules an id equal to no listed value then tests NULL
      // instead of true, so the query returns no ids at all.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount presizes the list to the number of rows.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getInt(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static List<AssignmentEntity> __readAssignments(Cursor _cursor) {
    // Indices are looked up by name once per cursor, so the mapping does not depend on the column
    // order of SELECT *; a missing column throws.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
    final List<AssignmentEntity> _result = new ArrayList<AssignmentEntity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final AssignmentEntity _item = new AssignmentEntity();
      _item.id = _cursor.getInt(_cursorIndexOfId);
      _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
      _item.state = _cursor.getInt(_cursorIndexOfState);
      _result.add(_item);
    }
    return _result;
  }

  // Empty because these queries use no type converters;
  // AppEvtalixDB_Impl.getRequiredTypeConverters collects this list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
