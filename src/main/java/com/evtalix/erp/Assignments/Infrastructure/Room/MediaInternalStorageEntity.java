/*
 * Row holder for the media table, plus integer and directory-name constants paired as OT_BEFORE
 * with before and OT_AFTER with after.
 */
package com.evtalix.erp.Assignments.Infrastructure.Room;

public class MediaInternalStorageEntity {
    public static final int OT_BEFORE = 1;
    public static final int OT_AFTER = 2;

    public int id;
    public int idot;
    public int directory_type;
    public String uri;
    public boolean sent;
    public static final String OT_BEFORE_DIR_NAME = "before";
    public static final String OT_AFTER_DIR_NAME = "after";

}
