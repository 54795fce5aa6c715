package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the web JSON API that JSONAdapter and ActividadDetalleTermino read, which can't be
 * reached here. It serves the terms in terminos.json on a free loopback port:
 * GET /API/get_list_of_terms and GET /API/get_term/&lt;id&gt; (404 for an unknown id or path).
 * The code's URLs stay as written: iniciar() sets the JVM's http.proxyHost and http.proxyPort,
 * so HttpURLConnection sends every request, absolute URL and all, to this server.
 */
public class ServidorApi {
    private static HttpServer servidor;

    public static synchronized void iniciar() throws IOException, JSONException {
        if (servidor != null) {
            return;
        }
        final JSONArray terminos;
        try (InputStream in = ServidorApi.class.getResourceAsStream("/terminos.json")) {
            terminos = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servidor.createContext("/", exchange -> {
            try {
                responder(exchange, terminos);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        servidor.start();
        System.setProperty("http.proxyHost", servidor.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(servidor.getAddress().getPort()));
    }

    private static void responder(HttpExchange exchange, JSONArray terminos) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        JSONObject respuesta = null;
        if (path.equals("/API/get_list_of_terms")) {
            JSONArray lista = new JSONArray();
            for (int i = 0; i < terminos.length(); i++) {
                JSONObject t = terminos.getJSONObject(i);
                lista.put(new JSONObject().put("id", t.get("id"))
                        .put("nombre_es", t.get("nombre_es")).put("nombre_en", t.get("nombre_en")));
            }
            respuesta = new JSONObject().put("list", lista);
        } else if (path.startsWith("/API/get_term/")) {
            JSONObject t = buscar(terminos, path.substring("/API/get_term/".length()));
            if (t != null) {
                respuesta = termino(terminos, t);
            }
        }

        byte[] cuerpo = (respuesta == null ? "{}" : respuesta.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(respuesta == null ? 404 : 200, cuerpo.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(cuerpo);
        }
    }

    private static JSONObject buscar(JSONArray terminos, String id) throws JSONException {
        for (int i = 0; i < terminos.length(); i++) {
            if (terminos.getJSONObject(i).getString("id").equals(id)) {
                return terminos.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * producto: the term's own fields; alternativas: the terms its ids point to; grupo: one object
     * per group name.
     */
    private static JSONObject termino(JSONArray terminos, JSONObject t) throws JSONException {
        JSONObject producto = new JSONObject(t.toString());
        producto.remove("alternativas");
        producto.remove("grupo");

        JSONArray alternativas = new JSONArray();
        JSONArray ids = t.getJSONArray("alternativas");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject a = buscar(terminos, ids.getString(i));
            alternativas.put(new JSONObject().put("id", a.get("id")).put("riesgo", a.get("riesgo__nivel"))
                    .put("nombre_es", a.get("nombre_es")).put("nombre_en", a.get("nombre_en")));
        }

        JSONArray grupo = new JSONArray();
        JSONArray nombres = t.getJSONArray("grupo");
        for (int i = 0; i < nombres.length(); i++) {
            grupo.put(new JSONObject().put("nombre_es", nombres.getString(i)));
        }

        return new JSONObject().put("producto", producto).put("alternativas", alternativas).put("grupo", grupo);
    }
}
