/*
 * Drives message polling through AlarmManager. setAlarm schedules a one-shot exact wake-up that
 * sends this receiver's custom action, and onReceive answers that action by starting
 * PollingMessagesService. When the exact-alarm permission state changes, onReceive schedules the
 * alarm again. Scheduling goes through the shared AppEvtalixERP.PollMessagesAlarmManager and does
 * nothing while that field is null.
 */
package com.evtalix.erp.Messages.Infrastructure;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;

public class MessagesBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "MessagesBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks run on every broadcast, but the two actions differ, so at most one branch
        // acts.
        if(intent.getAction().equals("com.evtalix.erp.MESSAGES_BROADCAST_RECEIVER")) {
            Intent in = new Intent(context, PollingMessagesService.class);
            context.startService(in);
        }

        if(intent.getAction().equals(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)) {
            setAlarm(context);
        }
    }


    public void setAlarm(Context context) {
        Intent intent = new Intent(context, MessagesBroadcastReceiver.class);
        intent.setAction("com.evtalix.erp.MESSAGES_BROADCAST_RECEIVER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 and later require an explicit mutability flag. Request code 0 with
            // FLAG_UPDATE_CURRENT matches the same PendingIntent on every call, so a new alarm
            // replaces the pending one instead of adding a second.
            pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // check permission to trigger exact alarms
        if(AppEvtalixERP.PollMessagesAlarmManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Without the permission only a toast is shown and no alarm is set, so no poll is
                // scheduled from this call.
                if (!AppEvtalixERP.PollMessagesAlarmManager.canScheduleExactAlarms()) {
                    Toast.makeText(context, "Sin permisos de alarma exacta, no se recibiran mensajes", Toast.LENGTH_LONG).show();
                } else {
                    // Fires once, POLLING_MESSAGES_INTERVAL milliseconds from now on wall-clock
                    // time, waking the device even in idle mode.
                    AppEvtalixERP.PollMessagesAlarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + AppEvtalixERP.POLLING_MESSAGES_INTERVAL,
                            pi
                            );
                }
            } else {
                // Before Android 12 exact alarms need no runtime check, so the alarm is set
                // directly.
                AppEvtalixERP.PollMessagesAlarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + AppEvtalixERP.POLLING_MESSAGES_INTERVAL,
                        pi
                        );
            }
        }

    }
}
