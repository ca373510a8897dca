/*
 * Orders Objeto values by elapsed time. CADASTRADO objects are decided first, and objects without
 * andamentos come before those that have them. The rest are compared by a daysBetween count
 * running from the date of the last andamento in the list to one of two end points: the date of
 * the first andamento when the objeto is ENTREGUE, or the current time otherwise. Larger counts
 * sort first.
 */
package app.sort;

import br.com.dranotia.android.rastreiocorreios.model.Andamento;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.util.TrackingDateFormatter;
import app.util.TrackingUtils;

import static br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto.CADASTRADO;
import static br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto.ENTREGUE;

/**
 * Compara o tempo de entrega de um objeto com o outro
 * @see BaseObjetoComparator
 */
public class DeliveryTimeComparator extends BaseObjetoComparator {

    private final TrackingDateFormatter dateHelper = new TrackingDateFormatter();

    /**
     * Comes from the same TrackingDateFormatter that computes daysBetween, so parsing and counting
     * share one helper.
     */
    private final SimpleDateFormat dateFormat = dateHelper.getDateTimeFormat();

    /**
     * Compara o tempo de entrega
     * @return int
     */
    public int compareByDeliveryTime(Objeto o1, Objeto o2) {
        List<Andamento> andamentos1 = o1.getAndamentos();
        List<Andamento> andamentos2 = o2.getAndamentos();

        if (CADASTRADO.equals(o1.getSituacaoObjeto())) {
            return -CADASTRADO.ordinal();
        } else if (CADASTRADO.equals(o2.getSituacaoObjeto())) {
            return CADASTRADO.ordinal();
        }

        // Here o2 is checked before o1, the reverse of AndamentoDateComparator, so objects lacking
        // andamentos sort ahead. When both lack them, the result is 1.
        if (andamentos2 == null || andamentos2.size() == 0) {
            return 1;
        } else if (andamentos1 == null || andamentos1.size() == 0) {
            return -1;
        }

        Integer daysBetween1 = null;
        try {
            Date start1 = dateFormat.parse(andamentos1.get(andamentos1.size() - 1).getData());
            // An objeto that is not ENTREGUE is measured up to now, so its count can grow between
            // two sorts.
            Date end1 = ENTREGUE.equals(o1.getSituacaoObjeto()) ?
                    dateFormat.parse(andamentos1.get(0).getData()) : new Date();
            Date start2 = dateFormat.parse(andamentos2.get(andamentos2.size() - 1).getData());
            Date end2 = ENTREGUE.equals(o2.getSituacaoObjeto()) ?
                 dateFormat.parse(andamentos2.get(0).getData()) : new Date();
            daysBetween1 = dateHelper.daysBetween(start1, end1);
            Integer daysBetween2 = dateHelper.daysBetween(start2, end2);
            // Reversed so that the larger count gives a negative result. A parse failure is logged
            // and the method falls through to 0.
            return daysBetween2.compareTo(daysBetween1);
        } catch (Throwable e) {
            TrackingUtils.logStackTrace(e);
        }

        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDeliveryTime((Objeto) o1, (Objeto) o2);
    }
}
