/*
 * Exercises the app's content provider through the application ContentResolver: insert, query,
 * update and delete on favourite rows, the MIME type given per URI, the suggestion lookups made by
 * the search framework and the detail screen, and the IllegalArgumentException thrown for URIs or
 * operations the provider rejects.
 */
package uoc.multimediadegree.com.e_lactancia_app.modelo;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MyContentProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Returns the URI the provider hands back for the new row; the test later updates and deletes
     * that same row through it.
     */
    private Uri favorito(String termino, int riesgo, String refWeb) {
        ContentValues values = new ContentValues();
        values.put("termino", termino);
        values.put("riesgo", riesgo);
        values.put("ref_web", refWeb);
        return resolver.insert(MyContracts.CONTENT_URI_FAVORITO, values);
    }

    /**
     * Returns the id parsed from the last segment of the returned URI, the rowid later passed as a
     * selection.
     */
    private long sugerencia(String es, String en, String refWeb) {
        ContentValues values = new ContentValues();
        values.put("suggest_text_1", es);
        values.put("suggest_text_2", en);
        values.put("suggest_intent_data", refWeb);
        return ContentUris.parseId(resolver.insert(MyContracts.CONTENT_URI_SUGGEST, values));
    }

    @Test
    public void insertQueryUpdateDelete() {
        Uri uri = favorito("Litio", 2, "5");
        favorito("Paracetamol", 0, "1");

        Cursor c = resolver.query(MyContracts.CONTENT_URI_FAVORITO, null, null, null, null);
        // The count is 2 only because the table starts empty in this test.
        assertEquals(2, c.getCount());
        c.close();

        // favorito/<n> reads by ref_web
        c = resolver.query(ContentUris.withAppendedId(MyContracts.CONTENT_URI_FAVORITO, 5), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Litio", c.getString(c.getColumnIndex("termino")));
        c.close();

        ContentValues values = new ContentValues();
        values.put("riesgo", 3);
        // Updating through the URI from the Litio insert touches one row, and the query by ref_web
        // '5' then finds riesgo changed from 2 to 3.
        assertEquals(1, resolver.update(uri, values, null, null));
        c = resolver.query(MyContracts.CONTENT_URI_FAVORITO, null, "ref_web = ?", new String[]{"5"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(3, c.getInt(c.getColumnIndex("riesgo")));
        c.close();

        // Deleting by the same URI removes only Litio, leaving the Paracetamol row.
        assertEquals(1, resolver.delete(uri, null, null));
        c = resolver.query(MyContracts.CONTENT_URI_FAVORITO, null, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void getType() {
        // A collection URI maps to the multiple-row type, a URI with an appended id to the
        // single-row type, and the suggestion URI to the type the search framework expects.
        assertEquals(MyContracts.MULTIPLE_MIME_HISTORIAL, resolver.getType(MyContracts.CONTENT_URI_HISTORIAL));
        assertEquals(MyContracts.SINGLE_MIME_USUARIO, resolver.getType(ContentUris.withAppendedId(MyContracts.CONTENT_URI_USUARIO, 1)));
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(MyContracts.CONTENT_URI_SUGGEST));
    }

    @Test
    public void sugerencias() {
        sugerencia("Ibuprofeno", "Ibuprofen", "2");
        long litio = sugerencia("Litio", "Lithium", "5");
        sugerencia("Lidocaína", "Lidocaine", "7");

        // As the search framework asks: the typed text in selectionArgs[0], matched as a prefix
        Uri uri = Uri.parse("content://" + MyContracts.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        // "LI" matches Litio and Lidocaína but not Ibuprofeno, so the prefix match ignores case;
        // when nothing matches the provider returns null rather than an empty cursor.
        Cursor c = resolver.query(uri, null, " ?", new String[]{"LI"}, null);
        assertEquals(2, c.getCount());
        c.close();
        assertNull(resolver.query(uri, null, " ?", new String[]{"xyz"}, null));

        // The rowid lookup of ActividadDetalleTermino.getRefWeb: the docid as selection, no args
        c = resolver.query(MyContracts.CONTENT_URI_SUGGEST, null, String.valueOf(litio), null, null);
        assertTrue(c.moveToFirst());
        // Column 0 holds the suggest_intent_data stored for Litio.
        assertEquals("5", c.getString(0));
        c.close();
    }

    @Test
    public void uriDesconocida() {
        // Each operation is tried with a URI the provider refuses for it: an unknown path for
        // query and delete, an item URI for insert, the suggestion URI for update.
        Uri uri = Uri.parse("content://" + MyContracts.AUTHORITY + "/desconocida");
        try {
            resolver.query(uri, null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.insert(ContentUris.withAppendedId(MyContracts.CONTENT_URI_USUARIO, 1), new ContentValues());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.update(MyContracts.CONTENT_URI_SUGGEST, new ContentValues(), null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.delete(uri, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
