package com.evtalix.erp.Assignments.Infrastructure.Room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "report_values_form")
public class ReportValuesFormEntity {

    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * Nothing here makes idot unique, so several rows can share one. Lookups by idot then read
     * only the first.
     */
    public int idot;
    public boolean factura_gasto;
    public int valor_con_iva;
    public String descripcion_trabajo;
    public int forma_pago;
    public boolean tarea_1;
    public boolean tarea_2;

    public boolean has_image_before;
    public boolean has_video_before;
    public boolean has_image_after;
    public boolean has_video_after;
}
