/*
 * Declares the Room queries on the messages table. They insert one message, update a batch of
 * messages, read the unread rows (leido = 0) and their count, observe every row, and delete every
 * row whose idmsg is not in a given list.
 */
package com.evtalix.erp.Messages.Infrastructure.Room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface MessagesDao {

    /**
     * IGNORE leaves any row that already has this idmsg untouched, so inserting a known message
     * again does not reset its leido value.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertMessage(MessagesEntity msg);

    @Update(onConflict = OnConflictStrategy.ABORT)
    public void updateMessage( List<MessagesEntity> msgReaded);

    @Query("SELECT * FROM messages WHERE leido = 0")
    public List<MessagesEntity> getMessagesNotRead();

    @Query("SELECT COUNT(*) FROM messages WHERE leido = 0")
    public LiveData<Integer> getMessagesNotReadCount();

    @Query("SELECT * FROM messages")
    LiveData<List<MessagesEntity>> getMessages();

    @Query("SELECT COUNT(*) FROM messages")
    Integer getMessagesCount();

    @Query("delete from messages where idmsg not in (:idsMessage)")
    void deleteAllMessagesExceptFromIDs(int[] idsMessage);


}
