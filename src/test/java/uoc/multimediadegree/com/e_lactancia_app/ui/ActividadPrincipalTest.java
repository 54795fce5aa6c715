/*
 * Drives ActividadPrincipal through Robolectric, after ServidorApi.iniciar() has run once for the
 * class. It covers the registration dialog shown only without a stored user, and what follows when
 * it is filled in, cancelled or kept across a rotation. It also covers the suggestion and query
 * paths built from searchable.xml, and the history and favourites lists. Rows go in through the
 * provider and are counted with Esperar.filas; hasta waits for the download that registration
 * starts.
 */
package uoc.multimediadegree.com.e_lactancia_app.ui;

import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.ServidorApi;
import uoc.multimediadegree.com.e_lactancia_app.IDLEControl.ControlApplication;
import uoc.multimediadegree.com.e_lactancia_app.R;
import uoc.multimediadegree.com.e_lactancia_app.modelo.MyContracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uoc.multimediadegree.com.e_lactancia_app.Esperar.filas;
import static uoc.multimediadegree.com.e_lactancia_app.Esperar.hasta;

@RunWith(RobolectricTestRunner.class)
public class ActividadPrincipalTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorApi.iniciar();
    }

    /**
     * Starts the launcher as Android does: the activity the manifest names for MAIN/LAUNCHER.
     */
    private ActividadPrincipal arrancar(Intent intent) {
        // A null intent stands for a normal launch, whose MAIN action handleIntent ignores, so no
        // detail screen starts.
        if (intent == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        // setup() runs create, start and resume, so the dialog decision and both list queries have
        // already run.
        return Robolectric.buildActivity(ActividadPrincipal.class, intent).setup().get();
    }

    /**
     * Takes keys and values in turns, so it needs an even count of strings; every value is stored
     * as a string, riesgo "3" included.
     */
    private void insertar(Uri uri, String... claveValor) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < claveValor.length; i += 2) {
            values.put(claveValor[i], claveValor[i + 1]);
        }
        app.getContentResolver().insert(uri, values);
    }

    private static Dialog login(ActividadPrincipal a) {
        // "login" is the tag ActividadPrincipal shows the dialog under; without that fragment this
        // returns null.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("login");
        return f == null ? null : f.getDialog();
    }

    @Test
    public void arranqueMuestraElRegistroSoloSinUsuario() {
        assertTrue(app instanceof ControlApplication);
        ActividadPrincipal a = arrancar(null);
        // No user row exists yet, so the first start finds an empty cursor and shows the dialog.
        assertTrue(login(a).isShowing());
        // touch() reaches the Waiter that ControlApplication started
        a.onUserInteraction();

        insertar(MyContracts.CONTENT_URI_USUARIO, "nombre", "Ana", "correo", "ana@correo.example", "perfil", "Otro");
        // With a user stored, a new launch adds no login fragment at all.
        assertNull(login(arrancar(null)));
    }

    @Test
    public void registroGuardaElUsuarioYDescargaLosTerminos() throws Exception {
        ActividadPrincipal a = arrancar(null);
        Dialog d = login(a);
        ((EditText) d.findViewById(R.id.login_txt_email)).setText("ana@correo.example");
        d.findViewById(R.id.entrar_boton).performClick();
        // With only the email filled the dialog refuses: it shows the login_dataRequired toast,
        // stores nothing and stays open.
        assertEquals(a.getString(R.string.login_dataRequired), ShadowToast.getTextOfLatestToast());
        assertEquals(0, filas("usuario"));
        assertTrue(d.isShowing());

        ((EditText) d.findViewById(R.id.login_txt_nombre)).setText("Ana");
        d.findViewById(R.id.entrar_boton).performClick();
        // perfil was left untouched, and 'Padre/Madre' is what the dialog stores then.
        assertEquals(1, filas("usuario WHERE nombre = 'Ana' AND perfil = 'Padre/Madre'"));
        // Storing the user also starts the term download; the wait ends when FTSSuggest holds six
        // rows.
        hasta(() -> filas("FTSSuggest") == 6);
        assertFalse(a.isFinishing());
    }

    @Test
    public void sinRegistroSeCierra() {
        ActividadPrincipal a = arrancar(null);
        // Cancelling is the refusal path: once the main looper runs the queued work, the activity
        // shows login_loginRequired and finishes.
        login(a).cancel();
        shadowOf(a.getMainLooper()).idle();
        assertEquals(a.getString(R.string.login_loginRequired), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registroSigueTrasGirar() {
        ActivityController<ActividadPrincipal> c = Robolectric.buildActivity(ActividadPrincipal.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        c.recreate();
        shadowOf(c.get().getMainLooper()).idle();
        assertFalse(c.get().isFinishing());
        // No toast and no finish: losing the old dialog during recreation does not count as a
        // cancel.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Exactly one fragment, so the restored dialog was not shown a second time.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
        assertTrue(login(c.get()).isShowing());
    }

    @Test
    public void busqueda() throws Exception {
        insertar(MyContracts.CONTENT_URI_USUARIO, "nombre", "Ana", "correo", "ana@correo.example", "perfil", "Otro");
        insertar(MyContracts.CONTENT_URI_SUGGEST, "suggest_text_1", "Ibuprofeno", "suggest_text_2", "Ibuprofen", "suggest_intent_data", "2");
        insertar(MyContracts.CONTENT_URI_SUGGEST, "suggest_text_1", "Litio", "suggest_text_2", "Lithium", "suggest_intent_data", "5");

        // The suggestion query as the search framework builds it from searchable.xml
        XmlResourceParser xml = app.getResources().getXml(R.xml.searchable);
        // Skips parser events until the searchable element, whose attributes are read below.
        while (!"searchable".equals(xml.getName())) {
            xml.next();
        }
        String ns = "http://schemas.android.com/apk/res/android";
        Uri sugerencias = Uri.parse("content://" + xml.getAttributeValue(ns, "searchSuggestAuthority") + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        // With the framework's selection and "lit" as typed text, Litio is the only inserted
        // suggestion that matches.
        Cursor c = app.getContentResolver().query(sugerencias, null,
                xml.getAttributeValue(ns, "searchSuggestSelection"), new String[]{"lit"}, null);
        assertEquals("Litio", c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // This column holds the rowid the framework appends to the intent data when a suggestion
        // is tapped.
        String rowId = c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        c.close();

        // Tapping it: the intent's action and data come from searchable.xml, the rowid appended
        Intent tocada = new Intent(xml.getAttributeValue(ns, "searchSuggestIntentAction"),
                Uri.parse(xml.getAttributeValue(ns, "searchSuggestIntentData") + "/" + rowId));
        // Started with this intent, the activity passes the appended rowid on as the "id" extra of
        // the detail screen.
        ActividadPrincipal a = arrancar(tocada);
        Intent detalle = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadDetalleTermino.class.getName(), detalle.getComponent().getClassName());
        assertEquals(rowId, detalle.getStringExtra("id"));

        // onNewIntent is called directly, as for a singleTop activity already running; "ibu" opens
        // the first match from the search URI, whose _ID is 1 here.
        a.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ibu"));
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        a.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "xyz"));
        // "xyz" matches nothing, so no activity starts and only the toast appears.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.search_sinResultados), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listasDeHistorialYFavoritos() {
        insertar(MyContracts.CONTENT_URI_USUARIO, "nombre", "Ana", "correo", "ana@correo.example", "perfil", "Otro");
        insertar(MyContracts.CONTENT_URI_HISTORIAL, "termino", "Litio", "fecha", "17-12-2026 10:00:00", "ref_web", "5");
        // Risk "3" is what the favourite row later shows as indicator_riesgo_muy_alto.
        insertar(MyContracts.CONTENT_URI_FAVORITO, "termino", "Amiodarona", "riesgo", "3", "ref_web", "6");
        ActividadPrincipal a = arrancar(null);

        ListView historial = (ListView) a.findViewById(R.id.activity_main_lstView_historial);
        // populateItems lays the rows out so getChildAt(0) returns a real row.
        shadowOf(historial).populateItems();
        assertEquals("Litio", ((TextView) historial.getChildAt(0).findViewById(R.id.item_lista_historial_txt_termino)).getText().toString());
        assertEquals("17-12-2026 10:00:00", ((TextView) historial.getChildAt(0).findViewById(R.id.item_lista_historial_txt_fecha)).getText().toString());

        ListView favoritos = (ListView) a.findViewById(R.id.activity_main_lstView_favoritos);
        shadowOf(favoritos).populateItems();
        assertEquals("Amiodarona", ((TextView) favoritos.getChildAt(0).findViewById(R.id.item_lista_favorito_txt_termino)).getText().toString());
        assertEquals(R.drawable.indicator_riesgo_muy_alto,
                shadowOf(favoritos.getChildAt(0).findViewById(R.id.item_lista_favorito_view_indicator).getBackground()).getCreatedFromResId());

        // A click reads the row's ref_web column and starts the detail screen with it as "refWeb":
        // 6 for the favourite, 5 for the history entry.
        shadowOf(favoritos).performItemClick(0);
        assertEquals("6", shadowOf(a).getNextStartedActivity().getStringExtra("refWeb"));
        shadowOf(historial).performItemClick(0);
        assertEquals("5", shadowOf(a).getNextStartedActivity().getStringExtra("refWeb"));
    }
}
