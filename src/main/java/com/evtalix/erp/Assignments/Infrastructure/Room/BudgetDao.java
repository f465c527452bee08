/*
 * Budget-row operations: insert returning a long, delete one row, and clear or list an order's
 * rows by idot, also as LiveData.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface BudgetDao {
    long insert(BudgetEntity budget);

    void delete(BudgetEntity budget);

    void cleanTableByIdot(int idot);

    List<BudgetEntity> selectByIdot(int idot);

    LiveData<List<BudgetEntity>> selectByIdotLiveData(int idot);
}
