package app.db.error;

/**
 * Falha de acesso ao banco de dados
 */
public class DatabaseException extends Exception {

    public DatabaseException(Throwable cause) {
        super(cause);
    }
}
