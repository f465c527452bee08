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
     * Takes an idot, not an id, and returns only rows whose sent flag is still 0.
     */
    public List<MediaInternalStorageEntity> getByIdNotSent(int idot);
    public List<MediaInternalStorageEntity> getByIdot(int idot);

}
