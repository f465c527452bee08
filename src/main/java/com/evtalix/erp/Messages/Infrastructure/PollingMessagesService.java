/*
 * Started service that fetches the user's messages from the REST API and syncs them into the local
 * Room table, one fetch per start request. onCreate starts a background HandlerThread. Each
 * onStartCommand posts a message with its startId to that thread, where ServiceHandler does the
 * network and database work off the main thread. The handler then calls stopSelf with that id, so
 * the service stops only after the latest request is handled. A notification is posted when server
 * messages are inserted.
 */
package com.evtalix.erp.Messages.Infrastructure;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LifecycleService;

import com.evtalix.erp.MainActivity;
import com.evtalix.erp.Messages.Infrastructure.Room.MessagesEntity;
import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.AppRestApiHelpers;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollingMessagesService extends LifecycleService {
    private static final String TAG = "PollingMessagesService";
    /**
     * Request code of the notification's PendingIntent.
     */
    public static int MESSAGES_REQUEST_CODE = 20;
    /**
     * A fixed id, so each new notification replaces the previous one instead of stacking.
     */
    private final int NOTIFICATION_ID = 2;
    private Looper serviceLooper;
    private ServiceHandler serviceHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Background priority keeps the polling work from competing with the UI thread.
        HandlerThread thread = new HandlerThread("MessagesServiceArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        serviceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(serviceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        serviceHandler.sendMessage(msg);
        // START_STICKY asks the system to recreate the service if it is killed. A recreated
        // service may get a null intent, which is harmless here because the handler never reads
        // the intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the thread started in onCreate once the message in hand is handled.
        serviceLooper.quitSafely();
        stopSelf();
    }


    private final class ServiceHandler extends Handler {
        private static final String TAG = "PollingMessagesService.ServiceHandler";

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null rut means no user id is stored, so no request is made.
            String rut = AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_rut, null);
            // The local row count is read before the fetch and compared only with the length of
            // the server array.
            Integer localMessagesCount = AppEvtalixERP.AppDB.messagesDao().getMessagesCount();

            if(rut != null) {
                try {
                    String response = AppRestApiHelpers.getMensajes(rut);
                    JSONObject response_json = new JSONObject(response);
                    JSONArray mensajes = response_json.getJSONArray("arr_mensajes");


                    // The choice rests on counts alone. With 5 server messages and 3 local rows,
                    // all 5 are inserted from index 0 and a notification is shown. With 2 server
                    // and 4 local, local rows whose ids are missing from the "cadmensajes" list
                    // are deleted. Equal counts, or an empty server array, change nothing.
                    if (mensajes.length() > 0) {
                        if(mensajes.length() > localMessagesCount) {
                            for (int i = 0; i < mensajes.length(); i++) {
                                JSONObject msj = mensajes.getJSONObject(i);
                                // id and leido arrive as strings and are parsed to int.
                                // Non-numeric text throws NumberFormatException, which the
                                // JSONException catch below does not handle.
                                int idmsg = Integer.parseInt(msj.getString("id"));
                                String mensaje = msj.getString("mensaje");
                                String datetime = msj.getString("fecha");
                                String leido = msj.getString("leido");

                                MessagesEntity mensajeEntity = new MessagesEntity();
                                mensajeEntity.idmsg = idmsg;
                                mensajeEntity.mensaje = mensaje;
                                mensajeEntity.fecha = datetime;
                                mensajeEntity.leido = Integer.parseInt(leido);

                                AppEvtalixERP.AppDB.messagesDao().insertMessage(mensajeEntity);
                            }

                            showNotification();
                        } else if(mensajes.length() < localMessagesCount) {
                            // Parses a comma-separated id string such as "7,9" into the array [7,
                            // 9].
                            int[] numbers = Arrays.stream(response_json.getString("cadmensajes").split(",")).mapToInt(Integer::parseInt).toArray();
                            AppEvtalixERP.AppDB.messagesDao().deleteAllMessagesExceptFromIDs(numbers);
                        }
                    }
                } catch (JSONException exception) {
                    // JSON errors are only logged; stopSelf below still runs for this start
                    // request.
                    Log.e(TAG, exception.getMessage());
                }
            } else {
                Toast.makeText(PollingMessagesService.this, "Error (RUT vacio) al intentar obtener mensajes", Toast.LENGTH_LONG).show();
            }
            // stopSelf with this startId stops the service only if no later start request has
            // arrived, so a newer poll keeps it running.
            stopSelf(msg.arg1);
        }

    }

    private void showNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, carrying the VIEW_MESSAGES
        // action.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction(AppEvtalixERP.VIEW_MESSAGES);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_ONE_SHOT makes the PendingIntent usable once. FLAG_UPDATE_CURRENT refreshes an
            // existing one with the same request code, and Android 12 and later require the
            // immutability flag.
            pendingIntent = PendingIntent.getActivity(this, MESSAGES_REQUEST_CODE, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, MESSAGES_REQUEST_CODE, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The later setAutoCancel(true) overrides the earlier false, so tapping the notification
        // dismisses it.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, AppEvtalixERP.CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Evtalix ERP")
                        .setContentText("Tienes mensajes nuevos sin leer")
                        .setAutoCancel(false)
                        .setColor(Color.parseColor("#FF0045A5"))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }


}
