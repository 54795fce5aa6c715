/*
 * Opens ActividadDetalleTermino by "refWeb" or by suggestion rowid, after ServidorApi.iniciar()
 * has run once for the class, and checks what it shows for known terms: name, risk title,
 * pharmacokinetic card, alternatives and groups. It also checks the history row it writes, the two
 * favourite items of the toolbar menu and the shared link. Every test first waits through abrir,
 * because the fields are filled only when the answer is handled on the main looper.
 */
package uoc.multimediadegree.com.e_lactancia_app.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.ServidorApi;
import uoc.multimediadegree.com.e_lactancia_app.R;
import uoc.multimediadegree.com.e_lactancia_app.modelo.MyContracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uoc.multimediadegree.com.e_lactancia_app.Esperar.filas;
import static uoc.multimediadegree.com.e_lactancia_app.Esperar.hasta;

@RunWith(RobolectricTestRunner.class)
public class ActividadDetalleTerminoTest {

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorApi.iniciar();
    }

    /**
     * Builds the activity with one string extra, runs it through create, start and resume, makes
     * it visible, then polls until loading has ended.
     */
    private static ActividadDetalleTermino abrir(String extra, String valor) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActividadDetalleTermino.class).putExtra(extra, valor);
        final ActividadDetalleTermino a = Robolectric.buildActivity(ActividadDetalleTermino.class, i).setup().visible().get();
        // The history row is written last, once every product field is shown
        hasta(() -> filas("historial") > 0 && ((ListView) a.findViewById(R.id.activity_detail_lstView_groups)).getAdapter() != null);
        return a;
    }

    private static String texto(ActividadDetalleTermino a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void muestraElTerminoYGuardaUnaFilaDeHistorial() throws Exception {
        ActividadDetalleTermino a = abrir("refWeb", "6");
        assertEquals("Amiodarona", texto(a, R.id.activity_detail_txt_termino));
        // The risk is shown as the collapsing toolbar's title, here the txt_riesgo_3 string for
        // term 6.
        assertEquals(a.getString(R.string.txt_riesgo_3),
                ((CollapsingToolbarLayout) a.findViewById(R.id.activity_detail_collapser)).getTitle().toString());
        assertEquals("645 daltons", texto(a, R.id.activity_detail_txt_farma_peso));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_detail_cardView_farma).getVisibility());
        ListView alternativas = (ListView) a.findViewById(R.id.activity_detail_lstView_alternativas);
        // Term 6 has one alternative, and the list adapter holds its name as a plain string.
        assertEquals(1, alternativas.getAdapter().getCount());
        assertEquals("Metoprolol", alternativas.getAdapter().getItem(0));
        assertEquals("Antiarrítmicos", ((ListView) a.findViewById(R.id.activity_detail_lstView_groups)).getAdapter().getItem(0));

        // Opening the same term again still leaves one history row, so a repeat visit adds no
        // duplicate.
        abrir("refWeb", "6");
        assertEquals(1, filas("historial"));
    }

    @Test
    public void sinPesoMolecularOcultaLaFarmacocinetica() throws Exception {
        ActividadDetalleTermino a = abrir("refWeb", "3");
        assertEquals("Manzanilla", texto(a, R.id.activity_detail_txt_termino));
        // INVISIBLE, not GONE, so for term 3 the card keeps its place in the layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.activity_detail_cardView_farma).getVisibility());
    }

    @Test
    public void porIdDeSugerencia() throws Exception {
        ContentValues values = new ContentValues();
        values.put("suggest_text_1", "Litio");
        values.put("suggest_text_2", "Lithium");
        values.put("suggest_intent_data", "5");
        // This rowid is what ActividadPrincipal passes as "id" when a suggestion is tapped; the
        // detail screen resolves it to ref_web 5, Litio.
        long rowId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MyContracts.CONTENT_URI_SUGGEST, values));

        ActividadDetalleTermino a = abrir("id", String.valueOf(rowId));
        assertEquals("Litio", texto(a, R.id.activity_detail_txt_termino));
    }

    @Test
    public void favoritoSeAnadeYSeQuita() throws Exception {
        // Tapped before the term has loaded (the API knows no term 99): nothing to store, no crash
        Intent sinTermino = new Intent(RuntimeEnvironment.getApplication(), ActividadDetalleTermino.class).putExtra("refWeb", "99");
        // clickMenuItem returns true because the item was handled, yet no favourite is stored
        // while no term is loaded.
        assertTrue(shadowOf(Robolectric.buildActivity(ActividadDetalleTermino.class, sinTermino).setup().get())
                .clickMenuItem(R.id.action_add_favourites_empty));
        assertEquals(0, filas("favorito"));

        ActividadDetalleTermino a = abrir("refWeb", "5");
        ShadowActivity shadow = shadowOf(a);
        // The toolbar set as action bar holds the menu
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // Before any click, the action_add_favourites_empty item is the visible one for a term not
        // yet saved.
        assertTrue(menu.findItem(R.id.action_add_favourites_empty).isVisible());

        assertTrue(shadow.clickMenuItem(R.id.action_add_favourites_empty));
        // filas pastes its argument after FROM, so this WHERE clause counts only a row holding the
        // loaded term's name, ref_web and risk.
        assertEquals(1, filas("favorito WHERE ref_web = '5' AND riesgo = 2 AND termino = 'Litio'"));
        // After adding, the fill item replaces the empty one; removing below brings the empty one
        // back.
        assertTrue(menu.findItem(R.id.action_add_favourites_fill).isVisible());
        assertFalse(menu.findItem(R.id.action_add_favourites_empty).isVisible());

        assertTrue(shadow.clickMenuItem(R.id.action_add_favourites_fill));
        // Removing deletes the row again, counted over the whole table.
        assertEquals(0, filas("favorito"));
        assertTrue(menu.findItem(R.id.action_add_favourites_empty).isVisible());
    }

    @Test
    public void compartirEnlazaAlProducto() throws Exception {
        ActividadDetalleTermino a = abrir("refWeb", "1");
        shadowOf(a).clickMenuItem(R.id.action_share);
        // The share item starts a chooser that carries the sending intent in EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the trimmed share_content string, a space, the site URL string and
        // /producto/ followed by the ref_web, here 1.
        assertEquals(a.getString(R.string.share_content).trim() + " " + a.getString(R.string.URL_e_lactancia_org) + "/producto/1",
                envio.getStringExtra(Intent.EXTRA_TEXT));
    }
}
