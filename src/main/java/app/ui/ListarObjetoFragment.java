/*
 * Lists tracked objects for one filter, taken from the "fragmentType" argument, ordered by a saved
 * preference and narrowed by a search query. Loading and server sync run on a single-thread
 * executor, and results or UI updates are posted back through a main-thread Handler to
 * ObjectListController and the host. The class also implements MainCallbacks: order changes and
 * the coordinator layout are forwarded to the host activity, and every refresh variant reloads
 * locally. The search query is static, so all instances of this class share it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.dranotia.android.rastreiocorreios.AndroidApplication;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.v2.vo.VOFactory;

import com.google.android.material.appbar.AppBarLayout;

import app.tracking.ObjectListController;
import app.util.TrackingUtils;

import res.ArrayRes;
import res.AttrIds;
import res.LayoutIds;
import res.MenuIds;
import res.StringRes;
import res.ViewIds;

import exception.ServiceException;

import store.ObjectStore;
import repository.ObjetoRepository;

import callback.MainCallbacks;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ListarObjetoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MainCallbacks {
    /**
     * Set in onCreateView from the argument index; loadObjetos switches on it.
     */
    private ObjetoFilter filterType;
    /**
     * Static, so it is shared by all instances and survives fragment recreation;
     * onCreateOptionsMenu puts a non-null value back into the search view.
     */
    private static String searchQuery;
    private MainCallbacks mainCallbacks;
    private SwipeRefreshLayout swipeRefresh;
    private final ObjectListController listController = new ObjectListController();
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Removes in place every object whose description and tracking code both lack the query. All
     * three strings are NFD-normalized, stripped of non-ASCII characters and uppercased. Example:
     * query "cafe" and description "Café" both become "CAFE", so the object is kept. A null query
     * removes nothing.
     */
    private void filterByQuery(List<Objeto> objetos) {
        // Read once: closing the search sets the field to null while this runs in the background.
        final String searchQuery = ListarObjetoFragment.searchQuery;
        Iterator iterator = objetos.iterator();

        while (iterator.hasNext() && searchQuery != null) {
            Objeto objeto = (Objeto) iterator.next();
            String query = Normalizer.normalize(searchQuery, Normalizer.Form.NFD)
                    .replaceAll("[^\\p{ASCII}]", "").toUpperCase();

            String descricao = null;
            if (objeto.getDescricao() != null) {
                descricao = Normalizer.normalize(objeto.getDescricao(), Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "")
                        .toUpperCase();
            }

            String codigoRastreio = null;
            if (objeto.getCodigoRastreio() != null) {
                codigoRastreio = Normalizer.normalize(objeto.getCodigoRastreio(), Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "")
                        .toUpperCase();
            }

            // A null field counts as no match, so an object with both fields null is always
            // removed once a query is set.
            if ((descricao == null || !descricao.contains(query))
                    && (codigoRastreio == null || !codigoRastreio.contains(query))) {
                iterator.remove();
            }
        }
    }

    private void showResults(final List vos) {
        this.listController.showObjects(vos);
    }

    private void loadObjetos(int orderPosition) {
        try {
            Context context = this.getContext();
            if (context == null) {
                Log.i(ListarObjetoFragment.class.getSimpleName(), "contexto inválido, cancelando execução segundo plano");
                return;
            }

            final ObjetoRepository objetoRepository = new ObjectStore(context).getRepository();
            final VOFactory voFactory = new VOFactory(context);
            List<Objeto> objetos = new ArrayList<>();

            switch (this.filterType) {
                case TODOS:
                    objetos = objetoRepository.listBySituacao(null, null);
                    break;
                case PENDENTES:
                    objetos = objetoRepository.listBySituacao(null, new Objeto.SituacaoObjeto[]{
                            Objeto.SituacaoObjeto.ENTREGUE
                    });
                    break;
                case ENTREGUES:
                    objetos = objetoRepository.listBySituacao(new Objeto.SituacaoObjeto[]{
                            Objeto.SituacaoObjeto.ENTREGUE
                    }, null);
                    break;
                default:
                    break;
            }
            // Sorting comes before filtering; the filter removes items in place, so the sorted
            // order is kept.
            objetos = TrackingUtils.sortByMode(orderPosition, objetos);
            filterByQuery(objetos);
            final List vos = voFactory.getObjetoVOList(objetos);
            // Value objects are built on the worker thread, and only handing them to the list
            // controller is posted to the UI thread.
            this.mainHandler.post(() -> showResults(vos));
        } catch (ServiceException e) {
            // On a repository error nothing is posted, so the list keeps showing its previous
            // contents.
            e.printStackTrace();
        }
    }

    /**
     * The new order is passed to the host before the host's refreshList, so the reload reads the
     * new order; then the dialog closes.
     */
    private void selectOrder(int orderPosition, Dialog dialog) {
        this.setOrder(orderPosition);
        this.mainCallbacks.refreshList();
        dialog.dismiss();
    }

    /**
     * Called on every change, whether checked or unchecked, and posts selectOrder with the
     * button's tag, which is the criterion index set in onOptionsItemSelected.
     */
    private void onOrderRadioChecked(final RadioButton radioButton, final Dialog dialog, final CompoundButton compoundButton, final boolean checked) {
        radioButton.setChecked(checked);

        int orderPosition = (int) radioButton.getTag();
        this.mainHandler.post(() -> selectOrder(orderPosition, dialog));
    }

    private void showProgress() {
        this.mainCallbacks.setRefreshing(true);
    }

    private void onSyncSuccess() {
        TrackingUtils.showSnackbar(this.mainCallbacks.getCoordinatorLayout(),
                AndroidApplication.getInstance().getString(StringRes.sincronizacaoConcluida));

        this.mainCallbacks.refreshList();
    }

    private void onSyncError() {
        TrackingUtils.showSnackbar(this.mainCallbacks.getCoordinatorLayout(),
                AndroidApplication.getInstance().getString(StringRes.erroSincronizacao));
    }

    private void hideProgress() {
        this.mainCallbacks.setRefreshing(false);
    }

    /**
     * Runs on the worker thread. Show-progress, the success or error handling, and hide-progress
     * are posted to the same main Handler in that order, so they run in that order. Success shows
     * a snackbar and asks the host to refresh the list.
     */
    private void syncWithServer() {
        final ObjetoRepository objetoRepository = new ObjectStore(this.getContext()).getRepository();
        this.mainHandler.post(() -> showProgress());
        try {
            objetoRepository.synchronize();
            this.mainHandler.post(() -> onSyncSuccess());
        } catch (ServiceException e) {
            Log.e(ListarObjetoFragment.class.getSimpleName(), e.getMessage());
            this.mainHandler.post(() -> onSyncError());
        }
        mainHandler.post(() -> hideProgress());
    }

    /**
     * Falls back to 0, the first criterion, if reading the preference throws NullPointerException.
     */
    private int getSavedOrder() {
        int order = 0;

        try {
            order = TrackingUtils.getIntPreference(getActivity(), "pref_order_spinner_selecionado");
        } catch (NullPointerException e) {
            System.out.println("Spinner Selecionado NULL!!!");
        }
        return order;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        filterType = ObjetoFilter.values()[this.getArguments().getInt("fragmentType")];

        AppBarLayout appBarLayout = requireActivity().findViewById(ViewIds.appBarLayout);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only while the app bar offset is 0, meaning fully
                // expanded.
                swipeRefresh.setEnabled(verticalOffset == 0);
            }
        });

        // Two scheme colors are resolved from theme attributes; the one TypedValue is reused, so
        // each data value is copied out before the next resolve.
        int[] attrs = new int[2];
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = requireContext().getTheme();
        theme.resolveAttribute(AttrIds.refreshColorPrimary, typedValue, true);
        attrs[0] = typedValue.data;
        theme.resolveAttribute(AttrIds.refreshColorSecondary, typedValue, true);
        attrs[1] = typedValue.data;

        // ---------
        //
        // SWIPE REFRESH
        //
        swipeRefresh = (SwipeRefreshLayout) inflater.inflate(LayoutIds.fragmentListarObjeto, container, false);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(attrs);
        // ---------

        RecyclerView recyclerView = swipeRefresh.findViewById(ViewIds.recyclerView);

        /**
         * preenche o controlador de listagem
         */
        listController.setupRecycler(getActivity(), recyclerView);
        return swipeRefresh;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Builds a dialog with one radio button per ordering criterion. Each button's tag holds
        // its index, and the button matching the saved preference starts checked. The method
        // returns true for every item, not only this one.
        if (ViewIds.menuOrder == item.getItemId()) {
            Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutIds.dialogOrder);
            String[] arrCriterios = requireContext().getResources().getStringArray(ArrayRes.criteriosOrdenacao);
            RadioGroup rg = dialog.findViewById(ViewIds.radioGroupOrder);
            int orderPosition = TrackingUtils.getIntPreference(getActivity(), "pref_order_spinner_selecionado");

            for (int i = 0; i < arrCriterios.length; i++) {
                RadioButton rb = new RadioButton(getContext());
                rb.setText(arrCriterios[i]);
                rb.setTag(i);
                rb.setChecked(orderPosition == i);
                rg.addView(rb);

                rb.setOnCheckedChangeListener((button, checked) -> onOrderRadioChecked(rb, dialog, button, checked));
            }
            dialog.show();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded each time the fragment resumes, which also picks up changes made
        // while it was hidden.
        this.refreshList();
    }

    @Override
    public void clearSelection() {
        this.listController.clearSelection();
    }

    @Override
    public void onRefresh() {
        reloadInBackground();
    }

    @Override
    public void refreshList() {
        // The order is read on the calling thread, where the activity is reachable, and only the
        // load runs in the background.
        final int savedOrder = getSavedOrder();
        this.backgroundExecutor.execute(() -> this.loadObjetos(savedOrder));
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        // The coordinator layout is delegated to the host activity, which owns it.
        return this.mainCallbacks.getCoordinatorLayout();
    }

    @Override
    public void refresh() {
        // Like refreshObjetos and refreshFragments below, this simply reloads this fragment's
        // list.
        this.refreshList();
    }

    @Override
    public void refreshObjetos() {
        this.refreshList();
    }

    @Override
    public void refreshFragments() {
        this.refreshList();
    }

    /**
     * Triggered by the swipe gesture through onRefresh; the server sync waits behind any load
     * already queued on the executor.
     */
    public void reloadInBackground() {
        this.backgroundExecutor.execute(() -> this.syncWithServer());
    }

    @Override
    public void setOrder(int position) {
        this.mainCallbacks.setOrder(position);
    }

    @Override
    public void setRefreshing(final boolean enable) {
        // This does nothing before onCreateView has created swipeRefresh; posting to the view lets
        // callers on any thread use it.
        if (swipeRefresh != null) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(enable);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.setHasOptionsMenu(true);
        // The host must implement MainCallbacks. The adapter gets this fragment as its callbacks,
        // so adapter requests come through the overrides above.
        this.mainCallbacks = (MainCallbacks) this.getActivity();
        this.listController.initAdapter((AppCompatActivity) this.getActivity(), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuIds.menuListarObjeto, menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(ViewIds.menuSearch));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not filter; only a submit stores the query and reloads.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                mainCallbacks.refreshList();
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search clears the shared query, so the next load shows the
                // unfiltered list.
                searchQuery = null;
                mainCallbacks.refreshList();
                return false;
            }
        });
        // se o conteúdo de busca não for null,
        // significa que temos uma sugestão de busca
        // que será utilizada neste fragment
        if (searchQuery != null) {
            searchView.setIconified(false);
            searchView.setQuery(searchQuery, false);
        }
    }

    /**
     * The ordinal order must match the "fragmentType" indices read in onCreateView.
     */
    public enum ObjetoFilter {
        TODOS("Todos"),
        PENDENTES("Pendentes"),
        ENTREGUES("Entregues");

        private String label;

        ObjetoFilter(String label) {
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }
    }
}
