package com.evtalix.erp.Assignments.Infrastructure.Room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The server's detail of one work order, keyed by the order id.
 */
@Entity(tableName = "assignment_detail")
public class AssignmentDetailEntity {
    @PrimaryKey
    public int id;
    public String cliente;
    public String direccion;
    public String rubro;
    public String especialidad;
    public String fecha;
    public String hora;
    public String encargado;
    public String nota;
    public double latitud;
    public double longitud;
}
