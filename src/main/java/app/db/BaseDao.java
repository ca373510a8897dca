package app.db;

/**
 * Base dos objetos de acesso a dados
 */
public abstract class BaseDao {
}
