/*
 * Builds one ObjetoRepository when it is made and hands back that same one; each new ObjectStore
 * gets a fresh repository and DAO.
 */
package store;

import android.content.Context;

import repository.ObjetoRepository;

/**
 * Dá acesso ao repositório de objetos
 */
public class ObjectStore {
    private final ObjetoRepository repository;

    public ObjectStore(Context context) {
        this.repository = new ObjetoRepository(context);
    }

    public ObjetoRepository getRepository() {
        return repository;
    }
}
