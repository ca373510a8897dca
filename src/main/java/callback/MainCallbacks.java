package callback;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * What the list screens, their tabs and the detail screen ask of one another. refresh,
 * refreshList, refreshObjetos and refreshFragments all reload the lists the host shows.
 */
public interface MainCallbacks {

    void refresh();

    void refreshList();

    void refreshObjetos();

    void refreshFragments();

    void clearSelection();

    CoordinatorLayout getCoordinatorLayout();

    void setOrder(int order);

    void setRefreshing(boolean refreshing);
}
