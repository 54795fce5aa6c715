package uoc.multimediadegree.com.e_lactancia_app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: Volley answers on the main looper, which Robolectric runs only when a test idles
 * it; and the row count of a table, read straight from the provider's database file.
 */
public class Esperar {

    public static void hasta(BooleanSupplier condicion) throws InterruptedException {
        long fin = System.currentTimeMillis() + 10000;
        while (!condicion.getAsBoolean()) {
            assertTrue("Sin respuesta a tiempo", System.currentTimeMillis() < fin);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    public static int filas(String tabla) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("elactanciaapp.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT count(*) FROM " + tabla, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }
}
