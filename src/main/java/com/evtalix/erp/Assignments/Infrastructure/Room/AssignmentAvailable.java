/*
 * Room row holding just an integer primary key, table assignment_available.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "assignment_available")
public class AssignmentAvailable {
    @PrimaryKey
    public int id;
}
