/*
 * WorkManager worker that reports message status to the server. It reads "rut" and "cadmensajes"
 * from its input data, calls AppRestApiHelpers.updateMensajesStatus, and succeeds only when the
 * JSON reply has "resp" set to true.
 */
package com.evtalix.erp.Messages.Infrastructure;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evtalix.erp.Shared.Infrastructure.AppRestApiHelpers;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMessagesStatusWorker extends Worker {
    private static final String TAG = "UpdateMessagesStatusWorker";
    public UpdateMessagesStatusWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Only rut is checked; cadmensajes is passed on even when the key is absent and the value
        // is null.
        String cadmensajes = getInputData().getString("cadmensajes");
        String rut = getInputData().getString("rut");
        // A missing rut, a false "resp" or an unparsable response fails permanently, with no
        // retry: the input data stays the same on every attempt.
        if(rut != null) {
            String response = AppRestApiHelpers.updateMensajesStatus(rut, cadmensajes);
            try {
                // getBoolean throws JSONException when "resp" is missing or not a boolean, which
                // lands in the catch below.
                boolean success = new JSONObject(response).getBoolean("resp");
                if(success) {
                    return Result.success();
                } else {
                    return Result.failure();
                }
            } catch (JSONException exception) {
                Log.e(TAG, exception.getMessage());
                return Result.failure();
            }
        } else {
            return Result.failure();
        }
    }
}
