package com.evtalix.erp.LocationTracker.Infrastructure;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evtalix.erp.LocationTracker.Infrastructure.Room.UserLocationEntity;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.AppRestApiHelpers;

/**
 * Sends every stored location not yet sent, oldest first, and marks each one sent as the server
 * accepts it. While any is refused the work is retried.
 */
public class SendLocationDataToServer extends Worker {

    public SendLocationDataToServer(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String rut = AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_rut, null);
        boolean allSent = true;
        for (UserLocationEntity location : AppEvtalixERP.AppDB.userLocationDao().getAllNotSent()) {
            if (AppRestApiHelpers.sendLocationUpdate(rut, location.created_at, location.latitude, location.longitude)) {
                AppEvtalixERP.AppDB.userLocationDao().updateSendStatusByID(location.id);
            } else {
                allSent = false;
            }
        }
        return allSent ? Result.success() : Result.retry();
    }
}
