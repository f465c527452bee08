/*
 * Implements AssignmentDetailsDao. The insert runs a prepared INSERT OR REPLACE inside its own
 * transaction. The lookup binds the id and maps the first matching row column by column, reading
 * every text column through __text so SQL NULL stays null.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AssignmentDetailsDao_Impl implements AssignmentDetailsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AssignmentDetailEntity> __insertionAdapterOfAssignmentDetailEntity;

  public AssignmentDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAssignmentDetailEntity = new EntityInsertionAdapter<AssignmentDetailEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `assignment_detail` (`id`,`cliente`,`direccion`,`rubro`,`especialidad`,`fecha`,`hora`,`encargado`,`nota`,`latitud`,`longitud`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AssignmentDetailEntity value) {
        stmt.bindLong(1, value.id);
        // Array order must follow the column list: cliente at index 0 binds placeholder 2 and nota
        // at index 7 binds placeholder 9; reordering either side shifts values into the wrong
        // columns.
        final String[] _texts = {value.cliente, value.direccion, value.rubro, value.especialidad,
            value.fecha, value.hora, value.encargado, value.nota};
        for (int _i = 0; _i < _texts.length; _i++) {
          if (_texts[_i] == null) {
            stmt.bindNull(2 + _i);
          } else {
            stmt.bindString(2 + _i, _texts[_i]);
          }
        }
        // The coordinates follow the eight text columns, at 10 and 11; both columns are NOT NULL,
        // so a double is always bound.
        stmt.bindDouble(10, value.latitud);
        stmt.bindDouble(11, value.longitud);
      }
    };
  }

  @Override
  public void insertAssignmentDetail(AssignmentDetailEntity detail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAssignmentDetailEntity.insert(detail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AssignmentDetailEntity getAssignmentDetail(int idot) {
    final String _sql = "SELECT * FROM assignment_detail WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idot);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns null when no detail is stored for the order.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final AssignmentDetailEntity _result = new AssignmentDetailEntity();
      // Each column index is looked up by name on every call, so a column missing from the table
      // throws IllegalArgumentException.
      _result.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
      _result.cliente = __text(_cursor, "cliente");
      _result.direccion = __text(_cursor, "direccion");
      _result.rubro = __text(_cursor, "rubro");
      _result.especialidad = __text(_cursor, "especialidad");
      _result.fecha = __text(_cursor, "fecha");
      _result.hora = __text(_cursor, "hora");
      _result.encargado = __text(_cursor, "encargado");
      _result.nota = __text(_cursor, "nota");
      // latitud and longitud are NOT NULL, so no null check is needed before getDouble.
      _result.latitud = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "latitud"));
      _result.longitud = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "longitud"));
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static String __text(Cursor _cursor, String _column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, _column);
    // Maps SQL NULL to null rather than calling getString on it.
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  // No type converters are needed for these columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
