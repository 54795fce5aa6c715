package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the web JSON API that JSONAdapter and ActividadDetalleTermino read, which can't be
 * reached here. It serves the terms in terminos.json on a free loopback port:
 * GET /API/get_list_of_terms and GET /API/get_term/&lt;id&gt; (404 for an unknown id or path),
 * over HTTPS only. The code's URLs stay as written: iniciar() sets the JVM's https.proxyHost and
 * https.proxyPort (and http's, which get 405, so no request reaches the real host) to a loopback
 * proxy that joins each CONNECT to this server. Its certificate for e-lactancia.org is made by
 * keytool at start and is the one HttpsURLConnection's default socket factory trusts, so the
 * certificate and host-name checks run as usual.
 */
public class ServidorApi {
    private static HttpsServer servidor;

    public static synchronized void iniciar() throws IOException, JSONException, GeneralSecurityException, InterruptedException {
        if (servidor != null) {
            return;
        }
        final JSONArray terminos;
        try (InputStream in = ServidorApi.class.getResourceAsStream("/terminos.json")) {
            terminos = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        SSLContext tls = certificado();
        servidor = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servidor.setHttpsConfigurator(new HttpsConfigurator(tls));
        servidor.createContext("/", exchange -> {
            try {
                responder(exchange, terminos);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        servidor.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        hilo(() -> {
            while (true) {
                final Socket cliente = proxy.accept();
                hilo(() -> tunel(cliente));
            }
        });
        for (String esquema : new String[]{"http", "https"}) {
            System.setProperty(esquema + ".proxyHost", proxy.getInetAddress().getHostAddress());
            System.setProperty(esquema + ".proxyPort", String.valueOf(proxy.getLocalPort()));
        }
    }

    /** A self-signed certificate for e-lactancia.org, in a key store that serves and trusts it. */
    private static SSLContext certificado() throws IOException, GeneralSecurityException, InterruptedException {
        File almacen = File.createTempFile("servidorapi", ".p12");
        almacen.delete();
        almacen.deleteOnExit();
        char[] clave = "servidorapi".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", almacen.getPath(), "-storetype", "PKCS12", "-storepass", new String(clave),
                "-alias", "api", "-keyalg", "EC", "-validity", "2",
                "-dname", "CN=e-lactancia.org", "-ext", "SAN=dns:e-lactancia.org")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool: " + keytool.exitValue());
        }
        KeyStore claves = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(almacen)) {
            claves.load(in, clave);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(claves, clave);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(claves);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }

    private interface Tarea {
        void correr() throws Exception;
    }

    private static void hilo(final Tarea tarea) {
        Thread t = new Thread(() -> {
            try {
                tarea.correr();
            } catch (Exception e) {
                // the connection ended
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * Proxy side: a CONNECT gets "200" and its bytes are copied both ways to and from the HTTPS
     * server, which the client then reaches with TLS; any other request gets 405.
     */
    private static void tunel(Socket cliente) throws IOException {
        try (Socket c = cliente) {
            InputStream in = c.getInputStream();
            String peticion = linea(in);
            while (!linea(in).isEmpty()) {
                // skips the request's headers
            }
            OutputStream out = c.getOutputStream();
            if (!peticion.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (final Socket api = new Socket(servidor.getAddress().getAddress(), servidor.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                hilo(() -> api.getInputStream().transferTo(out));
                in.transferTo(api.getOutputStream());
            }
        }
    }

    /** One header line, read byte by byte so that nothing after the headers is taken. */
    private static String linea(InputStream in) throws IOException {
        StringBuilder linea = new StringBuilder();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                linea.append((char) b);
            }
        }
        return linea.toString();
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
