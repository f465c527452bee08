/*
 * Room access to the assignment table: reads of all rows or one by id, an upsert, a state change,
 * a delete, and an id difference against the server's list.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AssignmentDao {
    @Query("SELECT * FROM assignment")
    List<AssignmentEntity> getAssignmentsList();

    /**
     * Same query as getAssignmentsList, but the LiveData reruns it whenever the assignment table
     * changes.
     */
    @Query("SELECT * FROM assignment")
    LiveData<List<AssignmentEntity>> getAssignments();

    /**
     * Returns null when the order is not stored.
     */
    @Query("SELECT * FROM assignment WHERE id = :idot")
    AssignmentEntity getAssignmentByIdot(int idot);

    /**
     * REPLACE makes an insert with an existing id overwrite that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAssignment(AssignmentEntity assignment);

    @Query("UPDATE assignment SET state = :state WHERE id = :idot")
    void updateAssignmentState(int idot, int state);

    @Query("DELETE FROM assignment WHERE id = :idot")
    void deleteAssignment(int idot);

    /**
     * The stored ids missing from idsInServer. An empty list gives every stored id.
     */
    @Query("SELECT id FROM assignment WHERE id NOT IN (:idsInServer)")
    List<Integer> getOtsOutOfSyncWithServer(List<Integer> idsInServer);
}
