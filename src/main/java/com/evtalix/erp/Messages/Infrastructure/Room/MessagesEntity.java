/*
 * One row of the messages table, keyed by idmsg. Its leido field is the read flag that the unread
 * queries compare with 0, and it starts at 0 on every new instance.
 */
package com.evtalix.erp.Messages.Infrastructure.Room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "messages")
public class MessagesEntity {

    @PrimaryKey
    public long  idmsg;
    @ColumnInfo(name="mensaje")
    public String mensaje;
    @ColumnInfo(name="fecha")
    public String fecha;
    @ColumnInfo(name="leido")
    public int leido=0;// 0 no leido 1 leido

}
