/*
 * Defines how ReportValuesBillEntity rows, grouped by idot, are written and deleted, read as a
 * plain list or as LiveData, and how one bill id is found from num, amount and rut.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface ReportValuesBillDao {
    long insertBill(ReportValuesBillEntity entity);

    void deleteBillById(int id);

    void deleteBillsByIdot(int idot);

    void deleteBill(ReportValuesBillEntity entity);

    LiveData<List<ReportValuesBillEntity>> observeBillsByIdot(int idot);

    List<ReportValuesBillEntity> getBillsByIdot(int idot);

    int getSelectedBillId(int idot, long num, long amount, String rut);
}
