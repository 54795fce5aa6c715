/*
 * Holds the constants that the content provider and its clients share: the authority, table names,
 * the content URIs built from them, an integer code for each URI shape, MIME types, column names
 * and the projection map for the FTS table. The static block fills uriMatcher once when the class
 * loads, so every provider method resolves URIs against the same registrations. mColumnMap is
 * built by buildColumnMap during class initialisation, and the provider's FTS queries use it to
 * turn requested column names into SQL expressions.
 */
package uoc.multimediadegree.com.e_lactancia_app.modelo;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

/**
 *Clase en la que definimos todos los métodos, campos e URIs
 *necesarias para acceder a nuestros datos
 */
public class MyContracts {

    /**
     * Used as the host of every content URI below and inside each MIME subtype.
     */
    public static final String AUTHORITY ="uoc.multimediadegree.com.e_lactancia_app.modelo.MyContentProvider";
    public static final String USUARIO = "usuario";
    public static final String FAVORITO= "favorito";
    public static final String HISTORIAL = "historial";
    public static final String SEARCH = "search";
    /**
     * Also used as the path segment of CONTENT_URI_SUGGEST, so suggestion URIs end in
     * "FTSSuggest".
     */
    public static final String FTS_VIRTUAL_TABLE = "FTSSuggest";

    public static final Uri CONTENT_URI_USUARIO = Uri.parse("content://" + AUTHORITY + "/" + USUARIO);
    public static final Uri CONTENT_URI_FAVORITO = Uri.parse("content://" + AUTHORITY + "/" + FAVORITO);
    public static final Uri CONTENT_URI_HISTORIAL = Uri.parse("content://" + AUTHORITY + "/" + HISTORIAL);
    public static final Uri CONTENT_URI_SEARCH = Uri.parse("content://" + AUTHORITY + "/" + SEARCH);
    public static final Uri CONTENT_URI_SUGGEST = Uri.parse("content://" + AUTHORITY + "/" + FTS_VIRTUAL_TABLE);

    /**
     * These are the codes that uriMatcher returns and that the provider switches on. They are
     * distinct values from 0 to 10, so none collides with NO_MATCH (-1).
     */
    public static final int ALLROWS_USUARIO=                    0;
    public static final int SINGLE_ROW_USUARIO=                 1;
    public static final int ALLROWS_FAVORITO=                   2;
    public static final int SINGLE_ROW_FAVORITO=                3;
    public static final int ALLROWS_HISTORIAL=                  4;
    public static final int SINGLE_ROW_HISTORIAL=               5;
    public static final int ALLROWS_SEARCH=                     6;
    public static final int SINGLE_ROW_SEARCH=                  7;
    public static final int ALLROWS_SUGGEST=                    8;
    public static final int SINGLE_ROW_SUGGEST=                 9;
    public static final int SEARCH_SUGGEST=                     10;

    /**
     * The authority and table name are joined with no separator, giving for example
     * "vnd.android.cursor.dir/vnd." + AUTHORITY + "usuario".
     */
    public static final String MULTIPLE_MIME_USUARIO=           ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + USUARIO;
    public static final String SINGLE_MIME_USUARIO=             ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + USUARIO;
    public static final String MULTIPLE_MIME_FAVORITO=          ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + FAVORITO;
    public static final String SINGLE_MIME_FAVORITO=            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + FAVORITO;
    public static final String MULTIPLE_MIME_HISTORIAL=         ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + HISTORIAL;
    public static final String SINGLE_MIME_HISTORIAL=           ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + HISTORIAL;
    public static final String MULTIPLE_MIME_SEARCH=            ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + SEARCH;
    public static final String SINGLE_MIME_SEARCH=              ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + SEARCH;
    public static final String MULTIPLE_MIME_SUGGEST =          ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + FTS_VIRTUAL_TABLE;
    public static final String SINGLE_MIME_SUGGEST =            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + FTS_VIRTUAL_TABLE;

    /**
     * Rooted at NO_MATCH, so any URI that is not registered below returns -1.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     *  UriMatcher para la búsqueda Uri
     */
    static {

        // "#" matches a single numeric segment and "*" matches any text segment.
        uriMatcher.addURI(AUTHORITY, USUARIO,                   ALLROWS_USUARIO);
        uriMatcher.addURI(AUTHORITY, USUARIO + "/#",            SINGLE_ROW_USUARIO);
        uriMatcher.addURI(AUTHORITY, FAVORITO,                  ALLROWS_FAVORITO);
        uriMatcher.addURI(AUTHORITY, FAVORITO + "/#",           SINGLE_ROW_FAVORITO);
        uriMatcher.addURI(AUTHORITY, HISTORIAL,                 ALLROWS_HISTORIAL);
        uriMatcher.addURI(AUTHORITY, HISTORIAL + "/#",          SINGLE_ROW_HISTORIAL);
        uriMatcher.addURI(AUTHORITY, SEARCH,                    ALLROWS_SEARCH);
        uriMatcher.addURI(AUTHORITY, SEARCH + "/#",             SINGLE_ROW_SEARCH);
        uriMatcher.addURI(AUTHORITY, FTS_VIRTUAL_TABLE,         ALLROWS_SUGGEST);
        uriMatcher.addURI(AUTHORITY, FTS_VIRTUAL_TABLE + "/#",  SINGLE_ROW_SUGGEST);
        // The same path registered twice keeps the code from the later call, so the bare
        // FTSSuggest path resolves to SEARCH_SUGGEST. FTSSuggest/5 still hits the earlier "/#"
        // entry, while non-numeric text such as FTSSuggest/abc reaches SEARCH_SUGGEST.
        uriMatcher.addURI(AUTHORITY, FTS_VIRTUAL_TABLE,         SEARCH_SUGGEST);
        uriMatcher.addURI(AUTHORITY, FTS_VIRTUAL_TABLE + "/*",  SEARCH_SUGGEST);
        // SUGGEST_URI_PATH_QUERY is the path that the platform search framework appends when it
        // asks a provider for suggestions.
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY,SEARCH_SUGGEST);
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*",SEARCH_SUGGEST);

    }

    /**
     *  Definición de la columna de la tabla
     */
    public static class Columnas implements BaseColumns {

        /**
         * Several tables reuse the same column names, such as "termino" and "ref_web", so the
         * FAV_, HIST_ and SEARCH_ variants hold identical strings.
         */
        public static final String USER_NAME = "nombre";
        public static final String USER_PROFILE = "perfil";
        public static final String USER_EMAIL = "correo";
        public static final String FAV_TERM = "termino";
        public static final String FAV_REFWEB = "ref_web";
        public static final String FAV_RISK = "riesgo";
        public static final String HIST_TERM = "termino";
        public static final String HIST_REFWEB = "ref_web";
        public static final String HIST_DATE = "fecha";
        public static final String SEARCH_TERM = "termino";
        public static final String SEARCH_REFWEB = "ref_web";


        /**
         * These take SearchManager's column names, so FTS cursors already carry the names that the
         * search suggestion framework reads.
         */
        public static final String SUGGEST_TERM= SearchManager.SUGGEST_COLUMN_TEXT_1;
        public static final String SUGGEST_OTHERTERM = SearchManager.SUGGEST_COLUMN_TEXT_2;
        public static final String SUGGEST_REFWEB = SearchManager.SUGGEST_COLUMN_INTENT_DATA;

        /**
         * The private constructor keeps this constants holder from being instantiated.
         */
        private Columnas() {}

    }

    /**
     * Built once during class initialisation and shared by every FTS query in the provider.
     */
    public static final HashMap<String, String> mColumnMap = buildColumnMap();

    /**
     * Asigna las columnas que queremos sugerir al sistema.
     */
    public static HashMap<String, String> buildColumnMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Columnas.SUGGEST_TERM, Columnas.SUGGEST_TERM);
        map.put(Columnas.SUGGEST_OTHERTERM, Columnas.SUGGEST_OTHERTERM);
        // The FTS table has no _id column of its own, so asking for _id yields "rowid AS _id".
        map.put(BaseColumns._ID, "rowid AS " +
                BaseColumns._ID);

        // The intent-data id is also rowid, and that is the value that getWord later looks up with
        // "rowid = ?".
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid AS " +
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA);
        return map;
    }

}
