/*
 * Orders SituacaoObjeto values rather than Objeto values. CADASTRADO is decided first, and the
 * rest are ordered by getProgressao in descending order.
 */
package app.sort;

import br.com.dranotia.android.rastreiocorreios.model.Objeto;

import java.util.Comparator;

import static br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto.CADASTRADO;

/**
 * Compara as situações de objeto pela progressão
 * @see Comparator
 */
public class SituacaoProgressaoComparator implements Comparator {

    public int compareSituacao(Objeto.SituacaoObjeto o1, Objeto.SituacaoObjeto o2) {
        // The CADASTRADO checks run before the progressao comparison, with o1 checked first.
        // Otherwise o2's progressao is compared to o1's, which puts the higher one first.
        if (CADASTRADO.equals(o1))
            return - CADASTRADO.ordinal();
        else if (CADASTRADO.equals(o2))
            return CADASTRADO.ordinal();
        else
            return o2.getProgressao().compareTo(o1.getProgressao());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSituacao((Objeto.SituacaoObjeto) o1, (Objeto.SituacaoObjeto) o2);
    }
}
