/*
 * Data holder for one assignment: an int id, eight strings and two double coordinates.
 */
package com.evtalix.erp.Assignments.Domain;

public class AssignmentDetail {
    private int AssignmentId;
    private String nota, direccion, fecha, hora, encargado, rubro, cliente, especialidad;
    private double latitud, longitud;

    public AssignmentDetail(){}

}
