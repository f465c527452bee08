/*
 * Reads one assignment_detail row by order id and upserts a detail row; an insert with an existing
 * id replaces it.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface AssignmentDetailsDao {
    @Query("SELECT * FROM assignment_detail WHERE id = :idot")
    AssignmentDetailEntity getAssignmentDetail(int idot);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAssignmentDetail(AssignmentDetailEntity detail);
}
