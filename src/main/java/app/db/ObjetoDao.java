/*
 * Persists tracked objects and their andamento rows in SQLite, mapping the Objeto and Andamento
 * models to the objeto and andamento tables. Every public method takes the shared static lock,
 * opens a new DatabaseHelper connection and closes it in a finally block, so calls from any
 * ObjetoDao instance run one at a time. Writes run inside a transaction that is marked successful
 * only after the last statement, so a failure rolls back all of it and is rethrown as
 * DatabaseException. Reads rebuild each Objeto from its row and then load its andamentos through
 * the same open connection. Tracking codes pass through sanitizeCodigo on insert, save, lookup and
 * read.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dranotia.android.rastreiocorreios.model.Andamento;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;

import java.util.LinkedList;
import java.util.List;

import app.db.helper.DatabaseHelper;
import app.db.error.DatabaseException;

/**
 * Objeto de acesso a dados
 * @see BaseDao
 */
public class ObjetoDao extends BaseDao {
    /**
     * Used only to build a DatabaseHelper for each call. No connection is kept between calls.
     */
    private final Context context;
    /**
     * Being static, it serializes database access across all ObjetoDao instances in the process,
     * not just within one.
     */
    private static final Object lock = new Object();

    public ObjetoDao(Context context) {
        this.context = context;
    }

    /**
     * Deleta os andamentos
     * @param id do objeto
     */
    private void deleteAndamentos(Long id, SQLiteDatabase db) {
        // The id is bound as text, so "" + id turns 42 into "42". Every andamento row pointing at
        // that objeto is removed.
        db.delete("andamento", "id_objeto = ?", new String[]{"" + id});
    }

    /**
     * "Higieniza" o código de rastreio para evitar usar caracteres inválidos ou algum tipo de acentuação
     */
    private String sanitizeCodigo(String codigo) {
        // Each character outside ASCII letters and digits becomes one zero, so the length is kept:
        // "AB-12 BR" becomes "AB0120BR". A null codigo makes replaceAll throw
        // NullPointerException.
        return codigo.replaceAll("[^A-Za-z0-9]", "0");
    }

    /**
     * Carrega os andamentos de um objeto
     */
    private List loadAndamentos(Long id, SQLiteDatabase db) throws DatabaseException {
        Cursor cursor = null;
        String[] cols = {"_id", "data", "local", "situacao"};
        List andamentos = new LinkedList<>();
        try {
            // The id is concatenated into the selection. Because no orderBy is given, rows come
            // back in the order the query yields them.
            cursor = db.query("andamento", cols, "id_objeto=" + id, null, null, null, null);
            // moveToFirst returns false on an empty result, so an objeto with no rows gets an
            // empty list rather than null.
            if (cursor.moveToFirst()) {
                do {
                    Andamento andamento = new Andamento();
                    andamento.set_id(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    andamento.setData(cursor.getString(cursor.getColumnIndexOrThrow("data")));
                    andamento.setLocal(cursor.getString(cursor.getColumnIndexOrThrow("local")));
                    andamento.setSituacao(cursor.getString(cursor.getColumnIndexOrThrow("situacao")));
                    andamentos.add(andamento);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            // Any failure is wrapped, including a missing column reported by
            // getColumnIndexOrThrow. The db passed in stays open because the caller owns and
            // closes it.
            throw new DatabaseException(e);
        } finally {
            // Runs on both the normal and the failing path, so the cursor is never left open.
            if (cursor != null)
                cursor.close();
        }
        return andamentos;
    }

    /**
     * Converte uma lista de situações numa lista SQL de valores
     * @return String
     */
    private String situacoesToSql(Objeto.SituacaoObjeto[] situacoes) {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        for (Objeto.SituacaoObjeto situacao : situacoes) {
            sb.append(situacao.getValue() + ",");
        }
        String result = sb.toString();
        // When the getValue() results are 2 and 5, the loop builds "(2,5,". Cutting the last
        // character gives "(2,5)", ready to follow "in" or "not in".
        return result.substring(0, result.length() - 1) + ")";
    }

    /**
     * Atualiza o objeto e substitui os seus andamentos
     */
    public void saveObjeto(Objeto objeto) throws DatabaseException {
        synchronized(lock) {
            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();

            try {
                ContentValues values = new ContentValues();
                // The stored code is sanitized, so lookups must sanitize their argument the same
                // way to match it.
                values.put("codigo_rastreio", sanitizeCodigo(objeto.getCodigoRastreio()));
                values.put("descricao", objeto.getDescricao());
                values.put("situacao_objeto", objeto.getSituacaoObjeto().getValue());
                values.put("html_hash", objeto.getHtmlHash());
                // Booleans are stored as the strings "true" or "false". Readers convert them back
                // with Boolean.parseBoolean, which yields false for any other text, including
                // null.
                values.put("atualizado", objeto.isAtualizado() + "");
                values.put("tributado", objeto.isTributado() + "");

                // update returns the number of matched rows. The old andamentos are deleted only
                // when the objeto row exists, so the inserts below replace the list instead of
                // appending to it.
                long updated = db.update("objeto", values, "_id = ?", new String[]{objeto.get_id() + ""});
                if (updated > 0) {
                    deleteAndamentos(objeto.get_id(), db);
                }

                // With a null andamento list nothing is inserted. Since the delete has already
                // run, the objeto is left with no andamentos.
                if (objeto.getAndamentos() != null) {
                    for (Andamento andamento : objeto.getAndamentos()) {
                        ContentValues cv = new ContentValues();
                        cv.put("id_objeto", objeto.get_id());
                        cv.put("data", andamento.getData());
                        cv.put("local", andamento.getLocal());
                        cv.put("situacao", andamento.getSituacao());
                        // insert returns the new row id, or -1 when the row was not inserted. That
                        // value is written back into the model so callers see the stored ids.
                        long aid = db.insert("andamento", null, cv);
                        andamento.set_id(aid);
                    }
                }
                // Reached only when every statement succeeded. Without this call, endTransaction
                // rolls back every change above.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw new DatabaseException(e);
            } finally {
                // endTransaction must run before close so the transaction is committed or rolled
                // back on this connection.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Deletes an objeto and its andamentos as one unit: both deletes commit together or not at
     * all.
     */
    public void removeObjeto(Objeto objeto) throws DatabaseException {
        synchronized(lock) {
            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.beginTransaction();

                // delete all andamentos
                deleteAndamentos(objeto.get_id(), db);

                // The objeto row is matched by codigo_rastreio exactly as given on the model,
                // while the andamentos were matched by _id.
                db.delete("objeto", "codigo_rastreio = ?", new String[]{objeto.getCodigoRastreio()});
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                throw new DatabaseException(e);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    public void insertObjeto(Objeto objeto) throws DatabaseException {
        synchronized(lock) {
            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();

            try {
                ContentValues values = new ContentValues();
                values.put("codigo_rastreio", sanitizeCodigo(objeto.getCodigoRastreio()));
                values.put("descricao", objeto.getDescricao());
                values.put("situacao_objeto", objeto.getSituacaoObjeto().getValue());
                values.put("html_hash", objeto.getHtmlHash());
                values.put("atualizado", objeto.isAtualizado() + "");
                values.put("tributado", objeto.isTributado() + "");

                // insert returns the new _id, or -1 on failure. It is set on the model before the
                // loop so every andamento row references this objeto.
                long oid = db.insert("objeto", null, values);

                objeto.set_id(oid);

                if (objeto.getAndamentos() != null) {
                    for (Andamento andamento : objeto.getAndamentos()) {
                        ContentValues cv = new ContentValues();
                        cv.put("id_objeto", objeto.get_id());
                        cv.put("data", andamento.getData());
                        cv.put("local", andamento.getLocal());
                        cv.put("situacao", andamento.getSituacao());
                        long aid = db.insert("andamento", null, cv);
                        andamento.set_id(aid);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw new DatabaseException(e);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    public void markEntregue(Objeto objeto) throws DatabaseException {
        synchronized(lock) {
            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                // Only the situation column changes. The andamentos and the atualizado flag keep
                // their values.
                values.put("situacao_objeto", Objeto.SituacaoObjeto.ENTREGUE.getValue());
                db.update("objeto", values, "_id = ?", new String[]{objeto.get_id() + ""});
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                throw new DatabaseException(e);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    public void markNotUpdated(Objeto objeto) throws DatabaseException {
        synchronized(lock) {
            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                // Written as the string "false" to match how saveObjeto and insertObjeto store the
                // flag.
                values.put("atualizado", "false");
                db.update("objeto", values, "_id = ?", new String[]{objeto.get_id() + ""});
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                throw new DatabaseException(e);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    public List listObjetos(Objeto.SituacaoObjeto[] includeSituacao, Objeto.SituacaoObjeto[] excludeSituacao)
            throws DatabaseException {
        Cursor cursor = null;
        List objetos = new LinkedList<Objeto>();
        synchronized(lock) {
            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                // With both arrays null, the selection stays empty and every objeto is listed; with
                // both given, the two conditions are joined with AND.
                String where = "";
                if (includeSituacao != null) {
                    where += "situacao_objeto in " + situacoesToSql(includeSituacao);
                }

                if (excludeSituacao != null) {
                    where += (where.isEmpty() ? "" : " and ") + "situacao_objeto not in " + situacoesToSql(excludeSituacao);
                }

                // Rows are ordered by _id descending, so the most recently inserted objeto comes
                // first. An empty where lists every row.
                cursor = db.query("objeto", new String[]{"_id", "codigo_rastreio", "descricao", "html_hash",
                        "atualizado", "tributado", "situacao_objeto"}, where, null, null, null, "_id DESC");
                if (cursor.moveToFirst()) {
                    do {
                        Objeto objeto = new Objeto();
                        objeto.set_id(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                        objeto.setCodigoRastreio(sanitizeCodigo(cursor.getString(cursor.getColumnIndexOrThrow("codigo_rastreio"))));
                        objeto.setDescricao(cursor.getString(cursor.getColumnIndexOrThrow("descricao")));
                        objeto.setAtualizado(
                                Boolean.parseBoolean(
                                        cursor.getString(cursor.getColumnIndexOrThrow("atualizado"))));
                        objeto.setTributado(Boolean.parseBoolean(
                                cursor.getString(cursor.getColumnIndexOrThrow("tributado"))));
                        objeto.setSituacaoObjeto(Objeto.SituacaoObjeto.getEnum(
                                cursor.getInt(cursor.getColumnIndexOrThrow("situacao_objeto"))));
                        // Andamentos are loaded while the cursor and the db are still open. Moving
                        // this past the finally block would hit a closed connection.
                        objeto.setAndamentos(loadAndamentos(objeto.get_id(), db));
                        objetos.add(objeto);
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                // A failure on any row, including one inside loadAndamentos, discards the partial
                // list and surfaces as DatabaseException.
                throw new DatabaseException(e);
            } finally {
                if (cursor != null) cursor.close();
                db.close();
            }
        }
        return objetos;
    }

    /**
     * Busca o objeto pelo código de rastreio; retorna null se não existir
     */
    public Objeto findObjetoByCodigo(String codigo) throws DatabaseException {
        Cursor cursor = null;
        // Starts as an empty Objeto, is filled from the first matching row, and is replaced by
        // null when nothing matches.
        Objeto objeto = new Objeto();
        synchronized(lock) {
            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                final String[] columns = {"_id", "codigo_rastreio", "descricao", "situacao_objeto", "html_hash",
                        "atualizado", "tributado"};
                // LIKE makes the match case-insensitive for ASCII letters, so "ab1" finds "AB1". The
                // code is sanitized as stored, which also leaves no LIKE wildcard in it.
                final String where = "codigo_rastreio like ?";
                cursor = db.query("objeto", columns, where, new String[]{sanitizeCodigo(codigo)}, null, null, null);
                // Only the first row is read. If several stored codes match the pattern, the rest
                // are ignored.
                if (cursor.moveToFirst()) {
                    objeto.set_id(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    objeto.setCodigoRastreio(sanitizeCodigo(cursor.getString(cursor.getColumnIndexOrThrow("codigo_rastreio"))));
                    objeto.setDescricao(cursor.getString(cursor.getColumnIndexOrThrow("descricao")));
                    objeto.setAtualizado(
                            Boolean.parseBoolean(
                                    cursor.getString(cursor.getColumnIndexOrThrow("atualizado"))));
                    objeto.setTributado(Boolean.parseBoolean(
                            cursor.getString(cursor.getColumnIndexOrThrow("tributado"))));
                    objeto.setSituacaoObjeto(Objeto.SituacaoObjeto.getEnum(
                            cursor.getInt(cursor.getColumnIndexOrThrow("situacao_objeto"))));
                    objeto.setAndamentos(loadAndamentos(objeto.get_id(), db));
                } else {
                    objeto = null;
                }
            } catch (Throwable e) {
                throw new DatabaseException(e);
            } finally {
                if (cursor != null) cursor.close();
                db.close();
            }
        }
        // Returns null when no row matched, as the javadoc above states.
        return objeto;
    }
}
