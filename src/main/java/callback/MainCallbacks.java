package callback;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * What the list screens, their tabs and the detail screen ask of one another. refresh,
 * refreshList, refreshObjetos and refreshFragments all reload the lists the host shows.
 */
public interface MainCallbacks {

    default void refresh() {
        refreshObjetos();
    }

    default void refreshList() {
        refreshObjetos();
    }

    void refreshObjetos();

    void refreshFragments();

    /** Hosts without a selection of their own have nothing to clear. */
    default void clearSelection() {
    }

    CoordinatorLayout getCoordinatorLayout();

    void setOrder(int order);

    void setRefreshing(boolean refreshing);
}
