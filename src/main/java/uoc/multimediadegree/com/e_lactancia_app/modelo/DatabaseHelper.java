/*
 * Defines the SQLite schema for the app's local data: a usuario table, favorito and historial
 * tables of terms with a ref_web column, a search table, and an fts3 full-text table for
 * suggestions. SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so
 * the tables are built once. Opening with a higher version reaches onUpgrade, which leaves the
 * existing tables as they are. loadDummyData inserts sample rows into usuario and favorito.
 */
package uoc.multimediadegree.com.e_lactancia_app.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The class is package-private, so only classes in the modelo package can open the database
 * through it.
 */
class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Creating tables
        createTables(database);

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    /**
     * Each statement goes through its own execSQL call, because execSQL runs a single SQL
     * statement. A failing statement throws out of onCreate. The _id columns supply the row id
     * column that CursorAdapter requires.
     */
    private void createTables(SQLiteDatabase database){
        String cmd; //command to execute

        cmd = "CREATE TABLE usuario " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "nombre TEXT, " +
                "correo TEXT, " +
                "perfil TEXT);";
        database.execSQL(cmd);

        cmd = "CREATE TABLE favorito "+
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                "termino TEXT, "+
                "riesgo INTEGER, "+
                "ref_web TEXT);";
        database.execSQL(cmd);

        cmd = "CREATE TABLE historial "+
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                "termino TEXT, "+
                "fecha DATE, "+
                "ref_web TEXT);";
        database.execSQL(cmd);

        cmd = "CREATE TABLE search "+
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                "termino TEXT, "+
                "ref_web TEXT);";
        database.execSQL(cmd);

        // The column names match Android's search suggestion columns, so these rows can feed a
        // suggestions provider. fts3 allows full-text MATCH queries on them, and the table has
        // only its implicit rowid, with no _id column.
        cmd = "CREATE VIRTUAL TABLE FTSSuggest USING fts3 (" +
                "suggest_text_1, " +
                "suggest_text_2, " +
                "suggest_intent_data);";
        database.execSQL(cmd);
    }

    private void loadDummyData(SQLiteDatabase database){
        // A new ContentValues is made before each row, so no key from one row carries into the
        // next insert.
        ContentValues data = new ContentValues();

        // Loading dummy user
        data.put("nombre", "Usuario Ejemplo");
        data.put("correo", "usuario@correo.example");
        data.put("perfil", "Padre/Madre");

        database.insert("usuario", null, data);

        // Loading dummy Favorites
        data = new ContentValues();
        data.put("termino", "Abacavir");
        // Every riesgo value here lies within 0 to 3, the range Adaptador_BD maps to indicator
        // drawables; ref_web is stored as text.
        data.put("riesgo", 0);
        data.put("ref_web", "1");

        database.insert("favorito", null, data);

        data = new ContentValues();
        data.put("termino", "Abatacept");
        data.put("riesgo", 1);
        data.put("ref_web", "2");

        database.insert("favorito", null, data);

        data = new ContentValues();
        data.put("termino", "Acetato de Ganirelix");
        data.put("riesgo", 1);
        data.put("ref_web", "1659");

        database.insert("favorito", null, data);

        data = new ContentValues();
        data.put("termino", "Achicoria");
        data.put("riesgo", 0);
        data.put("ref_web", "18");

        database.insert("favorito", null, data);

        data = new ContentValues();
        data.put("termino", "Amapola");
        data.put("riesgo", 2);
        data.put("ref_web", "69");

        database.insert("favorito", null, data);

        data = new ContentValues();
        data.put("termino", "Anemia Materna ");
        data.put("riesgo", 0);
        data.put("ref_web", "100");

        database.insert("favorito", null, data);

        data = new ContentValues();
        data.put("termino", "Anidulafungina  ");
        data.put("riesgo", 1);
        data.put("ref_web", "1635");

        database.insert("favorito", null, data);

        data = new ContentValues();
        data.put("termino", "(Anticonceptivos combinados Estrógeno + Progestágeno) ");
        data.put("riesgo", 1);
        data.put("ref_web", "112");

        database.insert("favorito", null, data);

        data = new ContentValues();
        data.put("termino", "Aliskiren");
        data.put("riesgo", 1);
        data.put("ref_web", "55");

        database.insert("favorito", null, data);
    }


}
