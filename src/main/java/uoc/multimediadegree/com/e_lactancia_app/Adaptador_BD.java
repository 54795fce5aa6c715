/*
 * Binds rows of a database Cursor to list items in one of two layouts, picked by the id given to
 * the constructor: HISTORIAL shows a term and a date, and FAVORITOS shows a term and a colored
 * risk indicator. CursorAdapter calls newView to inflate the layout for that mode, then bindView.
 * bindView looks up that layout's views into shared fields and then calls item_Lista, which reads
 * the row's columns and fills those views.
 */
package uoc.multimediadegree.com.e_lactancia_app;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Adaptador_BD extends CursorAdapter {

    /**
     * These fields are set again on every bindView call, so they only point at the current row's
     * views until item_Lista returns.
     */
    private TextView termino,fecha;
    private View riesgoIndicator;

    //Controlar distintos tipos de Adaptadores
    private int tipoAdaptador;
    public final static int HISTORIAL = 1;
    public final static int FAVORITOS = 2;

    /**
     * The adapter starts with no cursor and flags 0, so rows appear only after a cursor is
     * supplied later, for example through swapCursor. The id must be HISTORIAL or FAVORITOS: for
     * any other value newView returns null and bindView fills nothing.
     */
    public Adaptador_BD(Context context, int id){
        super(context, null, 0);
        tipoAdaptador = id;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        switch(tipoAdaptador){
            case HISTORIAL:
                termino = (TextView) view.findViewById(R.id.item_lista_historial_txt_termino);
                fecha = (TextView) view.findViewById(R.id.item_lista_historial_txt_fecha);
                item_Lista(view, context, cursor);
                break;
            case FAVORITOS:
                termino = (TextView) view.findViewById(R.id.item_lista_favorito_txt_termino);
                riesgoIndicator = view.findViewById(R.id.item_lista_favorito_view_indicator);
                item_Lista(view, context, cursor);
                break;

        }
    }
    private void item_Lista(View view, Context context, Cursor cursor){
        switch(tipoAdaptador) {
            case HISTORIAL:
                // The cursor must have columns named termino and fecha, as the historial table
                // does; getColumnIndex gives -1 for a missing name.
                String nombre = cursor.getString(cursor.getColumnIndex("termino"));
                String date = cursor.getString(cursor.getColumnIndex("fecha"));

                termino.setText(nombre);
                fecha.setText(date);
                break;
            case FAVORITOS:
                String name = cursor.getString(cursor.getColumnIndex("termino"));
                int riesgo = cursor.getInt(cursor.getColumnIndex("riesgo"));

                termino.setText(name);
                setRiesgoIndicador(riesgo);
                break;
        }
    }
    private void setRiesgoIndicador(int riesgo){
        // Values outside 0 to 3 change no background.
        switch(riesgo){
            case 0://Riesgo Muy bajo
                riesgoIndicator.setBackgroundResource(R.drawable.indicator_riesgo_muy_bajo);
                break;
            case 1://Riesgo Bajo
                riesgoIndicator.setBackgroundResource(R.drawable.indicator_riesgo_bajo);
                break;
            case 2://Riesgo Alto
                riesgoIndicator.setBackgroundResource(R.drawable.indicator_riesgo_alto);
                break;
            case 3://Riesgo Muy Alto
                riesgoIndicator.setBackgroundResource(R.drawable.indicator_riesgo_muy_alto);
                break;
        }
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating with attachToRoot false takes the layout params from parent but leaves adding
        // the view to the list itself.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;

        switch(tipoAdaptador) {
            case HISTORIAL:
                view = inflater.inflate(R.layout.item_lista_historial, parent, false);
                break;
            case FAVORITOS:
                view = inflater.inflate(R.layout.item_lista_favorito, parent, false);
                break;
        }
        return view;
    }
}
