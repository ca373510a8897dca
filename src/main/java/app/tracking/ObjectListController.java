/*
 * Creates the ObjectAdapter and attaches it, with a linear layout and row dividers, to a
 * RecyclerView, then forwards data and selection calls to it.
 */
package app.tracking;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import callback.MainCallbacks;

public class ObjectListController {

    private ObjectAdapter adapter;

    public void clearSelection() {
        adapter.clearSelection();
    }

    public void showObjects(List objetos) {
        adapter.setItems(objetos);
        adapter.notifyItemInserted(0);
    }

    /**
     * Must run before the other methods. Until then adapter is null, so clearSelection and
     * showObjects throw NullPointerException and setupRecycler attaches no adapter.
     */
    public void initAdapter(AppCompatActivity activity, MainCallbacks host) {
        adapter = new ObjectAdapter(activity, host);
    }

    public void setupRecycler(Activity activity, RecyclerView recyclerView) {
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        layout.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new DividerDecoration(activity));
        recyclerView.setAdapter(adapter);
    }

}
