package com.evtalix.erp.Shared.Domain;

public class AssignmentStateFlags {

    /**
     * state is static, so addFlag and clearFlag on any instance change the one value that
     * isStateSet and getState read.
     */
    private static int state = 0;

    public static final int NOT_VIEWED=0b0; //The user didn't see the assignment
    public static final int VIEWED=0b0000001; //The user saw the assignment
    public static final int REPORT_BEFORE_INCOMPLETE=0b0000010; //The user hasn't reported all the to the fotos/document to the BEFORE phase
    public static final int REPORT_AFTER_INCOMPLETE=0b0000100; //The user hasn't reported all the to the fotos/document to the AFTER phase
    public static final int BUDGET_SENT=0b0001000; //The user has sent the budget

    public static final int READY_TO_SEND_REPORT=0b11111111;

    public void addFlag(int flag) {
        this.state |= flag;
    }

    public void clearFlag( int flag) {
        state &= ~flag;
    }
    /**
     * Returns true if any bit of stateFlag is set. With state 0b101, VIEWED gives true and
     * BUDGET_SENT gives false. NOT_VIEWED is 0, so it always gives false.
     */
    public static boolean isStateSet( int stateFlag) {
        return ( state & stateFlag) != 0;
    }

    public static int getState() {
        return state;
    }

    public static void setState(int state) {
        AssignmentStateFlags.state = state;
    }
}
