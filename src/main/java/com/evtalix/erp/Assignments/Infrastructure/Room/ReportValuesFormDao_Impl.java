/*
 * Implements ReportValuesFormDao over a RoomDatabase for the report_values_form table. The
 * constructor prepares an insert adapter, an update-by-id adapter and a reusable delete-by-idot
 * statement. Insert, update and delete each run inside a transaction that is marked successful
 * only after the statement completes, so an exception leaves the table unchanged. Booleans travel
 * as the integers 1 and 0, and the single read maps the first row for an idot back onto a
 * ReportValuesFormEntity or returns null.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportValuesFormDao_Impl implements ReportValuesFormDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReportValuesFormEntity> __insertionAdapterOfReportValuesFormEntity;

  // Despite its adapter type, this one only issues the UPDATE below.
  private final EntityDeletionOrUpdateAdapter<ReportValuesFormEntity> __updateAdapterOfReportValuesFormEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFormStatusByIdot;

  public ReportValuesFormDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportValuesFormEntity = new EntityInsertionAdapter<ReportValuesFormEntity>(__db) {
      @Override
      protected String createQuery() {
        // Twelve columns and twelve placeholders; nullif(?, 0) makes id 0 NULL so SQLite assigns
        // the key, while a nonzero id is stored as given and aborts on a duplicate.
        return "INSERT OR ABORT INTO `report_values_form` (`id`,`idot`,`factura_gasto`,`valor_con_iva`,`descripcion_trabajo`,`forma_pago`,`tarea_1`,`tarea_2`,`has_image_before`,`has_video_before`,`has_image_after`,`has_video_after`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ReportValuesFormEntity entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.idot);
        final int _tmp;
        // SQLite has no boolean type, so each flag is written as 1 for true and 0 for false; the
        // same mapping repeats for the other flags below.
        _tmp = entity.factura_gasto ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.valor_con_iva);
        // descripcion_trabajo is the only nullable value; all other fields are primitives.
        if (entity.descripcion_trabajo == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.descripcion_trabajo);
        }
        statement.bindLong(6, entity.forma_pago);
        final int _tmp_1;
        _tmp_1 = entity.tarea_1 ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.tarea_2 ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.has_image_before ? 1 : 0;
        statement.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.has_video_before ? 1 : 0;
        statement.bindLong(10, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.has_image_after ? 1 : 0;
        statement.bindLong(11, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.has_video_after ? 1 : 0;
        statement.bindLong(12, _tmp_6);
      }
    };
    this.__updateAdapterOfReportValuesFormEntity = new EntityDeletionOrUpdateAdapter<ReportValuesFormEntity>(__db) {
      @Override
      protected String createQuery() {
        // Rewrites every column, id included, for the row whose id equals the entity's id; an id
        // that matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `report_values_form` SET `id` = ?,`idot` = ?,`factura_gasto` = ?,`valor_con_iva` = ?,`descripcion_trabajo` = ?,`forma_pago` = ?,`tarea_1` = ?,`tarea_2` = ?,`has_image_before` = ?,`has_video_before` = ?,`has_image_after` = ?,`has_video_after` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ReportValuesFormEntity entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.idot);
        final int _tmp;
        _tmp = entity.factura_gasto ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.valor_con_iva);
        if (entity.descripcion_trabajo == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.descripcion_trabajo);
        }
        statement.bindLong(6, entity.forma_pago);
        final int _tmp_1;
        _tmp_1 = entity.tarea_1 ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.tarea_2 ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.has_image_before ? 1 : 0;
        statement.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.has_video_before ? 1 : 0;
        statement.bindLong(10, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.has_image_after ? 1 : 0;
        statement.bindLong(11, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.has_video_after ? 1 : 0;
        statement.bindLong(12, _tmp_6);
        // Placeholder 13 feeds the WHERE clause and repeats placeholder 1, so id is set to its own
        // value and the row keeps its key.
        statement.bindLong(13, entity.id);
      }
    };
    this.__preparedStmtOfDeleteFormStatusByIdot = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all form rows for the idot, not only the one getFormStatusByIdot returns.
        final String _query = "DELETE FROM report_values_form WHERE idot = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertFormStatus(final ReportValuesFormEntity formEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id; nothing in this method writes it back to formEntity.id, so an entity
      // still holding 0 matches no row in updateFormStatus.
      final long _result = __insertionAdapterOfReportValuesFormEntity.insertAndReturnId(formEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFormStatus(final ReportValuesFormEntity formEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReportValuesFormEntity.handle(formEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFormStatusByIdot(final int idot) {
    __db.assertNotSuspendingTransaction();
    // Bound before the transaction and released in the outer finally, so the statement goes back
    // for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFormStatusByIdot.acquire();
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
      __preparedStmtOfDeleteFormStatusByIdot.release(_stmt);
    }
  }

  @Override
  public ReportValuesFormEntity getFormStatusByIdot(final int idot) {
    final String _sql = "SELECT * FROM report_values_form WHERE idot = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idot);
    __db.assertNotSuspendingTransaction();
    // No ORDER BY and a single moveToFirst: when several rows share the idot, only the first one
    // SQLite returns is mapped, and when none exists the result is null.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name; a result missing one throws rather than misreading another
      // column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdot = CursorUtil.getColumnIndexOrThrow(_cursor, "idot");
      final int _cursorIndexOfFacturaGasto = CursorUtil.getColumnIndexOrThrow(_cursor, "factura_gasto");
      final int _cursorIndexOfValorConIva = CursorUtil.getColumnIndexOrThrow(_cursor, "valor_con_iva");
      final int _cursorIndexOfDescripcionTrabajo = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion_trabajo");
      final int _cursorIndexOfFormaPago = CursorUtil.getColumnIndexOrThrow(_cursor, "forma_pago");
      final int _cursorIndexOfTarea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tarea_1");
      final int _cursorIndexOfTarea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tarea_2");
      final int _cursorIndexOfHasImageBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "has_image_before");
      final int _cursorIndexOfHasVideoBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "has_video_before");
      final int _cursorIndexOfHasImageAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "has_image_after");
      final int _cursorIndexOfHasVideoAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "has_video_after");
      final ReportValuesFormEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new ReportValuesFormEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.idot = _cursor.getInt(_cursorIndexOfIdot);
        final int _tmp;
        // Any nonzero stored value reads as true, so 1 and 5 both give true and only 0 gives
        // false.
        _tmp = _cursor.getInt(_cursorIndexOfFacturaGasto);
        _result.factura_gasto = _tmp != 0;
        _result.valor_con_iva = _cursor.getInt(_cursorIndexOfValorConIva);
        // A NULL description stays null in the entity.
        if (_cursor.isNull(_cursorIndexOfDescripcionTrabajo)) {
          _result.descripcion_trabajo = null;
        } else {
          _result.descripcion_trabajo = _cursor.getString(_cursorIndexOfDescripcionTrabajo);
        }
        _result.forma_pago = _cursor.getInt(_cursorIndexOfFormaPago);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTarea1);
        _result.tarea_1 = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTarea2);
        _result.tarea_2 = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasImageBefore);
        _result.has_image_before = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasVideoBefore);
        _result.has_video_before = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasImageAfter);
        _result.has_image_after = _tmp_5 != 0;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfHasVideoAfter);
        _result.has_video_after = _tmp_6 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because booleans are converted inline and no field needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
