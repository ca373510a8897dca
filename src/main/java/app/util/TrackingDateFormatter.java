/*
 * Turns the "dd/MM/yyyy HH:mm" date strings of a tracked object's events into display text and day
 * counts. Each string is parsed with one shared pattern and rendered with shorter patterns, which
 * drop the year when it matches the year of the Calendar captured when the formatter was built. A
 * day count runs from the last event in the list to now, or to the first event for a delivered
 * object. The formats and the Calendar are instance fields, and SimpleDateFormat is not
 * thread-safe, so each instance should serve one thread.
 */
package app.util;

import br.com.dranotia.android.rastreiocorreios.model.Andamento;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrackingDateFormatter {

    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    private final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault());
    private final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
    private final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
    private final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Returns 0 for a null or empty event list, a null date on the first or last event, or any
     * parse failure.
     */
    public int daysSinceLastEvent(Objeto tracking) {
        if (tracking.getAndamentos() != null && tracking.getAndamentos().size() > 0) {
            final List<Andamento> andamentos = tracking.getAndamentos();
            Andamento lastEvt = andamentos.get(andamentos.size() - 1);
            Andamento firstEvt = andamentos.get(0);

            String lastEvtDate = lastEvt.getData();
            String firstEvtDate = firstEvt.getData();

            if (lastEvtDate != null && firstEvtDate != null) {
                try {
                    Date time1 = dateTimeFormat.parse(lastEvtDate);
                    Date time2 = new Date();
                    if (Objeto.SituacaoObjeto.ENTREGUE.equals(tracking.getSituacaoObjeto())) {
                        time2 = dateTimeFormat.parse(firstEvtDate);
                    }
                    return daysBetween(time1, time2);
                } catch (Throwable e) {
                    TrackingUtils.logStackTrace(e);
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the number of whole days between two dates.
     */
    public int daysBetween(Date date1, Date date2) {
        long diff = date2.getTime() - date1.getTime();
        // Integer division truncates toward zero. A 36-hour gap gives 129600000 / 86400000 = 1
        // day, and a date2 earlier than date1 gives a negative count.
        return (int) (diff / (1000 * 60 * 60 * 24));
    }

    public String formatDate(String dateStr) {
        try {
            Date date = dateTimeFormat.parse(dateStr);
            if (date == null) return dateStr;
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            // A date in that year renders as dd MMM HH:mm, and a date in any other year as dd MMM
            // yyyy HH:mm.
            if (dateCal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                return shortDateTimeFormat.format(date);
            } else {
                return fullDateTimeFormat.format(date);
            }
        } catch (Throwable e) {
            TrackingUtils.logStackTrace(e);
            return dateStr;
        }
    }

    public String formatDateWithTime(String dateStr) {
        Date date = null;
        try {
            date = dateTimeFormat.parse(dateStr);
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            if (dateCal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                // Day and month go on the first line and the time on a second line; the year is
                // added only for other years.
                return dayMonthFormat.format(date) + "\n" + timeFormat.format(date);
            } else {
                return dayMonthYearFormat.format(date) + "\n" + timeFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Returns the shared parser itself, so any change a caller makes to it affects every method
     * here.
     */
    public SimpleDateFormat getDateTimeFormat() {
        return dateTimeFormat;
    }

    public String getStatusText(Objeto tracking) {
        if (tracking.getAndamentos() != null && tracking.getAndamentos().size() > 0) {
            final List<Andamento> andamentos = tracking.getAndamentos();
            Andamento lastEvt = andamentos.get(andamentos.size() - 1);
            Andamento firstEvt = andamentos.get(0);

            String lastEvtDate = lastEvt.getData();
            String firstEvtDate = firstEvt.getData();

            try {
                Date time1 = dateTimeFormat.parse(lastEvtDate);
                if (Objeto.SituacaoObjeto.ENTREGUE.equals(tracking.getSituacaoObjeto()) && firstEvtDate != null) {
                    Date time2 = dateTimeFormat.parse(firstEvtDate);
                    int days = daysBetween(time1, time2);
                    // The plural "s" is added only above one day, so both 0 and 1 read as "Dia".
                    return "Recebido após\n" + days + " Dia" + (days > 1 ? "s" : "");
                } else {
                    Date time2 = new Date();
                    int days = daysBetween(time1, time2);
                    return "Enviado há\n" + days + " Dia" + (days > 1 ? "s" : "");
                }
            } catch (ParseException | NullPointerException e) {
                TrackingUtils.logStackTrace(e);
                // A parse failure, a last event with no date and an empty list all show an unknown
                // day count.
                return "Enviado há\n? dias";
            }
        } else {
            return "Enviado há\n? dias";
        }
    }

}
