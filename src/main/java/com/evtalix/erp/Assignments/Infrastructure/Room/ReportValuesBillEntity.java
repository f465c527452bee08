package com.evtalix.erp.Assignments.Infrastructure.Room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "report_values_bill")
public class ReportValuesBillEntity {
    /**
     * An id of 0 marks an unsaved bill, and insert assigns the real id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int idot;
    public long date;
    public String rut;
    public long bill_number;
    public long bill_amount;
}
