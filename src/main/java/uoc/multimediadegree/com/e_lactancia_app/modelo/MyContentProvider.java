/*
 * Exposes the app's SQLite tables (usuario, favorito, historial, search) and a full-text
 * suggestion table through content URIs. Each operation turns the URI into an integer code with
 * the shared MyContracts.uriMatcher and switches on it to pick a table; collection codes pass the
 * caller's selection through, while item codes build a WHERE clause from the trailing numeric id.
 * All database access goes through databaseHelper, which onCreate creates, so onCreate must run
 * before any other method. Insert (on success), delete and update call notifyChange, and most
 * query branches register a notification URI on the returned cursor. Search and suggestion lookups
 * go through getWordMatches and getWord, which both end in the three-argument query over the FTS
 * table, with column renaming from mColumnMap.
 */
package uoc.multimediadegree.com.e_lactancia_app.modelo;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 *Clase ContentProvider
 */

public class MyContentProvider extends ContentProvider {

    /**
     * Shared by every operation below; it stays null until onCreate assigns it.
     */
    public DatabaseHelper databaseHelper;
    private static final String DATABASE_NAME = "elactanciaapp.db";
    private static final int DATABASE_VERSION = 3;



    // Método onCreate
    @Override
    public boolean onCreate() {

        // Only the helper is built here; each operation asks it for a database handle when it
        // runs.
        databaseHelper = new DatabaseHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION);
        return true;

    }


    // Devuelve el tipo MIME asociado al URI pasado como parámetro
    // Nos indica como va a devolver el dato, bien se un único elemento o una colección de datos
    @Override
    public String getType(Uri uri) {

        // Collection codes map to dir MIME types and item codes to item types, while
        // SEARCH_SUGGEST gets the platform suggestion type. ALLROWS_SUGGEST and SINGLE_ROW_SUGGEST
        // have no case, so they reach the default.
        switch (MyContracts.uriMatcher.match(uri)) {

            case MyContracts.ALLROWS_USUARIO:
                return MyContracts.MULTIPLE_MIME_USUARIO;

            case MyContracts.SINGLE_ROW_USUARIO:
                return MyContracts.SINGLE_MIME_USUARIO;

            case MyContracts.ALLROWS_FAVORITO:
                return MyContracts.MULTIPLE_MIME_FAVORITO;

            case MyContracts.SINGLE_ROW_FAVORITO:
                return MyContracts.SINGLE_MIME_FAVORITO;

            case MyContracts.ALLROWS_HISTORIAL:
                return MyContracts.MULTIPLE_MIME_HISTORIAL;

            case MyContracts.SINGLE_ROW_HISTORIAL:
                return MyContracts.SINGLE_MIME_HISTORIAL;

            case MyContracts.ALLROWS_SEARCH:
                return MyContracts.MULTIPLE_MIME_SEARCH;

            case MyContracts.SINGLE_ROW_SEARCH:
                return MyContracts.SINGLE_MIME_SEARCH;

            case MyContracts.SEARCH_SUGGEST:
                return SearchManager.SUGGEST_MIME_TYPE;

            default:
                throw new IllegalArgumentException("Tipo de actividad desconocida: " + uri);
        }
    }


    /**
     * Narrows URIs to the collection codes that insert accepts. Item URIs such as usuario/5 and
     * unmatched URIs both give UriMatcher.NO_MATCH.
     */
    private int checkUriMatcher(Uri uri) {

        switch (MyContracts.uriMatcher.match(uri)) {

            case MyContracts.ALLROWS_USUARIO:
                return MyContracts.ALLROWS_USUARIO;

            case MyContracts.ALLROWS_FAVORITO:
                return MyContracts.ALLROWS_FAVORITO;

            case MyContracts.ALLROWS_HISTORIAL:
                return MyContracts.ALLROWS_HISTORIAL;

            case MyContracts.ALLROWS_SEARCH:
                return MyContracts.ALLROWS_SEARCH;

            case MyContracts.SEARCH_SUGGEST:
                return MyContracts.SEARCH_SUGGEST;

        }

        // NO_MATCH is -1, which none of the MyContracts codes use, so insert can reject a URI
        // before it copies values or opens the database.
        return UriMatcher.NO_MATCH;

    }


     // Método query

     // Devuelve un Cursor realizando la consulta indicada
     // Requerimos los datos de un URI

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor;
        // A writable handle is used even for reads, and the same handle serves every branch of the
        // switch.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        switch (MyContracts.uriMatcher.match(uri)) {

            //Selección de todas las filas de la tabla Usuario
            case MyContracts.ALLROWS_USUARIO:
                cursor = db.query(MyContracts.USUARIO, projection, selection, selectionArgs, null, null, sortOrder);
                // Cursor observers also watch descendant URIs, so registering on the collection
                // URI means a change reported for a single row such as usuario/7 also reaches this
                // cursor.
                cursor.setNotificationUri(getContext().getContentResolver(), MyContracts.CONTENT_URI_USUARIO);
                break;

            //Selección de una fila de la tabla Usuario
            case MyContracts.SINGLE_ROW_USUARIO:
                // parseId reads the last path segment as a long, so usuario/12 gives the clause
                // "_id = 12". The caller's selection is replaced, not combined.
                long id = ContentUris.parseId(uri);
                cursor= db.query(MyContracts.USUARIO, projection, MyContracts.Columnas._ID + " = " + id, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), MyContracts.CONTENT_URI_USUARIO);
                break;

            //Selección de todas las filas de la tabla Favoritos
            case MyContracts.ALLROWS_FAVORITO:
                cursor = db.query(MyContracts.FAVORITO, projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), MyContracts.CONTENT_URI_FAVORITO);
                break;

            //Selección de una fila de la tabla Favoritos
            case MyContracts.SINGLE_ROW_FAVORITO:
                id = ContentUris.parseId(uri);
                // Favorito rows are looked up by ref_web rather than _id, so favorito/42 selects
                // "ref_web = 42".
                cursor= db.query(MyContracts.FAVORITO, projection, MyContracts.Columnas.FAV_REFWEB + " = " + id, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), MyContracts.CONTENT_URI_FAVORITO);
                break;

            //Selección de todas las filas de la tabla Historial
            case MyContracts.ALLROWS_HISTORIAL:
                cursor = db.query(MyContracts.HISTORIAL, projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), MyContracts.CONTENT_URI_HISTORIAL);
                break;

            //Selección de una fila de la tabla Historial
            case MyContracts.SINGLE_ROW_HISTORIAL:
                id = ContentUris.parseId(uri);
                // Historial item queries also match on ref_web, not _id.
                cursor= db.query(MyContracts.HISTORIAL, projection, MyContracts.Columnas.HIST_REFWEB + " = " + id, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), MyContracts.CONTENT_URI_HISTORIAL);
                break;

            //Selección de todas las filas de la tabla Busquedas
            case MyContracts.ALLROWS_SEARCH:
                //Get the search query
                if(selectionArgs == null){
                    throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
                }
                // Only the first element of selectionArgs is used. The result can be null when
                // nothing matches, and no notification URI is set on it.
                cursor = search(selectionArgs[0]);
                break;

            //Selección de una fila de la tabla Busquedas
            case MyContracts.SINGLE_ROW_SEARCH:
                //Get the word
                cursor = getWord(uri);
                // getWord uses the last path segment as the FTS rowid.
                break;

            //Selección de todas las filas de la tabla Suggest
            case MyContracts.ALLROWS_SUGGEST:
                // Reads the FTS table directly with the caller's arguments, without the mColumnMap
                // renaming that search applies.
                cursor = db.query(MyContracts.FTS_VIRTUAL_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), MyContracts.CONTENT_URI_SUGGEST);
                break;

            //Selección de una fila de la tabla Suggest
            case MyContracts.SINGLE_ROW_SUGGEST:
                id = ContentUris.parseId(uri);
                // The numeric id is compared with the intent-data column, not with _id or rowid.
                cursor= db.query(MyContracts.FTS_VIRTUAL_TABLE, projection, SearchManager.SUGGEST_COLUMN_INTENT_DATA + " = " + id, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), MyContracts.CONTENT_URI_SUGGEST);
                break;

            case MyContracts.SEARCH_SUGGEST:

                //Get suggestions
                if(selectionArgs == null){
                    // Sin argumentos se busca directamente en la tabla de contenido FTS por docid
                    try{
                        // With no selectionArgs, the caller's selection string is bound as a docid
                        // against the FTS table's "_content" table. The column name is built as
                        // "c2" followed by SUGGEST_REFWEB. Any exception, such as a missing table,
                        // is rethrown as the same IllegalArgumentException.
                        cursor = db.query(MyContracts.FTS_VIRTUAL_TABLE + "_content", new String[]{"c2" + MyContracts.Columnas.SUGGEST_REFWEB}, "docid =?",
                                new String [] {selection}, null, null, null, null);
                    }catch(Exception e){
                        throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
                    }
                }else{
                    // selectionArgs[0] is the prefix to match; the cursor is null when no term
                    // matches.
                    cursor = getSuggestions(selectionArgs[0]);
                }
                break;

            default:
                throw new IllegalArgumentException("URI no soportada: " + uri);
        }
        return cursor;
    }


    // Método insert
    // Inserta nuevos elementos que correspondería a un ContentValues
    // Devolverá un URI al elemento insertado
    // Devuelve un objeto de Uri
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        Uri uri_fila;
        // Only collection codes pass this check, so an item URI never reaches the switch.
        int uriType = checkUriMatcher(uri);
        if (uriType == UriMatcher.NO_MATCH) throw new IllegalArgumentException(
                "URI desconocida : " + uri);

        ContentValues contentValues;
        if (values != null) {
            // Copying keeps the caller's object untouched, and a null argument becomes an empty
            // set instead of failing here.
            contentValues = new ContentValues(values);
        }else {
            contentValues = new ContentValues();
        }

        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        switch (uriType) {

            case MyContracts.ALLROWS_USUARIO:
                long id = db.insert(MyContracts.USUARIO, null, contentValues);

                if (id > 0) {
                    uri_fila = ContentUris.withAppendedId(MyContracts.CONTENT_URI_USUARIO, id);
                    // The notification names the new row's URI, which collection cursors also
                    // receive because they watch descendants.
                    this.getContext().getContentResolver().notifyChange(uri_fila, null);
                    return uri_fila;
                }

                break;

            case MyContracts.ALLROWS_FAVORITO:
                id = db.insert(MyContracts.FAVORITO, null, contentValues);

                if (id > 0) {
                    uri_fila = ContentUris.withAppendedId(MyContracts.CONTENT_URI_FAVORITO, id);
                    this.getContext().getContentResolver().notifyChange(uri_fila, null);
                    return uri_fila;
                }

                break;

            case MyContracts.ALLROWS_HISTORIAL:
                id = db.insert(MyContracts.HISTORIAL, null, contentValues);

                if (id > 0) {
                    uri_fila = ContentUris.withAppendedId(MyContracts.CONTENT_URI_HISTORIAL, id);
                    this.getContext().getContentResolver().notifyChange(uri_fila, null);
                    return uri_fila;
                }
            break;

            case MyContracts.ALLROWS_SEARCH:
                id = db.insert(MyContracts.SEARCH, null, contentValues);

                if (id > 0) {
                    uri_fila = ContentUris.withAppendedId(MyContracts.CONTENT_URI_SEARCH, id);
                    this.getContext().getContentResolver().notifyChange(uri_fila, null);
                    return uri_fila;
                }
                break;

            case MyContracts.SEARCH_SUGGEST:
                // Suggestion inserts go into the FTS table, but the returned URI is built under
                // CONTENT_URI_SUGGEST.
                id = db.insert(MyContracts.FTS_VIRTUAL_TABLE, null, contentValues);

                if (id > 0) {
                    uri_fila = ContentUris.withAppendedId(MyContracts.CONTENT_URI_SUGGEST, id);
                    this.getContext().getContentResolver().notifyChange(uri_fila, null);
                    return uri_fila;
                }
                break;

        }
        // Reached only when a branch got a non-positive id, since unmatched URIs were rejected
        // before the switch.
        throw new SQLException("Falla al insertar fila en : " + uri);
    }


    // Método delete

    // Borra los elementos seleccionados por el URI y opcional con un selection
    // Devuelve el número de filas borradas
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int cont;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long id;

        switch (MyContracts.uriMatcher.match(uri)) {

            case MyContracts.ALLROWS_USUARIO:
                // A null selection deletes every row of the table.
                cont = db.delete(MyContracts.USUARIO, selection, selectionArgs);
                // The given URI is notified even when cont is 0.
                this.getContext().getContentResolver().notifyChange(uri, null);
                break;

            case MyContracts.SINGLE_ROW_USUARIO:
                id = ContentUris.parseId(uri);
                // The id and an optional caller selection are ANDed: usuario/3 with "nombre=?"
                // deletes where "_id=3 AND (nombre=?)", and the selectionArgs bind into the
                // caller's part.
                cont = db.delete(MyContracts.USUARIO, MyContracts.Columnas._ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                this.getContext().getContentResolver().notifyChange(uri, null);
                break;

            case MyContracts.ALLROWS_FAVORITO:
                cont = db.delete(MyContracts.FAVORITO, selection, selectionArgs);
                this.getContext().getContentResolver().notifyChange(uri, null);
                break;

            case MyContracts.SINGLE_ROW_FAVORITO:
                id = ContentUris.parseId(uri);
                // Unlike the favorito item query, which matches ref_web, the item delete matches
                // _id.
                cont = db.delete(MyContracts.FAVORITO, MyContracts.Columnas._ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                this.getContext().getContentResolver().notifyChange(uri, null);
                break;

            case MyContracts.ALLROWS_HISTORIAL:
                cont = db.delete(MyContracts.HISTORIAL, selection, selectionArgs);
                this.getContext().getContentResolver().notifyChange(uri, null);
                break;

            case MyContracts.SINGLE_ROW_HISTORIAL:
                id = ContentUris.parseId(uri);
                cont = db.delete(MyContracts.HISTORIAL, MyContracts.Columnas._ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                this.getContext().getContentResolver().notifyChange(uri, null);
                break;

            case MyContracts.ALLROWS_SEARCH:
                cont = db.delete(MyContracts.SEARCH, selection, selectionArgs);
                this.getContext().getContentResolver().notifyChange(uri, null);
                break;

            case MyContracts.SINGLE_ROW_SEARCH:
                id = ContentUris.parseId(uri);
                cont = db.delete(MyContracts.SEARCH, MyContracts.Columnas._ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                this.getContext().getContentResolver().notifyChange(uri, null);
                break;


            case MyContracts.SEARCH_SUGGEST:
                // Suggestion deletes use the caller's selection on the FTS table; item forms of
                // that path also resolve here.
                cont = db.delete(MyContracts.FTS_VIRTUAL_TABLE, selection, selectionArgs);
                this.getContext().getContentResolver().notifyChange(uri, null);
                break;

            default:
                throw new IllegalArgumentException("Elemento actividad desconocido: " + uri);
        }
        return cont;
    }


     // Método update

     // Actualiza los elementos seleccionados por el URI
     // Devuelve el número de filas afectadas

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int count;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String id;

        switch (MyContracts.uriMatcher.match(uri)) {

            case MyContracts.ALLROWS_USUARIO:
                count = db.update(MyContracts.USUARIO, values, selection, selectionArgs);
                break;

            case MyContracts.SINGLE_ROW_USUARIO:
                // Segment 1 is the id in a two-segment path such as usuario/12. It is kept as a
                // string and placed directly into the clause.
                id = uri.getPathSegments().get(1);
                count = db.update(MyContracts.USUARIO, values, MyContracts.Columnas._ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;

            case MyContracts.ALLROWS_FAVORITO:
                count = db.update(MyContracts.FAVORITO, values, selection, selectionArgs);
                break;

            case MyContracts.SINGLE_ROW_FAVORITO:
                id = uri.getPathSegments().get(1);
                // Favorito updates match _id, as delete does, not ref_web.
                count = db.update(MyContracts.FAVORITO, values, MyContracts.Columnas._ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;

            case MyContracts.ALLROWS_HISTORIAL:
               count = db.update(MyContracts.HISTORIAL, values, selection, selectionArgs);
                break;

            case MyContracts.SINGLE_ROW_HISTORIAL:
                id = uri.getPathSegments().get(1);
                count = db.update(MyContracts.HISTORIAL, values, MyContracts.Columnas._ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;

            case MyContracts.ALLROWS_SEARCH:
                count = db.update(MyContracts.SEARCH, values, selection, selectionArgs);
                break;

            case MyContracts.SINGLE_ROW_SEARCH:
                id = uri.getPathSegments().get(1);
                count = db.update(MyContracts.SEARCH, values, MyContracts.Columnas._ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;

            default:
                // Suggestion URIs are not handled here and end up in this exception.
                throw new IllegalArgumentException("URI desconocida: " + uri);
        }

        // A single notification is sent after any successful branch, even when count is 0.
        this.getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }


    /**
     * Get suggestions
     */
    private Cursor getSuggestions(String s){

        // The text is lowercased before matching. search below builds exactly the same query, so
        // both return identical cursors for the same input.
        s = s.toLowerCase();
        // Each requested column must be a key of mColumnMap; _ID and SUGGEST_COLUMN_INTENT_DATA_ID
        // are both served from rowid.
        String [] columns = {BaseColumns._ID, MyContracts.Columnas.SUGGEST_TERM, MyContracts.Columnas.SUGGEST_OTHERTERM, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID};

        return getWordMatches(s, columns);
    }


    /**
     * Get search from user
     */
    private Cursor search(String s){

        s = s.toLowerCase();
        String [] columns = {BaseColumns._ID, MyContracts.Columnas.SUGGEST_TERM, MyContracts.Columnas.SUGGEST_OTHERTERM, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID};

        return getWordMatches(s, columns);
    }


    /**
     * Get word
     * @param u
     */
    private Cursor getWord(Uri u){

        // For search/5 this is "5", which is used as an FTS rowid.
        String rowId = u.getLastPathSegment();
        String[] columns = new String[] {
                MyContracts.Columnas.SUGGEST_TERM,
                MyContracts.Columnas.SUGGEST_OTHERTERM,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
        };

        return getWord(rowId, columns);
    }

    /**
     * Get word
     * @param rowId
     * @param columns
     */
    public Cursor getWord(String rowId, String[] columns) {
        // rowid is the FTS table's implicit row key, the same value that mColumnMap exposes as _id
        // and intent-data id.
        String selection = "rowid = ?";
        String[] selectionArgs = new String[] {rowId};

        return query(selection, selectionArgs, columns);

    }

    /**
     * Get word matches
     * @param query
     * @param columns
     */
    public Cursor getWordMatches(String query, String[] columns) {
        String selection = MyContracts.Columnas.SUGGEST_TERM + " MATCH ?";
        // The trailing * makes this a prefix match: "para" becomes "para*" and matches any term
        // starting with "para".
        String[] selectionArgs = new String[] {query+"*"};

        return query(selection, selectionArgs, columns);
    }

    /**
     * Performs a database query.
     * @param selection
     * @param selectionArgs
     * @param columns
     */
    public Cursor query(String selection, String[] selectionArgs, String[] columns) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(MyContracts.FTS_VIRTUAL_TABLE);
        // With a projection map set, the builder rewrites each requested column through the map
        // and rejects any column missing from it with IllegalArgumentException.
        builder.setProjectionMap(MyContracts.mColumnMap);

        // This is the only method that uses a readable handle rather than a writable one.
        Cursor cursor = builder.query(databaseHelper.getReadableDatabase(),
                columns, selection, selectionArgs, null, null, null);

        // Empty results come back as null rather than an empty cursor, so every caller must check
        // for null. The empty cursor is closed first so it is not leaked.
        if(cursor == null){
            return null;
        }else if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        return cursor;

    }

}
