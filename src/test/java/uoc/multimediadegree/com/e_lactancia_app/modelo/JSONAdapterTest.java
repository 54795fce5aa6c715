/*
 * Runs the term download end to end, after ServidorApi.iniciar() has run once for the class, and
 * counts rows straight from the provider's database file. A first download fills search and
 * FTSSuggest with six rows each, a second replaces them rather than appending, and a download
 * answered with HTTP 500 leaves both tables as they were.
 */
package uoc.multimediadegree.com.e_lactancia_app.modelo;

import android.app.Activity;
import android.app.Dialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.ServidorApi;
import uoc.multimediadegree.com.e_lactancia_app.ui.ActividadEstudio;

import static org.junit.Assert.assertEquals;
import static uoc.multimediadegree.com.e_lactancia_app.Esperar.filas;
import static uoc.multimediadegree.com.e_lactancia_app.Esperar.hasta;

@RunWith(RobolectricTestRunner.class)
public class JSONAdapterTest {

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorApi.iniciar();
    }

    /**
     * Starts listOfTerms and waits until the loading dialog it opened is no longer showing, which
     * marks the answer as handled; the dialog is taken right after the call so it is the one this
     * download opened.
     */
    private static void descargar(Activity activity) throws InterruptedException {
        new JSONAdapter(activity).listOfTerms();
        final Dialog cargando = ShadowDialog.getLatestDialog();
        hasta(() -> !cargando.isShowing());
    }

    @Test
    public void descargaLlenaYReemplazaLasTablas() throws Exception {
        Activity activity = Robolectric.buildActivity(ActividadEstudio.class).setup().get();

        descargar(activity);
        assertEquals(6, filas("search"));
        assertEquals(6, filas("FTSSuggest"));

        descargar(activity);
        assertEquals(6, filas("search"));
        assertEquals(6, filas("FTSSuggest"));

        // An error answer leaves both tables as they were
        HttpServer averiado = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        averiado.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        averiado.start();
        String puerto = System.getProperty("https.proxyPort");
        // Points https.proxyPort at the failing server so the third download receives the 500; the
        // old value is put back in finally so later downloads reach the usual server again.
        System.setProperty("https.proxyPort", String.valueOf(averiado.getAddress().getPort()));
        try {
            descargar(activity);
        } finally {
            System.setProperty("https.proxyPort", puerto);
            averiado.stop(0);
        }
        assertEquals(6, filas("search"));
        assertEquals(6, filas("FTSSuggest"));
    }
}
