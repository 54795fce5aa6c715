/*
 * Checks that Adaptador_ArrayList counts one row per list element and that each row's text view
 * shows the first of the two names in its ListOfAlternatives, both when getView builds a fresh row
 * and when it is handed an existing row to reuse.
 */
package uoc.multimediadegree.com.e_lactancia_app;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uoc.multimediadegree.com.e_lactancia_app.modelo.JSONFiles;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Adaptador_ArrayListTest {

    @Test
    public void muestraNombreEspanol() {
        Application context = RuntimeEnvironment.getApplication();
        // The layout passed here must contain item_lista_termino_txt_termino, the view texto()
        // reads.
        Adaptador_ArrayList adaptador = new Adaptador_ArrayList(context, R.layout.item_lista_termino, Arrays.asList(
                new JSONFiles.ListOfAlternatives(2, 0, "Ibuprofeno", "Ibuprofen"),
                new JSONFiles.ListOfAlternatives(4, 1, "Metoprolol", "Metoprolol")));
        ListView lista = new ListView(context);

        assertEquals(2, adaptador.getCount());
        // A null convertView makes the adapter build a new row, and that row is handed back below
        // as the recycled one.
        View fila = adaptador.getView(0, null, lista);
        assertEquals("Ibuprofeno", texto(fila));
        // A recycled row is refilled through the holder in its tag
        assertEquals("Metoprolol", texto(adaptador.getView(1, fila, lista)));
    }

    private static String texto(View fila) {
        return ((TextView) fila.findViewById(R.id.item_lista_termino_txt_termino)).getText().toString();
    }
}
