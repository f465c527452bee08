/*
 * Stores and reads budget rows in one SQLite table through Room, keyed by id and grouped by idot.
 * The constructor builds three reusable objects against the same RoomDatabase: an insert adapter,
 * a delete-by-id adapter and a shared delete-by-idot statement. Each write runs in its own
 * transaction. That transaction is committed only if the statement finishes without throwing. The
 * two reads map each cursor row into a new BudgetEntity. One returns a plain list; the other
 * returns a LiveData that runs the query again whenever the budget table changes.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BudgetDao_Impl implements BudgetDao {
  // Database that every adapter, query and transaction in this class runs against; it also
  // supplies the invalidation tracker used by selectByIdotLiveData.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BudgetEntity> __insertionAdapterOfBudgetEntity;

  private final EntityDeletionOrUpdateAdapter<BudgetEntity> __deletionAdapterOfBudgetEntity;

  private final SharedSQLiteStatement __preparedStmtOfCleanTableByIdot;

  public BudgetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBudgetEntity = new EntityInsertionAdapter<BudgetEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores NULL in id when the entity's id is 0, and any nonzero id is written
        // as given; OR ABORT makes a constraint failure abort the statement and throw.
        return "INSERT OR ABORT INTO `budget` (`id`,`idot`,`quantity`,`detail`,`cost`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BudgetEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.idot);
        stmt.bindLong(3, value.quantity);
        // detail is the only field that may be null, so it is bound as SQL NULL instead of being
        // passed to bindString.
        if (value.detail == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.detail);
        }
        stmt.bindLong(5, value.cost);
      }
    };
    this.__deletionAdapterOfBudgetEntity = new EntityDeletionOrUpdateAdapter<BudgetEntity>(__db) {
      @Override
      protected String createQuery() {
        // Only id is matched, so the other fields of the passed entity play no part and a partly
        // filled entity still deletes its row.
        return "DELETE FROM `budget` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BudgetEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Compiled once and handed out through acquire/release, so every use must return it in a
    // finally block.
    this.__preparedStmtOfCleanTableByIdot = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM budget WHERE idot = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(BudgetEntity budget) {
    // Fails fast if called inside a suspending transaction, since this method blocks the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id comes back from SQLite; if this throws, setTransactionSuccessful is skipped and
      // endTransaction rolls the insert back.
      long _result = __insertionAdapterOfBudgetEntity.insertAndReturnId(budget);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BudgetEntity budget) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete for this entity's id; an id with no row simply deletes nothing.
      __deletionAdapterOfBudgetEntity.handle(budget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void cleanTableByIdot(int idot) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction begins; the outer finally releases the shared
    // statement even if beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanTableByIdot.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idot);
    try {
      __db.beginTransaction();
      try {
        // Removes every row with the bound idot, e.g. idot 12 clears all budget lines of 12 at
        // once; zero matches is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfCleanTableByIdot.release(_stmt);
    }
  }

  @Override
  public List<BudgetEntity> selectByIdot(int idot) {
    final String _sql = "SELECT * FROM budget WHERE idot = ?";
    // Pooled query with one argument slot; the finally block releases it together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idot);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdot = CursorUtil.getColumnIndexOrThrow(_cursor, "idot");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      // Sized to the row count; an idot with no rows yields an empty list, not null.
      final List<BudgetEntity> _result = new ArrayList<BudgetEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BudgetEntity _item;
        _item = new BudgetEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.idot = _cursor.getInt(_cursorIndexOfIdot);
        _item.quantity = _cursor.getInt(_cursorIndexOfQuantity);
        // NULL is checked explicitly so that detail reads back as null.
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _item.detail = null;
        } else {
          _item.detail = _cursor.getString(_cursorIndexOfDetail);
        }
        _item.cost = _cursor.getInt(_cursorIndexOfCost);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<BudgetEntity>> selectByIdotLiveData(int idot) {
    final String _sql = "SELECT * FROM budget WHERE idot = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idot);
    // The callable runs again on each invalidation of the budget table, so any insert, delete or
    // clean through this DAO pushes a fresh list to observers; false means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"budget"}, false, new Callable<List<BudgetEntity>>() {
      @Override
      public List<BudgetEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdot = CursorUtil.getColumnIndexOrThrow(_cursor, "idot");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final List<BudgetEntity> _result = new ArrayList<BudgetEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BudgetEntity _item;
            _item = new BudgetEntity();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.idot = _cursor.getInt(_cursorIndexOfIdot);
            _item.quantity = _cursor.getInt(_cursorIndexOfQuantity);
            if (_cursor.isNull(_cursorIndexOfDetail)) {
              _item.detail = null;
            } else {
              _item.detail = _cursor.getString(_cursorIndexOfDetail);
            }
            _item.cost = _cursor.getInt(_cursorIndexOfCost);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the same bound statement is reused by every
          // later run of call().
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is held for as long as this callable lives and is released only
        // when it is finalized.
        _statement.release();
      }
    });
  }

  // No type converters are needed, since every column maps to an int or a String.
  public static List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
