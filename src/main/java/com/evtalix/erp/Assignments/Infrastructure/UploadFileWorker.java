/*
 * Runs as a WorkManager job: doWork takes uri, iidot, rut, tipo and id from the input data, loads
 * the whole file through the ContentResolver and posts it as a multipart form. The media row with
 * the input id is marked sent only after a successful reply. Any earlier failure returns before
 * that step.
 */
package com.evtalix.erp.Assignments.Infrastructure;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.DinamicUrlAssignment;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

/**
 * Uploads one stored media file with its order id, RUT and directory type to the uploadPic
 * address, then marks its media row sent. A failed upload is retried.
 */
public class UploadFileWorker extends Worker {
    private static final String TAG = "UploadFileWorker";
    /**
     * One client serves every run, so its connection pool and threads are shared across uploads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public UploadFileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Uri uri = Uri.parse(getInputData().getString("uri"));
        String mime = AppEvtalixERP.getMimeType(uri, getApplicationContext());
        try (InputStream in = getApplicationContext().getContentResolver().openInputStream(uri)) {
            // The entire file is held in memory before the request is built.
            byte[] bytes = Okio.buffer(Okio.source(in)).readByteArray();
            // The file part is named by the Uri's last path segment; a null MIME type falls back
            // to application/octet-stream.
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("iidot", getInputData().getString("iidot"))
                    .addFormDataPart("rut", getInputData().getString("rut"))
                    .addFormDataPart("tipo", getInputData().getString("tipo"))
                    .addFormDataPart("file", uri.getLastPathSegment(),
                            RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), bytes))
                    .build();
            Request request = new Request.Builder().url(DinamicUrlAssignment.getUploadPic()).post(body).build();
            // Closing the response releases its body and connection; only status codes 200 to 299
            // count as success.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    return Result.retry();
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "upload failed: " + e.getMessage());
            return Result.retry();
        }
        // An input without id reads as 0.
        AppEvtalixERP.AppDB.mediaInternalStorageDao().updateSentStatusById(getInputData().getInt("id", 0));
        return Result.success();
    }
}
