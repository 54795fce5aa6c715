/*
 * Shows the detail screen of one term identified by refWeb. onCreate resolves refWeb from the
 * intent, directly or through the suggestion provider when an "id" extra is present, and the inner
 * JSONAdapter_Term sends a Volley GET for it. parseJsonTerm then fills the views, colours the
 * toolbar by risk level and records the visit in the history provider. The options menu reads the
 * favourite provider to decide which star shows, and its handlers add or remove the favourite row
 * or share a link. refWeb is the common key for the request, the favourite and history rows and
 * the link, so it must hold a numeric string.
 */
package uoc.multimediadegree.com.e_lactancia_app.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uoc.multimediadegree.com.e_lactancia_app.R;
import uoc.multimediadegree.com.e_lactancia_app.modelo.JSONAdapter;
import uoc.multimediadegree.com.e_lactancia_app.modelo.MyContracts;
import uoc.multimediadegree.com.e_lactancia_app.modelo.MySingleton;

public class ActividadDetalleTermino extends AppCompatActivity {
    private GoogleApiClient client;
    /**
     * Set in onPrepareOptionsMenu; the item handlers toggle its star items, so they depend on that
     * call having run first.
     */
    private Menu menu;
    /**
     * Reference of the shown term, read by the request, the menu, the history, the favourites and
     * sharing.
     */
    private String refWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actividad_detalle_termino);

        setToolbar();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        Intent i = getIntent();
        refWeb = i.getStringExtra("refWeb");
        String id = i.getStringExtra("id");
        // An "id" extra wins over the "refWeb" extra: when present, refWeb is replaced by the
        // value looked up in the suggestion provider.
        if (id != null) {
            refWeb = getRefWeb(id);

        }
        // The request is asynchronous; the views stay empty until its response reaches
        // parseJsonTerm.
        JSONAdapter_Term adaptador = new JSONAdapter_Term(this);
        adaptador.term(refWeb);
    }

    private String getRefWeb(String id) {
        // The id is passed as the selection string, and the reference is read from column 0 of the
        // first returned row.
        Cursor c = getContentResolver().query(MyContracts.CONTENT_URI_SUGGEST, null, id, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }

        String refWeb = c.getString(0);
        c.close();
        return refWeb;
    }

    private void setFavouriteIcon(String id) {
        int i = Integer.parseInt(id);
        // The favourite row is looked up by appending the numeric reference to the favourites URI;
        // a non-numeric id makes parseInt throw NumberFormatException.
        Uri uri = ContentUris.withAppendedId(MyContracts.CONTENT_URI_FAVORITO, i);
        final Cursor c = getContentResolver().query(uri, null, null, null, null);

        // A row means the term is already a favourite, so the filled star shows and the empty one
        // hides; no row gives the reverse, so exactly one of the two shows after this call.
        if (c.moveToFirst()) {
            menu.findItem(R.id.action_add_favourites_fill).setVisible(true);
            menu.findItem(R.id.action_add_favourites_empty).setVisible(false);
        } else {
            menu.findItem(R.id.action_add_favourites_fill).setVisible(false);
            menu.findItem(R.id.action_add_favourites_empty).setVisible(true);
        }
        c.close();
    }

    private void addTermToNavHist() {
        // Any existing history row for this reference is deleted first, so each term keeps a
        // single entry whose date moves to the latest visit.
        Uri uri = ContentUris.withAppendedId(MyContracts.CONTENT_URI_HISTORIAL, Integer.parseInt(refWeb));
        final Cursor c = getContentResolver().query(uri, null, null, null, null);

        if (c.moveToFirst()) {
            getContentResolver().delete(MyContracts.CONTENT_URI_HISTORIAL, "ref_web = " + refWeb, null);
        }
        c.close();

        ContentValues values = new ContentValues();
        // The term name is read from its view; parseJsonTerm calls this method only after setting
        // that text.
        TextView termino = (TextView) findViewById(R.id.activity_detail_txt_termino);
        // Day-first pattern with a 24-hour clock and seconds, stored as text in the "fecha"
        // column.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss");
        Date date = new Date();

        values.put("termino", termino.getText().toString());
        values.put("ref_web", refWeb);
        values.put("fecha", dateFormat.format(date));
        getContentResolver().insert(MyContracts.CONTENT_URI_HISTORIAL, values);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void showSnackBar(String msg) {
        Snackbar.make(findViewById(R.id.coordinator), msg, Snackbar.LENGTH_LONG).
                show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean resultado = true;
        int id = item.getItemId();

        switch (id) {
            // The filled star means the term is a favourite: tapping it swaps the stars and
            // deletes the favourite rows with this reference.
            case R.id.action_add_favourites_fill:
                showSnackBar(getResources().getString(R.string.userMessage_delFavourite));
                menu.findItem(R.id.action_add_favourites_fill).setVisible(false);
                menu.findItem(R.id.action_add_favourites_empty).setVisible(true);
                getContentResolver().delete(MyContracts.CONTENT_URI_FAVORITO, "ref_web = " + refWeb, null);
                break;
            // The empty star adds the term: the new row stores its name, its reference and its
            // risk level as an int.
            case R.id.action_add_favourites_empty:
                TextView riesgoValue = (TextView) findViewById(R.id.activity_detail_int_riesgo);
                // Nothing to store until parseJsonTerm has put the risk level in its view.
                if (riesgoValue.getText().length() == 0) {
                    break;
                }
                showSnackBar(getResources().getString(R.string.userMessage_addFavourite));
                menu.findItem(R.id.action_add_favourites_fill).setVisible(true);
                menu.findItem(R.id.action_add_favourites_empty).setVisible(false);
                ContentValues values = new ContentValues();
                TextView termino = (TextView) findViewById(R.id.activity_detail_txt_termino);

                values.put("termino", termino.getText().toString());
                values.put("ref_web", refWeb);
                // parseJsonTerm wrote this text with String.valueOf of an int, so it parses back;
                // e.g. "2" is stored as 2.
                values.put("riesgo", Integer.parseInt(riesgoValue.getText().toString()));
                getContentResolver().insert(MyContracts.CONTENT_URI_FAVORITO, values);
                break;
            case R.id.action_share:
                shareIt();
                break;

            // Other items, including Home/Up, go to the default handling, whose result is
            // returned.
            default:
                resultado = super.onOptionsItemSelected(item);
                break;
        }
        return resultado;
    }

    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_content) +
                getResources().getString(R.string.URL_e_lactancia_org) + "/producto/" + refWeb);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_windowTitle)));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is kept for the item handlers, and the stars are set from the favourite table
        // each time the menu is prepared.
        this.menu = menu;
        setFavouriteIcon(refWeb);
        return true;
    }

    /**
     * Shows each alternative name as one row of the platform's simple list layout, in the order
     * parseJsonTerm read them from the response.
     */
    public void setAlternativeList(String[] alternativeList) {
        ListView alternativas = (ListView) findViewById(R.id.activity_detail_lstView_alternativas);
        //Nota: esto es de android, no de mi apk
        ArrayAdapter<String> adaptador = new ArrayAdapter<>(ActividadDetalleTermino.this, android.R.layout.simple_list_item_1, alternativeList);
        alternativas.setAdapter(adaptador);
    }

    /**
     * Same approach for the group names taken from the "grupo" array.
     */
    public void setGroupList(String[] groupList) {
        ListView groups = (ListView) findViewById(R.id.activity_detail_lstView_groups);
        //Nota: esto es de android, no de mi apk
        ArrayAdapter<String> adaptador = new ArrayAdapter<>(ActividadDetalleTermino.this, android.R.layout.simple_list_item_1, groupList);
        groups.setAdapter(adaptador);
    }

    /**
     * Sends the term request and turns its JSON response into view contents, reading views and
     * calling methods of the enclosing activity directly.
     */
    private class JSONAdapter_Term {
        private static final String TAG = "JSONAdapter";
        JsonObjectRequest jsonObjectRequest;
        private Context context;

        //Constructor
        public JSONAdapter_Term(Context context) {
            this.context = context;
        }

        /**
         * The URL is URL_BASE + URL_JSON_TERM + the reference, queued through MySingleton. Errors
         * are only logged, which leaves the risk view empty and so keeps the empty star from
         * adding a favourite.
         */
        public void term(String terminoRefWeb) {
            //Petición GET
            jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    JSONAdapter.URL_BASE + JSONAdapter.URL_JSON_TERM + terminoRefWeb,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            parseJsonTerm(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(TAG, "Error Respuesta en JSON: " + error.getMessage());
                        }
                    }
            );

            //añadir petición a la cola
            MySingleton.getInstance(ActividadDetalleTermino.this.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
        }

        /**
         * Expects a "producto" object plus "alternativas" and "grupo" arrays whose objects carry a
         * "nombre_es" key.
         */
        private void parseJsonTerm(JSONObject jsonObject) {
            CollapsingToolbarLayout collapser = (CollapsingToolbarLayout) findViewById(R.id.activity_detail_collapser);
            TextView termino = (TextView) findViewById(R.id.activity_detail_txt_termino);
            TextView riesgoComentario = (TextView) findViewById(R.id.activity_detail_txt_riesgoComentario);
            TextView riesgoValue = (TextView) findViewById(R.id.activity_detail_int_riesgo);
            TextView descripcion = (TextView) findViewById(R.id.activity_detail_txt_descripcion);
            AppBarLayout app_bar = (AppBarLayout) findViewById(R.id.app_bar);
            TextView farma_peso = (TextView) findViewById(R.id.activity_detail_txt_farma_peso);
            TextView farma_union = (TextView) findViewById(R.id.activity_detail_txt_farma_union);
            TextView farma_volumen = (TextView) findViewById(R.id.activity_detail_txt_farma_volumen);
            TextView farma_tiempo = (TextView) findViewById(R.id.activity_detail_txt_farma_tiempo);
            TextView farma_semivida = (TextView) findViewById(R.id.activity_detail_txt_farma_semivida);
            TextView farma_biodisp = (TextView) findViewById(R.id.activity_detail_txt_farma_biodisp);

            // A missing "producto", "alternativas" or "grupo" key falls to the outer catch and
            // skips the rest; each inner block catches only its own field errors, so a bad product
            // field still lets both lists fill.
            try {
                JSONObject jsonObj = jsonObject.getJSONObject("producto");

                try {
                    int riesgoNivel = jsonObj.getInt("riesgo__nivel");
                    // The risk is set first, so the toolbar colour still applies if a later field
                    // is missing; such a missing field also skips the pharmacology values and the
                    // history entry.
                    riesgoValue.setText(String.valueOf(riesgoNivel));
                    setRiesgoToolBarBackground(riesgoNivel, collapser, app_bar);
                    termino.setText(jsonObj.getString("nombre_es"));
                    riesgoComentario.setText(jsonObj.getString("riesgo__descripcion_es"));
                    descripcion.setText(jsonObj.getString("comentario_es"));
                    // An empty molecular weight hides the pharmacology card, and INVISIBLE keeps
                    // its space in the layout; otherwise units are appended, e.g. "300" shows as
                    // "300 daltons".
                    if (!jsonObj.getString("peso_molecular").isEmpty())
                    {
                        farma_peso.setText(jsonObj.getString("peso_molecular") + " daltons");
                        farma_union.setText(jsonObj.getString("union_proteinas") + " %");
                        farma_volumen.setText(jsonObj.getString("volumen_distrib") + " L/kG");
                        farma_tiempo.setText(jsonObj.getString("t_maximo") + " horas");
                        farma_semivida.setText(jsonObj.getString("t_medio") + " horas");
                        farma_biodisp.setText(jsonObj.getString("biodisponibilidad") + " %");
                    } else {
                        CardView cardFarma = (CardView) findViewById(R.id.activity_detail_cardView_farma);
                        cardFarma.setVisibility(View.INVISIBLE);
                    }
                    // Reached only when every product field above parsed, once the term name is in
                    // its view.
                    addTermToNavHist();
                } catch (JSONException e) {
                    Log.e(TAG, "Error de parsing: " + e.getMessage());
                }

                JSONArray jsonArray = jsonObject.getJSONArray("alternativas");
                // Sized from the array so each name fills its own index; an item without
                // "nombre_es" stops the loop and the list is not shown.
                String[] listOfAlternatives = new String[jsonArray.length()];
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objeto = jsonArray.getJSONObject(i);
                        listOfAlternatives[i] = objeto.getString("nombre_es");
                    }
                    setAlternativeList(listOfAlternatives);
                } catch (JSONException e) {
                    Log.e(TAG, "Error de parsing: " + e.getMessage());
                }

                jsonArray = jsonObject.getJSONArray("grupo");
                String[] listOfGroups = new String[jsonArray.length()];
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objeto = jsonArray.getJSONObject(i);
                        listOfGroups[i] = objeto.getString("nombre_es");
                    }
                    setGroupList(listOfGroups);
                } catch (JSONException e) {
                    Log.e(TAG, "Error de parsing: " + e.getMessage());
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Maps levels 0 to 3 to indicator drawables; any other value leaves the view's background
         * unchanged.
         */
        private void setRiesgoIndicador(int estado, View riesgoIndicator) {
            //estado == 4 ninguna acción
            switch (estado) {
                case 0:
                    riesgoIndicator.setBackgroundResource(R.drawable.indicator_riesgo_muy_bajo);
                    break;
                case 1:
                    riesgoIndicator.setBackgroundResource(R.drawable.indicator_riesgo_bajo);
                    break;
                case 2:
                    riesgoIndicator.setBackgroundResource(R.drawable.indicator_riesgo_alto);
                    break;
                case 3:
                    riesgoIndicator.setBackgroundResource(R.drawable.indicator_riesgo_muy_alto);
                    break;
            }
        }

        /**
         * Levels 0 to 3 each pick one gradient for both the collapsed scrim and the app bar, plus
         * a title string; e.g. level 2 uses gradient_riesgo_alto and txt_riesgo_2. Any other level
         * leaves both backgrounds as they were and sets a null title.
         */
        private void setRiesgoToolBarBackground(int estado, CollapsingToolbarLayout collapser, AppBarLayout app_bar) {
            String riesgo = null;
            //estado == 4 ninguna acción
            switch (estado) {
                case 0:
                    collapser.setContentScrimResource(R.drawable.gradient_riesgo_muy_bajo);
                    app_bar.setBackgroundResource(R.drawable.gradient_riesgo_muy_bajo);
                    riesgo = getString(R.string.txt_riesgo_0);
                    break;
                case 1:
                    collapser.setContentScrimResource(R.drawable.gradient_riesgo_bajo);
                    app_bar.setBackgroundResource(R.drawable.gradient_riesgo_bajo);
                    riesgo = getString(R.string.txt_riesgo_1);
                    break;
                case 2:
                    collapser.setContentScrimResource(R.drawable.gradient_riesgo_alto);
                    app_bar.setBackgroundResource(R.drawable.gradient_riesgo_alto);
                    riesgo = getString(R.string.txt_riesgo_2);
                    break;
                case 3:
                    collapser.setContentScrimResource(R.drawable.gradient_riesgo_muy_alto);
                    app_bar.setBackgroundResource(R.drawable.gradient_riesgo_muy_alto);
                    riesgo = getString(R.string.txt_riesgo_3);
                    break;
            }
            collapser.setTitle(riesgo);
        }
    }
}
