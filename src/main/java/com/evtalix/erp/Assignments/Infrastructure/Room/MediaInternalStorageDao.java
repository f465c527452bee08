package com.evtalix.erp.Assignments.Infrastructure.Room;

import java.util.List;

public interface MediaInternalStorageDao {
    /*CREATE*/
    public long[] insertAll(List<MediaInternalStorageEntity> medias);

    public long insert(MediaInternalStorageEntity media);

    /*UPDATE*/
    public void updateSentStatusById(int id);

    /*DELETE*/
    public void deleteMediaById(int id);

    /*READ*/
    public List<MediaInternalStorageEntity> getAll();
    /**
     * Returns only the idot's rows whose sent flag is still 0.
     */
    public List<MediaInternalStorageEntity> getByIdotNotSent(int idot);
    public List<MediaInternalStorageEntity> getByIdot(int idot);

}
