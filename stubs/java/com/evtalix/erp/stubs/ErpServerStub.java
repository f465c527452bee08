// Stand-in for the ERP server (the company back end the app talks to over HTTP). It loads
// technicians, orders and messages from stubs/erp-seed.json, answers from that state and changes it
// as the app calls: a report finishes its order, and budgets, locations, uploads and read marks are
// recorded. RUTs are compared without dots and dash.
package com.evtalix.erp.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ErpServerStub {
    private final HttpServer server;
    private final String seedPath;
    public JSONArray tecnicos;
    public JSONArray ordenes;
    public JSONArray mensajes;
    public final List<JSONObject> presupuestos = new ArrayList<>();
    public final List<JSONObject> reportes = new ArrayList<>();
    public final List<JSONObject> ubicaciones = new ArrayList<>();
    public final List<JSONObject> uploads = new ArrayList<>();

    public ErpServerStub(String seedPath) throws IOException, JSONException {
        this.seedPath = seedPath;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The app's built-in address only serves the routes; every other call follows them.
        server.createContext("/api/appservice", exchange -> handle(exchange, body -> "getApiRoutes".equals(body.optString("op"))
                ? new JSONObject().put("uploadPic", getUploadUrl()).put("apiEndpoints", getApiUrl())
                : refuse("Operación no disponible en esta dirección")));
        server.createContext("/erp/api", exchange -> handle(exchange, this::answer));
        server.createContext("/erp/upload", this::upload);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getApiUrl() {
        return getBaseUrl() + "/erp/api";
    }

    public String getUploadUrl() {
        return getBaseUrl() + "/erp/upload";
    }

    /** Back to the seed file's state, with nothing recorded. */
    public synchronized void reset() throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        tecnicos = seed.getJSONArray("tecnicos");
        ordenes = seed.getJSONArray("ordenes");
        mensajes = seed.getJSONArray("mensajes");
        presupuestos.clear();
        reportes.clear();
        ubicaciones.clear();
        uploads.clear();
    }

    static String bareRut(String rut) {
        return rut == null ? "" : rut.replace(".", "").replace("-", "").toUpperCase();
    }

    /** Whether a seed order or message is assigned to this technician. */
    private static boolean belongsTo(JSONObject item, String rut) throws JSONException {
        return bareRut(item.getString("tecnico")).equals(bareRut(rut));
    }

    private JSONObject tecnico(String rut) throws JSONException {
        for (int i = 0; i < tecnicos.length(); i++) {
            if (bareRut(tecnicos.getJSONObject(i).getString("rut")).equals(bareRut(rut))) {
                return tecnicos.getJSONObject(i);
            }
        }
        return null;
    }

    /** The order with this id assigned to this technician, or null. */
    public JSONObject orden(String id, String rut) throws JSONException {
        for (int i = 0; i < ordenes.length(); i++) {
            JSONObject orden = ordenes.getJSONObject(i);
            if (orden.getString("id").equals(id) && belongsTo(orden, rut)) {
                return orden;
            }
        }
        return null;
    }

    private static JSONObject refuse(String mensaje) {
        try {
            return new JSONObject().put("resp", "0").put("mensaje", mensaje);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Answer {
        JSONObject apply(JSONObject body) throws JSONException;
    }

    private void handle(HttpExchange exchange, Answer answer) throws IOException {
        JSONObject response;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                response = answer.apply(body);
            }
        } catch (JSONException e) {
            response = refuse("Solicitud inválida: " + e.getMessage());
        }
        send(exchange, 200, response);
    }

    private static void send(HttpExchange exchange, int status, JSONObject response) throws IOException {
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(JSONObject body) throws JSONException {
        String rut = body.optString("rut");
        switch (body.optString("op")) {
            case "loginTecnico": {
                JSONObject datLogin = body.getJSONObject("datLogin");
                JSONObject tecnico = tecnico(datLogin.optString("rut"));
                if (tecnico == null || !tecnico.getString("clave").equals(datLogin.optString("clave1"))) {
                    return refuse("R.U.T o contraseña incorrectos");
                }
                return new JSONObject().put("resp", "1").put("nombre", tecnico.getString("nombre"));
            }
            case "getOtsAbiertas": {
                JSONArray ots = new JSONArray();
                for (int i = 0; i < ordenes.length(); i++) {
                    JSONObject orden = ordenes.getJSONObject(i);
                    if ("abierta".equals(orden.getString("estado")) && belongsTo(orden, rut)) {
                        ots.put(new JSONObject().put("id", orden.getString("id")).put("name", orden.getString("name")));
                    }
                }
                return new JSONObject().put("arr_ots", ots);
            }
            case "getOtDetalle": {
                JSONObject orden = orden(body.optString("idot"), rut);
                if (orden == null) {
                    return refuse("Orden no encontrada");
                }
                JSONObject detalle = new JSONObject();
                for (String key : new String[]{"id", "cliente", "direccion", "rubro", "especialidad", "fecha", "hora", "encargado", "nota", "latitud", "longitud"}) {
                    detalle.put(key, orden.opt(key));
                }
                return new JSONObject().put("arr_ot", detalle);
            }
            case "getMensajes": {
                JSONArray lista = new JSONArray();
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < mensajes.length(); i++) {
                    JSONObject mensaje = mensajes.getJSONObject(i);
                    if (belongsTo(mensaje, rut)) {
                        lista.put(new JSONObject().put("id", mensaje.getString("id")).put("mensaje", mensaje.getString("mensaje"))
                                .put("fecha", mensaje.getString("fecha")).put("leido", mensaje.getString("leido")));
                        ids.add(mensaje.getString("id"));
                    }
                }
                return new JSONObject().put("arr_mensajes", lista).put("cadmensajes", String.join(",", ids));
            }
            case "updateMensajesStatus": {
                List<String> ids = Arrays.asList(body.optString("cadmensajes").split(","));
                int marked = 0;
                for (int i = 0; i < mensajes.length(); i++) {
                    JSONObject mensaje = mensajes.getJSONObject(i);
                    if (ids.contains(mensaje.getString("id")) && belongsTo(mensaje, rut)) {
                        mensaje.put("leido", "1");
                        marked++;
                    }
                }
                return new JSONObject().put("resp", marked == ids.size());
            }
            case "getOtsTerminadas": {
                JSONArray lugares = new JSONArray();
                for (int i = 0; i < ordenes.length(); i++) {
                    JSONObject orden = ordenes.getJSONObject(i);
                    if ("terminada".equals(orden.getString("estado")) && belongsTo(orden, rut)) {
                        lugares.put(new JSONObject().put("latitud", orden.get("latitud")).put("longitud", orden.get("longitud")));
                    }
                }
                return lugares.length() == 0 ? new JSONObject().put("mensaje", "Sin órdenes terminadas") : new JSONObject().put("resp", lugares);
            }
            case "addUbicacion": {
                if (tecnico(rut) == null) {
                    return new JSONObject().put("resp", false);
                }
                ubicaciones.add(body);
                return new JSONObject().put("resp", true);
            }
            case "addPresupuesto": {
                JSONObject orden = orden(body.optString("idot"), rut);
                int items = body.getJSONArray("det").length();
                if (orden == null || items == 0 || body.getJSONArray("can").length() != items || body.getJSONArray("cos").length() != items) {
                    return refuse("Presupuesto rechazado: orden o ítems inválidos");
                }
                presupuestos.add(body);
                return new JSONObject().put("resp", "1");
            }
            case "addReporte": {
                JSONObject orden = orden(body.optString("idot"), rut);
                if (orden == null || !"abierta".equals(orden.getString("estado"))) {
                    return refuse("Reporte rechazado: la orden no está abierta");
                }
                orden.put("estado", "terminada");
                reportes.add(body);
                return new JSONObject().put("resp", "1");
            }
            default:
                return refuse("Operación desconocida: " + body.optString("op"));
        }
    }

    /** multipart/form-data with the fields iidot, rut, tipo and the file part "file". */
    private void upload(HttpExchange exchange) throws IOException {
        try {
            receive(exchange);
        } catch (JSONException e) {
            send(exchange, 400, refuse(e.getMessage()));
        }
    }

    private void receive(HttpExchange exchange) throws IOException, JSONException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        JSONObject upload = new JSONObject();
        if (at >= 0) {
            for (String part : body.split("--" + type.substring(at + 9))) {
                int split = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (split < 0 || nameAt < 0 || nameAt > split) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(split + 4, part.length() - 2);
                int fileAt = part.indexOf("filename=\"");
                if (fileAt >= 0 && fileAt < split) {
                    upload.put("filename", part.substring(fileAt + 10, part.indexOf('"', fileAt + 10))).put("size", value.length());
                } else {
                    upload.put(name, value);
                }
            }
        }
        if (!upload.has("filename") || orden(upload.optString("iidot"), upload.optString("rut")) == null) {
            send(exchange, 400, refuse("Archivo u orden inválidos"));
            return;
        }
        synchronized (this) {
            uploads.add(upload);
        }
        send(exchange, 200, new JSONObject().put("resp", "1"));
    }
}
