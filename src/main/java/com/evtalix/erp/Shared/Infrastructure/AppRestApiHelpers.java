package com.evtalix.erp.Shared.Infrastructure;

import com.evtalix.erp.Login.Infrastructure.Result;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking calls to the ERP server: each one POSTs a JSON body with its "op" to
 * DinamicUrlAssignment.getApiEndpoints() and hands back the response body. Callers run them off
 * the main thread. A request that gets no answer gives an empty body, which callers fail to parse.
 */
public class AppRestApiHelpers {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json");

    private static String post(JSONObject body) throws IOException {
        Request request = new Request.Builder()
                .url(DinamicUrlAssignment.getApiEndpoints())
                .post(RequestBody.create(JSON, body.toString()))
                .addHeader("Accept", "application/json")
                .build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    private static String postOrEmpty(JSONObject body) {
        try {
            return post(body);
        } catch (IOException e) {
            return "";
        }
    }

    private static String call(String op, Object... keysAndValues) {
        try {
            JSONObject body = new JSONObject().put("op", op);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return postOrEmpty(body);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Success carries the response body (with "nombre") when "resp" is "1"; otherwise Error carries
     * the server's "mensaje".
     */
    public static Result loginUser(String body) {
        try {
            String response = post(new JSONObject(body));
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("resp"))) {
                return new Result.Success<>(response);
            }
            return new Result.Error<>(new Exception(json.optString("mensaje", "Error al iniciar sesión")));
        } catch (IOException e) {
            return new Result.Error<>(new Exception("Sin respuesta del servidor: " + e.getMessage()));
        } catch (JSONException e) {
            return new Result.Error<>(new Exception("Error al procesar datos del servidor"));
        }
    }

    public static String getOtsAbiertas(String rut) {
        return call("getOtsAbiertas", "rut", rut);
    }

    public static String getOtDetalle(int idot, String rut) {
        return call("getOtDetalle", "idot", idot, "rut", rut);
    }

    public static String getMensajes(String rut) {
        return call("getMensajes", "rut", rut);
    }

    public static String updateMensajesStatus(String rut, String cadmensajes) {
        return call("updateMensajesStatus", "rut", rut, "cadmensajes", cadmensajes);
    }

    public static String getFinishedOtsLocationToSetGeofences(String rut) {
        return call("getOtsTerminadas", "rut", rut);
    }

    /**
     * The body already holds its "op" (addPresupuesto).
     */
    public static String addPresupuesto(JSONObject json) {
        return postOrEmpty(json);
    }

    /**
     * The body already holds its "op" (addReporte).
     */
    public static String sendOtReport(JSONObject json) {
        return postOrEmpty(json);
    }

    /**
     * True only when the server answers {"resp": true}.
     */
    public static boolean sendLocationUpdate(String rut, long unixTimestamp, double latitude, double longitude) {
        String response = call("addUbicacion", "rut", rut, "timestamp", unixTimestamp, "latitud", latitude, "longitud", longitude);
        try {
            return new JSONObject(response).optBoolean("resp");
        } catch (JSONException e) {
            return false;
        }
    }
}
