package com.evtalix.erp.Assignments.Infrastructure.Room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An open work order. The id is the server's order id; state holds AssignmentStateFlags values.
 */
@Entity(tableName = "assignment")
public class AssignmentEntity {
    @PrimaryKey
    public int id;
    public String name;
    public int state;
}
