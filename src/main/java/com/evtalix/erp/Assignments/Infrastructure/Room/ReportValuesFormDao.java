/*
 * Room DAO contract for report_values_form, implemented by ReportValuesFormDao_Impl; rows are read
 * and deleted by idot but updated by id.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface ReportValuesFormDao {

    @Insert
    long insertFormStatus(ReportValuesFormEntity formEntity);

    @Update
    void updateFormStatus(ReportValuesFormEntity formEntity);

    /**
     * Returns a single row, the first one found, or null when no row has the idot.
     */
    @Query("SELECT * FROM report_values_form WHERE idot = :idot")
    ReportValuesFormEntity getFormStatusByIdot(int idot);

    @Query("DELETE FROM report_values_form WHERE idot = :idot")
    void deleteFormStatusByIdot(int idot);
}
