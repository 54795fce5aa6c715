package uoc.multimediadegree.com.e_lactancia_app.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import uoc.multimediadegree.com.e_lactancia_app.Adaptador_BD;
import uoc.multimediadegree.com.e_lactancia_app.IDLEControl.ControlApplication;
import uoc.multimediadegree.com.e_lactancia_app.R;
import uoc.multimediadegree.com.e_lactancia_app.modelo.MyContracts;

/**
 * Launcher: asks for registration when there is no user, shows the history and favourites lists,
 * and holds the search box and the study request.
 */
public class ActividadPrincipal extends AppCompatActivity implements LoginDialog.OnLoginDialogListener {
    private Adaptador_BD historial;
    private Adaptador_BD favoritos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actividad_principal);

        historial = setLista(R.id.activity_main_lstView_historial, Adaptador_BD.HISTORIAL);
        favoritos = setLista(R.id.activity_main_lstView_favoritos, Adaptador_BD.FAVORITOS);

        Cursor c = getContentResolver().query(MyContracts.CONTENT_URI_USUARIO, null, null, null, null);
        // After a rotation the FragmentManager puts the dialog back itself.
        if (!c.moveToFirst() && savedInstanceState == null) {
            new LoginDialog().show(getSupportFragmentManager(), "login");
        }
        c.close();

        handleIntent(getIntent());
    }

    /**
     * Both lists are read again whenever the screen comes back, so a term opened or marked as
     * favourite in the detail shows here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        historial.changeCursor(getContentResolver().query(MyContracts.CONTENT_URI_HISTORIAL, null, null, null, null));
        favoritos.changeCursor(getContentResolver().query(MyContracts.CONTENT_URI_FAVORITO, null, null, null, null));
    }

    private Adaptador_BD setLista(int id, int tipo) {
        Adaptador_BD adaptador = new Adaptador_BD(this, tipo);
        ListView lista = (ListView) findViewById(id);
        lista.setAdapter(adaptador);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Cursor c = (Cursor) parent.getItemAtPosition(position);
                verTermino("refWeb", c.getString(c.getColumnIndex("ref_web")));
            }
        });
        return adaptador;
    }

    /**
     * singleTop: a search from the action bar comes back to this same activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A tapped suggestion brings the FTSSuggest rowid at the end of its data; a submitted query
     * opens its first match.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            verTermino("id", intent.getData().getLastPathSegment());
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // The provider returns null, not an empty cursor, when nothing matches.
            Cursor c = getContentResolver().query(MyContracts.CONTENT_URI_SEARCH, null, null, new String[]{query}, null);
            if (c == null) {
                Toast.makeText(this, getResources().getString(R.string.search_sinResultados), Toast.LENGTH_SHORT).show();
            } else {
                verTermino("id", c.getString(c.getColumnIndex(BaseColumns._ID)));
                c.close();
            }
        }
    }

    private void verTermino(String extra, String valor) {
        Intent i = new Intent(this, ActividadDetalleTermino.class);
        i.putExtra(extra, valor);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_estudio) {
            startActivity(new Intent(this, ActividadEstudio.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        ((ControlApplication) getApplication()).touch();
    }

    /**
     * Nothing in LoginDialog calls it; the dialog itself stores the user and starts the download.
     */
    @Override
    public void onPositiveButtonClick() {
    }
}
