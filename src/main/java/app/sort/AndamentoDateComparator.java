/*
 * Orders Objeto values for sorting. CADASTRADO objects are decided first. Objects without
 * andamentos then sort after those that have them. The rest are ordered by the date of their first
 * andamento, latest first.
 */
package app.sort;

import br.com.dranotia.android.rastreiocorreios.model.Andamento;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.util.TrackingUtils;

import static br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto.CADASTRADO;

/**
 * Compara as localizações de um objeto pela data
 * @see java.util.Comparator
 * @see BaseObjetoComparator
 */
public class AndamentoDateComparator extends BaseObjetoComparator {
    /**
     * Parses andamento dates in the day/month/year hour:minute form. Text whose start does not fit
     * that pattern makes parse throw ParseException.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    /**
     * Compara as datas da localização dos objetos
     * @return int
     */
    public int compareByAndamentoDate(Objeto o1, Objeto o2) {
        // When o1 is CADASTRADO, the result is the negated ordinal of CADASTRADO. This check runs
        // before the one on o2, so two CADASTRADO objects both get that value.
        if (CADASTRADO.equals(o1.getSituacaoObjeto())) {
            return -CADASTRADO.ordinal();
        } else if (CADASTRADO.equals(o2.getSituacaoObjeto())) {
            return CADASTRADO.ordinal();
        }
        List<Andamento> andamentos1 = o1.getAndamentos();
        List<Andamento> andamentos2 = o2.getAndamentos();
        if (andamentos1 == null || andamentos1.size() == 0) {
            return 1;
        } else  if (andamentos2 == null || andamentos2.size() == 0) {
            return -1;
        }

        int compared = 0;
        try {
            Date date = dateFormat.parse(andamentos1.get(0).getData());
            Date date2 = dateFormat.parse(andamentos2.get(0).getData());
            // The arguments are reversed, so the later date gives a negative result and sorts
            // first. A parse failure is logged and leaves 0, treating the pair as equal.
            compared = date2.compareTo(date);
        } catch (Throwable e) {
            TrackingUtils.logStackTrace(e);
        }

        return compared;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByAndamentoDate((Objeto) o1, (Objeto) o2);
    }
}
