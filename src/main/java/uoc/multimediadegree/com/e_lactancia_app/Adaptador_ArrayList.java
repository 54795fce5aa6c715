package uoc.multimediadegree.com.e_lactancia_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import uoc.multimediadegree.com.e_lactancia_app.modelo.JSONFiles;

/**
 * Adapter for list rows that show the Spanish name of each alternative. Only nombre_es is written
 * into the row.
 */
public class Adaptador_ArrayList extends ArrayAdapter<JSONFiles.ListOfAlternatives> {
    /**
     * Keeps the row's views so findViewById runs once per inflated row, not on every scroll.
     */
    private static class ViewHolder {
        TextView riesgo, nombre_es;
    }

    private Context contexto;

    public Adaptador_ArrayList(Context context, int resource, List<JSONFiles.ListOfAlternatives> entradas) {
        super(context, resource, entradas);
        this.contexto = context;
    }
    /**
     * Toma las entradas seleccionadas de "entradas" y las coloca en su correspondiente lugar
     * en las vistas de los items de la lista
     */
    @Override
    public View getView(int posicion, View view, ViewGroup parent) {

        // Obtener el elemento actual de datos para esta posición en el adaptador
        final JSONFiles.ListOfAlternatives alternative = getItem(posicion);
        // Verificar si se está usando una vista existente, de lo contrario, inflar la vista
        ViewHolder vHolder;
        // A null view means no recycled row exists, so one is inflated and its holder saved as the
        // tag. A recycled row reuses the holder from its tag.
        if (view == null) {
            vHolder = new ViewHolder();
            // attachToRoot is false because the ListView adds the row itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_lista_termino, parent, false);

            vHolder.nombre_es = (TextView) view.findViewById(R.id.item_lista_termino_txt_termino);

            view.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }

        // Insertar datos en la vista
        vHolder.nombre_es.setText(alternative.getListOfAlternativesNombre_es());

        // Retornar el item creado como una vista
        return view;
    }
}
