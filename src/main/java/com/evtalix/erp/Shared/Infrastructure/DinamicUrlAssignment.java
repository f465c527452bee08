/*
 * Resolves the server URLs used for photo uploads and API calls and keeps them in static fields
 * shared by every instance. The constructor sets defaults derived from the erp.server system
 * property. getApiRoutes then asks the server for the routes and overwrites both fields when the
 * reply arrives. Until that reply is processed, or if it fails, the static getters return the
 * defaults.
 */
package com.evtalix.erp.Shared.Infrastructure;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DinamicUrlAssignment {
    private static final String TAG = "DinamicUrlAssignment";
    private final Context context;
    private static String uploadPicUrl;
    private static String apiEndpoints;
    /**
     * Server address used while the "erp.server" system property is unset; runs and tests set it
     * to the ERP stand-in.
     */
    private static final String DEFAULT_SERVER = "https://app.example";

    public DinamicUrlAssignment(Context context){
        this.context = context;
        this.setUploadPic(getServer() + "/api/uploadpic");
        this.setApiEndpoints(getServer() + "/api/appservice");
    }

    private static String getServer() {
        // With the property unset this returns DEFAULT_SERVER, so the defaults become
        // DEFAULT_SERVER followed by /api/uploadpic and /api/appservice.
        return System.getProperty("erp.server", DEFAULT_SERVER);
    }

    private void setApiEndpoints(String url){
        DinamicUrlAssignment.apiEndpoints = url;
    }

    public static String getApiEndpoints(){
        return DinamicUrlAssignment.apiEndpoints;
    }


    private void setUploadPic(String url){
        DinamicUrlAssignment.uploadPicUrl = url;
    }

    public static String getUploadPic() {
        return DinamicUrlAssignment.uploadPicUrl;
    }

    /**
     * Posts a JSON body whose op field is getApiRoutes and returns at once. The result only shows
     * up later, through the static getters.
     */
    public void getApiRoutes(){
        OkHttpClient client = new OkHttpClient().newBuilder().build();

        try {
            // Construct JSON object for getApiRoutes operation
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("op", "getApiRoutes");

            MediaType JSON = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(JSON, jsonBody.toString());
            Request request = new Request.Builder()
                    .url(getServer() + "/api/appservice")
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .build();
            // enqueue makes the call asynchronous, so the caller, onCreate, does not block on the
            // network, and the callbacks run on an OkHttp worker thread.
            client.newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    // A Toast has to be shown from the main looper, so the message is posted there
                    // from the worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DinamicUrlAssignment.this.context, "Sin respuesta del servidor: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                    call.cancel();
                }

                @Override public void onResponse(Call call, Response response) {
                    try {
                        // The reply must be JSON with string fields uploadPic and apiEndpoints.
                        // uploadPic is stored before apiEndpoints is read, so a reply missing only
                        // apiEndpoints updates one URL and leaves the other at its default. A
                        // non-JSON body changes neither.
                        JSONObject json_response = new JSONObject(response.body().string());
                        DinamicUrlAssignment.this.setUploadPic(json_response.getString("uploadPic"));
                        DinamicUrlAssignment.this.setApiEndpoints(json_response.getString("apiEndpoints"));
                    } catch(IOException | JSONException e){
                        Log.e(DinamicUrlAssignment.TAG, "Error al procesar datos del servidor " + e.getMessage(), null);
                    }

                }
            });

        } catch (JSONException e) {
            Log.e(DinamicUrlAssignment.TAG, Objects.requireNonNull(e.getMessage()));
        }

    }

}
