/*
 * Downloads the list of terms from the e-lactancia API with Volley and copies it into local search
 * storage. listOfTerms queues a GET request and shows a progress dialog that blocks the screen.
 * When the response arrives, parseJsonListOfTerms turns the list section into ListOfTerms objects
 * held in items, the adapter is notified, fillSearchTable replaces the search and suggestion rows
 * through the content resolver, and the dialog is closed. On a network or server error the dialog
 * is closed and items keeps its previous value.
 */
package uoc.multimediadegree.com.e_lactancia_app.modelo;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONAdapter extends ArrayAdapter {
    private final static String TAG = "JSONAdapter";

    final public static String URL_BASE = "https://e-lactancia.org";
    /**
     * Each path is appended to URL_BASE with no separator in between, so each path starts with a
     * slash.
     */
    final public static String URL_JSON_TERM = "/API/get_term/";
    final public static String URL_JSON_LISTOFTERMS = "/API/get_list_of_terms";

    /**
     * These are keys of sections in the API's JSON replies; this class reads only
     * JSON_SECTION_LISTOFTERMS.
     */
    public static final String JSON_SECTION_PRODUCT = "producto";
    public static final String JSON_SECTION_ALTERNATIVES = "alternativas";
    public static final String JSON_SECTION_GROUPS = "grupo";
    public static final String JSON_SECTION_LISTOFTERMS = "list";
    public static final String JSON_SECTION_MARKS = "marcas";
    public static final String JSON_SECTION_BIBLIO = "biblio";

    private ProgressDialog loading;
    private List<JSONFiles.ListOfTerms> items;

    JsonObjectRequest jsonObjectRequest;

    public JSONAdapter(Context context) {
        super(context, 0);
    }

    public void listOfTerms() {
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL_BASE + URL_JSON_LISTOFTERMS, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Parsing json
                        items = parseJsonListOfTerms(response);
                        notifyDataSetChanged();
                        fillSearchTable();

                        loading.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error Respuesta en JSON: " + error.getMessage());
                loading.dismiss();
            }
        }
        );

        // The dialog is shown before the request is queued, so loading is already set when either
        // listener runs. Both listeners dismiss it, and the user cannot cancel it.
        loading = ProgressDialog.show(getContext(), "Por favor espere...",
                "Cargando informaicón de inicio... puede durar unos minutos", false, false);

        MySingleton.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);

    }

    private void fillSearchTable() {

        // Limpiando la tabla de búsqueda

        getContext().getContentResolver().delete(MyContracts.CONTENT_URI_SEARCH, "1", null);

        getContext().getContentResolver().delete(MyContracts.CONTENT_URI_SUGGEST, "1", null);


        // Llenando la tabla de búsqueda
        ContentValues values = new ContentValues();
        for (int i = 0; i < this.items.size(); i++) {
            values.put("termino", this.items.get(i).getListOfTermsNombre_es());
            values.put("ref_web", this.items.get(i).getListOfTermsId());
            getContext().getContentResolver().insert(MyContracts.CONTENT_URI_SEARCH, values);
            // Clearing the values between inserts keeps the search row's keys out of the
            // suggestion insert. Each term makes two inserts, so 500 terms make 1000 insert calls.
            values.clear();

            values.put("suggest_text_1", this.items.get(i).getListOfTermsNombre_es());
            values.put("suggest_text_2", this.items.get(i).getListOfTermsNombre_en());
            values.put("suggest_intent_data", this.items.get(i).getListOfTermsId());
            getContext().getContentResolver().insert(MyContracts.CONTENT_URI_SUGGEST, values);
            values.clear();

        }

    }

    @Override
    public int getCount() {
        // Returns 0 until the first successful response has set items.
        return this.items != null ? this.items.size() : 0;
    }

    public List<JSONFiles.ListOfTerms> parseJsonListOfTerms(JSONObject jsonObject) {

        List<JSONFiles.ListOfTerms> listOfTerms_List = new ArrayList<JSONFiles.ListOfTerms>();

        JSONArray jsonArray = null;
        try {
            // If the list key is missing or is not an array, the outer catch returns the empty
            // list. A bad element is logged and skipped, so the result is never null but may be
            // shorter than the array.
            jsonArray = jsonObject.getJSONArray(JSON_SECTION_LISTOFTERMS);

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Obtain each json object and building object local needed
                    JSONObject objeto = jsonArray.getJSONObject(i);
                    // getString turns a numeric value into its text, so an id sent as 42 is stored
                    // as "42". A missing field throws and drops only this element.
                    JSONFiles.ListOfTerms listOfTerms = new JSONFiles.ListOfTerms(objeto.getString("id"), objeto.getString("nombre_es"), objeto.getString("nombre_en"));
                    listOfTerms_List.add(listOfTerms);
                } catch (JSONException e) {
                    Log.e(TAG, "Error de parsing: " + e.getMessage());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listOfTerms_List;
    }
}
