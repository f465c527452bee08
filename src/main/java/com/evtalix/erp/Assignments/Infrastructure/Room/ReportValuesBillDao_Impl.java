/*
 * Implements ReportValuesBillDao over a RoomDatabase for the report_values_bill table. The
 * constructor builds one insert adapter, one delete-by-entity adapter and two reusable delete
 * statements, all tied to the same database. Each write method wraps its statement in begin,
 * setTransactionSuccessful and end, so a thrown exception rolls the change back. Reads acquire a
 * pooled RoomSQLiteQuery, bind arguments, map cursor columns by name onto ReportValuesBillEntity
 * fields, then close the cursor and release the query in finally blocks.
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
public final class ReportValuesBillDao_Impl implements ReportValuesBillDao {
  // Shared by every adapter and method; all SQL in this class runs through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReportValuesBillEntity> __insertionAdapterOfReportValuesBillEntity;

  private final EntityDeletionOrUpdateAdapter<ReportValuesBillEntity> __deletionAdapterOfReportValuesBillEntity;

  // Reusable compiled statements: acquire hands out the cached statement and release returns it,
  // so later calls avoid compiling the SQL again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBillById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBillsByIdot;

  public ReportValuesBillDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportValuesBillEntity = new EntityInsertionAdapter<ReportValuesBillEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh key: an unsaved entity
        // with id 0 gets the next rowid, while id 7 is stored as 7 and aborts with a constraint
        // error if 7 already exists.
        return "INSERT OR ABORT INTO `report_values_bill` (`id`,`idot`,`date`,`rut`,`bill_number`,`bill_amount`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ReportValuesBillEntity entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.idot);
        statement.bindLong(3, entity.date);
        // rut is the only nullable column; every other field is a primitive and is always bound as
        // a number.
        if (entity.rut == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.rut);
        }
        statement.bindLong(5, entity.bill_number);
        statement.bindLong(6, entity.bill_amount);
      }
    };
    this.__deletionAdapterOfReportValuesBillEntity = new EntityDeletionOrUpdateAdapter<ReportValuesBillEntity>(__db) {
      @Override
      protected String createQuery() {
        // Matches on the primary key alone; the other fields of the passed entity play no part in
        // the delete.
        return "DELETE FROM `report_values_bill` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ReportValuesBillEntity entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__preparedStmtOfDeleteBillById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_values_bill WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBillsByIdot = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every bill sharing the idot, which may be many rows or none.
        final String _query = "DELETE FROM report_values_bill WHERE idot = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertBill(final ReportValuesBillEntity bill) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id, which for an entity with id 0 is the key SQLite just assigned.
      final long _result = __insertionAdapterOfReportValuesBillEntity.insertAndReturnId(bill);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBill(final ReportValuesBillEntity bill) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row with this entity's id; if no row has that id, nothing is deleted and no
      // error is raised.
      __deletionAdapterOfReportValuesBillEntity.handle(bill);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBillById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the try, and the outer finally releases it even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBillById.acquire();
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
      __preparedStmtOfDeleteBillById.release(_stmt);
    }
  }

  @Override
  public void deleteBillsByIdot(final int idot) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBillsByIdot.acquire();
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
      __preparedStmtOfDeleteBillsByIdot.release(_stmt);
    }
  }

  @Override
  public int getSelectedBillId(final int idot, final long num, final long amount,
      final String rut) {
    // Placeholder order differs from the method's parameters: rut is placeholder 3 and amount is
    // 4, so the indices below follow the SQL, not the signature.
    final String _sql = "SELECT id FROM report_values_bill WHERE idot = ? AND bill_number = ? AND rut = ? AND  bill_amount = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idot);
    _argIndex = 2;
    _statement.bindLong(_argIndex, num);
    _argIndex = 3;
    // A null rut binds NULL, and rut = NULL is never true in SQL, so the lookup then matches no
    // row and returns 0.
    if (rut == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rut);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, amount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only the first row is read and there is no ORDER BY, so duplicate bills yield whichever
      // row SQLite returns first; 0 means no match, and insertBill never stores id 0 because 0 is
      // sent as NULL.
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
  public List<ReportValuesBillEntity> getBillsByIdot(final int idot) {
    final String _sql = "SELECT * FROM report_values_bill WHERE idot = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idot);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name, so a result missing any of them throws instead of reading
      // the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdot = CursorUtil.getColumnIndexOrThrow(_cursor, "idot");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRut = CursorUtil.getColumnIndexOrThrow(_cursor, "rut");
      final int _cursorIndexOfBillNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bill_number");
      final int _cursorIndexOfBillAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "bill_amount");
      // getCount presizes the list; a query with no rows returns an empty list, never null.
      final List<ReportValuesBillEntity> _result = new ArrayList<ReportValuesBillEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportValuesBillEntity _item;
        _item = new ReportValuesBillEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.idot = _cursor.getInt(_cursorIndexOfIdot);
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        if (_cursor.isNull(_cursorIndexOfRut)) {
          _item.rut = null;
        } else {
          _item.rut = _cursor.getString(_cursorIndexOfRut);
        }
        _item.bill_number = _cursor.getLong(_cursorIndexOfBillNumber);
        _item.bill_amount = _cursor.getLong(_cursorIndexOfBillAmount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ReportValuesBillEntity>> observeBillsByIdot(final int idot) {
    final String _sql = "SELECT * FROM report_values_bill WHERE idot = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idot);
    // The Callable runs again whenever the invalidation tracker reports a change to
    // report_values_bill, and false means it is not wrapped in a transaction. The bound query is
    // reused across those runs, so each run closes its cursor but leaves the query unreleased.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_values_bill"}, false, new Callable<List<ReportValuesBillEntity>>() {
      @Override
      public List<ReportValuesBillEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdot = CursorUtil.getColumnIndexOrThrow(_cursor, "idot");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfRut = CursorUtil.getColumnIndexOrThrow(_cursor, "rut");
          final int _cursorIndexOfBillNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bill_number");
          final int _cursorIndexOfBillAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "bill_amount");
          final List<ReportValuesBillEntity> _result = new ArrayList<ReportValuesBillEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportValuesBillEntity _item;
            _item = new ReportValuesBillEntity();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.idot = _cursor.getInt(_cursorIndexOfIdot);
            _item.date = _cursor.getLong(_cursorIndexOfDate);
            if (_cursor.isNull(_cursorIndexOfRut)) {
              _item.rut = null;
            } else {
              _item.rut = _cursor.getString(_cursorIndexOfRut);
            }
            _item.bill_number = _cursor.getLong(_cursorIndexOfBillNumber);
            _item.bill_amount = _cursor.getLong(_cursorIndexOfBillAmount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing here ties the pooled query's lifetime to this Callable object rather than to any
      // single run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because every field maps directly to an integer or text column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
