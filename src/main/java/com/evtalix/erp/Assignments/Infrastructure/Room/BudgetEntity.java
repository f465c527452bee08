/*
 * Plain row holder for budget, whose public fields BudgetDao_Impl reads and writes.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

public class BudgetEntity {
    public int id;
    public int idot;
    public int quantity;
    public String detail;
    public int cost;
}
