/*
 * Raw Comparator base that the Objeto comparators extend. It adds no members.
 */
package app.sort;

import java.util.Comparator;

public abstract class BaseObjetoComparator implements Comparator {
}
