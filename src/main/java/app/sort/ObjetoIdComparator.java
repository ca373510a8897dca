/*
 * Orders Objeto values with CADASTRADO ones decided first and the rest by _id descending. This
 * matches the newest-first order in which ObjetoDao.listObjetos reads them.
 */
package app.sort;

import br.com.dranotia.android.rastreiocorreios.model.Objeto;

import static br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto.CADASTRADO;

/**
 * Compara os objetos pelo ID
 * @see BaseObjetoComparator
 */
public class ObjetoIdComparator extends BaseObjetoComparator {
    /**
     * Compara o ID dos objetos
     * @return int
     */
    public int compareById(Objeto o1, Objeto o2) {
        if (CADASTRADO.equals(o1.getSituacaoObjeto())) {
            return -CADASTRADO.ordinal();
        } else if (CADASTRADO.equals(o2.getSituacaoObjeto())) {
            return CADASTRADO.ordinal();
        }
        // o2 is compared against o1, so an objeto with _id 9 sorts ahead of one with _id 4.
        return o2.get_id().compareTo(o1.get_id());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareById((Objeto) o1, (Objeto) o2);
    }
}
