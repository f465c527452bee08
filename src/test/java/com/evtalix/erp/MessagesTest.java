/*
 * Robolectric tests for the messages feature, driven through the real main activity against the
 * test server. The tests cover syncing by pull-to-refresh, the unread badge and marking messages
 * read on leaving the screen. They also cover the exact alarm that starts the polling service,
 * whose notification opens the messages screen, and the read-status job that reports to the server
 * through WorkManager. Each test calls loggedIn() before starting the activity, and every DAO call
 * is run through onPool.
 */
package com.evtalix.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.evtalix.erp.Messages.Infrastructure.MessagesFragment;
import com.evtalix.erp.Messages.Infrastructure.PollingMessagesService;
import com.evtalix.erp.Messages.Infrastructure.Room.MessagesEntity;
import com.evtalix.erp.Messages.Infrastructure.UpdateMessagesStatusWorker;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.StartScreen.Infrastructure.StartScreenFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

public class MessagesTest extends AppTestBase {

    /**
     * Reads the unread rows straight from the database, so the assertions check what was stored
     * rather than what the list shows.
     */
    private static List<MessagesEntity> unread() {
        return onPool(() -> AppEvtalixERP.AppDB.messagesDao().getMessagesNotRead());
    }

    @Test
    public void pullToRefreshSyncsTheMessagesAndLeavingMarksThemRead() throws Exception {
        loggedIn();
        MainActivity main = startMain(Intent.ACTION_MAIN);
        MainActivityViewModel model = new ViewModelProvider(main).get(MainActivityViewModel.class);
        // Waiting for a first value means home has attached its observers before the baseline
        // count is taken.
        waitFor(() -> model.getMessagesNotReadCount().getValue() != null);
        // Kept as the baseline for the last assertion: after the round trip through messages, the
        // count must be back to this number and not higher.
        int countObservers = observers(model.getMessagesNotReadCount());
        main.findViewById(R.id.messages_btn).performClick();
        assertTrue(shown(main) instanceof MessagesFragment);

        pullToRefresh(main.findViewById(R.id.swipe_to_refresh_messages));
        RecyclerView list = main.findViewById(R.id.messages_recyclerview);
        // Both conditions are needed, since an adapter count of 3 alone does not mean a row is
        // laid out, and getChildAt(0) would then be null.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        assertEquals("Recuerda subir las fotos del antes.", ((TextView) list.getChildAt(0).findViewById(R.id.text_message)).getText().toString());
        assertEquals(2, unread().size());

        // With the first server message gone, the next refresh must delete it locally, so the
        // stored count goes from 3 to 2.
        server.mensajes.remove(0);
        pullToRefresh(main.findViewById(R.id.swipe_to_refresh_messages));
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.messagesDao().getMessagesCount()) == 2);

        // Leaving the messages screen is what marks the stored messages read; the next waits check
        // that, and then the badge count falling to 0.
        main.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> shown(main) instanceof StartScreenFragment);
        waitFor(() -> unread().isEmpty());
        waitFor(() -> Integer.valueOf(0).equals(model.getMessagesNotReadCount().getValue()));
        // With a count of 0 the badge layout carries no foreground drawable.
        assertNull(main.findViewById(R.id.badgelayout).getForeground());
        // home's view was made again, and its observers went with the old one
        assertEquals(countObservers, observers(model.getMessagesNotReadCount()));
    }

    @Test
    public void exactAlarmPollsTheServerAndItsNotificationOpensTheMessages() throws Exception {
        loggedIn();
        // Makes canScheduleExactAlarms report true.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // the app has been running for a while when home sets the alarm
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // The trigger time must fall between now plus the interval and the time just after the
        // start plus the interval; both bounds are needed because the alarm is set somewhere
        // within startMain.
        long now = System.currentTimeMillis();
        startMain(Intent.ACTION_MAIN);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= now + AppEvtalixERP.POLLING_MESSAGES_INTERVAL);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AppEvtalixERP.POLLING_MESSAGES_INTERVAL);

        // Fires the alarm's PendingIntent as the system would; Robolectric only records the
        // service start, so the test builds the service itself from that recorded intent.
        alarm.operation.send();
        waitForPool();
        Intent start = shadowOf(context).getNextStartedService();
        assertEquals(PollingMessagesService.class.getName(), start.getComponent().getClassName());
        ServiceController<PollingMessagesService> polling = Robolectric.buildService(PollingMessagesService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // Waiting for exactly one notification shows that the poll has finished.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        // the service's thread ends with it
        Thread worker = serviceThread(polling.get());
        polling.destroy();
        waitFor(() -> !worker.isAlive());
        // The poll stored all three server messages.
        assertEquals(3, onPool(() -> AppEvtalixERP.AppDB.messagesDao().getMessagesCount()).intValue());

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's content intent carries the VIEW_MESSAGES action, and starting the
        // activity with it must land on the messages screen.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppEvtalixERP.VIEW_MESSAGES, open.getAction());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitFor(() -> shown(main) instanceof MessagesFragment);
    }

    @Test
    public void readStatusIsReportedToTheServer() throws Exception {
        loggedIn();
        MainActivity main = startMain(Intent.ACTION_MAIN);
        MainActivityViewModel model = new ViewModelProvider(main).get(MainActivityViewModel.class);
        // Fetches from the API, which leaves two unread rows to be reported.
        model.getMessagesFromAPI();
        waitFor(() -> unread().size() == 2);

        // Marks the rows read locally and enqueues the report job, tagged with the worker's class
        // name; the wait below sees that job.
        model.updateMessagesReadAPI(context);
        WorkManager workManager = WorkManager.getInstance(context);
        waitFor(() -> !onPool(() -> workManager.getWorkInfosByTag(UpdateMessagesStatusWorker.class.getName()).get()).isEmpty());
        assertTrue(unread().isEmpty());
        List<WorkInfo> work = onPool(() -> workManager.getWorkInfosByTag(UpdateMessagesStatusWorker.class.getName()).get());
        // The job has constraints and runs only once the test driver says they are met.
        onPool(() -> {
            WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(work.get(0).getId());
            return null;
        });
        waitFor(() -> onPool(() -> workManager.getWorkInfoById(work.get(0).getId()).get()).getState() == WorkInfo.State.SUCCEEDED);
        // The first three server messages end up marked read, while the one at index 3 keeps its
        // "0".
        for (int i = 0; i < 3; i++) {
            assertEquals("1", server.mensajes.getJSONObject(i).getString("leido"));
        }
        assertEquals("0", server.mensajes.getJSONObject(3).getString("leido"));
    }
}
