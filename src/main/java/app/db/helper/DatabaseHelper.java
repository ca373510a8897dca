/*
 * Opens the app's SQLite database at version 1 and creates its two tables on first open. The
 * andamento rows point back at their objeto through id_objeto, a plain integer column with no
 * declared foreign key, so removing an objeto row does not touch its andamento rows at the
 * database level.
 */
package app.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cria as tabelas objeto e andamento. Booleanos são gravados como texto ("true" / "false").
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "rastreiocorreios.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE objeto (_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo_rastreio TEXT, "
                + "descricao TEXT, situacao_objeto INTEGER, html_hash TEXT, atualizado TEXT, tributado TEXT)");
        db.execSQL("CREATE TABLE andamento (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_objeto INTEGER, "
                + "data TEXT, local TEXT, situacao TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
